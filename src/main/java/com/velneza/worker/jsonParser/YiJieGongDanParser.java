/*
 * Turns a JSON reply into a list of accepted work orders. The top-level object must hold a "list"
 * array, and each element's nineteen string fields are copied one-to-one into a new YiJieGongDan,
 * keeping array order. Parse errors are logged and printed rather than thrown, so callers learn
 * the outcome only from the return value.
 */
package com.velneza.worker.jsonParser;

import com.velneza.worker.domain.YiJieGongDan;
import com.velneza.worker.utils.LogUitl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe(描述) 解析已接订单
 */
public class YiJieGongDanParser {
	/**
	 * Returns null when the text is not a JSON object, because the exception fires before the list
	 * exists. A failure later returns the orders already added: if the array's second element
	 * lacks "pinpai", the result holds only the first order.
	 */
	public static List<YiJieGongDan> getYiJieQuee(String result){
		List<YiJieGongDan> gongDan = null;
		try {
			JSONObject object = new JSONObject(result);
			gongDan = new ArrayList<YiJieGongDan>();
			JSONArray array = object.getJSONArray("list");
			for (int i = 0; i < array.length(); i++) {
				YiJieGongDan gongDan1 = new YiJieGongDan();
				// Each getString throws when its key is absent, so every element must carry all
				// nineteen keys; no field has a default.
				gongDan1.setGuzhang(array.getJSONObject(i).getString("guzhang"));
				gongDan1.setYouxianji_id(array.getJSONObject(i).getString("youxianji_id"));
				gongDan1.setBidString(array.getJSONObject(i).getString("bid"));
				gongDan1.setChuli_status(array.getJSONObject(i).getString("chuli_status"));
				gongDan1.setChuli_status_id(array.getJSONObject(i).getString("chuli_status_id"));
				gongDan1.setDizhiString(array.getJSONObject(i).getString("dizhi"));
				gongDan1.setJ_uidString(array.getJSONObject(i).getString("j_uid"));
				gongDan1.setLeibieString(array.getJSONObject(i).getString("leibie"));
				gongDan1.setLianxiString(array.getJSONObject(i).getString("lianxi"));
				gongDan1.setM_uidString(array.getJSONObject(i).getString("m_uid"));
				gongDan1.setMobileString(array.getJSONObject(i).getString("mobile"));
				gongDan1.setPinleiString(array.getJSONObject(i).getString("pinlei"));
				gongDan1.setPinpai(array.getJSONObject(i).getString("pinpai"));
				gongDan1.setShijianString(array.getJSONObject(i).getString("shijian"));
				gongDan1.setStatus_idString(array.getJSONObject(i).getString("status_id"));
				gongDan1.setTimestamp(array.getJSONObject(i).getString("timestamp"));
				gongDan1.setWeixiudianString(array.getJSONObject(i).getString("weixiudian"));
				gongDan1.setXingmingString(array.getJSONObject(i).getString("xingming"));
				gongDan1.setZhuangtaiString(array.getJSONObject(i).getString("zhuangtai"));
				gongDan.add(gongDan1);
			}
		} catch (JSONException e) {
			LogUitl.sysLog("解析的错误信息",e.getMessage());
			e.printStackTrace();
		}
		return gongDan;
	}

}
