/* Stand-in for the Lenovo payment SDK's real-name check screen: the check is refused. */
package com.lenovo.stv.payment.activity;

import android.app.Activity;
import android.os.Bundle;

import com.lenovo.stv.payment.lepay.LenovoPayment;

public class RealNameAuthActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LenovoPayment.IdentityAuthenListener listener = LenovoPayment.getInstance().getIdentityAuthenListener();
		if (listener != null) {
			listener.onFaile("refused");
		}
		finish();
	}
}
