/*
 * Reads telephony and manifest data, turning missing values and a denied permission into fixed
 * fallbacks ("" or "0") so callers never get null; getSimKey builds on getImsi to key the pay
 * cache per SIM.
 */
package cn.uc.gamesdk.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.lib.log.Logger;

public class DeviceUtil {
	private static final String CLASS_NAME = "DeviceUtil";
	// 渠道号，写在AndroidManifest.xml的meta-data中
	public static final String META_CHANNEL_ID = "channelId";

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * @return IMSI，无法获取时为""
	 */
	public static String getImsi(Context context) {
		try {
			String imsi = getTelephonyManager(context).getSubscriberId();
			// getSubscriberId can give null when no IMSI is readable; the empty string spares
			// callers a null check.
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			Logger.warn(CLASS_NAME, "getImsi", e.toString());
			return "";
		}
	}

	public static String getDeviceId(Context context) {
		try {
			String deviceId = getTelephonyManager(context).getDeviceId();
			return deviceId == null ? "" : deviceId;
		} catch (SecurityException e) {
			Logger.warn(CLASS_NAME, "getDeviceId", e.toString());
			return "";
		}
	}

	public static boolean isSimAvailable(Context context) {
		// Only SIM_STATE_READY counts; absent, locked or unknown states all give false.
		return getTelephonyManager(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * 移动话费计费缓存的键：每张SIM卡一份
	 */
	public static String getSimKey(Context context) {
		// The test IMSI 460001234567890 gives sim_460001234567890; with no readable IMSI every
		// read gives just sim_, so all such reads share one key.
		return "sim_" + getImsi(context);
	}

	/**
	 * @return 渠道号，没有时为"0"
	 */
	public static String getChannelId(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// String.valueOf covers non-string meta-data: a manifest value such as 123 is parsed
			// as an Integer and comes back as "123".
			if (meta != null && meta.get(META_CHANNEL_ID) != null) {
				return String.valueOf(meta.get(META_CHANNEL_ID));
			}
		} catch (PackageManager.NameNotFoundException e) {
			Logger.warn(CLASS_NAME, "getChannelId", e.toString());
		}
		return "0";
	}
}
