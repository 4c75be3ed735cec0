/*
 * Exposes a set of services to JavaScript in a WebView under the name ucgamesdk. The constructor
 * publishes the activity globally, registers each service keyed by its simple class name and binds
 * itself as the interface. exec looks up the service and parses the params, then either returns
 * the result at once or runs the call on a new thread and later pushes a callback script. Services
 * reach back through the ServiceContext methods, which route all WebView access onto the UI
 * thread.
 */
package cn.uc.gamesdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.uc.gamesdk.bridge.api.Service;
import cn.uc.gamesdk.bridge.api.ServiceContext;
import cn.uc.gamesdk.bridge.api.ServiceResult;
import cn.uc.gamesdk.core.manager.SdkManager;
import cn.uc.gamesdk.lib.global.GlobalVars;
import cn.uc.gamesdk.service.PayService;
import cn.uc.gamesdk.service.PhoneService;
import cn.uc.gamesdk.service.ServiceResultConverter;
import cn.uc.gamesdk.service.SdkServerService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK的入口：把服务挂到页面的WebView上，页面以 ucgamesdk.exec(service, method, params, callbackId) 调用
 */
public class WebBridge implements ServiceContext {
	public static final String JS_INTERFACE_NAME = "ucgamesdk";
	private final Activity activity;
	private final WebView webView;
	/**
	 * Keyed by the service's simple class name, so the page's service argument must match it
	 * exactly, e.g. "PayService"; a second service with the same simple name replaces the first.
	 */
	private final Map<String, Service> services = new HashMap<String, Service>();

	public WebBridge(Activity activity, WebView webView) {
		this.activity = activity;
		this.webView = webView;
		// Shared with other code that reads GlobalVars.context, such as BaseParser and
		// CmccConfigDao.
		GlobalVars.context = activity;
		SdkManager.getInstance().setActivity(activity);
		register(new PayService());
		register(new PhoneService());
		register(new SdkServerService());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
	}

	private void register(Service service) {
		service.setContext(this);
		services.put(service.getClass().getSimpleName(), service);
	}

	/**
	 * 同步方法返回结果的JSON；异步方法在工作线程执行，结果以回调脚本发给页面
	 */
	@JavascriptInterface
	public String exec(String serviceName, final String method, String params, final String callbackId) {
		// An unknown service name returns an error result straight away, and no callback is ever
		// sent for it.
		final Service service = services.get(serviceName);
		if (service == null) {
			return ServiceResultConverter.toErrorResult("unknown service: " + serviceName).toJsonString();
		}
		final JSONObject paramObject;
		try {
			// A null or empty params string becomes {}, so services always receive a non-null
			// object.
			paramObject = new JSONObject(params == null || params.length() == 0 ? "{}" : params);
		} catch (JSONException e) {
			return ServiceResultConverter.toErrorResult("invalid params", e).toJsonString();
		}
		// Synchronous methods run on the calling bridge thread and their result is the return
		// value; callbackId is still passed through.
		if (service.isSynch(method)) {
			return execute(service, method, paramObject, callbackId).toJsonString();
		}
		// Each asynchronous call gets a fresh thread; the page gets NO_RESULT now and the real
		// result later through ucgamesdk.callback with the same callbackId.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ServiceResult result = execute(service, method, paramObject, callbackId);
				// A NO_RESULT status sends no callback from here, so any later reply is left to
				// the service through sendJavascript.
				if (result.getStatus() != ServiceResult.Status.NO_RESULT) {
					sendJavascript(result.toSuccessCallbackString(callbackId));
				}
			}
		}).start();
		return new ServiceResult(ServiceResult.Status.NO_RESULT).toJsonString();
	}

	private ServiceResult execute(Service service, String method, JSONObject paramObject, String callbackId) {
		ServiceResult result = service.execute(method, paramObject, callbackId);
		// A null result from a service is read as an unknown method and turned into an error
		// result.
		return result != null ? result : ServiceResultConverter.toErrorResult("unknown method: " + method);
	}

	@Override
	public Context getContext() {
		return activity;
	}

	@Override
	public void runOnUiThread(Runnable runnable) {
		activity.runOnUiThread(runnable);
	}

	@Override
	public void sendJavascript(final String script) {
		// The WebView must be touched on the UI thread, so the script is posted there; this lets
		// callers on any thread use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + script);
			}
		});
	}

	/**
	 * @return 当前页面的域名，没有页面时为"localhost"
	 */
	@Override
	public String getCurrentDomain() {
		// getUrl has to run on the UI thread, so it is wrapped in a FutureTask and posted there,
		// and this thread blocks on get until it has run.
		FutureTask<String> url = new FutureTask<String>(new Callable<String>() {
			@Override
			public String call() {
				return webView.getUrl();
			}
		});
		runOnUiThread(url);
		try {
			String page = url.get();
			// A page URL whose host is h gives h; a null URL, a URL with no host or any failure
			// while waiting all give localhost.
			String host = page == null ? null : Uri.parse(page).getHost();
			return host == null ? "localhost" : host;
		} catch (Exception e) {
			return "localhost";
		}
	}
}
