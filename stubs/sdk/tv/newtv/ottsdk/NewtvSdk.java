/*
 * Stand-in for the NewTV (CIBN) OTT SDK (not served by any registry; its services are not rebuilt).
 * A scan-pay order needs the device logged in to NewTV first; the login goes through the tree's
 * OttLogin with the Konka device licence, which this device never has, so every order fails.
 */
package tv.newtv.ottsdk;

import java.util.Map;

import tv.newtv.ottsdk.common.NTException;
import tv.newtv.ottsdk.module.OttLogin;

public class NewtvSdk {

	private static final NewtvSdk INSTANCE = new NewtvSdk();
	private final Pay pay = new Pay();

	public static NewtvSdk getInstance() {
		return INSTANCE;
	}

	public void setDebugLevel(int level) {
	}

	public Pay getPayObj() {
		return pay;
	}

	public static class Pay {
		/** Logs the device in, then would ask for the QR code of the order; the login is refused. */
		public StringBuffer scanPay(int type, Map<String, String> params) throws NTException {
			String login = new OttLogin().deviceLogin(OttLogin.TYPE_KONKA);
			throw new NTException("device login failed: " + login, "-1");
		}
	}
}
