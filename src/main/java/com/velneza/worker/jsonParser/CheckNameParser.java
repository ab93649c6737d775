/*
 * Maps the errcode of a username-check reply to a user message.
 */
package com.velneza.worker.jsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckNameParser {

	/**
	 * Null input returns the special-character message. Codes other than 501, 502 or 900, a
	 * missing errcode, or invalid JSON return null.
	 */
	public static String getFailedInfo(String jsonString){
		if(jsonString!=null){
			try {
				JSONObject object=new JSONObject(jsonString);
				String code=object.getString("errcode");
				if(code.equals("501")){
					return "用户名包含特殊字符，请重新填写";
				}else if (code.equals("502")) {
					return "用户名已存在";
				}else if (code.equals("900")) {
					return "内部错误";
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}else{
			return "用户名包含特殊字符,请重新填写";
		}
		
		return null;
	}
}
