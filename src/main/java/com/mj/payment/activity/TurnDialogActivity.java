/*
 * One activity serves four dialog modes, chosen by the "pageType" extra. "rule" shows the rules;
 * "null_num" shows that no draws remain, with a buy button; "click" hides the root layout and
 * covers the wheel while a draw runs; "winning" shows the prize image plus either a QR code loaded
 * in the background or a validity period. Each new instance stores itself in the static
 * dialogActivity, so the wheel screen can finish the latest one. The QR reply comes back as
 * handler message 1 and is dropped once the activity is destroyed. The back key does not close it.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mj.payment.R;
import com.mj.app.utils.DateUtils;
import com.mj.sdk.api.ApiClient;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnDialogActivity extends BaseActivity {
    private boolean isFree = false;
    private ImageView backgroundImage;
    private RelativeLayout rootLayout;
    private ImageView closeButton;
    private ImageView getNumButton;
    private String apkType = null;
    private String channelType = null;
    private String sessionId = null;
    private String packageName = null;
    private String validDays = "";
    private String pageType = "";
    private String prizeLevel;
    /**
     * Parsed from a string extra, and 0 when it is missing or not a number.
     */
    private Integer activityListId;
    private String prizeImageUrl;
    /**
     * Replaced by each new instance, so it points to the most recently created dialog.
     */
    public static Activity dialogActivity;
    private LinearLayout winningLayout;
    private ImageView winningImage;
    private LinearLayout virtualLayout;
    private TextView startTimeText;
    private TextView endTimeText;
    private String start_time;
    private LinearLayout giftsLayout;
    private ImageView qrCodeImage;
    private String activityId;
    private String uCode = "";
    /**
     * Set in onDestroy, so a QR reply that arrives later does not touch released views.
     */
    private boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_dialog);
        dialogActivity = this;
        isFree = getIntent().getBooleanExtra("isFree", false);
        pageType = getIntent().getStringExtra("pageType");
        start_time = getIntent().getStringExtra("start_time");
        activityId = getIntent().getStringExtra("activityId");
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        sessionId = getIntent().getStringExtra("JSESSIONID");
        packageName = getIntent().getStringExtra("packageName");
        validDays = getIntent().getStringExtra("days");
        uCode = getIntent().getStringExtra("uCode");
        rootLayout = (RelativeLayout) findViewById(R.id.turn_act_rv_lLayout);
        backgroundImage = (ImageView) findViewById(R.id.iv_act_turn_bg);
        closeButton = (ImageView) findViewById(R.id.iv_act_turn_x);
        getNumButton = (ImageView) findViewById(R.id.iv_turn_get_num_btn_act);
        winningLayout = (LinearLayout) findViewById(R.id.winning_llayout);
        winningImage = (ImageView) findViewById(R.id.iv_act_turn_winning_img);
        virtualLayout = (LinearLayout) findViewById(R.id.winnint_vcirtual_llayout);
        startTimeText = (TextView) findViewById(R.id.tv_act_starttime);
        endTimeText = (TextView) findViewById(R.id.tv_act_endtime);
        giftsLayout = (LinearLayout) findViewById(R.id.winnint_gifts_llayout);
        qrCodeImage = (ImageView) findViewById(R.id.iv_act_qrcode);
        // The buy button only appears on the no-draws page, and only when draws are not free.
        if (!isFree && TextUtils.equals("null_num", pageType)) {
            getNumButton.setVisibility(View.VISIBLE);
            getNumButton.setFocusable(true);
        }
        // In click mode the whole layout is hidden, leaving an invisible activity on top of the
        // wheel.
        if (TextUtils.equals("click", pageType)) {
            rootLayout.setVisibility(View.GONE);
        }
        if (TextUtils.equals("null_num", pageType)) {
            backgroundImage.setBackgroundResource(R.drawable.turn_lottery_num_null);
        } else if (TextUtils.equals("rule", pageType)) {
            backgroundImage.setBackgroundResource(R.drawable.turn_rule);
        } else if (TextUtils.equals("winning", pageType)) {
            rootLayout.setVisibility(View.VISIBLE);
            backgroundImage.setBackgroundResource(R.drawable.turn_winning_bg);
            // activityListId 以字符串形式传入
            activityListId = 0;
            String listIdStr = getIntent().getStringExtra("activityListId");
            if (listIdStr != null) {
                try {
                    // Spaces are trimmed before parsing, so " 12 " gives 12. Text that is not a
                    // number keeps 0 and logs the error.
                    activityListId = Integer.valueOf(listIdStr.trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            prizeImageUrl = getIntent().getStringExtra("prize_img_url");
            prizeLevel = getIntent().getStringExtra("prize_level");
            winningLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_300),
                    (int) getResources().getDimension(R.dimen.h_280));
            winningImage.setLayoutParams(layoutParams);
            Glide.with(this).load(prizeImageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(winningImage);
            // Levels "1", "2" and "5" show the gifts area and request a QR code. Levels "3" and
            // "4" show a validity period, and other levels show only the image.
            if (TextUtils.equals("1", prizeLevel) || TextUtils.equals("2", prizeLevel) || TextUtils.equals("5", prizeLevel)) {
                giftsLayout.setVisibility(View.VISIBLE);
                requestQrCode();
            } else if (TextUtils.equals("3", prizeLevel) || TextUtils.equals("4", prizeLevel)) {
                // start_time must be in yyyy-MM-dd format. Level "3" ends 365 days after the start
                // and level "4" ends 31 days after it.
                Date date = DateUtils.parseDate(start_time, "yyyy-MM-dd");
                /** 获取一个月后*/
                String endMonthTime = DateUtils.formatAfterDays(date, 31, "yyyy-MM-dd");
                String endTime = "";
                if (TextUtils.equals("3", prizeLevel)) {
                    endTime = DateUtils.formatAfterDays(date, 365, "yyyy-MM-dd");
                } else if (TextUtils.equals("4", prizeLevel)) {
                    endTime = endMonthTime;
                }
                virtualLayout.setVisibility(View.VISIBLE);
                startTimeText.setText("开始时间：" + start_time);
                endTimeText.setText("结束时间：" + endTime);
            }
        }
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the payment screen without asking for a result and closes this dialog, so no
        // reload is triggered on return.
        getNumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TurnDialogActivity.this, PaymentPageActivity.class);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", sessionId);
                intent.putExtra("number", 0);
                intent.putExtra("packageName", packageName);
                intent.putExtra("days", validDays);
                intent.putExtra("isOpenPayment", true);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends the fixed "act" marker and the parsed list id, which is 0 if parsing failed, then
     * passes the reply to the handler as message 1.
     */
    private void requestQrCode() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responseStr = ApiClient.getPrizeQrCode(activityId, uCode, "act", activityListId, sessionId);
                handler.obtainMessage(1, responseStr).sendToTarget();
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores replies that arrive after onDestroy has set the flag.
            if (msg.what == 1 && !destroyed) {
                String responseStr = (String) msg.obj;
                showQrCode(responseStr);
            }
        }
    };

    private void showQrCode(String responseStr) {
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                // optString returns "" for a missing key, so a reply without a code, or with any
                // code other than "0000", shows no QR image.
                String codeStr = jsonObject.optString("code");
                if ("0000".equals(codeStr)) {
                    String qrCodeUrl = jsonObject.optString("oneqr_code_url");
                    Glide.with(this).load(qrCodeUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(qrCodeImage);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // Removes queued messages, so a QR reply already posted is not handled after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it cannot close the dialog; other keys return false without
        // calling the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
