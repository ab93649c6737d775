/*
 * Reads the data object of a worker-profile reply into a WorkerInfo, mapping nine keys, for
 * example shengri to birthday and shouji to phoneString.
 */
package com.velneza.worker.jsonParser;

import com.velneza.worker.domain.WorkerInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkerInfoParser {

	/**
	 * Null input, invalid JSON or a missing data object returns null. Once data is found the bean
	 * exists, so a missing key returns it partly filled, with the fields before that key set.
	 */
	public static WorkerInfo getInfo(String decodeString) {
		WorkerInfo workerInfo=null;
		if (decodeString==null) {
			return workerInfo;
		}else{
			try {
				JSONObject object=new JSONObject(decodeString);
				JSONObject data=object.getJSONObject("data");
				workerInfo=new WorkerInfo();
				workerInfo.setBirthday(data.getString("shengri"));
				workerInfo.setKejianString(data.getString("kejian"));
				workerInfo.setPhoneString(data.getString("shouji"));
				workerInfo.setRealName(data.getString("name"));
				workerInfo.setSheng(data.getString("sheng_id"));
				workerInfo.setShiString(data.getString("shi_id"));
				workerInfo.setUserName(data.getString("username"));
				workerInfo.setXianString(data.getString("xian_id"));
				workerInfo.setZhuangTai(data.getString("zhuangtai"));
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			return workerInfo;
		}
	}

}
