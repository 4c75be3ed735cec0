/*
 * Posts a JSON envelope of service, data and ver to the backend and maps the reply's code, msg and
 * data into a ResultData. I/O failures give code 133, and malformed request data or replies give
 * ERROR, so callers always get a result rather than an exception.
 */
package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用SDK后台接口：POST {service, data, ver}，返回 {code, msg, data}
 */
public class SdkServerClient {
	private static final String CLASS_NAME = "SdkServerClient";
	public static final int CODE_NETWORK_ERROR = 133;

	/**
	 * @param url - 为null时使用GlobalVars.sdkServerUrl
	 */
	public static ResultData call(String url, String service, String data, String ver) {
		try {
			JSONObject body = new JSONObject();
			body.put("service", service);
			// data must itself be JSON object text; anything else throws JSONException before any
			// connection is made.
			body.put("data", new JSONObject(data));
			body.put("ver", ver);
			// A null url falls back to GlobalVars.sdkServerUrl, which must already be set.
			HttpURLConnection conn = (HttpURLConnection) new URL(url != null ? url
					: GlobalVars.sdkServerUrl).openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			// A non-2xx status makes getInputStream throw, which also yields 133. Fields missing
			// from the reply become 0, "" and null, so a reply without a code reads as ERROR.
			JSONObject resp = new JSONObject(StreamUtil.readString(conn.getInputStream()));
			return new ResultData(resp.optInt("code"), resp.optString("msg"), resp.opt("data"));
		} catch (IOException e) {
			Logger.warn(CLASS_NAME, "call", service + ": " + e);
			return ResultData.create(CODE_NETWORK_ERROR, "network error");
		} catch (JSONException e) {
			Logger.error(CLASS_NAME, "call", service, e);
			return ResultData.create(ResultData.ERROR, "invalid response");
		}
	}
}
