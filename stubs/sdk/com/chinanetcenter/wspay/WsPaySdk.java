/*
 * Stand-in for the WangSu (ChinaNetCenter) pay SDK (not served by any registry; its billing service
 * is not rebuilt): every order fails as cancelled, unless a test's own call to payNextOrder() has
 * the user pay the next one; then, as WangSu's server would, it first posts the order code to the order's
 * callback URL.
 */
package com.chinanetcenter.wspay;

import android.content.Context;

import com.mj.sdk.utils.HttpClientUtils;

import java.util.Collections;

public class WsPaySdk {

	/** The code of an order the user cancelled. */
	public static final int CANCELLED = -2;

	private static final WsPaySdk INSTANCE = new WsPaySdk();
	private static boolean payNext;

	/** For tests: the user pays the next order. */
	public static void payNextOrder() {
		payNext = true;
	}

	public static WsPaySdk getInstance() {
		return INSTANCE;
	}

	public void pay(Context context, WsPayOrder order, WsPayOrderCallback callback) {
		boolean paid = payNext;
		payNext = false;
		if (paid) {
			try {
				HttpClientUtils.post(order.getDebugCallback(), "UTF-8", Collections.singletonMap("orderCode", order.getSellerOrderCode()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			callback.onSuccess(order.getSellerOrderCode());
		} else {
			callback.onFail(CANCELLED, "cancelled");
		}
	}
}
