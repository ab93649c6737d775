/*
 * Parses paged ticket-list replies. getStartId reads the next_bid cursor, and getGongDanList
 * builds one GongDan per element of the list array, copying sixteen string keys.
 */
package com.velneza.worker.jsonParser;

import com.velneza.worker.domain.GongDan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GongDanParser {

	/**
	 * Returns 0 for null input, invalid JSON, or a missing or non-numeric next_bid, so 0 is
	 * indistinguishable from a real cursor of 0. A numeric string such as "40" is coerced to 40.
	 */
	public static int getStartId(String jsonString) {
		int startId = 0;
		if (jsonString != null) {
			try {
				JSONObject object = new JSONObject(jsonString);
				startId = object.getInt("next_bid");
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}
		return startId;
	}

	/**
	 * Null input returns null; otherwise a list is returned, empty if list is missing. On a JSON
	 * error the loop stops, and the elements parsed before it stay. For example, if element 2
	 * lacks shijian the result holds only elements 0 and 1, because add runs after every setter.
	 */
	public static List<GongDan> getGongDanList(String jsonString) {
		List<GongDan> list = null;
		if (jsonString == null) {
			return list;
		} else {
			list = new ArrayList<GongDan>();
			try {
				JSONObject object = new JSONObject(jsonString);
				JSONArray array = object.getJSONArray("list");
				// Each setter call re-fetches element i. Every key is required because getString
				// throws on a missing key, and a JSON null arrives as the text "null".
				for (int i = 0; i < array.length(); i++) {
					GongDan gongdan = new GongDan();
					gongdan.setChuli_status(array.getJSONObject(i).getString(
							"chuli_status"));
					gongdan.setBidString(array.getJSONObject(i).getString("bid"));
					gongdan.setDizhiString(array.getJSONObject(i).getString(
							"dizhi"));
					gongdan.setJ_uidString(array.getJSONObject(i).getString(
							"j_uid"));
					gongdan.setLeibieString(array.getJSONObject(i).getString(
							"leibie"));
					gongdan.setLianxiString(array.getJSONObject(i).getString(
							"lianxi"));
					gongdan.setM_uidString(array.getJSONObject(i).getString(
							"m_uid"));
					gongdan.setMobileString(array.getJSONObject(i).getString(
							"mobile"));
					gongdan.setPinleiString(array.getJSONObject(i).getString(
							"pinlei"));
					gongdan.setPinpai(array.getJSONObject(i).getString("pinpai"));
					gongdan.setStatus_idString(array.getJSONObject(i)
							.getString("status_id"));
					gongdan.setTimestamp(array.getJSONObject(i).getString(
							"timestamp"));
					gongdan.setWeixiudianString(array.getJSONObject(i)
							.getString("weixiudian"));
					gongdan.setXingmingString(array.getJSONObject(i).getString(
							"xingming"));
					gongdan.setZhuangtaiString(array.getJSONObject(i).getString(
							"zhuangtai"));
					gongdan.setShijianString(array.getJSONObject(i).getString(
							"shijian"));
					list.add(gongdan);
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}

		}

		return list;
	}

}
