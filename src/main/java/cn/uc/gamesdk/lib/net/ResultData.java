/*
 * Immutable result of a backend call or a local payment step, with code 1 for success and 0 for
 * error. Other codes, such as SdkServerClient's 133, also count as failure. toJson rebuilds the
 * {code, msg, data} shape.
 */
package cn.uc.gamesdk.lib.net;

import cn.uc.gamesdk.lib.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK后台接口的结果：{code, msg, data}
 */
public class ResultData {
	public static final int SUCCESS = 1;
	public static final int ERROR = 0;

	private final int code;
	private final String message;
	private final Object data;

	public ResultData(int code, String message, Object data) {
		this.code = code;
		this.message = message;
		this.data = data;
	}

	public static ResultData create(int code, String message) {
		return new ResultData(code, message, null);
	}

	public boolean isSuccess() {
		return code == SUCCESS;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Object getData() {
		return data;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("msg", message);
			// putOpt omits a null data, so results made by create carry only code and msg.
			json.putOpt("data", data);
		} catch (JSONException e) {
			Logger.error("ResultData", "toJson", "", e);
		}
		return json;
	}
}
