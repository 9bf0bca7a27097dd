/*
 * Stand-in for the Letv intermodal SDK's payment-list request: the Letv billing server is not
 * rebuilt, so the request fails (no response object), on the main thread as the SDK answers.
 */
package com.letv.tvos.intermodal.pay.http.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.letv.coresdk.http.TaskCallback;

import java.util.Map;

public class PaymentRequest {
	private final TaskCallback callback;

	public PaymentRequest(Context context, TaskCallback callback) {
		this.callback = callback;
	}

	public void execute(Map<String, String> params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.callback(-1, "no Letv billing server", "", null);
			}
		});
	}
}
