/*
 * Sends GET requests with an optional fixed User-Agent and extra headers, returns the body as text
 * and keeps the last status code for getResponseCode. One instance can serve a sequence of
 * requests, and each request resets the code.
 */
package cn.uc.gamesdk.core.cmcc;

import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.StreamUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 以指定User-Agent访问移动的页面
 */
public class CmccHttpClient {
	private static final String logTag = "CmccHttpClient";
	private final String userAgent;
	private int responseCode = -1;

	public CmccHttpClient(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * GET请求
	 * @return 响应内容，失败时为""
	 */
	public String request(String url, Map<String, String> headers) {
		// Reset first, so a failed request reports -1 rather than the previous request's code.
		responseCode = -1;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			if (StringUtil.isNotEmpty(userAgent)) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			responseCode = conn.getResponseCode();
			// Codes of 400 and above read the error stream, so error pages come back as text too;
			// a null stream gives "".
			InputStream is = responseCode < 400 ? conn.getInputStream() : conn.getErrorStream();
			return is == null ? "" : StreamUtil.readString(is);
		} catch (IOException e) {
			Logger.warn(logTag, "request", url + ": " + e);
			return "";
		}
	}

	public int getResponseCode() {
		return responseCode;
	}
}
