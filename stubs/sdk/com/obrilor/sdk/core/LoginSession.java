/* Stand-in for the Fun SDK's saved login session (see FunSdkManager). */
package com.obrilor.sdk.core;

public class LoginSession {
	public int getType() {
		return 0;
	}
}
