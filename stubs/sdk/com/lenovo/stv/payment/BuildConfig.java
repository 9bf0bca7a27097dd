/* Stand-in for the Lenovo payment SDK's build config. */
package com.lenovo.stv.payment;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
