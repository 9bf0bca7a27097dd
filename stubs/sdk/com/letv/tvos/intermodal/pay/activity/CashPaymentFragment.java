/* Stand-in for the Letv intermodal SDK's cash (WX/ALI) payment page: an empty fragment. */
package com.letv.tvos.intermodal.pay.activity;

import android.support.v4.app.Fragment;

public class CashPaymentFragment extends Fragment {
	public static final String TAG = "CashPaymentFragment";

	public static CashPaymentFragment getInstance() {
		return new CashPaymentFragment();
	}
}
