/*
 * Converts a list reply into WaitWXZ items, mapping m_uid, leibie, name and timestamp.
 */
package com.velneza.worker.jsonParser;

import com.velneza.worker.domain.WaitWXZ;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitWXZParser {

	/**
	 * Null input, invalid JSON or a missing list returns null, because the result list is created
	 * only after list is read. A bad element later keeps the items parsed before it.
	 */
	public static List<WaitWXZ> getWXZList(String decodeString) {
		List<WaitWXZ> list=null;
		if (decodeString==null) {
			return list;
		}else{
			try {
				JSONObject object=new JSONObject(decodeString);
				JSONArray array=object.getJSONArray("list");
				list= new ArrayList<WaitWXZ>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject ob=array.getJSONObject(i);
					WaitWXZ wxz=new WaitWXZ();
					wxz.setIdString(ob.getString("m_uid"));
					wxz.setMiaosu(ob.getString("leibie"));
					wxz.setNameString(ob.getString("name"));
					wxz.setTimeString(ob.getString("timestamp"));
					list.add(wxz);
				}
			} catch (JSONException e) {
			
				e.printStackTrace();
			}
			return list;
		}
	
		
	}

}
