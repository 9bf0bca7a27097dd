/*
 * Stand-in for the Xiaomi TV payment SDK (not served by any registry; the Xiaomi billing service
 * is not rebuilt): like the SDK on a TV without Xiaomi payment, it does not support paying, and an
 * order always ends in an error, never as paid.
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;

public class ThirdPayProxy {

	private boolean usePreview = true;

	private ThirdPayProxy() {
	}

	public static ThirdPayProxy instance(Context context) {
		return new ThirdPayProxy();
	}

	/** No Xiaomi payment service here. */
	public boolean isSupportFeature() {
		return false;
	}

	public void setUsePreview(boolean usePreview) {
		this.usePreview = usePreview;
	}

	/** Price in fen. Always answers onError: nothing is paid. */
	public void createOrderAndPay(Long appId, String orderId, String productName, Long price,
			String orderDesc, String extraData, PayCallback callback) {
		callback.onError(-1, "not paid");
	}
}
