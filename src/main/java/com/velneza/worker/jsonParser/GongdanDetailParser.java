/*
 * Builds one GongdanDetail from the detail object of a ticket-detail reply, copying 25 keys as
 * strings.
 */
package com.velneza.worker.jsonParser;

import com.velneza.worker.domain.GongdanDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class GongdanDetailParser {
	/**
	 * Returns null only if the outer text fails to parse. The bean is created before detail is
	 * read, so a missing detail or key returns a partly filled GongdanDetail. For example, a
	 * missing beizhu leaves beizhu and the four fields after it unset.
	 */
	public static GongdanDetail getDetail(String jsonString) {
		GongdanDetail gongdan = null;
		try {
			JSONObject object = new JSONObject(jsonString);
			gongdan = new GongdanDetail();
			JSONObject gdObject = object.getJSONObject("detail");
			gongdan.setM_uid(gdObject.getString("m_uid"));
			// JSON and bean names differ: bid goes to setUid, and the sheng_id, shi_id and xian_id
			// keys go to plainly named setters.
			gongdan.setUid(gdObject.getString("bid"));
			gongdan.setChuli_status(gdObject.getString("chuli_status"));
			gongdan.setChuli_status_id(gdObject.getString("chuli_status_id"));
			gongdan.setDizhi(gdObject.getString("dizhi"));
			gongdan.setGuzhangString(gdObject.getString("guzhang"));
			gongdan.setJiedan_status_id(gdObject.getString("jiedan_status_id"));
			gongdan.setLianxiString(gdObject.getString("lianxi"));
			gongdan.setMobileString(gdObject.getString("mobile"));
			gongdan.setNameString(gdObject.getString("name"));
			gongdan.setPinleiString(gdObject.getString("pinlei"));
			gongdan.setPinpai(gdObject.getString("pinpai"));
			gongdan.setShengString(gdObject.getString("sheng_id"));
			gongdan.setShiString(gdObject.getString("shi_id"));
			gongdan.setWeixiudianString(gdObject.getString("weixiudian"));
			gongdan.setWeizhi(gdObject.getString("weizhi"));
			gongdan.setXianString(gdObject.getString("xian_id"));
			gongdan.setYuyuebaojiaString(gdObject.getString("baojia"));
			gongdan.setYuyuetimeString(gdObject.getString("yuyue"));
			gongdan.setPaidan(gdObject.getString("paidan_time"));
			gongdan.setBeizhu(gdObject.getString("beizhu"));
			gongdan.setJs_xianshou(gdObject.getString("js_xianshou"));
			gongdan.setIs_online_pay(gdObject.getString("is_online_pay"));
			gongdan.setOnline_pay_amount(gdObject.getString("online_pay_amount"));
			gongdan.setOnline_pay_stamp(gdObject.getString("online_pay_stamp"));
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return gongdan;
	}

}
