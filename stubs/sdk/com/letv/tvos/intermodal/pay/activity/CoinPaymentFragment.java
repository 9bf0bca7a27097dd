/* Stand-in for the Letv intermodal SDK's coin (VC) payment page: an empty fragment. */
package com.letv.tvos.intermodal.pay.activity;

import android.support.v4.app.Fragment;

public class CoinPaymentFragment extends Fragment {
	public static final String TAG = "CoinPaymentFragment";

	public static CoinPaymentFragment getInstance() {
		return new CoinPaymentFragment();
	}
}
