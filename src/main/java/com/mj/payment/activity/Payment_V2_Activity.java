/*
 * Shows the products on offer for one app and payment channel, places an order for the selected
 * product and carries payment through to completion. onCreate reads the launch extras and starts a
 * worker thread that fetches the product list. Every network call runs off the main thread and
 * posts its raw text to handler, whose message codes 1, 2, 4 and 10000 route it to the matching
 * ...Back method on the main thread. Channels whose name contains "MJ_" show a QR code and poll
 * the order state every two seconds. The other listed channels pass the order to a channel
 * activity and learn the outcome in onActivityResult. Both paths end in payMentResult(-1), which
 * replaces the product view with a success view.
 */
package com.mj.payment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.payment.R;
import com.mj.payment.manager.payment.PaymengManager;
import com.mj.payment.pojo.SetPriceApk;
import com.mj.payment.pojo.SetPriceRes;
import com.mj.payment.utils.DateUtils;
import com.mj.payment.utils.DialogUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全局支付
 */
public class Payment_V2_Activity extends BaseActivity {

    /**
     * Also the list index of the first product shown and ordered; for XiaoMi, onCreate may set it
     * to 1 after the layout has already been chosen.
     */
    private int number = 0;            //0为加载year产品，1为加载month产品
    //以下是传过来的参数=================================================================
    private String apkType = "";
    private String channelType = "";  //支付渠道
    private String JSESSIONID = "";    //当贝授权
    /**
     * When true, the first successful order opens the channel activity by itself; moveKey and the
     * XiaoMi path clear it.
     */
    private boolean isOpenPayment = false; //true为由派单过来的,false为自己进入的
    private Integer days = 0;    //产品天数

    //以下参数是从应用中心传过来的参数
    private String entityId;
    private String orderFrom;
    private String productId;
    /**
     * Sent with every order; insertOrder resets it to "0" for any product id other than
     * "set_apk_1_1", and that reset carries over to later orders.
     */
    private String privilege = "0";   //会员特权   积分兑换

    private String packageName;       //当贝市场
    private String card;          //当贝授权卡
    private String shaFaNotifyUrl;    //刷发
    private String xiaoMiAPPId;        //小米市场


    //以下参数是下单成功之后服务端返回的订单信息
    private String orderId;
    private String orderPrice;
    private String orderCode;
    private String productName;
    /**
     * Overwritten only when the order reply carries logsID; otherwise it keeps its previous value.
     */
    private String logsID = "";


    /**
     * Filled by findProductBack; moveKey, updateNextUi and updateCurrentUi all index into its
     * result list.
     */
    private SetPriceRes setpriceApkList;    //不分支付类型的产品list
    /**
     * The product currently shown and ordered; payMentResult reads its long logo and deadline for
     * the success view.
     */
    private SetPriceApk priceApk;           //现在使用的产品
    private List<HashMap<String, Object>> listData = null;


    //================================================
    private ImageView ivPaymentBg, ivPaymentTypeLogo;    //背景图,logo图
    private ViewStub productsForYearVStub, productsForMonthVStub, orderSuccVStub;

    private ImageView ivCurrentProduct, ivNextProduct, ivProductLogo, ivOrderBtn; //当前产品,下一步产品  logo 订购按钮
    private TextView tvTime;

    private ImageView ivIconSuccBtn;
    private TextView tvOrderSuccTime;


    private HashMap<String, Object> params;


    //==================================================================
    private Integer currentPosition = 0;   //按下左右键，选中的产品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published so notifyPaySuccess can reach this instance; onDestroy clears it only if no
        // newer instance has replaced it.
        shown = this;
        setContentView(R.layout.activity_payment_v2);
        apkType = this.getIntent().getStringExtra("apkType");
        channelType = this.getIntent().getStringExtra("channelType");
        JSESSIONID = this.getIntent().getStringExtra("JSESSIONID");
        number = this.getIntent().getIntExtra("number", 0);
        currentPosition = number;
        packageName = this.getIntent().getStringExtra("packageName");
        isOpenPayment = this.getIntent().getBooleanExtra("isOpenPayment", false);
        // The "days" extra must be a numeric string; Integer.valueOf throws NumberFormatException
        // on null or other text, and the screen fails to open.
        days = Integer.valueOf(this.getIntent().getStringExtra("days"));
        orderFrom = this.getIntent().getStringExtra("orderFrom"); //从应用中心传递过来的orderFrom
        entityId = this.getIntent().getStringExtra("entityId"); //从应用中心传递过来的entityId

        //积分兑换
        privilege = this.getIntent().getStringExtra("privilege");
        if (TextUtils.isEmpty(privilege)) {
            privilege = "0";
        }

        card = this.getIntent().getStringExtra("card");

        width = this.getIntent().getIntExtra("tv_width", 0);
        height = this.getIntent().getIntExtra("tv_height", 0);
        // initView reads number, so the year or month layout is decided here from the extra,
        // before the XiaoMi check below can change number.
        initView();

        if (TextUtils.equals("XiaoMi", channelType)) {
            // For XiaoMi with days from 32 to 365, e.g. 180, the product at index 1 is shown and
            // ordered and the next-product preview is hidden.
            if (days > 31 && 31 < days && days <= 365) {//半年
                number = 1;
                ivNextProduct.setVisibility(View.GONE);
            }

        }


        // Runs the product query off the main thread; its reply comes back as message 1.
        new Thread(runnable).start();

    }


    public void initView() {
        productsForYearVStub = (ViewStub) findViewById(R.id.payment_payment_v2_vs_products_year);
        productsForMonthVStub = (ViewStub) findViewById(R.id.payment_payment_v2_vs_products_month);

        // Only the chosen stub is inflated, and the product views are then looked up inside it.
        if (number == 0) {//year
            productsForYearVStub.inflate();
            initYearView();
        } else {
            productsForMonthVStub.inflate();
            initMonthView();
        }


        ivPaymentBg = (ImageView) findViewById(R.id.payment_payment_v2_iv_bg);
        ivPaymentTypeLogo = (ImageView) findViewById(R.id.payment_payment_v2_iv_pay_type_logo);
    }

    public void initYearView() {
        ivCurrentProduct = (ImageView) findViewById(R.id.view_stub_products_year_current_iv);
        ivNextProduct = (ImageView) findViewById(R.id.view_stub_products_year_next_iv);
        ivProductLogo = (ImageView) findViewById(R.id.view_stub_products_year_logo_iv);
        tvTime = (TextView) findViewById(R.id.view_stub_products_year_time_tv);
        ivOrderBtn = (ImageView) findViewById(R.id.view_stub_products_year_order_btn_iv);
    }

    public void initMonthView() {
        ivCurrentProduct = (ImageView) findViewById(R.id.view_stub_products_month_current_iv);
        ivNextProduct = (ImageView) findViewById(R.id.view_stub_products_month_next_iv);
        ivProductLogo = (ImageView) findViewById(R.id.view_stub_products_month_logo_iv);
        tvTime = (TextView) findViewById(R.id.view_stub_products_month_time_tv);
        ivOrderBtn = (ImageView) findViewById(R.id.view_stub_products_month_order_btn_iv);
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 1://查询全部产品成功之后
                    findProductBack(result);
                    break;
                case 2:
                    insertOrderBack(result);
                    break;
                case 4://一码付
                    oneQRPayBack(result);
                    break;
                case 10000:
                    checkOrderStateBack(result);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //根据　apkType channelType　查询 setprice_apk表
            String result = PaymengManager.findProduct(apkType, channelType);
            handler.sendMessage(handler.obtainMessage(1, result));
        }
    };

    private void findProductBack(String result) {
        if (!TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
            // Any parse failure or index miss is caught below and leaves the screen without
            // product data or an order.
            try {
                setpriceApkList = (SetPriceRes) FinalJson.changeToObject(result, SetPriceRes.class);
                // Picks the product at index number; a list shorter than number+1 throws here and
                // falls into the catch.
                priceApk = setpriceApkList.getResult().get(number);
                //设置背景
                initGlideImage(ivPaymentBg, priceApk.getSetprice_entity_picture());

                if (TextUtils.equals("XiaoMi", channelType)) {
                    isOpenPayment = false;
                    // A XiaoMi launch with days over 365, e.g. 366, stops here: only the
                    // background is set and no order is placed.
                    if (days > 365) {
                        return;
                    }
                }
                //设置支付方式logo
                initGlideImage(ivPaymentTypeLogo, priceApk.getChannel_logo_prcture());

                //设置产品ui数据
                setData(priceApk.getV2_setprice_apk_big_prcture(), tvTime, priceApk.getDeadline());

                int size = setpriceApkList.getResult().size();//产品数量
                if (size > 1) {
                    Integer nextNumb = 1;
                    // The preview wraps around: with 3 products, number 2 previews index 0 and
                    // number 0 previews index 1.
                    if (number + 1 >= size) {//循环播放
                        nextNumb = 0;
                    } else {
                        nextNumb = number + 1;
                    }
                    //设置下一条产品数据
                    initGlideImage(ivNextProduct, setpriceApkList.getResult().get(nextNumb).getSetprice_apk_small_prcture());
                }
                //默认根据number，直接下单
                insertOrder(priceApk.getId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The deadline is a whole number of days added to today and shown as yyyy-MM-dd, so "31" shows
     * the date 31 days from now; a non-numeric deadline throws NumberFormatException.
     */
    private void setDeadlineData(TextView tvt, String deadline) {
        tvt.setText(getString(R.string.payment_v2_time)
                + DateUtils.addDays(new Date(), Integer.valueOf(Integer.parseInt(deadline)), "yyyy-MM-dd"));
    }

    //产品图片(大图),截止日期
    private void setData(String picUrl, TextView tvt, final String deadline) {
        initGlideImage(ivCurrentProduct, picUrl);
        // QR channels skip the logo and order button because ivProductLogo later holds the QR
        // image set by oneQRPayBack.
        if (!channelType.contains("MJ_")) {//MJ_ 为扫码付，不加载logo和订购按钮
            initGlideImage(ivProductLogo, R.drawable.ic_launcher);
            initGlideImage(ivOrderBtn, R.drawable.pay_order_btn);
        }
        setDeadlineData(tvt, deadline);
    }

    /**
     * Places an order for the given product on a worker thread and posts the reply as message 2;
     * it is called once after loading and again after every product move.
     */
    private void insertOrder(String productid) {
        this.productId = productid;
        // The privilege value survives only for product "set_apk_1_1"; any other product resets
        // the field, so later orders send "0" too.
        if (!TextUtils.equals("set_apk_1_1", productid)) {
            privilege = "0";
        }
        new Thread(new Runnable() {
            public void run() {
                String result = PaymengManager.insertorder(productid, apkType, channelType, orderFrom, entityId, privilege, JSESSIONID);
                handler.sendMessage(handler.obtainMessage(2, result));
            }
        }).start();
    }


    private void insertOrderBack(String result) {
        if (!TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
            try {
                JSONObject object = new JSONObject(result);
                // A reply with an "unlogined" key gets an error dialog, and no order fields are
                // stored.
                if (object.has("unlogined")) {  //未登录
                    DialogUtil.showProgressDialog(getApplication(), "订单异常!", true);
                } else {
                    String code = object.getString("code");
                    // Only code "0000" stores the order; getString throws JSONException on a
                    // missing key, which skips the remaining fields and the channel-specific step.
                    if (TextUtils.equals("0000", code)) {
                        orderId = object.getString("orderId");
                        orderPrice = object.getString("orderPrice");
                        orderCode = object.getString("orderCode");
                        productName = object.getString("productName");
                        if (object.has("logsID")) {
                            logsID = object.getString("logsID");

                        }

                        // Each channel needs a different part of the reply: ShaFa its notify URL,
                        // XiaoMi its appId, and MJ_ channels start QR creation from the new order
                        // id.
                        if (TextUtils.equals("ShaFa", channelType)) {//刷发
                            shaFaNotifyUrl = object.getString("shafa_notify_url");
                        } else if (TextUtils.equals("doMyBox", channelType)) {

                        } else if (channelType.contains("MJ_")) {//一码付
                            oneQRPay(orderId);
                        } else if (TextUtils.equals("XiaoMi", channelType)) {
                            xiaoMiAPPId = object.getString("appId");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached after any parse outcome; because moveKey and the XiaoMi path clear
        // isOpenPayment, only the first order of a dispatched launch opens the channel screen by
        // itself.
        if (isOpenPayment && !channelType.contains("MJ_")) {//一码付不跳,
            toIntent();
        }
    }

    /*********************************************************一码付**********************************************************/
    public void oneQRPay(final String orderid) {
        // Requests a QR code for the order on a worker thread; the reply arrives as message 4.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = PaymengManager.createOneQR(orderid, apkType, channelType, JSESSIONID);
                handler.sendMessage(handler.obtainMessage(4, result));
            }
        }).start();
    }

    public void oneQRPayBack(String result) {
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                // The QR image replaces the product logo; a reply without "oneqr_code_url" throws,
                // and polling never starts.
                initGlideImage(ivProductLogo, jsonObject.getString("oneqr_code_url"));

                //开始查询是否已支付?
                checkOrderStatenTimer(orderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private Timer timer;

    //每2秒去服务端查询一次订单状态
    public void checkOrderStatenTimer(final String orderid) {
        // The Timer is created lazily and reused; each call adds a task with no initial delay and
        // a 2000 ms period, which runs on the Timer's own thread and so posts its results back to
        // handler.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new TimerTask() {
            public void run() {
                String result = PaymengManager.checkOrderState(orderid, JSESSIONID);
                handler.sendMessage(handler.obtainMessage(10000, result));
            }
        }, 0, 2 * 1000);
    }

    /**
     * Only an integer "result" of 1 counts as paid; any other value or a malformed reply leaves
     * polling running.
     */
    public void checkOrderStateBack(String result) {

        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                if (jsonObject.has("result")) {
                    int resultCode = jsonObject.getInt("result");
                    if (resultCode == 1) {
                        //支付成功清除定时器
                        Log.i("TAG", "支付成功");
                        if (null != timer) {
                            // Cancelling before showing success stops later polls from reporting
                            // success again.
                            timer.cancel();
                            timer = null;
                        }
                        payMentResult(-1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //此为公用方法，跳转到对应渠道的支付页面，将结果返回此页面
    public void toIntent() {
        // Packs the order fields that every channel receives, then adds the extras each channel
        // screen reads; the screen answers through onActivityResult under request code
        // PAYMENTREQUESTCODE.
        Intent intent = new Intent();
        Class<?> calssActivity = null;
        intent.putExtra("apkType", apkType);
        intent.putExtra("orderId", orderId);
        intent.putExtra("productId", productId);
        intent.putExtra("productName", productName);
        intent.putExtra("orderPrice", orderPrice);
        intent.putExtra("orderCode", orderCode);
        // channelType is matched exactly here, so it must equal one of these five names to select
        // a screen.
        if (channelType.equals("DangBei")) {
            calssActivity = DangBeiPaymentActivity.class;
            intent.putExtra("JSESSIONID", JSESSIONID);
            intent.putExtra("card", card);
            intent.putExtra("privilege", privilege);
        } else if (channelType.equals("doMyBox")) {
            calssActivity = DoMyBoxPaymentActivity.class;
            intent.putExtra("packageName", packageName);
        } else if (channelType.equals("ShaFa")) {
            calssActivity = ShaFaPaymentActivity.class;
            intent.putExtra("shaFaNotifyUrl", shaFaNotifyUrl);
        } else if (channelType.equals("DangBei_YunOS")) {
            calssActivity = DangBeiYunOsPaymentActivity.class;
        } else if (channelType.equals("XiaoMi")) {
            calssActivity = XiaoMiPaymentActivity.class;
            intent.putExtra("xiaoMiAPPId", xiaoMiAPPId);
        }
        intent.setClass(this, calssActivity);
        startActivityForResult(intent, PAYMENTREQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Channel screens report with result code PAYMENTREQUESTCODE and a "back" int, where -1
        // means paid; any other result code is ignored.
        if (requestCode == PAYMENTREQUESTCODE && resultCode == PAYMENTREQUESTCODE) {
            // 支付界面回调
            Bundle b = data.getExtras(); //data为支付页面回传的Intent
            int back = b.getInt("back");
            payMentResult(back);
        }
    }

    /***
     * 支付成功时隐藏产品页面，展示　01.头像　02.时间
     * @param back -1 代表支付成功
     */
    public void payMentResult(Integer back) {
        // Only -1 changes the screen; ShaFa and XiaoMi send 0 on failure, and PAYMENTREQUESTCODE
        // when the screen is left before their SDK answers, and neither value changes anything
        // here.
        if (back == -1) {
            if (productsForYearVStub != null) {//支付成功关闭产品页面
                productsForYearVStub.setVisibility(View.GONE);
            }
            if (productsForMonthVStub != null) {//支付成功关闭产品页面
                productsForMonthVStub.setVisibility(View.GONE);
            }
            // The success stub is inflated here, so a non-null orderSuccVStub is how onKeyDown
            // knows the success view is showing.
            orderSuccVStub = (ViewStub) findViewById(R.id.payment_payment_v2_vs_order_success);
            orderSuccVStub.inflate();
            ivIconSuccBtn = (ImageView) findViewById(R.id.view_stub_success_icon_iv);
            tvOrderSuccTime = (TextView) findViewById(R.id.view_stub_success_time_tv);
            //设置产品的apk_long_logo
            initGlideImage(ivPaymentTypeLogo, priceApk.getApk_long_logo());
            //设置应用Icon图标
            initGlideImage(ivIconSuccBtn, R.drawable.ic_launcher);
            //设置到期时间,根据当前时间来计算
            setDeadlineData(tvOrderSuccTime, priceApk.getDeadline());
        }
    }


    /**************************************************遥控,移动鼠标**************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // On MJ_ channels the confirm keys fall through to the general handling, since payment
        // there happens by scanning.
        if (!channelType.contains("MJ_")) {//支付二维码页面不能拉起支付
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // After success, confirm closes the screen; before success, confirm reopens the
                // channel payment screen for the current order.
                if (orderSuccVStub != null) {
                    onBackPressed();
                } else {
                    toIntent();
                }
                return result;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        } else {
            // Every other key, including left and right, goes to moveKey and then to the base
            // handler.
            moveKey(keyCode);
            return super.onKeyDown(keyCode, event);
        }
        return result;
    }


    @Override
    public void onBackPressed() {
        // -1000 is returned to the caller whenever the screen is left with back, whether or not
        // payment completed.
        this.setResult(-1000);
        // 停止查询订单状态
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In this class, polling is only scheduled from oneQRPayBack, so after a pause it stays
        // stopped until a new QR reply arrives.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    /** The payment screen on show, for channel screens that learn of the payment after closing (BesTV). */
    private static Payment_V2_Activity shown;

    /**
     * Static entry for other screens: marks payment done on the instance on show, and does nothing
     * when none is on show.
     */
    public static void notifyPaySuccess() {
        if (shown != null) {
            shown.payMentResult(-1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps a newer instance registered when an older one is destroyed
        // later.
        if (shown == this) {
            shown = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    public void moveKey(Integer keyCode) {
        // Cleared so that the new order placed below never opens the channel screen by itself.
        isOpenPayment = false;
        int size = setpriceApkList.getResult().size();
        if (size == 1) {//1 个产品,不操作
            return;
        }
        // Adding size before the modulo keeps the index non-negative: with 3 products, left from 0
        // gives 0-1+3=2, then 2%3=2; right from 2 gives 3%3=0. Other keys leave the position
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            currentPosition = currentPosition - 1;
            currentPosition = currentPosition + size;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {//向右
            currentPosition = currentPosition + 1;
        }
        currentPosition = currentPosition % size;

        // The layout choice uses the deadline of the product shown before the move, not the one
        // being moved to.
        if (TextUtils.equals("31", priceApk.getDeadline())) {
            if (productsForYearVStub == null) {
                productsForYearVStub.inflate();
            }
            productsForYearVStub.setVisibility(View.VISIBLE);
            if (productsForMonthVStub != null) {
                productsForMonthVStub.setVisibility(View.GONE);
            }
            initYearView();
        } else {
            if (productsForYearVStub != null) {
                productsForYearVStub.setVisibility(View.GONE);
            }
            if (productsForMonthVStub == null) {
                productsForMonthVStub.inflate();
            }
            productsForMonthVStub.setVisibility(View.VISIBLE);
            initMonthView();
        }

        // Same wrap as in findProductBack: the last product previews the first.
        if (currentPosition + 1 >= size) {
            updateNextUi(0);
        } else {
            updateNextUi(currentPosition + 1);
        }
        updateCurrentUi(currentPosition);
    }

    //更新下一条产品的图片
    private void updateNextUi(int number) {
        //设置下一条产品数据
        initGlideImage(ivNextProduct, setpriceApkList.getResult().get(number).getSetprice_apk_small_prcture());
    }

    //更新当前产品图片和截止日期，并重新下单
    private void updateCurrentUi(int number) {
        // Each move replaces priceApk and places a new order for it, so the order fields follow
        // the selection once the reply arrives.
        priceApk = setpriceApkList.getResult().get(number);
        setData(priceApk.getV2_setprice_apk_big_prcture(), tvTime, priceApk.getDeadline());
        insertOrder(priceApk.getId());
    }
}
