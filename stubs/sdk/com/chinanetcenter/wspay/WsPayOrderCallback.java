/* Stand-in for the WangSu pay SDK's result callback (see WsPaySdk). */
package com.chinanetcenter.wspay;

public interface WsPayOrderCallback {
	void onSuccess(String s);

	void onFail(int code, String msg);
}
