/* Stand-in for the BesTV app-pay SDK's order handle (see BesTVAppPay): the statuses reported to it go nowhere. */
package com.bestv.ott.pay.apppay.core;

public class PayTask {
	public void reportPayStatus(String status, String orderCode, String extra) {
	}
}
