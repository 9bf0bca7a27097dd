/* Stand-in for the Fun SDK's pay callback (see FunSdkManager). */
package com.obrilor.sdk.core.callback;

public interface PayCallback {
	void onPaySuccess(String orderId);

	void onPayFailure(int errCode, String errMsg);

	void onPayCancel(int resultCode);
}
