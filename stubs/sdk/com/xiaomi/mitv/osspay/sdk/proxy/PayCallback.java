/*
 * Stand-in for the Xiaomi TV payment SDK's result callback (not served by any registry).
 */
package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

public interface PayCallback {

	void onSuccess(PayOrder payOrder);

	void onError(int code, String msg);
}
