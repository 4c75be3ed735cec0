/*
 * Looks up one channel's imsi and pay key with a content provider query and copies the first
 * matching row into a CmccConfig; one shared instance is handed out, and GlobalVars.context must
 * be set first.
 */
package cn.uc.gamesdk.lib.provider;

import android.database.Cursor;
import android.net.Uri;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.CmccConfig;

/**
 * 从渠道应用的ContentProvider获取imsi与计费码
 */
public class ChannelDataProvider {
	public static final String CONTENT_URI = "content://cn.uc.gamesdk.channel/config";
	private static final ChannelDataProvider instance = new ChannelDataProvider();

	public static ChannelDataProvider getInstance() {
		return instance;
	}

	/**
	 * @return 渠道没有提供数据时为null
	 */
	public CmccConfig getConfig(String channelId) {
		Cursor c = GlobalVars.context.getContentResolver().query(Uri.parse(CONTENT_URI),
				new String[] { "imsi", "payKey" }, "channelId = ?", new String[] { channelId }, null);
		// ContentResolver.query gives null when no provider serves the URI, so a missing channel
		// app yields null rather than an exception.
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			CmccConfig config = new CmccConfig();
			config.setChannelId(channelId);
			config.setImsi(c.getString(0));
			config.setPayKey(c.getString(1));
			return config;
		} finally {
			// Closing in finally frees the cursor on every path, including the empty-result
			// return.
			c.close();
		}
	}
}
