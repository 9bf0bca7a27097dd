/*
 * Stand-in for the Coocaa payment SDK (not served by any registry; the Coocaa billing service is
 * not rebuilt): every order is reported as failed (code 1), unless a test's own call to
 * payNextOrder() has the user pay the next one (code 0); then, as Coocaa's server would, it first posts the
 * order code to the notify_url of the request's extra data.
 */
package com.payment.sdk;

import android.content.Context;

import com.mj.sdk.utils.HttpClientUtils;

import java.util.Collections;

import org.json.JSONObject;

public class PayClient {

	public interface PayCallback {
		void onPayFinished(int code, String orderNo, String controlNo, String outerOrderNo, double orderPrice,
				String payType, String errorMsg);
	}

	private static boolean payNext;

	/** For tests: the user pays the next order. */
	public static void payNextOrder() {
		payNext = true;
	}

	public PayClient(Context context) {
	}

	public void pay(PayRequest request, PayCallback callback) {
		int code = payNext ? 0 : 1;
		payNext = false;
		if (code == 0) {
			try {
				HttpClientUtils.post(new JSONObject(request.getExtraData()).getString("notify_url"), "UTF-8",
						Collections.singletonMap("orderCode", request.getTradeId()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callback.onPayFinished(code, request.getTradeId(), "", request.getTradeId(), request.getAmount(), "",
				code == 0 ? "" : "cancelled");
	}
}
