/*
 * Turns a JSON reply into a list of KeyInfo objects, one for each element of its result array.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.model.KeyInfo;

public class KeyListParser {
	public static List<KeyInfo> parseKeyList(String jsonString) {
		try {

			List<KeyInfo> keyList = new ArrayList<KeyInfo>();
			JSONObject jsonObject = new JSONObject(jsonString);

			// A missing or false success, or a null result, gives an empty list rather than null.
			if (!jsonObject.isNull("success") && jsonObject.optBoolean("success")) {
				if (!jsonObject.isNull("result")) {
					JSONArray keyArray = jsonObject.getJSONArray("result");
					for (int i = 0; i < keyArray.length(); i++) {
						jsonObject = keyArray.getJSONObject(i);
						KeyInfo ki = new KeyInfo();
						// tid is optional and becomes "" when absent. A missing key_index or
						// key_tid throws, and any exception makes the whole call return null,
						// discarding entries already parsed.
						ki.setTid(jsonObject.optString(Constants.TID_KEY));
						ki.setKeyIndex(jsonObject.getString(Constants.KEY_INDEX_KEY));
						ki.setKeyTid(jsonObject.getString(Constants.KEY_TID_KEY));
						keyList.add(ki);
					}

				}
			}
			return keyList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
