/* Stand-in for the Fun SDK's core state: the login callback of the open login screen, and no custom art. */
package com.obrilor.sdk.internal;

public enum SdkCore {
	INSTANCE;

	public interface LoginResultCallback {
		void onLoginResult(int result);
	}

	private LoginResultCallback loginCallback;

	public void setLoginCallback(LoginResultCallback callback) {
		loginCallback = callback;
	}

	public LoginResultCallback getLoginCallback() {
		return loginCallback;
	}

	public int getBackgroundRes() {
		return 0;
	}

	public int getLeftTopRes() {
		return 0;
	}

	public int getLeftBottomRes() {
		return 0;
	}

	public int getRightTopRes() {
		return 0;
	}

	public int getRightBottomRes() {
		return 0;
	}

	public void onActivityDestroyed() {
	}
}
