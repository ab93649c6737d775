/*
 * Reads the status field of a JSON reply as text.
 */
package com.velneza.worker.jsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能:解析返回数据中的status
 * 
 */
public class CodeParser {
	/**
	 * Returns null, after printing the stack trace, when parsing fails or status is absent.
	 */
	public static String getStatus(String jsonString) {
		String status=null;
		try {
			JSONObject object = new JSONObject(jsonString);
			status=object.getString("status");
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		} 
		return status;
	}
}
