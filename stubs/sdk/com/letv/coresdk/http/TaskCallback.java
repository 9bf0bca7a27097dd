/* Stand-in for the Letv core SDK's HTTP task callback. */
package com.letv.coresdk.http;

public interface TaskCallback {
	void callback(int statusCode, String statusMessage, String debugMessage, Object object);
}
