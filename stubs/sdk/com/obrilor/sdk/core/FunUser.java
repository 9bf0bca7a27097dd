/* Stand-in for the Fun SDK's logged-in user (see FunSdkManager). */
package com.obrilor.sdk.core;

public class FunUser {
	public String getUserName() {
		return "";
	}

	public String getUserType() {
		return "";
	}

	public String getGameLoginId() {
		return "";
	}

	public String getGamePwd() {
		return "";
	}
}
