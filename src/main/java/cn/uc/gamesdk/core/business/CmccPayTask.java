/*
 * Runs the steps of a carrier payment in order through one PayUtil: a cache check, then an
 * authorisation query and persist only when needed, then a login refresh, and finally requestPay.
 * Each check counts only -1 as a pass; any other value stops with an ERROR result.
 */
package cn.uc.gamesdk.core.business;

import android.content.Context;

import cn.uc.gamesdk.core.cmcc.PayUtil;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ResultData;

/**
 * 移动mm支付：授权缓存、查询授权、移动登录，再经SDK后台扣费
 */
public class CmccPayTask {
	private static final String CLASS_NAME = "CmccPayTask";
	private final int price;
	private final PaymentInfo paymentInfo;
	private final String gameName;

	/**
	 * @param context - 与PayUtil所用的GlobalVars.context相同
	 */
	public CmccPayTask(Context context, int price, PaymentInfo paymentInfo, String gameName) {
		this.price = price;
		// A null payment info becomes a fresh PaymentInfo with empty strings and amount 0, so
		// requestPay is never given null.
		this.paymentInfo = paymentInfo == null ? new PaymentInfo() : paymentInfo;
		this.gameName = gameName;
	}

	public ResultData execute() {
		Logger.debug(CLASS_NAME, "execute", gameName + " pays " + price);
		PayUtil payUtil = new PayUtil();
		if (payUtil.checkCacheState() != -1) { // 无缓存或缓存已过期
			if (payUtil.queryAuthInfo() != -1) {
				return ResultData.create(ResultData.ERROR, "未获得移动话费计费授权");
			}
			payUtil.persistConfig();
		}
		if (payUtil.refreshLoginInfo() != -1) {
			return ResultData.create(ResultData.ERROR, "移动登录失败");
		}
		return payUtil.requestPay(price, paymentInfo);
	}
}
