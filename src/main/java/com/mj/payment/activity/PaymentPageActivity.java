/*
 * Shows a TV payment screen: onCreate reads apkType, channelType, session id and package name from
 * the launching intent, then two worker threads fetch the user record and the price list and pass
 * the raw JSON to the main-thread handler by message code. Each product becomes an inflated row
 * with its own PayTask; focus and click behaviour depends on whether PaymentHelper reports PAD and
 * whether channelType contains QR or XY_. For PAD QR channels, focusing a row starts payment and a
 * two-second poll that ends when result equals 1 and the list gives way to a success image.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.payment.R;
import com.mj.app.utils.DateUtils;
import com.mj.payment.util.JsonParser;
import com.mj.payment.util.PayTask;
import com.mj.payment.util.PaymentHelper;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.payment.pojo.SetPriceApk;
import com.mj.payment.pojo.SetPriceRes;
import com.mj.tv.appstore.pojo.User;
import com.mj.sdk.api.ApiClient;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Labels are filled from the user-info response and the intent; productContainer, mContext and
 * successImage are static so the static showPaySuccess can reach them, which means they always
 * point at the views of the most recently created instance.
 */
public class PaymentPageActivity extends BaseActivity {

    /**
     * 头部
     */
    private ImageView backButtonImage;
    /**
     * Shows the user code with its MJ prefix removed, or is hidden when the response has none.
     */
    private TextView deviceCodeText;
    /**
     * This and productTimeText are hidden when the user record has no pEndTime.
     */
    private TextView productNameText;
    private TextView productTimeText;
    /**
     * Set to brand/model/app version once a user-info response parses without error.
     */
    private TextView systemMsgText;

    /**
     * 产品列表
     */
    private static LinearLayout productContainer;

    /**
     * 成功的视图 的Context
     */
    private static Context mContext;
    /**
     * Days from now to pEndTime, also saved under the prefs key days; set to 0 when there is no
     * end date.
     */
    private Integer remainingDays = 0;
    /**
     * apkType, channelType, sessionId and packageName come from the launching intent and are
     * passed to the ApiClient calls and to every PayTask.
     */
    private String apkType = "";
    private String channelType = "";
    private String sessionId = "";
    /**
     * Runs the payment poll; it is set to null after each cancel because a cancelled Timer cannot
     * schedule again, and startPayPolling creates a new one when it finds null.
     */
    private Timer pollTimer;
    private TextView channelTypeText;
    private static ImageView successImage;
    private String packageName;
    private String orderNo;
    private String payParam;



    /**
     * Created on the main thread, so worker threads post their response strings here and view
     * updates run on the UI thread. Codes: 100 user info, 200 price list, 10000 one poll reply;
     * other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String resultStr = "";
            switch (msg.what) {
                case 100:
                    //查询用户信息
                    resultStr = (String) msg.obj;
                    showUserInfo(resultStr);
                    break;
                case 200:
                    //查询价格列表
                    resultStr = (String) msg.obj;
                    showPriceList(resultStr);

                    break;
                case 10000:
                    //支付轮询结果
                    String result = (String) msg.obj;
                    handlePayResult(result);
                    break;
            }
        }
    };

    /**
     * Views are looked up before the two requests start, because the handler callbacks for their
     * responses write to these views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_page);
        mContext = this;

        //获取头部控件
        backButtonImage = (ImageView) findViewById(R.id.payment_back_btn_iv);
        //获取产品列表的视图
        productContainer = (LinearLayout) findViewById(R.id.payment_hsv_llayout);
        //头部付费列表切换
        RadioGroup rGroup = (RadioGroup) findViewById(R.id.user_center_v3_dialog_activity_rg);
        RadioButton rButton01 = (RadioButton) findViewById(R.id.user_center_v3_dialog_activity_rBtn_01);
        final RadioButton rButton02 = (RadioButton) findViewById(R.id.user_center_v3_dialog_activity_rBtn_02);
        // Both tab buttons show a highlight drawable while focused and clear the background with
        // resource 0 when focus leaves.
        rButton01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    (view).setBackgroundResource(R.drawable.white_light_101);
                } else {
                    (view).setBackgroundResource(0);
                }
            }
        });
        rButton02.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    (view).setBackgroundResource(R.drawable.white_light_101);
                } else {
                    (view).setBackgroundResource(0);
                }
            }
        });
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting the first tab has no effect; only the second one opens TurnActivity.
                if (checkedId == R.id.user_center_v3_dialog_activity_rBtn_01) {

                } else if (checkedId == R.id.user_center_v3_dialog_activity_rBtn_02) {
                    //2.启动不同的Activity
                    Intent intent = new Intent(PaymentPageActivity.this, TurnActivity.class);
                    // TurnActivity gets this screen's intent values plus values from prefs, with
                    // 1280x720 as the default size; days goes as a string, so a stored 30 becomes
                    // "30", and it is whatever showUserInfo last saved.
                    intent.putExtra("apkType", apkType);
                    intent.putExtra("channelType", channelType);
                    intent.putExtra("JSESSIONID", sessionId);
                    intent.putExtra("uCode", (String) PrefsHelper.get(PaymentPageActivity.this, "uCode", ""));
                    intent.putExtra("width", (Integer) PrefsHelper.get(PaymentPageActivity.this, "tv_width", 1280));
                    intent.putExtra("height", (Integer) PrefsHelper.get(PaymentPageActivity.this, "tv_height", 720));
                    intent.putExtra("packageName", (String) PrefsHelper.get(PaymentPageActivity.this, "packageName", ""));
                    intent.putExtra("days", "" + PrefsHelper.get(PaymentPageActivity.this, "days", 0));
                    startActivity(intent);
                }
            }
        });

        //获取页面左下角提示文字控件
        deviceCodeText = (TextView) findViewById(R.id.payment_page_ucode_tv);
        productNameText = (TextView) findViewById(R.id.payment_page_product_name_tv);
        productTimeText = (TextView) findViewById(R.id.payment_page_product_name_time_tv);
        systemMsgText = (TextView) findViewById(R.id.payment_page_system_msg_tv);
        channelTypeText = (TextView) findViewById(R.id.payment_page_channel_type_tv);
        successImage = (ImageView) findViewById(R.id.seccessed_image);

        //获取传递过来的数据
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        sessionId = getIntent().getStringExtra("JSESSIONID");
        packageName = getIntent().getStringExtra("packageName");

        //添加渠道信息
        channelTypeText.setText("渠道信息：" + channelType);

        //请求信息
        //设置用户信息
        requestUserInfo();
        // Both requests run on separate threads, so either response may arrive first; their
        // callbacks update different parts of the screen.
        requestPriceList();

    }


     /*
     * 从服务器获取要显示的用户数据
     */

    public void requestUserInfo() {
        // The blocking ApiClient call runs off the main thread; its result, which may be empty,
        // goes to the handler as message 100.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String resultStr = ApiClient.getUserInfo(apkType, channelType, "0", sessionId);
                handler.obtainMessage(100, resultStr).sendToTarget();
            }
        }).start();
    }

    /**
     * 1，请求价格列表
     * 有多少产品就显示多少个
     */

    private void requestPriceList() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Message 200 carries the raw JSON; showPriceList skips a null or empty string.
                String productList = ApiClient.getPriceList(apkType, channelType);
                handler.sendMessage(handler.obtainMessage(200, productList));
            }
        }).start();
    }


    /**
     * 1,列表支付
     */
    private void showPriceList(String productList) {
        // Builds one row per product in the server's order. Any exception, such as malformed JSON
        // or a null result list, ends the loop, and rows already added stay on screen.
        if (!TextUtils.isEmpty(productList)) {
            try {
                SetPriceRes setPriceRes = JsonParser.fromJson(productList, SetPriceRes.class);
                Integer size = setPriceRes.getResult().size();
                for (int i = 0; i < size; i++) {
                    final View detailInfo = LayoutInflater.from(this).inflate(R.layout.item_product_pay, null);
                    //获取控件
                    final ImageView item_product_pay_product_iv = (ImageView) detailInfo.findViewById(R.id.item_product_pay_product_iv);
                    //二维码图片
                    final ImageView item_product_pay_qrcode_iv = (ImageView) detailInfo.findViewById(R.id.item_product_pay_qrcode_iv);
                    final LinearLayout item_product_pay_phone_llayout = (LinearLayout) detailInfo.findViewById(R.id.item_product_pay_phone_llayout);
                    ImageView item_product_pay_phone_llayout_wx_iv = (ImageView) detailInfo.findViewById(R.id.item_product_pay_phone_llayout_wx_iv);
                    ImageView item_product_pay_phone_llayout_ali_iv = (ImageView) detailInfo.findViewById(R.id.item_product_pay_phone_llayout_ali_iv);

                    final SetPriceApk setPriceApk = setPriceRes.getResult().get(i);
                    // PAD selects the on-screen QR flow; any other value uses the two phone
                    // buttons that set payType to wxPay or aliPay.
                    final String deviceType = PaymentHelper.getDeviceType(this);
                    //设置产品图片
                    if (i == 0) {
                        // The first row starts with its focused picture because it is the row
                        // given focus below.
                        loadImage(item_product_pay_product_iv, setPriceApk.getV3_setprice_apk_user_center_picture_focus());
                    } else {
                        loadImage(item_product_pay_product_iv, setPriceApk.getV3_setprice_apk_user_center_picture());
                    }
                    // Each row owns one PayTask bound to its QR image view and product id; every
                    // click and focus handler of the row shares it.
                    final PayTask payTask = new PayTask(this, null, item_product_pay_qrcode_iv, setPriceApk.getId(), apkType, channelType, packageName, sessionId);

                    // On non-PAD devices these listeners are replaced further down, since a view
                    // keeps one click listener; the later ones also show a toast.
                    if (!deviceType.equals("PAD")) {
                        item_product_pay_phone_llayout_wx_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                payTask.payType = "wxPay";
                                payTask.startPay();
                            }
                        });
                        item_product_pay_phone_llayout_ali_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                payTask.payType = "aliPay";
                                payTask.startPay();
                            }
                        });
                    }
                    //焦点获得和失去
                    item_product_pay_product_iv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        // Per-row flag so startPay runs only on the first focus of a PAD QR row;
                        // later focus reuses the QR already shown and only restarts polling.
                        Boolean clicked = false;

                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Padding is captured here and reapplied at the end, so the
                            // layout-param and picture changes leave it as before.
                            item_product_pay_qrcode_iv.setVisibility(View.GONE);
                            //拿出控件中的四个padding值
                            int jihuoBtnPL = v.getPaddingLeft();
                            int jihuoBtnPT = v.getPaddingTop();
                            int jihuoBtnPR = v.getPaddingRight();
                            int jihuoBtnPB = v.getPaddingBottom();
                            if (hasFocus) {
                                // Three focused layouts: PAD with a QR channel shows the QR and a
                                // tall w_350 x h_555 image; PAD without QR hides both panels;
                                // other devices show the phone buttons. The last two use w_350 x
                                // h_250.
                                if (deviceType.equals("PAD")) {
                                    if (channelType.contains("QR")) {
                                        item_product_pay_qrcode_iv.setVisibility(View.VISIBLE);
                                        item_product_pay_phone_llayout.setVisibility(View.GONE);
                                        Log.d("TAGQRVIEWID", "" + item_product_pay_qrcode_iv.getId());
                                        Integer width = (int) getResources().getDimension(R.dimen.w_350);
                                        Integer height = (int) getResources().getDimension(R.dimen.h_555);
                                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                                        item_product_pay_product_iv.setLayoutParams(imageParams);
                                        if (!clicked) {
                                            payTask.startPay();
                                            clicked = true;
                                        }
                                        // Polling left from a previously focused row is stopped
                                        // before a new poll is queued.
                                        if (pollTimer != null) {
                                            pollTimer.cancel();
                                            pollTimer = null;
                                        }
                                        // Posting a Thread to the handler calls its run() on the
                                        // main thread after 1500 ms without starting it;
                                        // startPayPolling only schedules the Timer, whose tasks do
                                        // the network calls on the Timer thread. getPayParam() is
                                        // read when this fires, not at focus time.
                                        Thread pollThread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                startPayPolling(payTask.getPayParam());
                                            }
                                        });
                                        handler.postDelayed(pollThread, 1500);
                                    } else {
                                        item_product_pay_qrcode_iv.setVisibility(View.GONE);
                                        item_product_pay_phone_llayout.setVisibility(View.GONE);
                                        Integer width = (int) getResources().getDimension(R.dimen.w_350);
                                        Integer height = (int) getResources().getDimension(R.dimen.h_250);
                                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                                        item_product_pay_product_iv.setLayoutParams(imageParams);
                                    }
                                } else {
                                    item_product_pay_qrcode_iv.setVisibility(View.GONE);
                                    item_product_pay_phone_llayout.setVisibility(View.VISIBLE);
                                    Integer width = (int) getResources().getDimension(R.dimen.w_350);
                                    Integer height = (int) getResources().getDimension(R.dimen.h_250);
                                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                                    item_product_pay_product_iv.setLayoutParams(imageParams);
                                }
                                //设置产品图片
                                loadImage(item_product_pay_product_iv, setPriceApk.getV3_setprice_apk_user_center_picture_focus());

                            } else {
                                // Losing focus hides both panels and restores the small size and
                                // the unfocused picture.
                                item_product_pay_qrcode_iv.setVisibility(View.GONE);
                                item_product_pay_phone_llayout.setVisibility(View.GONE);
                                Integer width = (int) getResources().getDimension(R.dimen.w_350);
                                Integer height = (int) getResources().getDimension(R.dimen.h_250);
                                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(width, height);
                                item_product_pay_product_iv.setLayoutParams(imageParams);
                                //设置产品图片
                                loadImage(item_product_pay_product_iv, setPriceApk.getV3_setprice_apk_user_center_picture());
                            }
                            v.setPadding(jihuoBtnPL, jihuoBtnPT, jihuoBtnPR, jihuoBtnPB);
                        }
                    });
                    // PAD rows start payment on click unless channelType contains XY_.
                    if (deviceType.equals("PAD")) {
                        if (!channelType.contains("XY_")) {
                            item_product_pay_product_iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    payTask.startPay();
                                }
                            });
                        }

                    } else {
                        // Replaces the listeners set above on the same buttons; a tap shows the
                        // pay type as a toast, sets payType, then starts payment.
                        item_product_pay_phone_llayout_wx_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(PaymentPageActivity.this, "wxPay", Toast.LENGTH_LONG).show();
                                payTask.payType = "wxPay";
                                payTask.startPay();
                            }
                        });
                        item_product_pay_phone_llayout_ali_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Toast.makeText(PaymentPageActivity.this, "aliPay", Toast.LENGTH_LONG).show();
                                payTask.payType = "aliPay";
                                payTask.startPay();
                            }
                        });
                    }
                    // For channels without QR this replaces any image click listener set above, so
                    // a PAD row that is neither QR nor XY_ ends with this one; a click starts
                    // payment and reveals the phone buttons.
                    if (!channelType.contains("QR")) {
                        //点击事件
                        item_product_pay_product_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payTask.startPay();
                                item_product_pay_phone_llayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }

                    // Only the first row asks for focus, matching its focused picture set above.
                    if (i == 0) {
                        item_product_pay_product_iv.requestFocus();
                    }
                    // Rows are appended in loop order, so the on-screen order follows the server's
                    // result list.
                    productContainer.addView(detailInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 3.设置用户信息
     */
    public void showUserInfo(String resultStr) {
        //2,设置用户信息
        if (!TextUtils.isEmpty(resultStr)) {
            // A null or empty response leaves every label as it was.
            User user;
            String pName;
            String pEndTime;
            try {
                JSONObject code = new JSONObject(resultStr);
                // A response with an unlogined key is not parsed further; a new thread calls
                // requestUserInfo again, and this repeats for as long as the server keeps
                // answering that way.
                if (code.has("unlogined")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            //未登录 重新请求
                            Log.i("TAG", "unlogined");
                            requestUserInfo();
                        }
                    }).start();
                    return;
                }

                user = JsonParser.fromJson(resultStr, User.class);
                pName = user.getpName();
                pEndTime = user.getpEndTime();
                //有效期判断
                if (!TextUtils.isEmpty(pEndTime)) {
                    try {
                        // If the date cannot be parsed, remainingDays and the stored days keep
                        // their earlier values while the labels still show the raw pEndTime.
                        remainingDays = DateUtils.daysBetween(new Date(), DateUtils.parseDate(pEndTime));
                        //存储剩余天数
                        PrefsHelper.put(this, "days", remainingDays);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    productNameText.setVisibility(View.VISIBLE);
                    productTimeText.setVisibility(View.VISIBLE);

                    productNameText.setText("购买产品：" + pName);
                    productTimeText.setText("到期时间：" + pEndTime + " 止");

                } else {
                    //试用
                    //存储剩余天数
                    remainingDays = 0;
                    // No end date counts as zero remaining days, stored so TurnActivity also
                    // receives 0.
                    PrefsHelper.put(this, "days", remainingDays);
                    productNameText.setVisibility(View.GONE);
                    productTimeText.setVisibility(View.GONE);

                    productNameText.setText("");
                    productTimeText.setText("");
                }
                String uCodeFormat = user.getuCode();
                if (!TextUtils.isEmpty(uCodeFormat)) {
                    deviceCodeText.setVisibility(View.VISIBLE);
                    // MJ000123 becomes 000123 and parses to 123, so leading zeros are dropped; a
                    // code that is not numeric after removing MJ throws, the outer catch swallows
                    // it, and the device-info line below is not updated.
                    uCodeFormat = uCodeFormat.replace("MJ", "");
                    Integer uCode = Integer.parseInt(uCodeFormat);
                    deviceCodeText.setText(Html.fromHtml("设备编号：" + uCode));
                } else {
                    deviceCodeText.setVisibility(View.GONE);
                    deviceCodeText.setText("");
                }


                // Shown as brand, model and app version name joined by slashes.
                String brandmodelsdk = PaymentHelper.getDeviceBrand() + "/" + PaymentHelper.getDeviceModel() + "/" + PaymentHelper.getAppVersionName(this);
                systemMsgText.setText("设备信息：" + brandmodelsdk);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Activity 返回结果
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request and result codes both equal payRequestCode counts; back
        // value -1 means success and refreshes the user info so the new end date shows.
        if (requestCode == payRequestCode && resultCode == payRequestCode) {
            payResult = data.getExtras().getInt("back");
            if (payResult == -1) {
                requestUserInfo();
                Toast.makeText(this, "支付成功!!", Toast.LENGTH_LONG).show();

            } else {
                Toast.makeText(this, "支付失败！！", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * 轮询查询
     */
    public void startPayPolling(final String param) {
        // Reuses an existing Timer; each call adds a task that runs at once and then every 2000 ms
        // until cancelled, posting each reply as message 10000.
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String result = ApiClient.checkPayResult(param, sessionId);
                Log.d("TAGBACK", "result:  " + result);
                handler.sendMessage(handler.obtainMessage(10000, result));
            }
        }, 0, 2000);
    }


    /**
     * 结果
     */
    public void handlePayResult(String checkResult) {
        // Only integer result 1 counts as paid; any other value, a missing field or text that does
        // not parse leaves polling running for the next 2000 ms tick.
        if (!TextUtils.isEmpty(checkResult)) {
            try {
                JSONObject jObject = new JSONObject(checkResult);
                if (jObject.has("result")) {
                    //判断jsonObject中是否存在result字段
                    Log.d("TAGBACK", String.valueOf(jObject.getInt("result")));
                    if (jObject.getInt("result") == 1) {
                        Log.i("TAG", "支付成功");
                        //停止轮询
                        if (pollTimer != null) {
                            // Replies already queued may still arrive after the cancel; a repeated
                            // success only clears the empty container and sets the same image
                            // again.
                            pollTimer.cancel();
                            pollTimer = null;
                        }
                        Log.d("TAGBACK", String.valueOf(payResult));
                        showPaySuccess(-1);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Needs the static views set by onCreate. The Integer is unboxed for the comparison, and any
     * value other than -1 does nothing.
     */
    public static void showPaySuccess(Integer i) {
        if (i == -1) {
            Log.d("TAGpayMentResultback", "" + i);
            //清空产品列表，显示成功图片
            productContainer.removeAllViews();
            successImage.setVisibility(View.VISIBLE);
            successImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pay_seccessed_5));

        }
    }

    /**
     * Returns payResult under the key back with payRequestCode as the result code, the same shape
     * onActivityResult here accepts.
     */
    @Override
    public void onBackPressed() {
        //1.创建一个意图
        Intent intent = new Intent();
        //2.封装数据
        Bundle bundle = new Bundle();
        bundle.putInt("back", payResult);
        //3.将bundle绑定到意图中
        intent.putExtras(bundle);
        //4.调用setResult()
        setResult(payRequestCode, intent);
        //5.关闭Activity
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Queued messages and the delayed poll runnable are removed and the Timer is cancelled
        // before super.onDestroy, so pending handler work and further poll ticks are dropped.
        handler.removeCallbacksAndMessages(null);
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        super.onDestroy();
    }
}
