/* Stand-in for the Letv intermodal SDK's dialog listener, which the tree's PayActivity implements. */
package com.letv.tvos.intermodal.pay.listener;

public interface OnCommonListener {
	void onConfirm(int requestCode);

	void onCancel(int requestCode);
}
