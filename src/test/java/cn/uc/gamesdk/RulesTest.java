/*
 * Checks the pay-cache states and LoginInfo parsing and expiry that the China Mobile pay flow
 * rests on, calling PayUtil, CmccConfigDao and LoginInfo directly, without the bridge.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.core.cmcc.LoginInfo;
import cn.uc.gamesdk.core.cmcc.PayUtil;
import cn.uc.gamesdk.lib.db.dao.CmccConfigDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.CmccConfig;
import cn.uc.gamesdk.lib.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the China Mobile pay flow rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Test
	public void payCacheIsNoneFreshOrOlderThanSevenDays() {
		GlobalVars.context = RuntimeEnvironment.getApplication();
		CmccConfigDao dao = new CmccConfigDao();
		// State codes as asserted: 0 with no cached row, -1 for a fresh one, 2 once older than
		// seven days.
		assertEquals(0, new PayUtil().checkCacheState());
		CmccConfig config = new CmccConfig();
		config.setCacheKey(DeviceUtil.getSimKey(GlobalVars.context));
		config.setPayKey("0");
		PayUtil payUtil = new PayUtil();
		payUtil.setConfig(config);
		payUtil.persistConfig();
		config.setPayKey("");
		payUtil.persistConfig();
		// After persisting "0" and then "", no row exists for this SIM key.
		assertNull(dao.find(config.getCacheKey()));
		config.setPayKey("PK1");
		payUtil.persistConfig();
		assertEquals(-1, new PayUtil().checkCacheState());
		dao.getWritableDatabase().execSQL("UPDATE cmcc_config SET updateTime = ?",
				new Object[] { System.currentTimeMillis() - 8 * 24 * 3600 * 1000L });
		assertEquals(2, new PayUtil().checkCacheState());
	}

	@Test
	public void loginInfoReadsBothFormsAndExpiresAfter15Minutes() {
		// Lines are split at the first '=' only, so key=k=1 keeps k=1 as the key.
		LoginInfo fresh = new LoginInfo("hret=0\nuserId=U1\nkey=k=1");
		assertEquals("U1", fresh.getUserId());
		assertEquals("k=1", fresh.getKey());
		assertFalse(fresh.isExpired());
		// true selects the JSON form that toJsonString writes.
		LoginInfo stored = new LoginInfo(fresh.toJsonString(), true);
		assertEquals("U1", stored.getUserId());
		assertFalse(stored.isExpired());
		// 16 minutes back, one past the 15-minute limit.
		String old = "{\"hret\":\"0\",\"lastlogin\":" + (System.currentTimeMillis() - 16 * 60 * 1000L) + "}";
		assertTrue(new LoginInfo(old, true).isExpired());
	}
}
