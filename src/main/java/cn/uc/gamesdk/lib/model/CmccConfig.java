/*
 * Mutable holder of a carrier billing configuration. CmccConfigDao stores it one row per cacheKey,
 * and CmccGamePayTask reads its user agent, URLs, delays, IMSI and pay key.
 */
package cn.uc.gamesdk.lib.model;

/**
 * 移动话费计费的配置
 */
public class CmccConfig {
	private String cacheKey; // 缓存键，见DeviceUtil.getSimKey
	private String loginUrl;
	private String userAgent;
	private String payKey; // 计费码
	/**
	 * Only mobileNum starts as ""; the other strings start null until they are set.
	 */
	private String mobileNum = "";
	/**
	 * When set, CmccGamePayTask requests this URL before login, sending referUrl as the Referer.
	 */
	private String downloadUrl;
	private String referUrl;
	/**
	 * Multiplied by 1000 into a sleep in CmccGamePayTask; 0 means no wait, and a negative value
	 * makes Thread.sleep throw.
	 */
	private int delayDownload; // 秒
	private int delayLogin; // 秒
	private String channelId;
	private String imsi;
	/**
	 * Epoch milliseconds, written by CmccConfigDao on each insert or update.
	 */
	private long updateTime;

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public String getLoginUrl() {
		return loginUrl;
	}

	public void setLoginUrl(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public String getPayKey() {
		return payKey;
	}

	public void setPayKey(String payKey) {
		this.payKey = payKey;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getReferUrl() {
		return referUrl;
	}

	public void setReferUrl(String referUrl) {
		this.referUrl = referUrl;
	}

	public int getDelayDownload() {
		return delayDownload;
	}

	public void setDelayDownload(int delayDownload) {
		this.delayDownload = delayDownload;
	}

	public int getDelayLogin() {
		return delayLogin;
	}

	public void setDelayLogin(int delayLogin) {
		this.delayLogin = delayLogin;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
