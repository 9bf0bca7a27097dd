/*
 * Stand-in for the BesTV app-pay SDK (not served by any registry; the BesTV billing service is not
 * rebuilt): it takes the order and hands back its pay task; it never reports a payment, which the
 * app learns only from its own server.
 */
package com.bestv.ott.pay.apppay;

import android.content.Context;

import com.bestv.ott.pay.apppay.core.PayTask;

public class BesTVAppPay {

	public interface LoadingListener {
		void onLoadingStart();

		void onLoadingEnd();

		void onLoadingError(String str);
	}

	private static final BesTVAppPay INSTANCE = new BesTVAppPay();

	public static BesTVAppPay getInstance(Context context) {
		return INSTANCE;
	}

	/** price is in fen. */
	public PayTask createOrder(String orderCode, String price, String productName, String count, LoadingListener listener) {
		return new PayTask();
	}
}
