/* Stand-in for the BesTV app-pay SDK's order handle (see BesTVAppPay); it keeps the statuses reported to it. */
package com.bestv.ott.pay.apppay.core;

import java.util.ArrayList;
import java.util.List;

public class PayTask {

	public final String orderCode;
	public final String price;
	public final List<String> reported = new ArrayList<String>();

	public PayTask(String orderCode, String price) {
		this.orderCode = orderCode;
		this.price = price;
	}

	public void reportPayStatus(String status, String orderCode, String extra) {
		reported.add(status);
	}
}
