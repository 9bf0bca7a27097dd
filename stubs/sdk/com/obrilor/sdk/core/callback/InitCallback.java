/* Stand-in for the Fun SDK's init callback (see FunSdkManager). */
package com.obrilor.sdk.core.callback;

public interface InitCallback {
	void onInitSuccess(String success);

	void onInitFailure(int errcode, String err);
}
