/* Stand-in for Lenovo's HTTP library request description. */
package com.baseproject.network;

import java.util.Map;

public class HttpIntent {
	public final String url;

	public HttpIntent(String url) {
		this.url = url;
	}

	public void putExtra(String key, String value) {
	}

	public void setParams(Map<String, String> params) {
	}

	public void setHeaders(Map<String, String> headers) {
	}
}
