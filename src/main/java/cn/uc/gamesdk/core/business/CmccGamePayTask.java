/*
 * Runs a carrier billing request over HTTP with one CmccHttpClient for every step, so the same
 * User-Agent is sent throughout. When the config has a download URL, it waits delayDownload
 * seconds and requests that URL with the configured Referer. It then waits delayLogin seconds and
 * requests the login URL, which is parsed into LoginInfo. Only a login hret of "0" goes on to the
 * pay request, whose query carries the task fields plus the login user id and key. Any exception,
 * including an interrupted sleep, becomes an ERROR result holding the exception text.
 */
package cn.uc.gamesdk.core.business;

import cn.uc.gamesdk.core.cmcc.CmccHttpClient;
import cn.uc.gamesdk.core.cmcc.LoginInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.CmccConfig;
import cn.uc.gamesdk.lib.net.ResultData;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 移动游戏基地计费：先在loginUrl登录，再在payUrl扣费
 */
public class CmccGamePayTask {
	private static final String CLASS_NAME = "CmccGamePayTask";
	private final CmccConfig config;
	private final String token;
	private final String payUrl;
	private final String ver;
	private final int isRight;
	private final int amount;
	private final String tradeId;
	private final String referer;

	public CmccGamePayTask(CmccConfig config, String token, String payUrl, String ver, int isRight,
			int amount, String tradeId, String referer) {
		this.config = config;
		this.token = token;
		this.payUrl = payUrl;
		this.ver = ver;
		this.isRight = isRight;
		this.amount = amount;
		this.tradeId = tradeId;
		this.referer = referer;
	}

	public ResultData execute() {
		try {
			CmccHttpClient client = new CmccHttpClient(config.getUserAgent());
			if (StringUtil.isNotEmpty(config.getDownloadUrl())) {
				// Delays are in seconds; the long multiply keeps large values from overflowing an
				// int.
				Thread.sleep(config.getDelayDownload() * 1000L);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Referer", config.getReferUrl());
				client.request(config.getDownloadUrl(), headers);
			}
			Thread.sleep(config.getDelayLogin() * 1000L);
			LoginInfo loginInfo = new LoginInfo(client.request(config.getLoginUrl(),
					new HashMap<String, String>()));
			// hret is trimmed first, so " 0" also passes; a null hret throws here and ends in the
			// catch.
			if (!"0".equals(loginInfo.getHret().trim())) {
				return ResultData.create(ResultData.ERROR, "移动登录失败");
			}
			// Joins with & when payUrl already has a query and with ? otherwise; string values are
			// URL-encoded, while isRight and amount go in as plain ints.
			String url = payUrl + (payUrl.contains("?") ? "&" : "?") + "token=" + encode(token)
					+ "&ver=" + encode(ver) + "&isRight=" + isRight + "&amount=" + amount
					+ "&tradeId=" + encode(tradeId) + "&imsi=" + encode(config.getImsi())
					+ "&payKey=" + encode(config.getPayKey()) + "&userId="
					+ encode(loginInfo.getUserId()) + "&key=" + encode(loginInfo.getKey());
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Referer", referer);
			String response = client.request(url, headers);
			// Success means exactly HTTP 200; the body is the message either way, and it is ""
			// when the request failed.
			return ResultData.create(client.getResponseCode() == HttpURLConnection.HTTP_OK
					? ResultData.SUCCESS : ResultData.ERROR, response);
		} catch (Exception e) {
			Logger.error(CLASS_NAME, "execute", tradeId, e);
			return ResultData.create(ResultData.ERROR, e.toString());
		}
	}

	/**
	 * A null value becomes an empty parameter rather than the text null.
	 */
	private static String encode(String value) throws Exception {
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
