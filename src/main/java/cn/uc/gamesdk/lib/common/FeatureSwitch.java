/*
 * Reads named on/off switches; a name that was never stored counts as off.
 */
package cn.uc.gamesdk.lib.common;

import cn.uc.gamesdk.lib.prefs.SdkPrefs;

public class FeatureSwitch {
	/**
	 * 功能开关，保存在SdkPrefs中同名的布尔值
	 */
	public static boolean isEnabled(String name) {
		return SdkPrefs.getPrefs().getBoolean(name, false);
	}
}
