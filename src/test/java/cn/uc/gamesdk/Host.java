/*
 * Builds the host side for bridge calls: a Robolectric activity, a WebView that records every
 * loaded URL as a script, a SIM-ready phone with fixed IMSI and device id and granted permissions,
 * a ServerStub whose address becomes GlobalVars.sdkServerUrl, and game payment data whose pay
 * callback records each result. The bridge is built last, after GlobalVars are set. call() runs
 * one exec and, for deferred answers, pumps the main looper until a script arrives.
 */
package cn.uc.gamesdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.WebBridge;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.lib.global.PaymentInfo;
import cn.uc.gamesdk.stub.ServerStub;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;

/** The host's and the game's part, as the README example and the tests play it. */
public class Host {
	public final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Synchronized because call() polls the list while other threads may add to it.
	 */
	public final List<String> scripts = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> payResults = Collections.synchronizedList(new ArrayList<String>());
	public final HttpServer server;
	public final String serverUrl;
	public final WebBridge bridge;

	public Host() throws IOException {
		WebView webView = new WebView(activity) {
			@Override
			public void loadUrl(String url) {
				scripts.add(url);
				super.loadUrl(url);
			}
		};
		TelephonyManager phone = activity.getSystemService(TelephonyManager.class);
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		// 15 digits, so it passes StringUtil.isValidImsi.
		shadowOf(phone).setSubscriberId("460001234567890");
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.SEND_SMS,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.INTERNET,
				Manifest.permission.ACCESS_NETWORK_STATE);
		server = ServerStub.start(0);
		serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		GlobalVars.sdkServerUrl = serverUrl + "/";
		PaymentInfo paymentInfo = new PaymentInfo();
		paymentInfo.setRoleId("r1");
		paymentInfo.setRoleName("Hero");
		paymentInfo.setGrade("12");
		paymentInfo.setCustomInfo("order-1");
		paymentInfo.setAmount(6.5f);
		GlobalVars.paymentInfo = paymentInfo;
		GlobalVars.gameName = "Example Game";
		GlobalVars.payCallback = (status, info) -> payResults.add(status + " " + info);
		bridge = new WebBridge(activity, webView);
	}

	/** Calls the bridge as a page does; for a call that answers later, waits for its script. */
	public String call(String service, String method, String params) throws InterruptedException {
		String returned = bridge.exec(service, method, params, "cb1");
		// Up to 1000 rounds of 20 ms, about 20 seconds, idling the main looper so posted work
		// runs; it stops at once when exec answered directly or a script has arrived.
		for (int i = 0; i < 1000 && returned.contains("NO_RESULT") && scripts.isEmpty(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		return returned;
	}
}
