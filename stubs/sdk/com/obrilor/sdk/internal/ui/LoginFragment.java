/* Stand-in for the Fun SDK's login page: the Fun account service is not rebuilt, so it shows only that login is unavailable. */
package com.obrilor.sdk.internal.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class LoginFragment extends Fragment {
	public LoginFragment(String phone) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setText("登录不可用");
		return text;
	}
}
