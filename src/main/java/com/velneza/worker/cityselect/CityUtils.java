package com.velneza.worker.cityselect;

import android.content.Context;
import android.os.Handler;

import com.velneza.worker.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The regions of raw/city: one "code name" pair a line, GB/T 2260 codes (province PP0000, city
 * PPCC00, district PPCCDD).
 */
public class CityUtils {

	private Map<String, String> names = new LinkedHashMap<String, String>();

	/**
	 * Reads raw/city at once; the file is small, so handler (null from every caller) is not used.
	 */
	public CityUtils(Context context, Handler handler) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context
					.getResources().openRawResource(R.raw.city), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.trim().split("\\s+", 2);
				if (parts.length == 2) {
					names.put(parts[0], parts[1]);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The name of any region code (province, city or district); null for an unknown code.
	 */
	public String getProvince(String code) {
		return names.get(code);
	}

	/**
	 * The codes one level below parentCode in file order: the provinces for null, a province's
	 * cities, a city's districts.
	 */
	public List<String> getChildren(String parentCode) {
		List<String> list = new ArrayList<String>();
		for (String code : names.keySet()) {
			String parent = code.endsWith("0000") ? null : code.endsWith("00") ? code
					.substring(0, 2) + "0000" : code.substring(0, 4) + "00";
			if (parentCode == null ? parent == null : parentCode.equals(parent)) {
				list.add(code);
			}
		}
		return list;
	}
}
