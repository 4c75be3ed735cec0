/*
 * Holds the result of a login against a remote login URL: hret, status, userId, key, mobile number
 * and the time of that login. It is built in one of two ways. From the raw key=value text a login
 * response returns, it is marked fresh as of now. From the JSON that toJsonString wrote earlier,
 * it counts as expired once more than 15 minutes have passed since lastlogin. The JSON keys
 * therefore must stay the same in toJsonString and initFromJson.
 */
package cn.uc.gamesdk.core.cmcc;

import cn.uc.gamesdk.lib.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo {

	public LoginInfo(String data){
		initFromContent(data);
	}

	/**
	 * @param data
	 * @param isJSON if true,data is json formatted string,else data is raw key=value lines
	 */
	public LoginInfo(String data,boolean isJSON){
		if(isJSON)
			initFromJson(data);
		else
			initFromContent(data);
	}

	private static final String logTag = "CmccGameLoginInfo";
	private String userId = "";
	private String key="";
	private String mobileNum = "";
	private String status="";
	private String hret ="";
	private long lastLoginTime=0L;
	/**
	 * expired starts true, so an instance whose JSON cannot be parsed at all is reported as
	 * expired.
	 */
	private boolean expired = true;


	private void initFromJson(String json){
		try {
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("hret")) {
				hret = jsonObj.getString("hret");
			}else{
				hret="";
			}
			if (jsonObj.has("status")) {
				status = jsonObj.getString("status");
			}else{
				status="";
			}
			if (jsonObj.has("userid")) {
				userId = jsonObj.getString("userid");
			}else{
				userId="";
			}
			if (jsonObj.has("key")) {
				key = jsonObj.getString("key");
			}else{
				key="";
			}
			if (jsonObj.has("lastlogin")) {
				lastLoginTime = jsonObj.getLong("lastlogin");
				// For example, a lastlogin 10 minutes old gives a timeDiff of 600000, below
				// 900000, so expired becomes false. A missing lastlogin leaves lastLoginTime at 0
				// and expired true.
				long timeDiff = System.currentTimeMillis() - lastLoginTime;
				// 15 minutes
				if(timeDiff > 900000L){
					expired = true;
				}else{
					expired = false;
				}
			}else{
				expired = true;
			}

			if (jsonObj.has("mobilenum")) {
				mobileNum = jsonObj.getString("mobilenum");
			}else{
				mobileNum="";
			}

		} catch (JSONException e) {
			// Only the input length is logged. Fields read before the failure keep their new
			// values and the rest keep their defaults.
			Logger.reportError(logTag, "initFromJson", "json", "invalid login info json, length=" + json.length(), null,2,"core_3.4.15.2");
		}
	}

	private void initFromContent(String content){
		StringReader sr = new StringReader(content);
		BufferedReader br = new BufferedReader(sr,1024);
		String line = null;
		// Raw content is stamped with the current time and treated as not expired. mobileNum is
		// never set from it and has to be supplied through setMobileNum.
		lastLoginTime = System.currentTimeMillis();
		expired = false;
		do{
			try {
				line = br.readLine();
				if(null !=line){
					// Splitting with a limit of 2 keeps any further '=' in the value, so "key=a=b"
					// yields key "a=b". Names are trimmed and matched ignoring case, but values
					// are kept as they are. Lines without '=' or with other names are ignored.
					String[] param = line.split("=",2);
					if(param.length==2){
						if(param[0].trim().equalsIgnoreCase("hret")){
							hret = param[1];
						}else if(param[0].trim().equalsIgnoreCase("status")){
							status = param[1];
						}else if(param[0].trim().equalsIgnoreCase("userId")){
							userId = param[1];
						}else if(param[0].trim().equalsIgnoreCase("key")){
							key = param[1];
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				Logger.logError(logTag, "init", "IOException", e);
			}
		}while(line!=null);
	}

	public void setMobileNum(String mobileNum){
		this.mobileNum = mobileNum;
	}


	public boolean isExpired() {
		return expired;
	}

	public String getHret() {
		return hret;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public String getKey() {
		return key;
	}

	/**
	 * Writes the same keys that initFromJson reads, with lastlogin as epoch milliseconds, so a
	 * stored instance can be restored and its age checked.
	 */
	public String toJsonString(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("hret", hret);
			obj.put("status",status);
			obj.put("userid",userId);
			obj.put("key", key);
			obj.put("lastlogin",lastLoginTime);
			obj.put("mobilenum",mobileNum);
		} catch (JSONException e) {
			Logger.reportError(logTag, "toJsonString", "unknown", "", e,2,"core_3.4.15.2");
		}
		return obj.toString();
	}

	public String getMobileNum() {
		return mobileNum;
	}

}
