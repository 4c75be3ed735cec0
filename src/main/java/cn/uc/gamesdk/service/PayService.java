/*
 * Routes payment calls from the JavaScript bridge by method name. These cover reading the pending
 * payment info, telling the game a pay result, exiting the SDK, two carrier billing flows, two
 * Alipay flows, AES encryption and listing supported methods. execute maps each method constant to
 * a private handler. The Alipay handlers return NO_RESULT with keepCallback set at once, then
 * later push the real answer to JavaScript through ctx.sendJavascript under the same callbackId.
 * The carrier flows run their task on the calling thread. getPaymentInfo and cmccPay both read the
 * shared GlobalVars.paymentInfo.
 */
package cn.uc.gamesdk.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.alipay.BaseHelper;
import cn.uc.gamesdk.core.business.CmccGamePayTask;
import cn.uc.gamesdk.core.business.CmccPayTask;
import cn.uc.gamesdk.core.business.PayHelper;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.lib.entity.PayResultInfo;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.global.UniversalCallback;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.CmccConfig;
import cn.uc.gamesdk.lib.net.ResultData;
import cn.uc.gamesdk.lib.provider.ChannelDataProvider;
import cn.uc.gamesdk.lib.util.DeviceUtil;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.crypto.EncodeUtil;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayService extends Service {
	private static final String LOG_TAG = "PayService";
	// 获取付款信息
	private static final String METHOD_GET_PAYMENT_INFO = "getPaymentInfo";
	// 付款后通知cp付款结果
	private static final String METHOD_PAY_NOTIFY_CP = "payNotifyCp";
	// 移动mm支付
	private static final String METHOD_CMCC_PAY = "cmccPay";
	// 退出sdk
	private static final String METHOD_EXIT_SDK = "exitSdk";
	// 支付宝支付
	private static final String METHOD_ALIX_PAY = "alixPay";
	// 移动游戏基地计费点（短代）
	private static final String METHOD_CMCC_GAME_PAY = "cmccGamePay";
	// AES加密接口
	private static final String METHOD_AES_ENCRYPT = "aesEncrypt";
	// 简化接口支付宝支付
	private static final String METHOD_SIMPLE_ALIPAY = "simpleAlipay";
	// 获取支持的方法列表
	private static final String METHOD_GET_SUPPORTS = "getSupports";

	/**
	 * Each constant is distinct, so the order of checks does not matter; an unknown method name
	 * falls through to a null result, which the bridge has to handle.
	 */
	@Override
	public ServiceResult execute(String method, JSONObject paramObject,
			final String callbackId) {
		if (METHOD_GET_PAYMENT_INFO.equals(method)) {
			return getPaymentInfo();
		} else if (METHOD_PAY_NOTIFY_CP.equals(method)) {
			return payNotifyCp(paramObject);
		} else if (METHOD_EXIT_SDK.equals(method)) {
			return exitSdk();
		} else if (METHOD_CMCC_GAME_PAY.equals(method)) { // 移动bac接口
			return cmccGamePay(paramObject);
		} else if (METHOD_CMCC_PAY.equals(method)) { // 移动mm支付
			return cmccPay(paramObject);
		} else if (METHOD_ALIX_PAY.equals(method)) {// 支付宝支付
			return alixPay(paramObject, callbackId);
		} else if (METHOD_AES_ENCRYPT.equals(method)) { // AES加密
			return aesEncrypt(paramObject);
		} else if (METHOD_GET_SUPPORTS.equals(method)) { // 获取支持的方法列表
			return getSupports();
		} else if (METHOD_SIMPLE_ALIPAY.equals(method)) { // 简化接口支付宝支付
			return simpleAlipay(paramObject, callbackId);
		}

		return null;
	}

	/**
	 * Encrypts plaintext with AES/CBC/PKCS5Padding, using the same key bytes as both key and IV,
	 * then returns the EncodeUtil-encoded ciphertext under "ciphertext"; any exception becomes an
	 * error result.
	 */
	private ServiceResult aesEncrypt(JSONObject paramObj) {
		String key = paramObj.optString("key", "");
		String plaintext = paramObj.optString("plaintext", "");
		ServiceResult result = null;

		// A missing key defaults to "" and fails this check. The check counts characters, not
		// bytes, so a 16-character key with non-ASCII characters encodes to more than 16 bytes and
		// is rejected by cipher.init, ending in the catch.
		if (key != null && key.length() == 16) {
			try {
				byte[] keyBuf = key.getBytes();
				SecretKeySpec sks = new SecretKeySpec(keyBuf, "AES");
				Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, sks, new IvParameterSpec(
						keyBuf));
				byte[] cipherText = EncodeUtil.encode(cipher.doFinal(plaintext
						.getBytes("UTF-8")));

				String s = new String(cipherText);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ciphertext", s);

				result = ServiceResultConverter.toWrapSuccessResult(jsonObject);
			} catch (Exception e) {
				result = ServiceResultConverter.toErrorResult("AES加密失败", e);
			}
		} else {
			result = ServiceResultConverter.toErrorResult("key格式不对");
		}

		return result;
	}

	/**
	 * The Handler is created inside runOnUiThread because a Handler built without a Looper binds
	 * to the current thread's Looper, so replies from PayHelper.pay are handled on the UI thread;
	 * this method itself returns at once.
	 */
	private ServiceResult alixPay(JSONObject paramObj, final String callbackId) {
		final String payInfo = paramObj.optString("payInfo", null);
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Handler callbackHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							String strRet = (String) msg.obj;
							Logger.debug(LOG_TAG, "alixPay", "in callbackHandler 支付宝插件回调结果="
									+ strRet);
							switch (msg.what) {
							// what == -1 is sent as a success callback carrying ResultData code
							// -9, so JavaScript must read the code, not the callback kind, to
							// learn that the plugin is missing.
							case -1:
								ResultData resultData = ResultData.create(-9, "支付宝插件需要安装");
								ctx.sendJavascript(ServiceResultConverter
										.toSuccessResult(resultData.toJson())
										.toSuccessCallbackString(callbackId));
								break;
							case 1:// 支付宝支付回调
								// A null reply with what == 1 sends nothing, so the kept callback
								// gets no answer for that message.
								if (strRet != null) {
									try {
										// The reply is split on ';' into JSON; the untouched reply
										// is added as rawResult unless the parsed object already
										// has that key, so callers can still read the original
										// text.
										JSONObject jsonRet = BaseHelper
												.string2JSON(strRet, ";");
										
										if(jsonRet != null && !jsonRet.has("rawResult"))
										{
											jsonRet.put("rawResult", strRet);	
										}
										ctx.sendJavascript(ServiceResultConverter
												.toWrapSuccessResult(jsonRet)
												.toSuccessCallbackString(
														callbackId));
									} catch (Exception e) {
										e.printStackTrace();
										ctx.sendJavascript(ServiceResultConverter
												.toErrorResult("支付宝支付结果处理失败", e)
												.toSuccessCallbackString(callbackId));
									}
								}
								break;
							default:
								break;
							}
							super.handleMessage(msg);
						}catch(Exception e){
							// Any exception while handling the message is only reported; no
							// callback is sent for it.
							Logger.report(LOG_TAG, "alixPay", "INNER", "", e, 2, "core_3.4.15.2");
						}
					};
				};
				PayHelper.pay(ctx.getContext(), payInfo, callbackHandler);
			}
		});

		// keepCallback keeps callbackId alive on the bridge so the later sendJavascript calls can
		// still reach it.
		ServiceResult result = new ServiceResult(ServiceResult.Status.NO_RESULT);
		result.setKeepCallback(true);

		return result;
	}

	private ServiceResult exitSdk() {
		SdkManager.getInstance().exitSdk();

		return ServiceResultConverter.toWrapSuccessResult(null);
	}

	/**
	 * simpleAlipay is listed first and only when the PayTask class can be loaded. alixPay, cmccPay
	 * and aesEncrypt are always listed. Other methods handled by execute never appear.
	 */
	private ServiceResult getSupports() {
		JSONArray array = new JSONArray();

		// 判断是否支持simpleAlipay，支持则加进去
		if (hasSimpleAlipay()) {
			array.put(METHOD_SIMPLE_ALIPAY);
		}
		
		array.put(METHOD_ALIX_PAY);
		array.put(METHOD_CMCC_PAY);
		array.put(METHOD_AES_ENCRYPT);

		return ServiceResultConverter.toWrapSuccessResult(array);
	}

	/**
	 * 判断是否有集成支付宝简化接口
	 * 
	 * @return
	 */
	private boolean hasSimpleAlipay() {
		boolean rtnValue = false;
		try {
			// A ClassNotFoundException means the class is not on the classpath, and the method
			// returns false.
			Class.forName("com.alipay.sdk.app.PayTask");
			rtnValue = true;
		} catch (ClassNotFoundException e) {
			Logger.debug(LOG_TAG, "getSupports", "不存在智能SDK");
		}

		return rtnValue;
	}

	/**
	 * 简化接口支付宝支付
	 * 
	 * @param paramObj
	 * @param callbackId
	 * @return
	 */
	private ServiceResult simpleAlipay(JSONObject paramObj,
			final String callbackId) {
		// Works like alixPay, with two differences: the pay runs against an Activity obtained from
		// SdkManager.requestActivity, and there is no what == -1 branch. Without the PayTask class
		// it returns an error at once and keeps no callback.
		ServiceResult result = null;

		// 判断是否有集成支付宝简化接口，有则支付，无则返回错误信息
		if (hasSimpleAlipay()) {
			final String payInfo = paramObj.optString("payInfo", null);
			ctx.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Handler callbackHandler = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							try {
								String strRet = (String) msg.obj;
								Logger.debug(LOG_TAG,
										"simpleAlipay",
										"in callbackHandler 支付宝智能SDK回调结果="
												+ strRet);
								switch (msg.what) {
								case 1:// 支付宝支付回调
									if (strRet != null) {
										try {
											JSONObject jsonRet = BaseHelper
													.string2JSON(strRet, ";");

											if (jsonRet != null
													&& !jsonRet
															.has("rawResult")) {
												jsonRet.put("rawResult", strRet);
											}
											ctx.sendJavascript(ServiceResultConverter
													.toWrapSuccessResult(
															jsonRet)
													.toSuccessCallbackString(
															callbackId));
										} catch (Exception e) {
											e.printStackTrace();
											ctx.sendJavascript(ServiceResultConverter
													.toErrorResult("支付宝支付结果处理失败", e)
													.toSuccessCallbackString(callbackId));
										}
									}
									break;
								default:
									break;
								}
							} catch (Exception e) {
								Logger.report(LOG_TAG, "simpleAlipay", "INNER", "", e, 2, "core_3.4.15.2");
							}
						};
					};
					SdkManager.getInstance().requestActivity(new UniversalCallback<Activity>() {
						@Override
						public void callback(Integer status, Activity activity) {
							// status is not checked, so PayHelper.pay gets whatever activity the
							// callback supplies.
							PayHelper.pay(activity, payInfo,
									callbackHandler);
						}
					});
				}
			});

			result = new ServiceResult(ServiceResult.Status.NO_RESULT);
			result.setKeepCallback(true);
		} else {
			result = ServiceResultConverter.toErrorResult("不存在支付宝智能SDK");
		}

		return result;
	}

	/**
	 * 移动bac接口
	 * 
	 * @param paramObj
	 */
	public ServiceResult cmccGamePay(JSONObject paramObj) {
		/**
		 * 从client传送过来的
		 */
		String token = paramObj.optString("token");

		/**
		 * 从init中获取
		 */
		String downUrl = paramObj.optString("downUrl");
		String referUrl = paramObj.optString("referUrl");
		// loginUrl arrives HTML-escaped; turning "&amp;" back into "&" restores its query
		// separators. Missing numeric fields become 0 through optInt.
		String loginUrl = paramObj.optString("loginUrl").replace("&amp;", "&");
		int delayDown = paramObj.optInt("delayDown");
		int delayLogin = paramObj.optInt("delayLogin");
		String ua = paramObj.optString("ua");
		String payKey = paramObj.optString("payKey");

		/**
		 * 从待支付的信息中
		 */
		String payUrl = paramObj.optString("payUrl");
		String ver = paramObj.optString("ver");

		String tradeId = paramObj.optString("tradeId");
		int orderAmount = paramObj.optInt("orderAmount");

		CmccConfig config = new CmccConfig();
		config.setDelayDownload(delayDown);
		config.setDelayLogin(delayLogin);
		config.setLoginUrl(loginUrl);
		config.setDownloadUrl(downUrl);
		config.setReferUrl(referUrl);
		config.setUserAgent(ua);

		Context context = ctx.getContext();
		String channelId = DeviceUtil.getChannelId(context);
		config.setChannelId(channelId);
		
		// When the device reports no IMSI and the channel id is set and not "0", a non-null
		// channel config replaces both the IMSI and the passed-in payKey; a null config leaves
		// both unchanged.
		String imsi = DeviceUtil.getImsi(context);
		/*
		 * 根据渠道ID是否从contentProvider中获取MESSAGE_URL、imsi
		 */
		if (StringUtil.isNotEmpty(channelId) && !channelId.equals("0")
				&& StringUtil.isEmpty(imsi)) {
			CmccConfig channelConfig = ChannelDataProvider.getInstance().getConfig(channelId);
			if (channelConfig != null) { // 返回不为空的话，表明有可用的数据
				imsi = channelConfig.getImsi();
				payKey = channelConfig.getPayKey();
			}
		}

		config.setPayKey(payKey);
		config.setImsi(imsi);

		// isRight is 1 when StringUtil.isValidImsi accepts the final IMSI, whether from the device
		// or the channel, else 0.
		int isRight = StringUtil.isValidImsi(imsi) ? 1 : 0;

		String referer = ctx.getCurrentDomain();
		// A page served from localhost has no usable domain, so the referer falls back to payUrl's
		// domain; if parsing that throws, the call fails with an empty error message.
		if (referer.equalsIgnoreCase("localhost")) {
			try {
				referer = StringUtil.getDomain(payUrl);
			} catch (Exception e) {
				Logger.report(LOG_TAG, "cmccGamePay", "unknown", "", e, 2, "core_3.4.15.2");
				return ServiceResultConverter.toErrorResult("");
			}
		}

		// The task runs on the calling thread, and its ResultData is returned as a success result
		// whatever code it carries, so failures show up only in the JSON.
		CmccGamePayTask task = new CmccGamePayTask(config, token, payUrl, ver, isRight, orderAmount,
				tradeId, referer);
		// 发起和处理BAC接口调用
		return ServiceResultConverter.toSuccessResult(task.execute().toJson());
	}

	/**
	 * 移动mm支付
	 * 
	 * @param paramObj
	 *            - 必填字段为payAmount
	 * @return
	 */
	public ServiceResult cmccPay(JSONObject paramObj) {
		// A missing payAmount gives 0. The task reads the same GlobalVars.paymentInfo that
		// getPaymentInfo reports.
		int price = paramObj.optInt("payAmount");
		// 移动mm支付
		CmccPayTask task = new CmccPayTask(GlobalVars.context, price, GlobalVars.paymentInfo,
				GlobalVars.gameName);
		ResultData resultData = task.execute();
		return ServiceResultConverter.toSuccessResult(resultData.toJson());
	}

	@Override
	public boolean isSynch(String method) {
		// Only cmccPay, cmccGamePay and alixPay report false; simpleAlipay also answers through a
		// kept callback but reports true.
		return !(METHOD_CMCC_PAY.equals(method)
				|| METHOD_CMCC_GAME_PAY.equals(method) || METHOD_ALIX_PAY
					.equals(method));
	}

	/**
	 * 获取付款信息
	 */
	public ServiceResult getPaymentInfo() {
		PaymentInfo paymentInfo = GlobalVars.paymentInfo;
		// With no stored payment info a fresh PaymentInfo is used, so the reply still has every
		// key, filled with that object's defaults, instead of failing.
		if (paymentInfo == null) {
			paymentInfo = new PaymentInfo();
		}

		JSONObject obj = new JSONObject();

		try {
			obj.put("roleId", paymentInfo.getRoleId());
			obj.put("roleName", paymentInfo.getRoleName());
			obj.put("grade", paymentInfo.getGrade());
			obj.put("callbackInfo", paymentInfo.getCustomInfo());
			obj.put("callbackUrl", "");
			obj.put("allowContinuousPay",paymentInfo.isAllowContinuousPay());
			obj.put("notifyUrl", paymentInfo.getNotifyUrl());
			obj.put("transactionNumCP", paymentInfo.getTransactionNumCP());

			/**
			 *  金额保留两位小数
			 */			
			DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getInstance(Locale.CHINESE);
			// Formatting with "#.00" and parsing back rounds to two decimals, for example 3.456
			// gives "3.46" and then 3.46. Locale.CHINESE uses '.' as the decimal separator, so
			// Double.parseDouble can read the text; a comma locale would throw
			// NumberFormatException.
			decimalFormat.applyPattern("#.00");
			obj.put("amount", Double.parseDouble(decimalFormat.format(paymentInfo.getAmount())));

		} catch (JSONException jsonEx) {
			Logger.report(LOG_TAG, "getPaymentInfo", "json", paymentInfo.toString(), null, 2, "core_3.4.15.2");
			return ServiceResultConverter.toErrorResult("getPaymentInfo",
					jsonEx);
		} catch (NumberFormatException nbException) {
			// 为了防止不能转换Double类型；
			Logger.error(LOG_TAG, "getPaymentInfo", "转换double类型报错", nbException);
			return ServiceResultConverter.toErrorResult("getPaymentInfo",
					nbException);
		}
		return ServiceResultConverter.toWrapSuccessResult(obj);
	}

	/**
	 * 发送请求通知CP支付结果
	 * 
	 * @param paramObj
	 *            - 参数形式为{"orderAmount":400,"orderId":"
	 *            2321S1321231","payWay":3,"payWayName":"微信提现"}
	 */
	public ServiceResult payNotifyCp(JSONObject paramObj) {
		// orderAmount is narrowed to float, and a missing value gives NaN from optDouble. A
		// missing payWay gives 0, and a missing code defaults to 1. All of these go to
		// PayHelper.notifyCp.
		PayResultInfo entity = new PayResultInfo();
		entity.setOrderId(paramObj.optString("orderId"));
		entity.setOrderAmount((float) paramObj.optDouble("orderAmount"));
		entity.setPayWay(paramObj.optInt("payWay"));
		entity.setPayWayName(paramObj.optString("payWayName"));

		int code = paramObj.optInt("code", 1);
		PayHelper.notifyCp(entity, code);

		return ServiceResultConverter.toWrapSuccessResult(null);
	}
}
