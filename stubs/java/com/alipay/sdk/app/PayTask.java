/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (no payment service here): every
 * payment answers unpaid (resultStatus 6001), unless a test called setPaidForTest(true), then
 * paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static boolean paidForTest;

	public PayTask(Activity activity) {
	}

	/** Only tests call this. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	public String pay(String orderInfo, boolean showLoading) {
		// showLoading is ignored here, unlike the Alipay SDK's PayTask, which shows a loading
		// indicator.
		return paidForTest ? "resultStatus={9000};memo={};result={" + orderInfo + "}"
				: "resultStatus={6001};memo={unpaid};result={}";
	}
}
