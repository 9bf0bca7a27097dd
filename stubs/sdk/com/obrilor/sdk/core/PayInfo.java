/* Stand-in for the Fun SDK's order (see FunSdkManager). */
package com.obrilor.sdk.core;

public class PayInfo {
	public PayInfo(String userName, String orderCode, String count, String price, String productName,
			String productId, int type, String serverId, String serverName) {
	}
}
