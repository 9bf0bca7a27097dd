/*
 * Runs a two-step prize redemption through one input field, whose meaning is held in etType. In
 * the card step, okBtnClick stores the code in cardString and findPointCard queries it on a worker
 * thread. Message 1 delivers the reply to findPointCardBack, which on resultCode 0000 opens
 * DangBeiActivityPrizePopActivity for a result. When that screen returns DANGBEIPRIZECODE,
 * onActivityResult turns the field into a phone-number input. In the phone step, the saved card
 * and the number are sent, and message 2 reaches updatePointCardListByCardBack, which finishes the
 * activity on success.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.PointCardListVO;

import org.json.JSONException;
import org.json.JSONObject;

public class DangBeiActivityActivity extends BaseActivity {

	private LinearLayout duihuanLlayout, successLlayout;
	private TextView textTv, errorTv, okBtnTv;
	private EditText cardET;
	/**
	 * Card code kept from the card step. The phone step sends it again, so it must not be cleared
	 * between the two steps.
	 */
	private String cardString;
	/**
	 * Starts as card and changes to phoneNum only in onActivityResult. okBtnClick branches on this
	 * value.
	 */
	private String etType = "card";

	/**
	 * Runs on the main thread. Message 1 carries the card lookup reply and message 2 carries the
	 * redemption reply.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String findPointCardResult = (String) msg.obj;
				findPointCardBack(findPointCardResult);
				break;
			case 2:
				String updatePointCardResult = (String) msg.obj;
				updatePointCardListByCardBack(updatePointCardResult);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_dangbei);
		duihuanLlayout = (LinearLayout) findViewById(R.id.activity_dangbei_duihuan_llayout);
		successLlayout = (LinearLayout) findViewById(R.id.activity_dangbei_success_llayout);
		textTv = (TextView) findViewById(R.id.activity_dangbei_text_tv);
		cardET = (EditText) findViewById(R.id.activity_dangbei_card);
		errorTv = (TextView) findViewById(R.id.activity_dangbei_error);
		okBtnTv = (TextView) findViewById(R.id.activity_dangbei_tv);
		okBtnTv.setOnFocusChangeListener(new okBtnTvOnfocus());
	}

	public void okBtnClick(View view) {
		String etTextString = cardET.getText().toString();
		if (TextUtils.equals("card", etType)) {// 输入兑换码
			// An empty field shows an inline error and sends nothing. A non-empty code is sent as
			// typed.
			if (TextUtils.isEmpty(etTextString)) {
				errorTv.setText("兑换码为空，请输入兑换码!");
				errorTv.setVisibility(View.VISIBLE);
				return;
			} else {
				cardString = etTextString;
				findPointCard();
			}
		} else if (TextUtils.equals("phoneNum", etType)) {// 输入手机号码
			if (TextUtils.isEmpty(etTextString)) {
				errorTv.setText("手机号码为空!");
				errorTv.setVisibility(View.VISIBLE);
			} else {
				updatePointCardListByCard(etTextString);
			}
		}

	}

	/**
	 * 根据卡号获取信息
	 */
	public void findPointCard() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String findPointCardResult = SJDsdkManager.findPointCard(cardString,preferencesManager.getAuthority());
				handler.sendMessage(handler.obtainMessage(1, findPointCardResult));
			}
		}).start();
	}
	public void findPointCardBack(String result){
		// An empty reply, or one without resultCode, changes nothing on screen.
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("resultCode")) {
					String resultCode = jsonObject.getString("resultCode");
					// 0000 means the card was found: the error is hidden and six reply fields are
					// copied into a PointCardListVO. If any field is missing, a JSONException is
					// thrown and the pop-up does not open.
					if (TextUtils.equals("0000", resultCode)) {
						errorTv.setVisibility(View.GONE);
						PointCardListVO cardListVO = new PointCardListVO();
						cardListVO.setCard(jsonObject.getString("card"));
						cardListVO.setState(jsonObject.getInt("state"));
						cardListVO.setPrivilege(jsonObject.getString("privilege"));
						cardListVO.setPrize_type(jsonObject.getInt("prize_type"));
						cardListVO.setPrize_name(jsonObject.getString("prize_name"));
						cardListVO.setPrize_pic(jsonObject.getString("prize_pic"));

						// 弹框，确认是否是您的奖品，是否领取奖品提醒
						Intent intent = new Intent(this, DangBeiActivityPrizePopActivity.class);
						intent.putExtra("cardListVO", cardListVO);
						// The same constant serves as the request code here and as the result code
						// the pop-up sets on back.
						startActivityForResult(intent, DANGBEIPRIZECODE);
					} else {// 兑换码错误
						errorTv.setText(jsonObject.getString("resultMsg"));
						errorTv.setVisibility(View.VISIBLE);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 根据卡号及手机号更新信息并兑换奖品
	 */
	public void updatePointCardListByCard(final String phoneNum) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String updatePointCardResult = SJDsdkManager.updatePointCardListByCard(cardString, phoneNum,preferencesManager.getAuthority());
				handler.sendMessage(handler.obtainMessage(2, updatePointCardResult));
			}
		}).start();
	}
	public void updatePointCardListByCardBack (String result){
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.has("resultCode")) {
					String resultCode = jsonObject.getString("resultCode");
					// On success the success layout is shown, then finish closes the screen after
					// the toast.
					if(TextUtils.equals("0000", resultCode)){
						duihuanLlayout.setVisibility(View.GONE);
						successLlayout.setVisibility(View.VISIBLE);

						Toast.makeText(this, "兑换成功", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(this, "兑换失败"+jsonObject.getString("resultMsg"), Toast.LENGTH_LONG).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both codes must equal DANGBEIPRIZECODE. The pop-up's exit button finishes without
		// setting a result, which leaves the card step in place.
		if ((requestCode == DANGBEIPRIZECODE) && (resultCode == DANGBEIPRIZECODE)) {
			textTv.setText("手机号码：");
			cardET.setText("");
			cardET.setHint("请输入11位手机号码");
			// Limits the input to at most 11 characters.
			cardET.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
			etType = "phoneNum";
			errorTv.setVisibility(View.VISIBLE);
			errorTv.setText("注意：填写手机号码不正确，则视为放弃领取奖品!");
		}
	}

	/**
	 * Highlights the confirm button while it has focus, so it is visible when navigating with a
	 * remote.
	 */
	private class okBtnTvOnfocus implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				v.setBackgroundResource(R.drawable.white_light_10);
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}
		}

	}
}
