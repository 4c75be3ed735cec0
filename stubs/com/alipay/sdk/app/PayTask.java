/*
 * Stand-in, for tests and the README example only: the Alipay SDK's pay class. Billing stand-in:
 * every pay answers unpaid (cancelled by the user).
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * pay always answers status 6001, echoing orderInfo as result.
 */
public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean showLoading) {
		return "resultStatus={6001};memo={unpaid: cancelled};result={" + orderInfo + "}";
	}
}
