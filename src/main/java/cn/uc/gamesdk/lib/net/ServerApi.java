/*
 * Serialises a request map to JSON and sends it to the default backend URL through
 * SdkServerClient.
 */
package cn.uc.gamesdk.lib.net;

import java.util.Map;

import org.json.JSONObject;

public class ServerApi {
	public static ResultData call(String service, Map<String, Object> request, String ver) {
		return SdkServerClient.call(null, service, new JSONObject(request).toString(), ver);
	}
}
