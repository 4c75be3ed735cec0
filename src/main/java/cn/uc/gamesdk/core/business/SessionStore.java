/*
 * Keeps the session id in GlobalVars.currentSid; the timeout is only logged, not stored or
 * enforced.
 */
package cn.uc.gamesdk.core.business;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.log.Logger;

public class SessionStore {
	/**
	 * @param timeout - sid的有效期(秒)
	 */
	public static void saveSid(String sid, int timeout) {
		GlobalVars.currentSid = sid;
		Logger.debug("SessionStore", "saveSid", "sid saved, timeout=" + timeout);
	}
}
