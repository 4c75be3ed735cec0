/*
 * Parses a string of key=value pairs into a JSONObject, stripping one pair of braces around each
 * value.
 */
package cn.uc.gamesdk.core.alipay;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {
	/**
	 * 将 k={v};k2={v2} 形式的字符串转为JSON
	 */
	public static JSONObject string2JSON(String src, String split) throws JSONException {
		JSONObject json = new JSONObject();
		for (String pair : src.split(split)) {
			int eq = pair.indexOf('=');
			// Pairs with no '=' or an empty key are skipped, and a value keeps any later '='.
			// split is a regular expression: a={1};b=2 split on ; gives {a:"1", b:"2"}.
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				if (value.startsWith("{") && value.endsWith("}")) {
					value = value.substring(1, value.length() - 1);
				}
				json.put(pair.substring(0, eq).trim(), value);
			}
		}
		return json;
	}
}
