/*
 * Drives a carrier-billed payment through the SDK server. It finds a cached CmccConfig for the
 * current SIM or asks the server for one, makes sure a recent login against the config's login URL
 * exists, and then sends the charge request. The instance keeps config, loginInfo and the expired
 * flag between calls, so config must be set before refreshLoginInfo, and both config and loginInfo
 * before requestPay. persistConfig stores the config afterwards. Return codes: -1 means usable, 0
 * means unavailable, 1 means a failed query and 2 means a stale cache.
 */
package cn.uc.gamesdk.core.cmcc;

import android.content.Context;

import cn.uc.gamesdk.core.business.SessionStore;
import cn.uc.gamesdk.lib.db.dao.CmccConfigDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.model.CmccConfig;
import cn.uc.gamesdk.lib.net.ResultData;
import cn.uc.gamesdk.lib.net.ServerApi;
import cn.uc.gamesdk.lib.net.request.CmccPayRequest;
import cn.uc.gamesdk.lib.net.request.CmccQueryRequest;
import cn.uc.gamesdk.lib.prefs.SdkPrefs;
import cn.uc.gamesdk.lib.util.DeviceUtil;
import cn.uc.gamesdk.lib.util.JsonUtil;
import cn.uc.gamesdk.lib.util.StringUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 利用SDK-HTTP-SERVER实现
 * 用于SDK-HTTP-SERVER与C-GAME-SERVER的数据交换。
 */
public class PayUtil {

	private static final String logTag = "CmccPayUtil";

	private Context context = GlobalVars.context;
	private String token;
	private CmccConfig config;
	private LoginInfo loginInfo;
	/**
	 * Set only by checkCacheState when the cached config is older than seven days. persistConfig
	 * then updates the existing row instead of inserting a new one.
	 */
	private boolean expired = false;
	private CmccConfigDao cache = new CmccConfigDao();

	/**
	 * A stored login counts only if it was made for the same mobile number as the current config
	 * and is at most 15 minutes old. Reading it also replaces loginInfo, so requestPay can use it
	 * without a new login. config must already be set.
	 */
	private boolean needsLogin(){
		boolean needs = true;
		String loginInfoJson = SdkPrefs.getCmccLoginInfo();
		if (loginInfoJson != null) {
			loginInfo = new LoginInfo(loginInfoJson,true);
			if(loginInfo.getMobileNum().equals(config.getMobileNum()) && !loginInfo.isExpired()){
				needs=false;
			}
		}
		return needs;
	}

	/**
	 * Get Stored Config
	 */
	public CmccConfig getConfig() {
		return config;
	}

	/**
	 * Do Pay Using Pay Code
	 * @param amount
	 * @param paymentInfo
	 */
	public ResultData requestPay(float amount, PaymentInfo paymentInfo) {
		// Takes the pay key from config and the mobile number, key and user id from loginInfo, so
		// both must be filled before this call.
		CmccPayRequest request = new CmccPayRequest();
		request.setAmount(amount);
		request.setSid(GlobalVars.currentSid);
		request.setChargeCode(config.getPayKey());
		request.setMobileNum(loginInfo.getMobileNum());
		request.setKey(loginInfo.getKey());
		request.setUserId(loginInfo.getUserId());
		request.setCustomInfo(paymentInfo.getCustomInfo());
		request.setGrade(paymentInfo.getGrade());
		request.setRoleId(paymentInfo.getRoleId());
		request.setRoleName(paymentInfo.getRoleName());
		return ServerApi.call("pay.charge.cmcc.pay", request, "core_3.4.15.2");
	}

	/**
	 * 存储属性
	 * @param config
	 */
	public void setConfig(CmccConfig config) {
		this.config = config;
	}

	/**
	 * 解析成LoginInfo方便获取userId,key,mobileNum等信息
	 */
	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public String getToken() {
		return token;
	}

	/**
	 * 取得上次验证的结果
	 * @return 0表示无缓存，2表示缓存已过期，-1表示缓存可用
	 */
	public int checkCacheState(){
		int retval = -1;
		// The config stored under the current SIM key, or null if there is none, replaces whatever
		// config was held before.
		String key = DeviceUtil.getSimKey(context);
		config = cache.find(key);
		if(config == null){
			retval = 0;
		}else{
			// For example, a config updated eight days ago exceeds 604800000 ms, sets expired and
			// returns 2. One updated a day ago returns -1.
			long timeDiff = System.currentTimeMillis() - config.getUpdateTime();
			// 7 days
			if(timeDiff > 604800000L){
				expired = true;
				retval = 2;
			}
		}

		return retval;
	}

	/**
	 * 向服务器端请求授权参数
	 */
	public int queryAuthInfo(){
		CmccQueryRequest request = new CmccQueryRequest();
		request.setDeviceId(DeviceUtil.getDeviceId(context));
		request.setSid(GlobalVars.currentSid);
		// An unsuccessful response, or any exception while reading its data, falls through to
		// return 1.
		ResultData resp = ServerApi.call("pay.charge.cmcc.queryKUL", request, "core_3.4.15.2");
		if(resp.isSuccess()){
			String key = DeviceUtil.getSimKey(context);
			// A new config keyed by the SIM key replaces the current one even when the query then
			// fails, so later calls see this partly filled config.
			config = new CmccConfig();
			config.setCacheKey(key);

			JSONObject data = (JSONObject) resp.getData();
			try {
				String sid = JsonUtil.opt(data,"sid","");
				int timeout = JsonUtil.opt(data,"timeout", 0);
				// The server must return a session id, which is saved with its timeout. Without it
				// the query counts as failed.
				if(sid!=null && sid.length()>0){
					SessionStore.saveSid(sid, timeout);
				}else{
					Logger.reportError(logTag, "queryCmccAuthInfo", "unknown", "\u67e5\u8be2\u79fb\u52a8\u8bdd\u8d39\u8ba1\u8d39\u6388\u6743\u8bf7\u6c42\u51fa\u9519\u3002" + data.toString(), null,2,"core_3.4.15.2");
					return 1;
				}
				config.setLoginUrl( JsonUtil.opt(data,"loginUrl", ""));
				config.setUserAgent( JsonUtil.opt(data,"ua", ""));
				// A missing result defaults to 1 and is handled as a failed query.
				int result = JsonUtil.opt(data,"result", 1);
				if (0 == result) {//查询成功
					String payKey = JsonUtil.opt(data, "payKey", "");
					// Success also needs a non-empty payKey. Only then is -1 returned, meaning the
					// config can be used to pay.
					if(payKey!=null && payKey.length()>0){
						config.setPayKey(payKey);
						return -1;
					}else{
						Logger.reportError(logTag, "queryCmccAuthInfo", "unknown", "\u67e5\u8be2\u6210\u529f\uff0c\u4f46\u672a\u83b7\u5f97\u6b63\u786e\u6388\u6743\u3002" + data.toString(), null,2,"core_3.4.15.2");
						return 1;
					}
				}else{// 查询失败
					// On a failed query the config gets download and refer URLs plus two delays,
					// defaulting to 30 and 40. 0 is returned so the caller can act on these
					// instead of paying.
					String referUrl = JsonUtil.opt(data,"referUrl","");
					String downUrl = JsonUtil.opt(data,"downUrl","");
					int delayDownload = JsonUtil.opt(data, "delayDown", 30);
					int delayLogin = JsonUtil.opt(data, "delayLogin", 40);
					config.setDownloadUrl(downUrl);
					config.setReferUrl(referUrl);
					config.setDelayDownload(delayDownload);
					config.setDelayLogin(delayLogin);
					return 0;
				}
			} catch (Exception e) {
				Logger.logError(logTag, "queryCmccAuthInfo", "\u67e5\u8be2\u79fb\u52a8\u8bdd\u8d39\u8ba1\u8d39\u6388\u6743\u65f6\u51fa\u9519\u3002", e);
			}
		}
		return 1;
	}

	/**
	 * 检查是否需要登录，需要时请求登录地址并保存登录结果
	 * @return -1表示登录信息可用，0表示获取登录信息失败
	 */
	public int refreshLoginInfo() {
		int retval = -1;
		if(needsLogin()){
			if(config.getLoginUrl() != null && config.getLoginUrl().startsWith("http://")){
				CmccHttpClient client = new CmccHttpClient(config.getUserAgent());
				String response = client.request(config.getLoginUrl(), new HashMap<String, String>());
				// While the status is not HTTP 200, up to two more attempts are made, so at most
				// three requests. The last response is parsed whatever its status.
				int retry=2;
				while(retry>0 && client.getResponseCode() != HttpURLConnection.HTTP_OK){
					response = client.request(config.getLoginUrl(), new HashMap<String, String>());
					retry--;
				}
				loginInfo = new LoginInfo(response);
				// Only an hret of "0" counts as a successful login. The current mobile number is
				// then attached so needsLogin can match it next time, and the result is stored as
				// JSON with lastlogin set to now.
				if(loginInfo.getHret().trim().equalsIgnoreCase("0")){
					loginInfo.setMobileNum(config.getMobileNum());
					String data = loginInfo.toJsonString();//保存请求移动登录的结果
					if(data!=null && data.length()>0)
						SdkPrefs.saveCmccLoginInfo(data);
				}else{
					retval = 0;
				}
			}else{
				retval = 0;
			}
		}
		return retval;
	}

	public void persistConfig(){
		// An empty pay key or "0" is never stored. Otherwise a row found stale by checkCacheState
		// is updated, and any other config is inserted.
		if(!StringUtil.isEmpty(config.getPayKey()) && !config.getPayKey().equals("0")){//计费码为空或为"0"时不存储
			if(expired){
				cache.update(config);
			}else{
				cache.insert(config);
			}
		}
	}

}
