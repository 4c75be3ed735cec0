package cn.uc.gamesdk.lib.util;

import org.json.JSONObject;

/**
 * Thin overloads over JSONObject's opt calls, picking the string or int form by the fallback's
 * type.
 */
public class JsonUtil {
	public static String opt(JSONObject json, String name, String fallback) {
		return json.optString(name, fallback);
	}

	public static int opt(JSONObject json, String name, int fallback) {
		return json.optInt(name, fallback);
	}
}
