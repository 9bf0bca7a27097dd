/* Stand-in for the Lenovo payment SDK's flags. */
package com.lenovo.stv.payment.utils;

public class LenovoPaymentUtil {
	/** True when the login was asked for directly, false when a payment asked for it. */
	public static boolean IS_DIRECT_LOGIN;
}
