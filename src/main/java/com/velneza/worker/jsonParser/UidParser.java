/*
 * Pulls the uid string out of a JSON reply.
 */
package com.velneza.worker.jsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能:解析uid
 * 
 */
public class UidParser {

	/**
	 * Returns null if parsing fails or uid is absent.
	 */
	public static String getUid(String jsonString) {
		String uid=null;
		try {
			JSONObject object = new JSONObject(jsonString);	
			uid=object.getString("uid");
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return uid;
	}
}
