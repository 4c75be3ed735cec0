/*
 * Stores CmccConfig rows in a SQLite table keyed by cacheKey, opened through SQLiteOpenHelper with
 * the GlobalVars.context read at construction. find maps one row back to a CmccConfig. insert and
 * update both go through toValues, which stamps the current time into updateTime on the passed
 * object before copying every field. Callers decide for themselves whether to insert or update.
 */
package cn.uc.gamesdk.lib.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.CmccConfig;

/**
 * 移动话费计费配置的缓存，每张SIM卡一条
 */
public class CmccConfigDao extends SQLiteOpenHelper {
	private static final String DB_NAME = "ucgamesdk.db";
	private static final String TABLE = "cmcc_config";

	public CmccConfigDao() {
		super(GlobalVars.context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names here must match the keys used in find and toValues; updateTime holds epoch
		// milliseconds.
		db.execSQL("CREATE TABLE " + TABLE + " (cacheKey TEXT PRIMARY KEY, loginUrl TEXT, userAgent TEXT,"
				+ " payKey TEXT, mobileNum TEXT, downloadUrl TEXT, referUrl TEXT, delayDownload INTEGER,"
				+ " delayLogin INTEGER, channelId TEXT, imsi TEXT, updateTime INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table and recreates it, discarding every cached config.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE);
		onCreate(db);
	}

	/**
	 * @return 没有缓存时为null
	 */
	public CmccConfig find(String cacheKey) {
		// cacheKey is the primary key, so at most one row matches and only the first is read.
		Cursor c = getReadableDatabase().query(TABLE, null, "cacheKey = ?", new String[] { cacheKey },
				null, null, null);
		try {
			// No row gives null, and the finally closes the cursor in every case.
			if (!c.moveToFirst()) {
				return null;
			}
			CmccConfig config = new CmccConfig();
			config.setCacheKey(c.getString(c.getColumnIndexOrThrow("cacheKey")));
			config.setLoginUrl(c.getString(c.getColumnIndexOrThrow("loginUrl")));
			config.setUserAgent(c.getString(c.getColumnIndexOrThrow("userAgent")));
			config.setPayKey(c.getString(c.getColumnIndexOrThrow("payKey")));
			config.setMobileNum(c.getString(c.getColumnIndexOrThrow("mobileNum")));
			config.setDownloadUrl(c.getString(c.getColumnIndexOrThrow("downloadUrl")));
			config.setReferUrl(c.getString(c.getColumnIndexOrThrow("referUrl")));
			config.setDelayDownload(c.getInt(c.getColumnIndexOrThrow("delayDownload")));
			config.setDelayLogin(c.getInt(c.getColumnIndexOrThrow("delayLogin")));
			config.setChannelId(c.getString(c.getColumnIndexOrThrow("channelId")));
			config.setImsi(c.getString(c.getColumnIndexOrThrow("imsi")));
			config.setUpdateTime(c.getLong(c.getColumnIndexOrThrow("updateTime")));
			return config;
		} finally {
			c.close();
		}
	}

	public void insert(CmccConfig config) {
		// SQLiteDatabase.insert reports a duplicate cacheKey as -1 rather than throwing, so an
		// existing key keeps its old row; use update for that case.
		getWritableDatabase().insert(TABLE, null, toValues(config));
	}

	public void update(CmccConfig config) {
		// Matches by cacheKey; if no row has that key, nothing is written and no row is added.
		getWritableDatabase().update(TABLE, toValues(config), "cacheKey = ?",
				new String[] { config.getCacheKey() });
	}

	private ContentValues toValues(CmccConfig config) {
		// This changes the caller's config too, so its updateTime matches what is saved.
		config.setUpdateTime(System.currentTimeMillis());
		ContentValues values = new ContentValues();
		values.put("cacheKey", config.getCacheKey());
		values.put("loginUrl", config.getLoginUrl());
		values.put("userAgent", config.getUserAgent());
		values.put("payKey", config.getPayKey());
		values.put("mobileNum", config.getMobileNum());
		values.put("downloadUrl", config.getDownloadUrl());
		values.put("referUrl", config.getReferUrl());
		values.put("delayDownload", config.getDelayDownload());
		values.put("delayLogin", config.getDelayLogin());
		values.put("channelId", config.getChannelId());
		values.put("imsi", config.getImsi());
		values.put("updateTime", config.getUpdateTime());
		return values;
	}
}
