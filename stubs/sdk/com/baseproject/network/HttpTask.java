/*
 * Stand-in for Lenovo's HTTP library task: the Lenovo account server is not rebuilt, so every
 * request fails.
 */
package com.baseproject.network;

public class HttpTask<P, R> {
	private String data;

	public void execute(HttpIntent intent, HttpCallbacks.Callback callback) {
		callback.onFailed("no Lenovo account server", -1, intent.url);
	}

	public String getDataString() {
		return data;
	}
}
