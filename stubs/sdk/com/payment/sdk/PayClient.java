/*
 * Stand-in for the Coocaa payment SDK (not served by any registry; the Coocaa billing service is
 * not rebuilt): every order is reported as failed (code 1), unless a test's own call to
 * payNextOrder() has the user pay the next one (code 0); then, as Coocaa's server would, it first posts the
 * order code to the notify_url of the request's extra data.
 */
package com.payment.sdk;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;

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
				String url = new JSONObject(request.getExtraData()).getString("notify_url");
				HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
				c.setDoOutput(true);
				c.getOutputStream().write(("orderCode=" + request.getTradeId()).getBytes("UTF-8"));
				c.getResponseCode();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callback.onPayFinished(code, request.getTradeId(), "", request.getTradeId(), request.getAmount(), "",
				code == 0 ? "" : "cancelled");
	}
}
