/* Stand-in for Lenovo's HTTP library callbacks (see HttpTask). */
package com.baseproject.network;

public class HttpCallbacks {
	public interface Callback {
		void onSuccess(HttpTask response);

		void onFailed(String failReason, int reasonCode, String reasonMessage);
	}
}
