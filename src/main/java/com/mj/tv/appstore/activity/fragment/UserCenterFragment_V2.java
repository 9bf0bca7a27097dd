/*
 * Shows the signed-in user's account number, paid product with its end date, and phone binding.
 * onCreateView binds the views, reads apkType, channelType and the session id from the arguments,
 * and picks an edition background. findUserMessage then queries the user on a worker thread and
 * hands the JSON string to handler. Its handleMessage calls findUserMessageBack on the main thread
 * to fill the views. The arguments must be read before the query starts, because the worker sends
 * those fields.
 */
package com.mj.tv.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.User;
import com.mj.tv.appstore.tvkit.base.fragment.TVFragment;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalJson;

/**
 * 用户中心页: the account id, the paid product and its end date, and the phone-binding state,
 * as a page of the home screen.
 */
public class UserCenterFragment_V2 extends TVFragment {

	private LinearLayout llUserCenterMainlayout;
	private TextView userIdTv;
	private TextView productNameTv;
	private TextView mytimeTv;

	//未绑定时
	private LinearLayout noBindPhoneLlayout;
	private ImageView bindPhoneIv;
	//绑定之后
	private LinearLayout bindPhoneLlayout;
	private TextView bindPhoneNum;

	/**
	 * Set from the arguments in onCreateView. authority holds the "JSESSIONID" value, and all
	 * three go to the user query.
	 */
	private String apkType, channelType, authority;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			findUserMessageBack((String) msg.obj);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_center, container, false);
		llUserCenterMainlayout = (LinearLayout) view.findViewById(R.id.ll_user_center_bg);
		userIdTv = (TextView) view.findViewById(R.id.user_center_userId_tv);
		productNameTv = (TextView) view.findViewById(R.id.user_center_productName_tv);
		mytimeTv = (TextView) view.findViewById(R.id.user_center_mytime_tv);
		noBindPhoneLlayout = (LinearLayout) view.findViewById(R.id.user_center_no_bind_phone_lLayout);
		bindPhoneIv = (ImageView) view.findViewById(R.id.user_center_bind_phone_iv);
		bindPhoneLlayout = (LinearLayout) view.findViewById(R.id.user_center_bind_phone_lLayout);
		bindPhoneNum = (TextView) view.findViewById(R.id.user_center_bind_phone_tv_phone);

		apkType = getArguments().getString("apkType");
		channelType = getArguments().getString("channelType");
		authority = getArguments().getString("JSESSIONID");

		// the home screens using this page are the xx_tb ones; each edition has its own background
		if (TextUtils.equals("xx_tb_rjb", apkType)) {
			llUserCenterMainlayout.setBackgroundResource(R.drawable.xx_tb_rjb_user_center_bg);
		} else if (TextUtils.equals("xx_tb_bsd", apkType)) {
			llUserCenterMainlayout.setBackgroundResource(R.drawable.xx_tb_bsd_user_center_bg);
		} else if (TextUtils.equals("xx_tb_sjb", apkType)) {
			llUserCenterMainlayout.setBackgroundResource(R.drawable.xx_tb_sjb_user_center_bg);
		}

		// Started last, after the fields it sends have been set.
		findUserMessage();
		return view;
	}

	/** 查询用户信息 */
	private void findUserMessage() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String userResult = SJDsdkManager.user(apkType, channelType, authority);
				// The message's what code is 1. The handler ignores it and takes obj as the answer
				// string.
				handler.obtainMessage(1, userResult).sendToTarget();
			}
		}).start();
	}

	/** 用户信息回调 */
	private void findUserMessageBack(String result) {
		// the page may have been left before the answer came
		if (TextUtils.isEmpty(result) || getActivity() == null) {
			return;
		}
		User user = (User) FinalJson.changeToObject(result, User.class);

		// uCode is "MJ" followed by digits: "MJ000123" is shown as 123
		String username = getString(R.string.user_center_userId_tv_name_01);
		// Html.fromHtml renders the number in red between the two string resources.
		username += "<font color=\"#FF0000\">" + (Integer.parseInt(user.getuCode().replace("MJ", ""))) + "</font>";
		username += getString(R.string.user_center_userId_tv_name_02);
		userIdTv.setText(Html.fromHtml(username));

		//已经激活的用户
		if (!TextUtils.isEmpty(user.getpName())) {
			productNameTv.setText(getString(R.string.user_center_productName_tv) + user.getpName());
			mytimeTv.setText(getString(R.string.user_center_mytime_tv_name) + user.getpEndTime());
		}

		String uPhoneNum = user.getuPhoneNum();
		// The page shows the phone as bound only when a number is present and the login state is
		// exactly 1. Any other state shows the binding QR code, even if a number came back.
		if (!TextUtils.isEmpty(uPhoneNum) && user.getuLoginState() == 1) {
			noBindPhoneLlayout.setVisibility(View.GONE);
			bindPhoneLlayout.setVisibility(View.VISIBLE);
			// 13812345678 is shown as 138****5678
			if (uPhoneNum.length() == 11) {
				uPhoneNum = uPhoneNum.substring(0, 3) + "****" + uPhoneNum.substring(7, 11);
			}
			bindPhoneNum.setText("手机号码为：" + uPhoneNum);
		} else {
			// not bound yet: show the QR code that binds a phone
			noBindPhoneLlayout.setVisibility(View.VISIBLE);
			bindPhoneLlayout.setVisibility(View.GONE);
			// The QR picture is loaded from the URL given in the answer.
			FinalBitmap.create(getActivity()).display(bindPhoneIv, user.getBindPhoneImageUrl());
		}
	}
}
