/*
 * Forwards a JavaScript request to the SDK server. callSdkServer encrypts the configured sensitive
 * fields of the data, adds the current sid, calls SdkServerClient and stores any new sid returned.
 * processPassword finds the service in SdkServerConfig, replaces each listed field with its RSA or
 * MD5 form and records the plain values in a map. execute starts with retryNum 1, so a network
 * error with the network up is retried once with the plain values restored. isSynch is false for
 * every method.
 */
package cn.uc.gamesdk.service;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.business.SdkServerConfig;
import cn.uc.gamesdk.core.business.SessionStore;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;
import cn.uc.gamesdk.lib.net.ResultData;
import cn.uc.gamesdk.lib.net.SdkServerClient;
import cn.uc.gamesdk.lib.util.StringUtil;
import cn.uc.gamesdk.lib.util.crypto.EncryptUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkServerService extends Service {
	public static final String CLASS_NAME = "SdkServerService";
	// 调用SDK后台接口
	public static final String METHOD_CALL_SDK_SERVER = "callSdkServer";


	@Override
	public ServiceResult execute(String method, JSONObject paramObject,
			String callbackId) {
		if (method.equals(METHOD_CALL_SDK_SERVER)) {
			return callSdkServer(1, paramObject, callbackId);
		}

		return null;
	}

	@Override
	public boolean isSynch(String method) {
		return false;
	}
	/**
	 * 按本地配置对请求参数中的字段加密，原值保存到originalPassword
	 * @param service
	 * @param paramDataObj
	 * @param originalPassword
	 * @return
	 */
	private boolean processPassword(String service,JSONObject paramDataObj,Map<String,String> originalPassword){
		// Fails on an empty service, null data or null map. Only the first config entry whose
		// service matches is used, and each listed field must have a name and a securityFmt of
		// TYPE_RSA or TYPE_MD5, else it returns false. A listed field absent from the data makes
		// getString throw, ending in the JSONException branch. A service with no entry succeeds
		// with the data unchanged.
		boolean success = true;
		if(StringUtil.isEmpty(service)){
			success = false;
			Logger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的service为空！", null, 2, "core_3.4.15.2");
		}else if(paramDataObj == null){
			success = false;
			Logger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的paramDataObj为空!", null, 2, "core_3.4.15.2");
		}else if(originalPassword == null) {
			success = false;
			Logger.report(CLASS_NAME, "processPassword", "INNER", "传递过来的originalPassword为空!", null, 2, "core_3.4.15.2");
		}else {
			JSONArray serviceConfigs = SdkServerConfig.getServiceConfigs();
			try {
				for(int i=0; i<serviceConfigs.length(); i++){
					JSONObject item = serviceConfigs.getJSONObject(i);
					String configService = item.optString("service");
					if(StringUtil.isNotEmpty(configService) && service.equals(configService)){
						JSONArray configFields = item.getJSONArray("fields");
						for(int j=0; j<configFields.length(); j++){
							JSONObject fieldItem = configFields.getJSONObject(j);
							String fieldName = fieldItem.optString("name");
							int securityFmt = fieldItem.optInt("securityFmt");
							if(StringUtil.isEmpty(fieldName)){
								Logger.report(CLASS_NAME, "processPassword", "resource", "本地保存的sdkServer_service_config.json异常，本地存储的文件内容为"+serviceConfigs.toString(), null, 2, "core_3.4.15.2");
								return false;
							}
							String fieldValue = paramDataObj.getString(fieldName);
							// 保存
							originalPassword.put(fieldName, fieldValue);
							switch(securityFmt){
							case EncryptUtil.TYPE_RSA:
								paramDataObj.put(fieldName, EncryptUtil.encrypt(EncryptUtil.TYPE_RSA, fieldValue));
								break;
							case EncryptUtil.TYPE_MD5:
								paramDataObj.put(fieldName, EncryptUtil.encrypt(EncryptUtil.TYPE_MD5, fieldValue));
								break;
							default:
								Logger.report(CLASS_NAME, "processPassword", "resource", "本地保存的sdkServer_service_config.json配置信息异常，本地存储的文件内容为"+serviceConfigs.toString(), null, 2, "core_3.4.15.2");
								return false;
							}
						}

						// Stops after the first matching entry, so later entries for the same
						// service are ignored.
						break;
					}
				}
			} catch (JSONException e) {
				Logger.report(CLASS_NAME, "processPassword", "resource", "sdkServer_service_config.json解析异常，本地存储的文件内容为"+serviceConfigs.toString(), null, 2, "core_3.4.15.2");
				success = false;
			} catch (Exception e) {
				// 发生异常
				Logger.report(CLASS_NAME, "processPassword", "resource", "对密码进行RSA加密异常", null, 2, "core_3.4.15.2");
				success = false;
			}
		}

		return success;
	}
	
	/**
	 * 调用SDK后台接口
	 * 
	 * @param paramObj
	 *            - url、service、data
	 * @return 调用是否成功 resultObj - 接口调用成功后返回的数据串
	 */
	public ServiceResult callSdkServer(int retryNum,JSONObject paramObj,String callbackId) {
		try{
			// 服务器路径
			String dir = paramObj.optString("url", null);
			// 使用的服务
			String service = paramObj.optString("service");
			// 服务所需的json参数
			JSONObject paramDataObj = paramObj.optJSONObject("data");
			// Missing data becomes an empty object, so the request still carries the sid.
			if (paramDataObj == null) {
				paramDataObj = new JSONObject();
				Logger.warn(CLASS_NAME, "callSdkServer", "paramObj 没有data传递");
			}
			Map<String, String> passwordMap = new HashMap<String, String>();// 保存原来的密码字段
			
			boolean success = processPassword(service, paramDataObj, passwordMap);
			if(!success){
				// processPassword has already reported the cause, so the caller gets an empty
				// error message.
				return ServiceResultConverter.toErrorResult("");
			}
			// The sid is added after encryption, so it is sent as is; a null currentSid makes put
			// remove the key instead.
			paramDataObj.put("sid", GlobalVars.currentSid);

			ResultData serverResult = SdkServerClient.call(dir, service, paramDataObj.toString(),"core_3.4.15.2");
			if (serverResult.isSuccess()) {// 返回操作成功
				if(serverResult.getData() instanceof JSONObject){
					JSONObject resultObj = (JSONObject)serverResult.getData();
					// Only a JSONObject payload is checked; a non-empty sid is stored with its
					// timeout, which is 0 when absent.
					String sid = resultObj.optString("sid");
					int timeout = resultObj.optInt("timeout");
					if(sid != null && !"".equals(sid)){
						SessionStore.saveSid(sid,timeout);
					}

				}

				return ServiceResultConverter.toSuccessResult(serverResult.toJson());
			}else{ // 返回失败 ，分情况处理其中
				// Trace: the first call has retryNum 1 and gets a network error while the network
				// is up. The plain values are restored, retryNum becomes 0, and the method
				// recurses; a second network error returns "网络错误。". With the network down it fails
				// at once without retrying.
				if (serverResult.getCode() == SdkServerClient.CODE_NETWORK_ERROR) {// 网络错误的处理方案
					// 发起重试机制
					if (!EncryptUtil.isNetworkAvailable()) {
						return ServiceResultConverter
								.toErrorResult("网络没有响应，请稍后再试");
					} else {
						if (retryNum > 0) { // 重新发送发送请求
							// Restoring is needed because paramDataObj is the same object as
							// paramObj's data, so otherwise the retry would encrypt values that
							// are already encrypted.
							for (String key : passwordMap.keySet()) {
								if (passwordMap.containsKey(key)) {
									paramDataObj.remove(key);
									paramDataObj.put(key,
											passwordMap.get(key));
								} else {
									// 应不会出现 相同的key（没包含）情况
									Logger.report(CLASS_NAME,
											"callSdkServer",
											"INNER",
											"对"
													+ service
													+ "重新发送请求时出现异常，重新发送请求中，无"
													+ key + "属性", null, 2, "core_3.4.15.2");
									return ServiceResultConverter
											.toErrorResult("网络错误。");
								}
							}
							--retryNum;
							return callSdkServer(
									retryNum, paramObj,callbackId);
						} else {
							return ServiceResultConverter
									.toErrorResult("网络错误。");
						}
					}
				} else if (serverResult.getCode() == 134) {// 密码验证失败
					return ServiceResultConverter.toErrorResult("验证失败，请重新输入密码！");
				} else {
					return ServiceResultConverter.toErrorResult(serverResult.getMessage());
				}
			}
		}catch(JSONException jsonEx){ 
			Logger.report(CLASS_NAME, "callSdkServer", "json", "为请求添加sid异常，将影响请求的进行。请求的service为"+ paramObj.optString("service"), null, 2, "core_3.4.15.2");
			return ServiceResultConverter.toErrorResult("callSdkServer", jsonEx);
		}
		

	}
}
