/*
 * Shows the prize from a found point card and lets the user act on it. The card arrives as the
 * serializable cardListVO extra and must be present, because its name and picture are read at
 * once. Confirm branches on prize_type: 1 opens PaymentActivity with session and preference values
 * plus the card and its privilege, then finishes; 2 goes through onBackPressed, which returns
 * DANGBEIPRIZECODE so the calling screen asks for a phone number.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.payment.activity.PaymentActivity;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.pojo.PointCardListVO;

public class DangBeiActivityPrizePopActivity extends BaseActivity {

	private TextView prizeTv;
	private ImageView prizeIV;
	private TextView exitTv;
	private TextView startTv;
	private PointCardListVO cardListVO;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_pieze_dangbei_pop);
		prizeTv = (TextView) findViewById(R.id.activity_activity_pieze_dangbei_pop_tv);
		prizeIV = (ImageView) findViewById(R.id.activity_activity_pieze_dangbei_pop_iv);
		exitTv = (TextView) findViewById(R.id.exit_exit_tv);
		startTv = (TextView) findViewById(R.id.exit_start_tv);
		cardListVO = (PointCardListVO) getIntent().getSerializableExtra("cardListVO");
		prizeTv.setText("奖品为："+cardListVO.getPrize_name());
		initImage(prizeIV,cardListVO.getPrize_pic());
		exitTv.setOnFocusChangeListener(new tvOnfocus());
		startTv.setOnFocusChangeListener(new tvOnfocus());
		exitTv.setOnClickListener(new tvOnclick());
		startTv.setOnClickListener(new tvOnclick());
	}
	private class tvOnclick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Exit finishes without calling setResult, so the caller stays on its card step.
			if (v.getId() == R.id.exit_exit_tv) {
				finish();
			}
			if(v.getId()==R.id.exit_start_tv){
				//点击确定
				Integer prize_type = cardListVO.getPrize_type();
				// Any prize_type other than 1 or 2 does nothing, and the pop-up stays open.
				if (prize_type.intValue() == 1) {// 跳转支付页面
					Intent intent = new Intent(getApplication(), PaymentActivity.class);
					intent.putExtra("apkType", (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", ""));
					intent.putExtra("channelType", preferencesManager.getChannelType());
					intent.putExtra("JSESSIONID", preferencesManager.getAuthority());
					intent.putExtra("packageName", (String) SharedPreferencesUtils.getParam(getApplication(), "packageName", ""));
					// days is stored as a number with a default of 0, and is passed on as text.
					intent.putExtra("days", ""+SharedPreferencesUtils.getParam(getApplication(), "days", 0));
					intent.putExtra("isOpenPayment", true);
					intent.putExtra("card", cardListVO.getCard());
					intent.putExtra("orderFrom", "DangBeiAct");// 标明支付入口
					intent.putExtra("entityId", "DangBeiAct");// 入口位置
					intent.putExtra("privilege", cardListVO.getPrivilege());// 会员特权
					startActivity(intent);
					// Build.VERSION.SDK is a string and is parsed here. Above level 5, the
					// push-left animation replaces the default transition.
					if (Integer.valueOf(android.os.Build.VERSION.SDK) > 5) {
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}
					finish();
				} else if (prize_type.intValue() == 2) {// 返回并填写手机号码
					onBackPressed();
				}

			}
		}
		
	}
	
	private class tvOnfocus implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				v.setBackgroundColor(Color.WHITE);
			}else{
				v.setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}
	@Override
	public void onBackPressed() {
		// Every back press, including the prize_type 2 path, reports DANGBEIPRIZECODE to the
		// caller.
		setResult(DANGBEIPRIZECODE);
		finish();
	}
	
}
