/*
 * Builds the repair-station list from a JSON reply: each element of the "list" array becomes a
 * WaitWXZ taking m_uid as id, leibie as miaosu, name, and ruzhi as time.
 */
package com.velneza.worker.jsonParser;

import com.velneza.worker.domain.WaitWXZ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @describe(描述) 解析维修站列表
 */
public class YjrWXZParser {
	public static List<WaitWXZ> getWXZList(String data){
		List<WaitWXZ> list = null;
		// Null input returns null unparsed. A bad top-level text or a missing "list" also gives
		// null, while a missing key inside an element returns the stations read before it.
		if(data!=null){
			JSONObject object;
			JSONArray array;
			try {
			
				object = new JSONObject(data);
				array = object.getJSONArray("list");
				list = new ArrayList<WaitWXZ>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object2 = array.getJSONObject(i);
					WaitWXZ wxz = new WaitWXZ();
					wxz.setIdString(object2.getString("m_uid"));
					wxz.setMiaosu(object2.getString("leibie"));
					wxz.setNameString(object2.getString("name"));
					wxz.setTimeString(object2.getString("ruzhi"));
					list.add(wxz);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		return list;
	}

}
