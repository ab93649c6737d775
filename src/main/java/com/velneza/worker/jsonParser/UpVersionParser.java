/*
 * Reads update and url from a version-check reply into an UpDateVersion.
 */
package com.velneza.worker.jsonParser;

import com.velneza.worker.domain.UpDateVersion;

import org.json.JSONException;
import org.json.JSONObject;

public class UpVersionParser {

	/**
	 * Never returns null. On an error the bean keeps whatever was set before the failure, for
	 * example update without url.
	 */
	public static UpDateVersion getVersionInfo(String jsonString) {
		UpDateVersion version=new UpDateVersion();
		try {
			JSONObject object=new JSONObject(jsonString);
			version.setUpdate(object.getString("update"));
			version.setUrlString(object.getString("url"));
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	
		return version;
	}
}
