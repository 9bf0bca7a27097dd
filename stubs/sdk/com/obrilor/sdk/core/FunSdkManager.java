/*
 * Stand-in for the Fun TV (obrilor) login and pay SDK (not served by any registry; the Fun account
 * and billing services are not rebuilt). Init succeeds; this device keeps no login session, so
 * login opens the tree's login screen (internal.ui.BaseActivity, op "login"), where nobody can log
 * in: backing out of it cancels the login. A payment is reported as cancelled.
 */
package com.obrilor.sdk.core;

import android.content.Context;
import android.content.Intent;

import com.obrilor.sdk.core.callback.InitCallback;
import com.obrilor.sdk.core.callback.LoginCallback;
import com.obrilor.sdk.core.callback.PayCallback;
import com.obrilor.sdk.internal.SdkCore;
import com.obrilor.sdk.internal.ui.BaseActivity;

public class FunSdkManager {

	private static final FunSdkManager INSTANCE = new FunSdkManager();

	public static FunSdkManager getInstance() {
		return INSTANCE;
	}

	public void setDebugMode(boolean debug) {
	}

	public void init(Context context, InitCallback callback) {
		callback.onInitSuccess("init");
	}

	/** The session of the last login on this device: none. */
	public LoginSession getLastSession() {
		return null;
	}

	public void login(Context context, final LoginCallback callback) {
		SdkCore.INSTANCE.setLoginCallback(new SdkCore.LoginResultCallback() {
			public void onLoginResult(int result) {
				callback.onLoginCancel(result);
			}
		});
		context.startActivity(new Intent(context, BaseActivity.class).putExtra("op", "login"));
	}

	public void loginWithSession(LoginSession session, LoginCallback callback, boolean quiet) {
		callback.onLoginFailure(-1, "no session");
	}

	public void quickLogin(LoginCallback callback) {
		callback.onLoginFailure(-1, "no session");
	}

	public void pay(PayInfo payInfo, PayCallback callback) {
		callback.onPayCancel(0);
	}

	public void reportPayResult(boolean success) {
	}
}
