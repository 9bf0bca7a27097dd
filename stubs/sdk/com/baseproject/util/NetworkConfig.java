/* Stand-in for Lenovo's HTTP library network settings (see HttpManager). */
package com.baseproject.util;

public class NetworkConfig {
	public static NetworkConfig getDefault() {
		return new NetworkConfig();
	}
}
