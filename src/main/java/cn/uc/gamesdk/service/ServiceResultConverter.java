package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ResultData;

import org.json.JSONObject;

/**
 * Wraps outcomes as bridge ServiceResults: successes carry a ResultData JSON under status OK,
 * failures an error ResultData with the message under status ERROR.
 */
public class ServiceResultConverter {
	private static final String CLASS_NAME = "ServiceResultConverter";

	/**
	 * @param resultData - ResultData的JSON
	 */
	public static ServiceResult toSuccessResult(JSONObject resultData) {
		return new ServiceResult(ServiceResult.Status.OK, resultData);
	}

	public static ServiceResult toWrapSuccessResult(Object data) {
		return toSuccessResult(new ResultData(ResultData.SUCCESS, "", data).toJson());
	}

	public static ServiceResult toErrorResult(String message) {
		return new ServiceResult(ServiceResult.Status.ERROR,
				ResultData.create(ResultData.ERROR, message).toJson());
	}

	public static ServiceResult toErrorResult(String message, Exception e) {
		Logger.error(CLASS_NAME, "toErrorResult", message, e);
		// Logs the exception with its stack, then shows the page only its message, e.g. "bad key:
		// null" when the exception carries no message.
		return toErrorResult(message + ": " + e.getMessage());
	}
}
