/* Stand-in for the Letv intermodal SDK's pay listener (see LeIntermodalSdk). */
package com.letv.tvos.intermodal.pay.listener;

public interface OnLePayListener {
	void onLePaySuccess();

	void onLePayFailure(int errorCode, String errorMsg);
}
