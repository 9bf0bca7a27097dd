/* Stand-in for the Fun SDK's pay page: an empty page. */
package com.obrilor.sdk.internal.ui;

import android.support.v4.app.Fragment;

import com.obrilor.sdk.model.PayInfo;

public class PayFragment extends Fragment {
	public PayFragment(PayInfo payInfo) {
	}

	public void onBackKey() {
		getActivity().finish();
	}

	public void onMenuKey() {
	}

	public void release() {
	}
}
