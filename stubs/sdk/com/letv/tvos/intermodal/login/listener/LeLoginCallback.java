/* Stand-in for the Letv intermodal SDK's login callback (see LeIntermodalSdk). */
package com.letv.tvos.intermodal.login.listener;

import com.letv.tvos.intermodal.login.model.UserInfo;

public interface LeLoginCallback {
	void onLeLoginSuccess(UserInfo userInfo);

	void onLeLoginFailure(int code, String msg);
}
