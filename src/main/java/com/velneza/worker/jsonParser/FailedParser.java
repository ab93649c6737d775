/*
 * Turns the errcode of a failed reply into a user message.
 */
package com.velneza.worker.jsonParser;

import org.json.JSONException;
import org.json.JSONObject;

public class FailedParser {
	/**
	 * Codes 501, 502, 601 and 900 map to messages. Any other code, a missing errcode or invalid
	 * JSON yields null. Here 501 means the phone verification code message.
	 */
	public static String getFailedInfo(String jsonString){

			try {
				JSONObject object=new JSONObject(jsonString);
				String code=object.getString("errcode");
				if(code.equals("501")){
					return "手机验证码错误";
				}else if (code.equals("502")) {
					return "用户名已存在";
				}else if (code.equals("601")) {
					return "数据格式错误";
				}else if (code.equals("900")) {
					return "内部错误";
				}
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		
		return null;
	}

	
}
