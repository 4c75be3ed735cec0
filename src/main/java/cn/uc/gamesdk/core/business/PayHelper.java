/*
 * Helpers for paying through a class loaded by reflection and for handing a pay result to the
 * game's callback kept in GlobalVars.
 */
package cn.uc.gamesdk.core.business;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import cn.uc.gamesdk.lib.entity.PayResultInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

public class PayHelper {
	private static final String CLASS_NAME = "PayHelper";
	// 支付宝SDK的支付类，游戏集成后才存在
	private static final String ALIPAY_PAY_TASK = "com.alipay.sdk.app.PayTask";

	/**
	 * 调用支付宝SDK支付，结果以消息1交给handler；没有支付宝SDK时为消息-1
	 */
	public static void pay(final Context context, final String payInfo, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// what stays -1 unless every reflective step succeeds, so a missing class,
				// constructor or method, or a failure inside pay, all post -1 with a null result.
				int what = -1;
				Object result = null;
				try {
					Class<?> payTask = Class.forName(ALIPAY_PAY_TASK);
					// The constructor takes an Activity, so context must be an Activity, or
					// newInstance fails and the -1 path is taken.
					Object task = payTask.getConstructor(Activity.class).newInstance(context);
					result = payTask.getMethod("pay", String.class, boolean.class).invoke(task, payInfo, true);
					what = 1;
				} catch (Exception e) {
					Logger.error(CLASS_NAME, "pay", "支付宝SDK不可用", e);
				}
				// The message is always sent, whatever happened above, and is handled on the
				// handler's own thread.
				handler.obtainMessage(what, result).sendToTarget();
			}
		}).start();
	}

	/**
	 * 将支付结果通知游戏
	 */
	public static void notifyCp(PayResultInfo info, int code) {
		// With no callback set, the result is only logged and then dropped.
		if (GlobalVars.payCallback != null) {
			GlobalVars.payCallback.callback(code, info);
		} else {
			Logger.warn(CLASS_NAME, "notifyCp", "no pay callback set");
		}
	}
}
