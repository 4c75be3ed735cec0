/*
 * Single shared holder of the SDK page's Activity, used to hand it to callbacks or to finish it.
 */
package cn.uc.gamesdk.core.manager;

import android.app.Activity;

import cn.uc.gamesdk.lib.global.UniversalCallback;

public class SdkManager {
	private static final SdkManager instance = new SdkManager();
	private Activity activity;

	public static SdkManager getInstance() {
		return instance;
	}

	/**
	 * SDK页面所在的Activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void requestActivity(UniversalCallback<Activity> callback) {
		// Status 1 with the activity when one is set, else 0 with null.
		callback.callback(activity == null ? 0 : 1, activity);
	}

	public void exitSdk() {
		if (activity != null) {
			activity.finish();
		}
	}
}
