/*
 * Runs the home screen. On create it reads the stored day count and channel to decide between
 * fetching an ad configuration first or going straight to the menu configuration. It then builds
 * one page fragment per menu entry and, unless the menu is a single untitled entry, one title
 * button each. Each API call runs on its own thread and hands its raw reply string to the shared
 * handler with a message code, so all parsing and view changes happen on the main thread. The
 * user-info reply fills userId and the bind-phone image URL that the bind-phone dialog uses. The
 * dialog's tabs set bindTabMode, which decides what its code and confirm buttons send, and the
 * selected page index lives in currentPage, mirrored into preferences and saved as historyPage on
 * back press.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentHolder;
import com.mj.tv.appstore.activity.fragment.NoKindPageFragment;
import com.mj.tv.appstore.activity.fragment.PageFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.ButtonCountdownTimer;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;
import com.mj.tv.appstore.pojo.User;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class MbLyHomePageActivity extends BaseActivity {
    /**
     * Time of the last back press that showed the exit toast. It starts at 0, so the first press
     * is always more than 2000 ms later and only shows the toast.
     */
    private long lastBackPressTime = 0;

    private LinearLayout bgLayout;
    private RadioGroup titleGroup;
    private RadioButton[] titleButtons;
    private ViewPager mViewPager;
    private FragmentHolder pagerAdapter;
    private List<Fragment> fragments;
    private List<Config> configs;

    /**
     * Day count read from preferences under "days". It picks between the ad and menu requests in
     * onCreate and is passed to pages whose config has no kind.
     */
    private Integer days = 0;
    /**
     * Sent as its decimal string in the user-info request; nothing in this class assigns it a
     * value other than 0.
     */
    private Integer apiMode = 0;

    /**
     * 当前选中的页数
     */
    private int currentPage = -1;

    /**
     * Server user code taken from the user-info reply. It is empty until that reply is handled and
     * is sent as it stands with any verify-code or auth request made before then.
     */
    private String userId = "";

    /**
     * Views are bound, and the stored day count and last page are read, before any request starts,
     * because the later handlers rely on them. currentPage, loaded from historyPage here, decides
     * which title initViewPager restores.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbly_home_page);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        bgLayout = (LinearLayout)findViewById(R.id.activity_mbly_home_page_bg_llayout);
        titleGroup = (RadioGroup)findViewById(R.id.activity_mbly_home_page_title_group);
        mViewPager = (ViewPager)findViewById(R.id.activity_mbly_home_page_view_pager);
        fragments = new ArrayList<>();
        days = (Integer) PrefsHelper.get(getApplication(), "days", 0);
        currentPage = (Integer) PrefsHelper.get(MbLyHomePageActivity.this, "historyPage", -1);
        //显示背景
        bgLayout.setVisibility(View.VISIBLE);
        //小米渠道
        if(channelType.contains("XiaoMi")){
            //大于365天的，不请求广告页，直接请求菜单
            if(days > 365){
                // Reached only for a channel containing "XiaoMi" with more than 365 days; the
                // return below skips requestUserInfo and the bind-phone check. A XiaoMi channel at
                // 200 days falls through to the general 15-day rule and gets the menu without the
                // ad request.
                requestMenuConfig();
                return;
            }
        }
        //其他渠道
        //大于等于15天的，不请求广告页，直接请求菜单
        if(days >= 15){
            bgLayout.setVisibility(View.VISIBLE);
            // Example: days 15 requests the menu straight away, while days 14 requests the ad
            // config, whose handler then requests the menu.
            requestMenuConfig();
        }else{
            requestAdConfig();
        }
        //请求用户信息
        requestUserInfo();
        //判断是否需要绑定手机号，没有手机号码的弹出绑定手机号的对话框
        if((int)PrefsHelper.get(MbLyHomePageActivity.this ,"days", 0) > 0) {
            String localPhone = (String) PrefsHelper.get(MbLyHomePageActivity.this, "PHONE", "");
            if(localPhone == null || TextUtils.isEmpty(localPhone) || TextUtils.equals("null", localPhone)){
                showBindPhoneDialog(1);
            }
        }
    }
    /**
     * Image URL from the user-info reply, shown in both dialog image views; empty until that reply
     * arrives.
     */
    private String bindPhoneImageUrl = "";
    private boolean userInfoRetried = false;
    /**
     * Image views of the bind-phone dialog. They stay null until showBindPhoneDialog runs, and
     * handleUserInfo reloads them only once both are set.
     */
    private ImageView codeImage,codeLoginImage;
    /**
     * Fetches user info on a new thread and posts the raw reply, which may be null or empty, to
     * the handler as message 500, so the parsing in handleUserInfo happens on the main thread.
     */
    private void requestUserInfo(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String userInfo = ApiClient.getUserInfo(apkType, channelType,String.valueOf(apiMode), session.getAuthority());
                handler.obtainMessage(500, userInfo).sendToTarget();
            }
        });
        thread.start();
    }
    /**
     * Runs on the main thread from message 500. An empty reply is ignored, and any exception
     * thrown while parsing or storing ends the method silently through the catch.
     */
    private void handleUserInfo(String userInfo){
        try {
            if(!TextUtils.isEmpty(userInfo)){
                JSONObject object  = new JSONObject(userInfo);
                // An "unlogined" reply makes one new request straight away; later "unlogined"
                // replies are not requested again.
                if(object.has("unlogined")){
                    if(!userInfoRetried){
                        userInfoRetried = true;
                        // The retry thread only calls requestUserInfo, which starts yet another
                        // thread; its reply comes back through message 500 like the first one.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("TAG", "unlogined");
                                requestUserInfo();
                            }
                        }).start();
                    }
                    return;
                }
                User user = JsonParser.parse(userInfo, User.class);
                if(user != null){
                    // The device type decides which timestamp key records this refresh. A type
                    // other than TV, PHONE or PAD stores no timestamp, but the user code is still
                    // saved under "ID".
                    String currMode = DeviceUtils.getDeviceType(this);
                    PrefsHelper.put(MbLyHomePageActivity.this, "ID", user.getuCode());
                    if(TextUtils.equals("TV", currMode)){
                        PrefsHelper.put(MbLyHomePageActivity.this, "UPDATETIMETV", new Date().getTime());
                    }else if(TextUtils.equals("PHONE", currMode)){
                        PrefsHelper.put(MbLyHomePageActivity.this, "UPDATETIMEPHONE", new Date().getTime());
                    }else if(TextUtils.equals("PAD", currMode)){
                        PrefsHelper.put(MbLyHomePageActivity.this, "UPDATETIMEPAD", new Date().getTime());
                    }
                    // An empty phone number is not written, so a phone stored earlier survives a
                    // reply without one.
                    if(!TextUtils.isEmpty(user.getuPhoneNum())){
                        PrefsHelper.put(MbLyHomePageActivity.this, "PHONE", user.getuPhoneNum());
                    }
                    //用户信息
                    bindPhoneImageUrl = user.getBindPhoneImageUrl();
                    // userId feeds the verify-code and auth requests that the dialog sends later.
                    userId = user.getuCode();
                    // If the dialog was opened before this reply, its images were loaded with the
                    // old URL; this reloads both with the new one.
                    if(codeImage != null && codeLoginImage != null){
                        loadImage(codeImage, bindPhoneImageUrl);
                        loadImage(codeLoginImage, bindPhoneImageUrl);
                    }
                }
                if(apiMode == 0){
                    user.getuCode();
                }
            }
        }catch (Exception e){

        }
    }
    /**绑定界面当前标签*/
    private int bindTabMode = 0;
    /**
     * Builds the register, login and forgot-password dialog. mode picks the starting tab: 1
     * register, 2 login, 3 forgot password; any other value selects no tab and leaves bindTabMode
     * as it was. Each tab handler sets bindTabMode, which the code and confirm buttons read when
     * clicked. The image views are stored in fields so that a later user-info reply can refresh
     * them.
     */
    private void showBindPhoneDialog(final int mode){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.user_center_v3_dialog_no_bg);
        View view = View.inflate(this, R.layout.bind_phone_dialog, null);
        final TextView regTab = (TextView) view.findViewById(R.id.tv_reg);
        final TextView loginTab = (TextView) view.findViewById(R.id.tv_login);
        final TextView forgetPwdTab = (TextView) view.findViewById(R.id.tv_forget_pwd);
        final TextView tipsText = (TextView) view.findViewById(R.id.tv_tips);
        final LinearLayout regPwdLayout = (LinearLayout) view.findViewById(R.id.lin_reg_pwd);
        final LinearLayout loginLayout = (LinearLayout) view.findViewById(R.id.lin_login);
        codeImage = (ImageView) view.findViewById(R.id.iv_code);
        final Button getCodeButton = (Button)view.findViewById(R.id.btn_get_code);
        final Button confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        Button backButton = (Button) view.findViewById(R.id.btn_back);
        final EditText phoneEdit = (EditText) view.findViewById(R.id.edt_phone);
        final EditText pwdEdit = (EditText) view.findViewById(R.id.edt_pwd);
        final EditText confirmPwdEdit = (EditText) view.findViewById(R.id.edt_confirm_pwd);
        final EditText codeEdit = (EditText) view.findViewById(R.id.edt_code);
        final EditText loginPhoneEdit = (EditText) view.findViewById(R.id.edt_login_phone);
        final EditText loginPwdEdit = (EditText) view.findViewById(R.id.edt_login_pwd);
        codeLoginImage = (ImageView) view.findViewById(R.id.iv_code_login);
        final TextView forgetText = (TextView) view.findViewById(R.id.tv_forget);

        // Loads with whatever URL is known now, which is empty when user info has not arrived yet.
        loadImage(codeImage, bindPhoneImageUrl);
        loadImage(codeLoginImage, bindPhoneImageUrl);
        // Focus only recolours the forget link: red while it is focused, white otherwise.
        forgetText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    forgetText.setTextColor(Color.RED);
                }else{
                    forgetText.setTextColor(Color.WHITE);
                }
            }
        });
        // Clicking the forget link opens the same forgot-password view as the third tab, reusing
        // the register password layout.
        forgetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsText.setText("忘记密码");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                bindTabMode = 3;
            }
        });
        //只有手机和平板可点击
        if(DeviceUtils.getDeviceType(this).contains("PAD") || DeviceUtils.getDeviceType(this).contains("PHONE")) {
            regTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipsText.setText("请绑定手机以免VIP权限丢失");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabMode = 1;
                }
            });
            loginTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    regPwdLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabMode = 2;
                }
            });
            forgetPwdTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipsText.setText("忘记密码");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    bindTabMode = 3;
                }
            });
        }
        // Gaining focus alone switches tabs on every device type. Losing focus changes nothing, so
        // the last focused tab stays selected.
        regTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    tipsText.setText("请绑定手机以免VIP权限丢失");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabMode = 1;
                }
            }
        });
        loginTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    regPwdLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    bindTabMode = 2;
                }
            }
        });
        // Unlike the forget click handlers, moving focus onto this tab also clears the phone
        // field, both password fields and the code field.
        forgetPwdTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    tipsText.setText("忘记密码");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    bindTabMode = 3;
                    //清除内容
                    phoneEdit.setText("");
                    pwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    codeEdit.setText("");
                }
            }
        });

        //需要根据来源设置切换模式
        if(!DeviceUtils.getDeviceType(this).contains("PAD") && !DeviceUtils.getDeviceType(this).contains("PHONE")){
            // On device types other than pad or phone, the start tab is chosen by requesting
            // focus, which runs the matching focus listener above to set the view and bindTabMode.
            if(mode == 1){
                regTab.requestFocus();
            }else if(mode == 2){
                loginTab.requestFocus();
            }else if(mode == 3){
                forgetPwdTab.requestFocus();
            }
        }else{
            // Pad and phone types set the tab state directly, with the same effects as the tab
            // click handlers.
            if(mode == 1){
                tipsText.setText("请绑定手机以免VIP权限丢失");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                bindTabMode = 1;
            }else if(mode == 2){
                regPwdLayout.setVisibility(View.GONE);
                loginLayout.setVisibility(View.VISIBLE);
                regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                bindTabMode = 2;
            }else if(mode == 3){
                tipsText.setText("忘记密码");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                forgetPwdTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                bindTabMode = 3;
            }
        }

        getCodeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    getCodeButton.setBackgroundResource(R.drawable.dialog_bind_phone_code_focus_bg);
                }else{
                    getCodeButton.setBackgroundResource(R.drawable.dialog_bind_phone_code_bg);
                }
            }
        });
        // Needs a phone number in the register phone field, even on the forgot-password tab.
        // waitAuthMode is "0" for register, "1" for forgot password and "" for any other tab. The
        // request runs on its own thread and posts message 10086, and the countdown (60000 ms
        // total, 1000 ms step) starts without waiting for the reply.
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(phoneEdit.getText().toString())){
                    Toast.makeText(MbLyHomePageActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                codeEdit.requestFocus();
                final String waitAuthMode;
                //注册绑定手机
                if(bindTabMode == 1){
                    waitAuthMode = "0";
                }
                //忘记密码
                else if(bindTabMode == 3){
                    waitAuthMode = "1";
                }else{
                    waitAuthMode = "";
                }
                //获取验证码
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String context = ApiClient.getVerifyCode(userId, waitAuthMode, phoneEdit.getText().toString());
                        handler.obtainMessage(10086, context).sendToTarget();
                    }
                }).start();
                new ButtonCountdownTimer(getCodeButton, 60000, 1000).start();
            }
        });
        // Confirm acts on bindTabMode: 1 or 3 validates the register fields, 2 validates the login
        // fields, and any other value does nothing. Checks run in order and stop at the first
        // failure with a toast.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //注册和忘记密码
                if(bindTabMode == 1 || bindTabMode == 3){
                    if (TextUtils.isEmpty(pwdEdit.getText().toString())){
                        Toast.makeText(MbLyHomePageActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())){
                        Toast.makeText(MbLyHomePageActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Both entries must be 6 to 20 characters inclusive. For example, a
                    // 5-character password shows the length toast before the match check runs.
                    if(pwdEdit.getText().toString().length() < 6 || pwdEdit.getText().toString().length() > 20 || confirmPwdEdit.getText().toString().length() < 6 || confirmPwdEdit.getText().toString().length() > 20){
                        Toast.makeText(MbLyHomePageActivity.this, "密码在6位~20位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(!confirmPwdEdit.getText().toString().equals(pwdEdit.getText().toString())){
                        Toast.makeText(MbLyHomePageActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(codeEdit.getText().toString())){
                        Toast.makeText(MbLyHomePageActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    final Map<String, String> authMaps = new HashMap<>();
                    authMaps.put("userId", userId);
                    authMaps.put("mobilephone", phoneEdit.getText().toString());
                    authMaps.put("password", pwdEdit.getText().toString());
                    authMaps.put("verifyCode", codeEdit.getText().toString());
                    // Register and forgot password share authType "signup"; only operatetype tells
                    // them apart, with "1" for forgot password and "0" for register.
                    if(bindTabMode == 3){
                        authMaps.put("operatetype", "1");
                    }else{
                        authMaps.put("operatetype", "0");
                    }
                    authMaps.put("apkType", apkType);
                    authMaps.put("channelType", channelType);
                    authMaps.put("authType", "signup");
                    //绑定[注册和忘记密码]
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String context = ApiClient.submitAuth(authMaps);
                            handler.obtainMessage(10087, context).sendToTarget();
                        }
                    }).start();
                }
                else if(bindTabMode == 2){
                    if (TextUtils.isEmpty(loginPhoneEdit.getText().toString())){
                        Toast.makeText(MbLyHomePageActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(loginPwdEdit.getText().toString())){
                        Toast.makeText(MbLyHomePageActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Login sends an empty verify code, operatetype "0" and authType "signin". Its
                    // reply goes to the same message 10087 as register.
                    final Map<String, String> authMaps = new HashMap<>();
                    authMaps.put("userId", userId);
                    authMaps.put("mobilephone", loginPhoneEdit.getText().toString());
                    authMaps.put("password", loginPwdEdit.getText().toString());
                    authMaps.put("verifyCode", "");
                    authMaps.put("operatetype", "0");
                    authMaps.put("apkType", apkType);
                    authMaps.put("channelType", channelType);
                    authMaps.put("authType", "signin");
                    //登录
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            String context = ApiClient.submitAuth(authMaps);
                            handler.obtainMessage(10087, context).sendToTarget();
                        }
                    }).start();
                }
            }
        });
        // The dialog is built and shown before the back button gets its listener. Back only
        // dismisses, and an auth reply does not close the dialog.
        final android.app.AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Handles message 10087. requestUserInfo runs before the message is read, so the stored phone
     * and userId refresh even when the reply has no "resultMsg"; in that case getString throws,
     * the catch swallows it and no toast appears. The reply's content is not checked, so a refused
     * request also triggers the refresh.
     */
    private void handleAuthResult(String result){
        try {
            if(!TextUtils.isEmpty(result)){
                JSONObject object  = new JSONObject(result);
                requestUserInfo();
                Toast.makeText(MbLyHomePageActivity.this, object.getString("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){

        }
    }
    /**
     * Handles message 10086 by showing the server's resultMsg. An empty reply, bad JSON or a
     * missing key shows nothing.
     */
    private void handleCodeResult(String result){
        try {
            if(!TextUtils.isEmpty(result)){
                JSONObject object  = new JSONObject(result);
                Toast.makeText(MbLyHomePageActivity.this, object.getString("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
        }
    }

    /**
     * 请求广告配置
     */
    private void requestAdConfig(){
        // Posts the raw ad reply as message 0. On this path the menu request is made only from
        // handleAdConfig.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String context = ApiClient.getAdConfig(channelType, apkType, session.getAuthority());
                handler.obtainMessage(0, context).sendToTarget();
            }
        });
        thread.start();
    }

    /**
     * 处理广告配置结果
     * @param result 结果
     */
    private void handleAdConfig(String result){
        // Each path through here requests the menu: an empty reply, bad JSON, or a parsed reply.
        // An ad is shown only when the object has "ottAdApk". Its fields go to
        // ActivityPageActivity as extras under the keys below, which that activity must read by
        // the same names, including "adVieo".
        if(!TextUtils.isEmpty(result)){
            try {
                // The menu is requested once the ad reply parses, so the home page loads whether
                // or not an ad activity is launched. On bad JSON the catch requests it instead.
                JSONObject object = new JSONObject(result);
                requestMenuConfig();
                int flag = 0;
                String picture = null;
                String pic_url = null;
                String ad_video = null;
                String button01_goods = "";
                if(object.has("ottAdApk")){
                    flag = 1;
                    OttAdApk ottAdApk = JsonParser.parse(object.getString("ottAdApk"), OttAdApk.class);
                    picture = ottAdApk.getPicture();
                    pic_url = ottAdApk.getButton01_pic();
                    ad_video = ottAdApk.getAd_video();
                    button01_goods = ottAdApk.getButton01_goods();
                }
                if(flag != 0){
                    Intent intent = new Intent(MbLyHomePageActivity.this, ActivityPageActivity.class);
                    intent.putExtra("packageName", packageName);
                    intent.putExtra("adPic", picture);
                    intent.putExtra("btnPic", pic_url);
                    intent.putExtra("adVieo", ad_video);
                    intent.putExtra("productId", button01_goods);
                    // Request code 999 is matched in onActivityResult, which shows the background
                    // when the result code is also 999.
                    startActivityForResult(intent, 999);
                }else{
                    bgLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                requestMenuConfig();
            }
        }else{
            requestMenuConfig();
        }
    }

    /**
     * 请求首页菜单
     */
    private void requestMenuConfig(){
        // Asks for the "V2_HOME_HEAD_MENU" menu, passing this activity and versionCode, and posts
        // the raw reply as message 100.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String context = ApiClient.getMenuConfig("V2_HOME_HEAD_MENU", apkType,channelType,null, session.getAuthority(), MbLyHomePageActivity.this, versionCode);
                handler.obtainMessage(100, context).sendToTarget();
            }
        });
        thread.start();
    }

    /**
     * 初始化导航
     * @param result 结果
     */
    private void handleMenuConfig(String result){
        // An empty reply, an empty array or a JSONException leaves the pager unbuilt. A reply
        // whose entries all parse builds the pager through initViewPager.
        try {
            if(!TextUtils.isEmpty(result)){
                JSONArray array = new JSONArray(result);
                // Each menu reply replaces configs, but fragments keeps growing. A second
                // successful menu reply would append a second set of pages.
                configs = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Config config = JsonParser.parse(array.getString(i), Config.class);
                    configs.add(config);
                }
                //初始化ViewPage
                if(configs != null && configs.size() > 0){
                    initViewPager();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化ViewPage
     */
    private void initViewPager(){
        // initTitle runs first so that titleButtons exists before the page listener and the
        // initial selection below use it. When initTitle made no buttons, currentPage is simply
        // set to 0. Each config gets one fragment at the same index as its title button, so title
        // i and page i stay paired.
        initTitle();
        for (int i = 0; i < configs.size(); i++) {
            Config config = configs.get(i);
            Bundle bundle = new Bundle();
            Fragment fragment  = new PageFragment();
            bundle.putSerializable("config", config);
            //没有类型，首页
            if(TextUtils.isEmpty(config.getKind())){
                // A config with an empty kind gets NoKindPageFragment plus the day count; every
                // other config uses PageFragment. The bundle carries the config in both cases
                // because it was filled before the swap.
                fragment = new NoKindPageFragment();
                bundle.putInt("days", days);
            }
            bundle.putInt("position", i);
            bundle.putString("apkType", apkType);
            bundle.putString("channelType", channelType);
            bundle.putString("packageName", packageName);
            bundle.putString("JSESSIONID", session.getAuthority());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new FragmentHolder(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // Swiping keeps the title row in step: the button at the new index is checked and
                // currentPage follows it.
                for (int j = 0; j < titleButtons.length; j++) {
                    if(i == j){
                        selectTitle(titleButtons[j]);
                        currentPage = j;
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        //第一个菜单没有类型
        if(titleButtons == null){
            //没有标题按钮，停留在第一页
            currentPage = 0;
        }else if(TextUtils.isEmpty(configs.get(0).getKind()) && titleButtons.length > 1){
            // Used when the first config has no kind and there are at least two titles. A saved
            // historyPage inside the button range is restored; otherwise title 1 is chosen.
            // Example with 5 buttons: historyPage 3 selects title 3, while historyPage 7 or -1
            // selects title 1.
            if(currentPage != -1 && currentPage < titleButtons.length){
                selectTitle(titleButtons[currentPage]);
            }else{
                //切换到第二页
                selectTitle(titleButtons[1]);
                // currPage and focusPage are written only when a default page is chosen, not when
                // historyPage is restored, though selectTitle writes focusPage in both cases.
                currentPage = 1;
                PrefsHelper.put(MbLyHomePageActivity.this, "currPage", currentPage);
                PrefsHelper.put(MbLyHomePageActivity.this, "focusPage", currentPage);
            }
        }else{
            //第一页
            selectTitle(titleButtons[0]);
            // Reached when the first config has a kind or there is a single title, so the first
            // page is the default.
            currentPage = 0;
            PrefsHelper.put(MbLyHomePageActivity.this, "currPage", currentPage);
            PrefsHelper.put(MbLyHomePageActivity.this, "focusPage", currentPage);
        }
    }

    /**
     * 初始化标题
     */
    public void initTitle(){
        // A single config with an empty title gets no buttons: titleButtons stays null and the
        // group stops taking focus. Otherwise each config gets a RadioButton, added to titleGroup
        // in config order.
        if(configs != null && configs.size() > 0){
            //没有标题
            if(configs.size() == 1 && TextUtils.isEmpty(configs.get(0).getTitle())){
                //去掉标题控件焦点
                titleGroup.setFocusable(false);
                titleGroup.setFocusableInTouchMode(false);
            }else{
                titleButtons = new RadioButton[configs.size()];
                for (int i = 0; i < configs.size(); i++) {
                    final Integer index = i;
                    Config config = configs.get(i);
                    titleButtons[i] = new RadioButton(this);
                    // Button i gets id 69905 + i, so config 3 gets 69908. selectTitle and the
                    // focus listener find buttons by these ids, so they must stay distinct within
                    // the row.
                    titleButtons[i].setId(69905 + i);
                    // An empty BitmapDrawable replaces the radio indicator, so only the text or
                    // the loaded background shows.
                    titleButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap)null));
                    // Entries without btn_default show their title as text. The others get no text
                    // and load their state images in the background instead.
                    if(TextUtils.isEmpty(config.getBtn_default())){
                        titleButtons[i].setText(config.getTitle());
                    }else{
                        new TitleButtonLoader(config, titleButtons[i], i).execute(new String[0]);
                    }
                    titleButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // currentPage changes on both focus gain and focus loss. The page
                            // switches only on gain, and only once the adapter exists; before
                            // initViewPager sets pagerAdapter, focus updates the index alone.
                            currentPage = index;
                            if(pagerAdapter != null){
                                Fragment f = pagerAdapter.currentFragment;
                                if (titleButtons != null && hasFocus) {
                                    for (int i = 0; i < configs.size(); i++) {
                                        if (titleButtons[i].getId() == v.getId()) {
                                            selectTitle(titleButtons[i]);
                                        }
                                    }
                                }
                            }
                        }
                    });

                    titleButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A click selects this title's page directly, setting currentPage
                            // first.
                            currentPage = index;
                            selectTitle(titleButtons[index]);
                        }
                    });
                    titleGroup.addView(titleButtons[i]);
                }

            }
        }
    }

    /**
     * 选中标题的时候，下部页面切换到对应页面上
     */
    private void selectTitle(RadioButton button){
        // Walks every button so that only the matched one ends checked. The matched index is saved
        // as focusPage, then the button takes focus and the pager moves to that page, which is why
        // titles and fragments must share indices.
        for (int i = 0; i < titleButtons.length; i++) {
            if(titleButtons[i].getId() == button.getId()){
                PrefsHelper.put(MbLyHomePageActivity.this, "focusPage", i);
                titleButtons[i].requestFocus();
                mViewPager.setCurrentItem(i);
                titleButtons[i].setChecked(true);
            }else{
                titleButtons[i].setChecked(false);
            }
        }
    }

    /**
     * 自定义菜单按钮加载
     */
    private class TitleButtonLoader extends AsyncTask{

        /**
         * Loads one title button's default, focused and current images off the main thread, then
         * builds a state-dependent background from them on the main thread. The task is raw, so
         * parameters and results pass as Object and are cast. The URLs come from the config, not
         * from the execute arguments.
         */
        private StateListDrawable stateDrawable = new StateListDrawable();
        private Config config;
        private RadioButton button;
        private int index;
        private Drawable currentDrawable,focusedDrawable,defaultDrawable;

        public TitleButtonLoader(Config config, RadioButton button, int index){
            this.config = config;
            this.button = button;
            this.index = index;
        }

        /**
         * The empty String array passed to execute arrives as params, so the cast to String[]
         * holds; downloadButtonImages does not use it.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return downloadButtonImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // result is always null because downloadButtonImages returns null; the drawables
            // travel through the fields instead.
            applyButtonBackground((Drawable)result);
        }

        protected Drawable downloadButtonImages(String... urls){
            try {
                // The images load one after another. An IOException leaves that image and any
                // later ones null, and the background is still applied.
                defaultDrawable = Drawable.createFromStream(new URL(config.getBtn_default()).openStream(), "default"+index+".jpg");
                focusedDrawable = Drawable.createFromStream(new URL(config.getBtn_focused()).openStream(), "focused"+index+".jpg");
                currentDrawable = Drawable.createFromStream(new URL(config.getBtn_current()).openStream(), "current"+index+".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void applyButtonBackground(Drawable result) {
            //设置按钮大小
            Integer width = (int)MbLyHomePageActivity.this.getResources().getDimension(R.dimen.w_160);
            Integer height = (int)MbLyHomePageActivity.this.getResources().getDimension(R.dimen.h_100);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            button.setLayoutParams(layoutParams);
            // StateListDrawable uses the first state set that matches, so order matters. Focus
            // shows the focused image whether or not the button is checked; checked without focus
            // shows the current image; the empty set at the end catches every other state with the
            // default image.
            stateDrawable.addState(new int[]{
                    android.R.attr.state_focused,
                    android.R.attr.state_checked
            }, focusedDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            stateDrawable.addState(new int[]{-android.R.attr.state_focused,
                    android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{}, defaultDrawable);
            button.setBackgroundDrawable(stateDrawable);
            // Reselects the current page so the new background shows its checked state. While
            // currentPage is still -1, nothing is selected.
            if(currentPage != -1){
                selectTitle(titleButtons[currentPage]);
            }
        }
    }

    /**
     * The handler is created without a Looper argument during activity construction, so it runs on
     * the main thread, and every worker thread above posts here. Codes other than the five listed
     * fall through the switch and are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0://广告页配置
                    handleAdConfig((String) msg.obj);
                    break;
                case 100://菜单配置
                    handleMenuConfig((String) msg.obj);
                    break;
                case 500://用户信息
                    handleUserInfo((String) msg.obj);
                    break;
                case 10087://提交认证
                    handleAuthResult((String) msg.obj);
                    break;
                case 10086://获取验证码
                    handleCodeResult((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Only the pair 999/999 from the ad activity shows the background; any other result leaves it
     * as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 999 && resultCode == 999){
            bgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each press saves currentPage as historyPage for the next launch. Two presses within 2000 ms
     * exit: a press at 10000 ms shows the toast, and a press at 11500 ms (a 1500 ms gap) releases
     * resources, calls PrefsHelper.release, finishes and ends the process with System.exit.
     */
    @Override
    public void onBackPressed() {
        Integer currPage = (Integer) PrefsHelper.get(MbLyHomePageActivity.this, "currPage", 0);
        Integer focusPage= (Integer) PrefsHelper.get(MbLyHomePageActivity.this, "focusPage", 0);
        PrefsHelper.put(MbLyHomePageActivity.this, "historyPage", currentPage);
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(MbLyHomePageActivity.this, "再按一次，退出“" + getString(R.string.app_name) + "” 应用", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            releaseResources();
            PrefsHelper.release(MbLyHomePageActivity.this);
            finish();
            System.exit(0);
        }
    }
}
