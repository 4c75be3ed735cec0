/*
 * Drives each bridge job through a fresh Host the way a page would, checking the returned string,
 * the script the bridge loads back into the WebView, and side effects in SdkPrefs, the pay cache
 * table, the SMS shadow and GlobalVars. Network calls go to the Host's local ServerStub; one test
 * starts its own server to script failure codes. Asynchronous answers are read from the first
 * captured script.
 */
package cn.uc.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import cn.uc.gamesdk.core.parser.FloatMenuParser;
import cn.uc.gamesdk.lib.db.dao.CmccConfigDao;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.model.view.menu.MenuItem;
import cn.uc.gamesdk.lib.prefs.SdkPrefs;
import cn.uc.gamesdk.lib.util.DeviceUtil;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each job through the bridge, as a page calls it. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private Host host;

	@Before
	public void setUp() throws Exception {
		host = new Host();
	}

	@After
	public void tearDown() {
		// Every Host starts its own stub server, so each must be stopped or its listener outlives
		// the test.
		host.server.stop(0);
	}

	private String script() {
		// Only the first script is read; tests that make a second call clear the list in between.
		return host.scripts.get(0);
	}

	@Test
	public void getPaymentInfoKeepsTwoDecimals() throws Exception {
		// Overrides Host's 6.5; the expected 6.46 shows the amount is rounded to two decimals, not
		// truncated.
		GlobalVars.paymentInfo.setAmount(6.456f);
		String returned = host.call("PayService", "getPaymentInfo", "");
		assertTrue(returned, returned.contains("\"amount\":6.46") && returned.contains("\"roleId\":\"r1\""));
	}

	@Test
	public void payNotifyCpReachesTheGame() throws Exception {
		host.call("PayService", "payNotifyCp", "{\"orderId\":\"o1\",\"orderAmount\":4,\"payWay\":3,\"code\":2}");
		// The expected text is the callback status, a space, then the pay info's string form:
		// orderAmount 4 comes back as 4.0 and the absent payWayName as empty.
		assertEquals("2 orderId=o1, orderAmount=4.0, payWay=3, payWayName=", host.payResults.get(0));
	}

	@Test
	public void exitSdkFinishesTheActivity() throws Exception {
		host.call("PayService", "exitSdk", "");
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void cmccPayQueriesLogsInAndCharges() throws Exception {
		// Runs the whole chain against ServerStub: the query stores a pay key, login stores its
		// result in SdkPrefs, and the charge answers unpaid.
		host.call("PayService", "cmccPay", "{\"payAmount\":600}");
		assertTrue(script(), script().contains("\"msg\":\"unpaid\""));
		// The cached config is keyed per SIM; the stub builds the pay key as PK plus a hash of the
		// device id.
		assertTrue(new CmccConfigDao().find(DeviceUtil.getSimKey(host.activity)).getPayKey().startsWith("PK"));
		assertTrue(SdkPrefs.getCmccLoginInfo().contains("\"hret\":\"0\""));
	}

	@Test
	public void cmccGamePayLogsInThenCharges() throws Exception {
		host.call("PayService", "cmccGamePay", "{\"loginUrl\":\"" + host.serverUrl + "/login\",\"payUrl\":\""
				+ host.serverUrl + "/charge\",\"token\":\"t\",\"tradeId\":\"T1\",\"orderAmount\":600}");
		// ServerStub's /charge always answers status=unpaid, and that text must reach the script.
		assertTrue(script(), script().contains("status=unpaid"));
	}

	@Test
	public void alipayAnswersThroughTheCallback() throws Exception {
		host.call("PayService", "alixPay", "{\"payInfo\":\"a=1\"}");
		// The PayTask stub always answers resultStatus 6001; the script must carry both the parsed
		// status and the raw result.
		assertTrue(script(), script().contains("\"resultStatus\":\"6001\"") && script().contains("rawResult"));
		host.scripts.clear();
		host.call("PayService", "simpleAlipay", "{\"payInfo\":\"b=2\"}");
		// The stub echoes orderInfo inside result={...}, so b=2 comes back as the result.
		assertTrue(script(), script().contains("\"result\":\"b=2\""));
	}

	@Test
	public void aesEncryptNeedsA16CharKey() throws Exception {
		String returned = host.call("PayService", "aesEncrypt", "{\"key\":\"0123456789abcdef\",\"plaintext\":\"hi\"}");
		// A 16-character key gives a fixed ciphertext for this plaintext, so an exact Base64
		// string can be compared.
		assertTrue(returned, returned.contains("\"ciphertext\":\"gXes9eIlcvd1Yf0BFcpalA==\""));
		returned = host.call("PayService", "aesEncrypt", "{\"key\":\"0123456789abcde\",\"plaintext\":\"hi\"}");
		// A 15-character key is rejected with an ERROR result rather than an exception.
		assertTrue(returned, returned.contains("ERROR") && returned.contains("key格式不对"));
	}

	@Test
	public void getSupportsListsTheMethods() throws Exception {
		String returned = host.call("PayService", "getSupports", "");
		// The order is part of the expected string, so adding or moving a method changes this
		// check.
		assertTrue(returned, returned.contains("[\"simpleAlipay\",\"alixPay\",\"cmccPay\",\"aesEncrypt\"]"));
	}

	@Test
	public void smsNeedsASimAndThePermission() throws Exception {
		String sms = "{\"dstAddr\":\"10086\",\"text\":\"hi\"}";
		assertTrue(host.call("PhoneService", "smsSendMessage", sms).contains("\"OK\""));
		assertEquals("hi", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.SEND_SMS);
		// Denying the permission turns the same call into an error.
		assertTrue(host.call("PhoneService", "smsSendMessage", sms).contains("应用程序没有发送短信的权限"));
		shadowOf(host.activity.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// This call lacks both the permission and the SIM yet gets the SIM message, so the SIM
		// check comes first.
		assertTrue(host.call("PhoneService", "smsSendMessage", sms).contains("SIM卡不可用"));
	}

	@Test
	public void callSdkServerEncryptsAndSavesTheSid() throws Exception {
		host.call("SdkServerService", "callSdkServer",
				"{\"service\":\"account.login\",\"data\":{\"password\":\"secret\"}}");
		// The JSON sits inside the script: it is cut from the first '{' and the last two
		// characters are dropped before parsing.
		String sid = new JSONObject(script().substring(script().indexOf('{'), script().length() - 2))
				.getJSONObject("message").getJSONObject("data").getString("sid");
		// The sid the server returned must also be kept in GlobalVars for later calls.
		assertEquals(sid, GlobalVars.currentSid);
	}

	@Test
	public void callSdkServerRetries133OnceAndExplains134() throws Exception {
		List<String> bodies = new ArrayList<String>();
		// An array so the handler lambda can read a code the test changes between the two phases.
		int[] code = { 133 };
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			byte[] answer = ("{\"code\":" + code[0] + "}").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(code[0] == 133 ? 503 : 200, answer.length); // 503: an IOException
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		String params = "{\"url\":\"http://127.0.0.1:" + server.getAddress().getPort()
				+ "/\",\"service\":\"account.login\",\"data\":{\"password\":\"secret\"}}";
		host.call("SdkServerService", "callSdkServer", params);
		assertTrue(script(), script().contains("网络错误。"));
		// A 133 answer is retried exactly once: two requests arrive, then the network error is
		// shown.
		assertEquals(2, bodies.size());
		for (String body : bodies) {
			String sent = new JSONObject(body).getJSONObject("data").getString("password");
			assertNotEquals("secret", sent);
			// The password is never sent as typed; 344 Base64 characters hold the 256-byte RSA
			// ciphertext.
			assertEquals(344, sent.length());
		}
		code[0] = 134;
		host.scripts.clear();
		host.call("SdkServerService", "callSdkServer", params);
		// 134 comes back with status 200 and is turned into a password message without a retry.
		assertTrue(script(), script().contains("验证失败，请重新输入密码！"));
		server.stop(0);
	}

	@Test
	public void menuSkipsHiddenItemsOnlyWhenSwitchedOn() {
		// Two items by default; with disableHiddenButton set, only 账号 remains.
		assertEquals(2, new FloatMenuParser().getMenu(host.activity).getMenuItems().size());
		// commit() writes synchronously before the parser is built again.
		SdkPrefs.getPrefs().edit().putBoolean("disableHiddenButton", true).commit();
		List<MenuItem> items = new FloatMenuParser().getMenu(host.activity).getMenuItems();
		assertEquals(1, items.size());
		assertEquals("账号", items.get(0).getTitle());
	}

	@Test
	public void unknownServiceOrMethodIsAnError() throws Exception {
		assertTrue(host.call("NoService", "x", "").contains("unknown service"));
		// An unknown service and an unknown method give different messages.
		assertTrue(host.call("PhoneService", "x", "").contains("unknown method"));
	}
}
