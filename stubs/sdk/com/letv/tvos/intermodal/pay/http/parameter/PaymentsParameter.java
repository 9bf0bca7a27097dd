/* Stand-in for the Letv intermodal SDK's payment-list request parameters. */
package com.letv.tvos.intermodal.pay.http.parameter;

import java.util.HashMap;
import java.util.Map;

public class PaymentsParameter {
	public Map<String, String> combineBaseParams() {
		return new HashMap<String, String>();
	}
}
