/*
 * Reads and writes the mobile login result JSON in the app's private preferences, reached through
 * the shared GlobalVars.context, which must be set before any call here.
 */
package cn.uc.gamesdk.lib.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.lib.global.GlobalVars;

public class SdkPrefs {
	private static final String PREFS_NAME = "ucgamesdk";
	private static final String KEY_CMCC_LOGIN_INFO = "cmccLoginInfo";

	public static SharedPreferences getPrefs() {
		return GlobalVars.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return 移动登录结果的JSON，没有时为null
	 */
	public static String getCmccLoginInfo() {
		return getPrefs().getString(KEY_CMCC_LOGIN_INFO, null);
	}

	public static void saveCmccLoginInfo(String data) {
		// apply() writes to disk in the background, but the in-memory value is updated at once, so
		// a read right after already sees it.
		getPrefs().edit().putString(KEY_CMCC_LOGIN_INFO, data).apply();
	}
}
