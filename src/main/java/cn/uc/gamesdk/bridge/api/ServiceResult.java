/*
 * Result of a service call, serialised as JSON with status, keepCallback and an optional message,
 * and either returned to the page or wrapped in a callback script.
 */
package cn.uc.gamesdk.bridge.api;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceResult {
	public enum Status {
		NO_RESULT, OK, ERROR
	}

	private final Status status;
	private final JSONObject message;
	/**
	 * Stays false unless setKeepCallback is called, and is written into every JSON form.
	 */
	private boolean keepCallback = false;

	public ServiceResult(Status status) {
		this(status, null);
	}

	public ServiceResult(Status status, JSONObject message) {
		this.status = status;
		this.message = message;
	}

	public Status getStatus() {
		return status;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}

	public String toJsonString() {
		JSONObject json = new JSONObject();
		try {
			json.put("status", status.name());
			json.put("keepCallback", keepCallback);
			// putOpt leaves message out when it is null, so a plain NO_RESULT carries only status
			// and keepCallback.
			json.putOpt("message", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	/**
	 * 回调页面的脚本
	 */
	public String toSuccessCallbackString(String callbackId) {
		// quote escapes the callback id as a string literal, e.g. id 7 gives
		// ucgamesdk.callback("7",{...});
		return "ucgamesdk.callback(" + JSONObject.quote(callbackId) + "," + toJsonString() + ");";
	}
}
