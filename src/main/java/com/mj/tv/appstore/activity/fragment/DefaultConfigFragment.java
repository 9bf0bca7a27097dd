package com.mj.tv.appstore.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;

/**
 * The page of a menu entry without a kind: the user, the paid days left and the bound phone, as
 * the home last stored them.
 */
public class DefaultConfigFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_default_config, container, false);
		String phone = (String) PrefsHelper.get(getActivity(), "PHONE", "");
		((TextView) view.findViewById(R.id.fragment_default_config_user))
				.setText(getString(R.string.gkzt_user, PrefsHelper.get(getActivity(), "ID", "")));
		((TextView) view.findViewById(R.id.fragment_default_config_days))
				.setText(getString(R.string.gkzt_days, getArguments().getInt("days")));
		((TextView) view.findViewById(R.id.fragment_default_config_phone))
				.setText(TextUtils.isEmpty(phone) ? getString(R.string.gkzt_no_phone) : getString(R.string.gkzt_phone, phone));
		return view;
	}
}
