/*
 * Sends a text SMS for the bridge method smsSendMessage, after checking that a SIM is usable and
 * that the app holds SEND_SMS. execute returns null for any other name, and every call is reported
 * as synchronous. Each failure returns an error result with a message rather than throwing.
 */
package cn.uc.gamesdk.service;

import android.telephony.SmsManager;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.util.DeviceUtil;
import cn.uc.gamesdk.lib.util.PermissionUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import org.json.JSONObject;

public class PhoneService extends Service {
	public static final String CLASS_NAME = "PhoneService";
	// 发送短信
	public static final String METHOD_SMS_SEND_MESSAGE = "smsSendMessage";

	@Override
	public ServiceResult execute(String method, JSONObject paramObject,
			String callbackId) {
		if (method.equals(METHOD_SMS_SEND_MESSAGE)) {
			return smsSendMessage(paramObject);
		}
		return null;
	}

	@Override
	public boolean isSynch(String method) {
		return true;
	}

	/**
	 * 发送短信
	 * 
	 * @param paramObj
	 *            - dstAddr（短信接收方）、 text（短信内容）
	 * @return 调用是否成功 resultObj - 无数据返回
	 */
	public ServiceResult smsSendMessage(JSONObject paramObj) {
		String destinationAddress = paramObj.optString("dstAddr");
		String text = paramObj.optString("text");

		// The checks run in order (SIM, permission, then empty fields), so a missing SIM is
		// reported even when the address or text is also empty.
		if (!DeviceUtil.isSimAvailable(GlobalVars.context)) {
			Logger.debug(CLASS_NAME, "smsSendMessage", "SIM卡不可用");
			return ServiceResultConverter.toErrorResult("SIM卡不可用");
		}

		if (!PermissionUtil.hasPermission(ctx.getContext(), "android.permission.SEND_SMS")) {
			Logger.debug(CLASS_NAME, "smsSendMessage", "应用程序没有发送短信的权限");
			return ServiceResultConverter.toErrorResult("应用程序没有发送短信的权限");
		}
		try {
			if (StringUtil.isNotEmpty(destinationAddress) && StringUtil.isNotEmpty(text)) {
				SmsManager smsManager = SmsManager.getDefault();
				// No sent or delivery intents are passed, so a success result only means
				// SmsManager accepted the message, not that it was delivered.
				smsManager.sendTextMessage(destinationAddress, null, text, null,  // 现暂未处理已发送情况
						null);
			} else {
				return ServiceResultConverter.toErrorResult("短信接收方或内容为空");
			}
		} catch (Exception e) {
			Logger.report(CLASS_NAME, "smsSendMessage", "unknown", "", e, 2, "core_3.4.15.2");
			return ServiceResultConverter.toErrorResult("发送短信失败");
		}

		return ServiceResultConverter.toWrapSuccessResult(null);
	}
}
