/*
 * Static state shared across the SDK without synchronisation; each field stays null until
 * something assigns it.
 */
package cn.uc.gamesdk.lib.global;

import android.content.Context;

import cn.uc.gamesdk.lib.entity.PayResultInfo;

public class GlobalVars {
	public static Context context;
	public static String currentSid;
	// 以下由游戏设置
	public static PaymentInfo paymentInfo;
	public static String gameName;
	// SDK后台地址
	public static String sdkServerUrl;
	// 游戏的支付结果回调
	public static UniversalCallback<PayResultInfo> payCallback;
}
