/*
 * Shows the days left straight from the "days" argument. A worker thread then fetches the user
 * from the server with apkType, channelType, "0" and JSESSIONID, and the handler passes the answer
 * to showUser. showUser fills the user and phone lines. A non-empty "code" argument takes the
 * place of the server's user code.
 */
package com.mj.tv.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.User;

/**
 * The page of a menu entry without a kind: the user's code and bound phone as the server has them
 * (Home_V4 hands its code), and the paid days left as the home hands them.
 */
public class DefaultConfigFragment extends Fragment {

	private View view;

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message goes to showUser, whatever its what value.
			showUser((String) msg.obj);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_default_config, container, false);
		final Bundle args = getArguments();
		((TextView) view.findViewById(R.id.fragment_default_config_days))
				.setText(getString(R.string.gkzt_days, getArguments().getInt("days")));
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ApiClient.getUserInfo(args.getString("apkType"), args.getString("channelType"), "0",
						args.getString("JSESSIONID"));
				handler.obtainMessage(0, result).sendToTarget();
			}
		}).start();
		return view;
	}

	private void showUser(String result) {
		// An empty answer, or one that arrives after the fragment has left its activity, leaves
		// the user and phone lines as the layout has them.
		if (TextUtils.isEmpty(result) || getActivity() == null) {
			return;
		}
		User user = JsonParser.fromJson(result, User.class);
		String code = getArguments().getString("code");
		// An empty or null phone shows the no-phone text instead of the number.
		String phone = user.getuPhoneNum();
		((TextView) view.findViewById(R.id.fragment_default_config_user))
				.setText(getString(R.string.gkzt_user, TextUtils.isEmpty(code) ? user.getuCode() : code));
		((TextView) view.findViewById(R.id.fragment_default_config_phone))
				.setText(TextUtils.isEmpty(phone) ? getString(R.string.gkzt_no_phone) : getString(R.string.gkzt_phone, phone));
	}
}
