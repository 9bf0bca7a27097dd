/* Stand-in for Lenovo's HTTP library request description. */
package com.baseproject.network;

import java.util.HashMap;
import java.util.Map;

public class HttpIntent {
	public final String url;
	public final Map<String, String> extras = new HashMap<String, String>();
	public Map<String, String> params;
	public Map<String, String> headers;

	public HttpIntent(String url) {
		this.url = url;
	}

	public void putExtra(String key, String value) {
		extras.put(key, value);
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
}
