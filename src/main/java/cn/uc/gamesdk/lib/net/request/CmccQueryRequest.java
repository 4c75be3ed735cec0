/*
 * Map of request fields; each setter stores its value under a fixed key.
 */
package cn.uc.gamesdk.lib.net.request;

import java.util.HashMap;

public class CmccQueryRequest extends HashMap<String, Object> {
	public void setDeviceId(String deviceId) {
		put("deviceId", deviceId);
	}

	public void setSid(String sid) {
		put("sid", sid);
	}
}
