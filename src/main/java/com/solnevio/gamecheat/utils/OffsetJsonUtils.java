/*
 * Converts between a list of Offset beans and JSON shaped like {"offsets":[{"offset":"..."}]},
 * carrying only each bean's offset string. changeJsonToArray reads back what changeArrayDateToJson
 * writes.
 */
package com.solnevio.gamecheat.utils;

import com.solnevio.gamecheat.model.Offset;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OffsetJsonUtils {
	public static String changeArrayDateToJson(List<Offset> offset) {
		try {
			JSONArray aJsonArray = new JSONArray();
			JSONObject obj = new JSONObject();
			int len = offset.size();
			for (int i = 0; i < len; i++) {
				Offset bean = offset.get(i);
				String offsetDate = bean.getOffset();
				JSONObject s = new JSONObject();
				// A null offset string leaves that entry with no "offset" key, because org.json's
				// put with a null value removes the mapping.
				s.put("offset", offsetDate);
				aJsonArray.put(s);
			}
			// An empty list gives {"offsets":[]}.
			obj.put("offsets", aJsonArray);
			return obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	public static ArrayList<Offset> changeJsonToArray(String jsonStr){
		ArrayList<Offset> offsets = new ArrayList<Offset>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray aJsonArray = null;
			// A missing or null "offsets" yields an empty list. On any parse error, it returns the
			// entries added so far, never null.
			if(!obj.isNull("offsets")){
				String str = obj.getString("offsets");
				aJsonArray= new JSONArray(str);
				int len = aJsonArray.length();
				for (int i = 0; i < len; i++) {
					JSONObject item = aJsonArray.getJSONObject(i);
					String offsetDate = item.getString("offset");
					Offset offset = new Offset();
					offset.setOffset(offsetDate);
					offsets.add(offset);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return offsets;
	}
}
