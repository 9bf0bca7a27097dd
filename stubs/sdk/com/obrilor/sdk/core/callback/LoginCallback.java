/* Stand-in for the Fun SDK's login callback (see FunSdkManager). */
package com.obrilor.sdk.core.callback;

import com.obrilor.sdk.core.FunUser;

public interface LoginCallback {
	void onLoginSuccess(FunUser user);

	void onLoginFailure(int errCode, String errMsg);

	void onLoginCancel(int errcode);
}
