/*
 * User centre screen that shows the account code, the active product and its end date, the
 * phone-binding state and a grid of priced products. findUserMessage fetches the user on a worker
 * thread, and findUserMessageBack renders the reply on the main thread. The first reply also
 * triggers the one-time product fetch; findPorductListBack filters that reply and turns it into
 * image names for the grid. While no phone is bound, a Timer repeats the user query every five
 * seconds until binding is seen or the screen pauses, is destroyed or gets Back. Clicking a
 * product opens the payment screen for a result.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.app.utils.DateUtils;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.manager.payment.PaymengManager;
import com.mj.payment.pojo.SetPriceApk;
import com.mj.payment.pojo.SetPriceRes;
import com.mj.sdk.manager.SJDsdkManager;
import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.ProductAdapter;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.CustomGridView;
import com.mj.tv.appstore.pojo.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalJson;

public class UserCenterActivity extends BaseActivity {

    private LinearLayout llUserCenterMainlayout;
    private TextView loginTv;
    private TextView userIdTv;
    private TextView productNameTv;
    private TextView mytimeTv;
    private ImageView bindPhoneIv;

    //未绑定时
    private LinearLayout noBindPhoneLlayout;
    private TextView noBindPhoneTV01;
    private TextView noBindPhoneTV02;

    //绑定之后
    private LinearLayout bindPhoneLlayout;
    //手机号
    private TextView bindPhoneNum;
    //注销登录
    private TextView bindPhoneTVLogout;
    //修改绑定
    private TextView bindPhoneTVModify;

    private CustomGridView productGv;
    /**
     * Counts user replies handled while no phone was bound. At 0 a reply is treated as the first:
     * it fetches products, renders the user code and sets up the unbound layout.
     */
    private Integer reloadNum = 0;

    /**
     * Days until the product ends. It starts as the value MainActivity saved and is recomputed
     * from every reply that has a product name. It filters the product list and is passed to the
     * payment screen.
     */
    private Integer days = 0;

    /**
     * Non-null only while polling runs. Every stop path cancels it and sets it to null, so a null
     * test decides whether a new one may start.
     */
    private Timer timer;

    /**
     * True from onPause until onResume; it keeps a reply that lands then from starting the timer.
     */
    private boolean paused;

    /**
     * Set when a reply wanted to start polling while the screen was paused; onResume then makes
     * one query to pick polling back up.
     */
    private boolean pollSkipped;


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Code 1 carries the user reply and code 2 the product reply; both are handled on the
            // main thread.
            switch (msg.what) {
                // 用户信息回调
                case 1:
                    String userResult = (String) msg.obj;
                    findUserMessageBack(userResult);
                    break;
                case 2:
                    String productResult = (String) msg.obj;
                    findPorductListBack(productResult);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_user_center);

        llUserCenterMainlayout = (LinearLayout) findViewById(R.id.ll_user_center_bg);

        loginTv = (TextView) findViewById(R.id.user_center_login_tv);
        userIdTv = (TextView) findViewById(R.id.user_center_userId_tv);
        productNameTv = (TextView) findViewById(R.id.user_center_productName_tv);
        mytimeTv = (TextView) findViewById(R.id.user_center_mytime_tv);
        bindPhoneIv = (ImageView) findViewById(R.id.user_center_bind_phone_iv);

        noBindPhoneLlayout = (LinearLayout) findViewById(R.id.user_center_no_bind_phone_lLayout);
        noBindPhoneTV01 = (TextView) findViewById(R.id.user_center_no_bind_phone_tv_1);
        noBindPhoneTV02 = (TextView) findViewById(R.id.user_center_no_bind_phone_tv_2);

        bindPhoneLlayout = (LinearLayout) findViewById(R.id.user_center_bind_phone_lLayout);
        bindPhoneNum = (TextView) findViewById(R.id.user_center_bind_phone_tv_phone);
        bindPhoneTVLogout = (TextView) findViewById(R.id.user_center_bind_phone_tv_logout);
        bindPhoneTVModify = (TextView) findViewById(R.id.user_center_bind_phone_tv_modify);

        productGv = (CustomGridView) findViewById(R.id.user_center_product_gv);

        // Reads the count saved by MainActivity, so the product filter has a value even when the
        // user reply carries no product name.
        days = (Integer) SharedPreferencesUtils.getParam(this, "days",0);

        loginTv.setText("");
        loginTv.setFocusable(false);
        loginTv.setFocusableInTouchMode(false);

        // Only an exact apk_type match changes the background; any other value keeps the layout's
        // own.
        String apkType =  (String)SharedPreferencesUtils.getParam(this, "apk_type","");
        if(TextUtils.equals("xxyy_tbfg",apkType)){
            llUserCenterMainlayout.setBackgroundResource(R.drawable.xxyy_tbfg_user_center_bg);
        }else if(TextUtils.equals("yey_yy",apkType)){
            llUserCenterMainlayout.setBackgroundResource(R.drawable.yey_yy_user_center_bg);
        }else if(TextUtils.equals("jd_gs",apkType)){
            llUserCenterMainlayout.setBackgroundResource(R.drawable.jd_gs_user_center_bg);
        }else if(TextUtils.equals("360_rcky",apkType)){
            llUserCenterMainlayout.setBackgroundResource(R.drawable.ott_360ky_rcky_user_center_bg);
        }else if(TextUtils.equals("xx_tb_rjb",apkType)){
            llUserCenterMainlayout.setBackgroundResource(R.drawable.xx_tb_rjb_user_center_bg);

        }else if(TextUtils.equals("xx_tb_bsd",apkType)){
            llUserCenterMainlayout.setBackgroundResource(R.drawable.xx_tb_bsd_user_center_bg);

        }else if(TextUtils.equals("xx_tb_sjb",apkType)){
            llUserCenterMainlayout.setBackgroundResource(R.drawable.xx_tb_sjb_user_center_bg);

        }

        findUserMessage();
    }

    //启动订单页面
    public void toOrderPage(Integer number){

        // Builds and starts the payment intent on a worker thread. number is the clicked grid
        // position, so tier order follows grid order. days is sent as a string, for example 200
        // becomes "200".
        new Thread(new Runnable() {
            @Override

            public void run() {
                Intent intent = new Intent(getApplication(),
                        Payment_V2_Activity.class);

                String apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
                //产品类型
                intent.putExtra("apkType",apkType);
                //渠道号
                intent.putExtra("channelType", preferencesManager.getChannelType());
                //cookie
                intent.putExtra("JSESSIONID",
                        preferencesManager.getAuthority());
                //产品价格档位，第几个图片对于第几个档位
                intent.putExtra("number", number);
                //包名
                intent.putExtra("packageName", (String)SharedPreferencesUtils.getParam(getApplication(),"packageName",""));
                //传递天数
                intent.putExtra("days",""+String.valueOf(days));
                intent.putExtra("isOpenPayment", true);

                intent.putExtra("orderFrom", "userCenterPage");
                intent.putExtra("entityId", "userCenterPageID");
                startActivityForResult(intent,
                        Constans.PAY_REQUEST_PAY_CASH_CODE);
            }
        }).start();
    }

    /**
     * 方法名称:findUserMessage 功能描述:查询用户信息 参数:
     */
    private void findUserMessage() {
        // The authority step runs on the calling thread before the query thread starts. That is
        // the main thread from onCreate and onResume, and the Timer thread while polling.
        taskUtils.authority();
        new Thread(new Runnable() {
            @Override
            public void run() {
                        String channel = (String) SharedPreferencesUtils.getParam(getApplication(), "channel_type", "");
                        String  apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
                        //获取产品服务信息
                        String userResult = SJDsdkManager.user(apkType, channel,
                                preferencesManager.getAuthority());
                        // An empty reply skips all rendering in findUserMessageBack; only the
                        // first-reply product fetch still happens.
                        handler.obtainMessage(1, userResult).sendToTarget();
                    }
        }).start();

    }

    /**
     * 方法名称:findUserMessageBack
     * 功能描述:用户信息回调
     * 参数:
     * @param result
     */
    private void findUserMessageBack(String result) {
        // The product fetch starts before the reply is checked, so the grid loads even when the
        // user reply is empty.
        if (reloadNum == 0) {
            findPorductList();
        }
        if (!TextUtils.isEmpty(result)) {
            User user = (User) FinalJson.changeToObject(result, User.class);
            if (reloadNum == 0) {
                //处理userID字符串
                String username = getString(R.string.user_center_userId_tv_name_01);
                String code = user.getuCode();

                // The code without MJ is parsed as an integer, so leading zeros drop: MJ000123
                // shows 123 in red between two string resources.
                username += "<font color=\"#FF0000\">"+(Integer.parseInt(code.replace("MJ","")))+"</font>";
                username += getString(R.string.user_center_userId_tv_name_02);

                //显示UseID
                userIdTv.setText(Html.fromHtml(username));
            }

            //处理已经激活的用户
            String pName = user.getpName();
            // An empty product name leaves days and both labels unchanged.
            if (!TextUtils.isEmpty(pName)) {
                try {
                    String pEndTime = user.getpEndTime();
                    // If the end date fails to parse, days keeps its old value and both labels
                    // stay unset; the exception is only logged.
                    days = DateUtils.getBetweenDay(new Date(), DateUtils.toDate(pEndTime));

                    productNameTv.setText(getString(R.string.user_center_productName_tv) + pName);

                    mytimeTv.setText(getString(R.string.user_center_mytime_tv_name) + pEndTime);
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }


            String uPhoneNum = user.getuPhoneNum();
            // Bound means a non-empty number and login state 1; reloadNum is not incremented on
            // this path.
            if (!TextUtils.isEmpty(uPhoneNum) && user.getuLoginState() == 1) {
                noBindPhoneLlayout.setVisibility(View.GONE);
                bindPhoneLlayout.setVisibility(View.VISIBLE);

                // Only an 11-character number is masked, as substring(7,11) needs 11; any other
                // is shown as it is. Example: 13812345678 becomes 138****5678.
                if (uPhoneNum.length() == 11){
                    String startNum = uPhoneNum.substring(0,3);
                    String endNum = uPhoneNum.substring(7,11);
                    uPhoneNum = startNum+"****"+endNum;
                }
                bindPhoneNum.setText("手机号码为："+uPhoneNum);

                bindPhoneTVLogout.setVisibility(View.GONE);
                bindPhoneTVModify.setVisibility(View.GONE);

                // Binding has been seen, so polling ends here.
                if (timer!=null) {
                    timer.cancel();
                    timer = null;
                }

            } else {
                //不重复设置图片
                if (reloadNum == 0) {
                    noBindPhoneLlayout.setVisibility(View.VISIBLE);
                    bindPhoneLlayout.setVisibility(View.GONE);

                    initImage(bindPhoneIv, user.getBindPhoneImageUrl());

                }
                // Only this unbound path increments reloadNum, so later polled replies skip the
                // code render, the image load and the product fetch.
                reloadNum++;

                // While paused, no timer starts and the skip is recorded for onResume. If a timer
                // already runs, none is added.
                if (timer == null && paused) {
                    pollSkipped = true;
                } else if (timer == null) {
                    // Delay 0 makes the first repeated query run at once, then every 5000 ms on
                    // the Timer's own thread.
                    timer = new Timer();
                    //每隔5秒重新查询用户信息
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            findUserMessage();
                        }
                    }, 0, 5000);
                }
            }

        }
    }

    /**
     * 方法名称:findPorductList
     * 功能描述:查询产品信息
     * 参数:
     */
    private void findPorductList() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                        String channel = (String) SharedPreferencesUtils.getParam(getApplication(), "channel_type", "");
                        String  apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");

                        // The product reply carries no user data and is handled once, as code 2.
                        String productResult = PaymengManager.findProduct(apkType, channel);
                        handler.sendMessage(handler.obtainMessage(2, productResult));
                    }
        }).start();
    }

    /**
     * 方法名称:findPorductListBack
     * 功能描述:产品信息回调
     * 参数:
     * @param result
     */
    private void findPorductListBack(String result) {
        if (!TextUtils.isEmpty(result) || TextUtils.equals("null", result)) {
            try {
                // A parse failure or a bad image name is logged, and the grid is then not built.
                SetPriceRes setpriceApkList = (SetPriceRes) FinalJson.changeToObject(result,SetPriceRes.class);
                List<String> list = new ArrayList<>();
                for (SetPriceApk pic : setpriceApkList.getResult()) {

                    //剔除小米渠道的时间间隔
                    if (TextUtils.equals("XiaoMi",preferencesManager.getChannelType())){
                        // This filter applies to one channel only. Up to 31 days keeps every
                        // product; 32 to 365 drops products whose deadline is 365; above 365 drops
                        // all of them. Example: 200 days drops only the 365 product.
                        if (days > 31){
                            if (!(31<days && days<=365)){
                                continue;
                            }else {
                                if (TextUtils.equals("365",pic.getDeadline())){
                                    continue;
                                }
                            }
                        }
                    }

                    // Derives the grid image name. For img/p1_tv.png, fix is png and f_name is
                    // img/p1_tv. An MJ_ channel cuts the last three characters, giving
                    // img/p1_setprice.png; other channels give img/p1_tv_setprice.png.
                    String bigPic = pic.getSetprice_apk_big_prcture();
                    String fix = bigPic.substring(bigPic.lastIndexOf(".") + 1, bigPic.length());
                    String f_name = bigPic.replace("." + fix, "");
                    if (preferencesManager.getChannelType().contains("MJ_")) {
                        f_name = f_name.substring(0,f_name.length()-3);
                    }
                    bigPic = f_name + "_setprice" + "." + fix;
                    list.add(bigPic);
                }
                initProduct(list);
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 方法名称:initProduct
     * 功能描述:初始化产品列表
     * 参数:
     * @param list
     */
    private void initProduct(List<String> list) {
        // Replaces any earlier adapter with one built from the derived image names.
        ProductAdapter orderAdapter = new ProductAdapter(this,list);
        productGv.setAdapter(orderAdapter);
        productGv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Forwards the item's image view, not the whole cell, to the grid's own selection
                // handler.
                productGv.onItemSelected(parent, view.findViewById(R.id.iv_item_product), position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        productGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?>  parent, View view,
                                    int position, long id) {
                // toOrderPage returns as soon as its thread starts, so the dialog is dismissed
                // right away.
                showDialog();
                toOrderPage(position);
                canelDialog();
            }
        });
        // The grid takes focus after loading; pressing up moves focus to the unfocusable login
        // text.
        productGv.requestFocus();
        productGv.setNextFocusUpId(R.id.user_center_login_tv);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // Polling resumes only when a start was skipped. One query then either sees binding or
        // schedules a new timer.
        if (pollSkipped) {
            pollSkipped = false;
            findUserMessage();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set before the timer is cancelled, so a reply arriving after this records a skip instead
        // of restarting polling.
        paused = true;

        // Polling stops whenever the screen is paused and is not restarted on resume, unless a
        // start was skipped while paused.
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops further scheduled queries once the screen is destroyed.
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Cancelled here as well; onPause then finds it already null.
        if (timer!=null) {
            timer.cancel();
            timer = null;
        }
    }
}
