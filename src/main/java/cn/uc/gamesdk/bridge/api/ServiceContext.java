/*
 * What a service may use from its host: the context, the UI thread, page scripts and the page's
 * domain.
 */
package cn.uc.gamesdk.bridge.api;

import android.content.Context;

/**
 * 服务运行的环境：页面所在的Activity及其WebView
 */
public interface ServiceContext {
	Context getContext();

	void runOnUiThread(Runnable runnable);

	void sendJavascript(String script);

	String getCurrentDomain();
}
