/*
 * Runs the home screen. On create it reads a stored day count, which decides whether to request an
 * ad config first or go straight to the menu config, and it starts a user-info request. Each
 * network call runs on its own background thread and posts the raw reply string to the shared
 * handler under a numeric code, which passes it to a parse method on the main thread. The menu
 * reply becomes a list of Config entries, and each entry becomes a fragment page and a
 * radio-button title; selectTitle keeps the page, the checked title, the focus and the stored
 * "focusPage" in step. A dialog for binding a phone, signing in or resetting a password opens when
 * the day count is positive and no phone is stored, and each submission from it starts another
 * user-info fetch. Back must be pressed twice within two seconds to exit, and historyPage is saved
 * for the next launch.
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
import com.mj.tv.appstore.activity.fragment.DefaultConfigFragment;
import com.mj.tv.appstore.activity.fragment.ConfigFragment;
import com.mj.tv.appstore.adapter.FragmentHolder;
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
 * 首页（大首页）
 */
public class ZWHomePageActivity extends BaseActivity {
    /**
     * Made visible in onCreate, when the ad reply has no ad, and when the ad screen returns result
     * 999.
     */
    private LinearLayout backgroundLayout;
    private RadioGroup titleGroup;
    /**
     * One button per config, built in initTitle. It stays null when the only config has an empty
     * title, and initViewPager returns early in that case.
     */
    private RadioButton[] titleButtons;
    private ViewPager mViewPager;
    /**
     * Rebuilt on every menu reply. Index i here matches page i in fragments and titleButtons[i].
     */
    private List<Config> configs;
    /**
     * Created once in onCreate. initViewPager appends one fragment per config.
     */
    private List<Fragment> fragments;
    private FragmentHolder pagerAdapter;
    /**
     * Starts at 0, so on the first back press currentTime minus 0 is above 2000 and the toast
     * shows instead of exiting.
     */
    private long lastBackPressTime = 0;
    /**
     * Read from the "days" preference, default 0. It picks the startup path and is passed to
     * DefaultConfigFragment pages.
     */
    private Integer days = 0;
    private ImageView codeImage, loginCodeImage;
    /**
     * Loaded from the "historyPage" preference. It is updated on page selection, on title focus
     * and on click, and onBackPressed saves it.
     */
    private int historyPage = -1;    //焦点位置(-1没有获取到焦点)
    /**
     * Makes sure an "unlogined" user-info reply triggers at most one extra fetch for the life of
     * the activity.
     */
    private boolean userInfoRetried = false;
    /**
     * Starts empty and is filled from the user reply. A dialog built earlier gets its images
     * reloaded once a non-empty URL arrives.
     */
    private String bindImageUrl = "";   // 手机绑定二维码
    /**
     * Besides the visible tab, this value chooses which fields the confirm button validates and
     * which code type the verify-code request sends. It stays 0 until a dialog sets it.
     */
    private int loginTab = 0;   // 1-注册  2-登录  3-忘记密码
    /**
     * Set from user.getuCode() in handleUserResponse. Until then the verify and auth requests send
     * an empty string.
     */
    private String userId = ""; //用户ID（登录/修改密码需传）
    /**
     * Sent as a string in the user-info request ("0" with the shown code). The shown code never
     * changes it.
     */
    private Integer loginMode = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zw_home_page);
        // Registers the activity with AppManager through a SoftReference, so that reference alone
        // does not keep the activity from being garbage collected.
        AppManager.getInstance().addActivity(new SoftReference(this));
        backgroundLayout = (LinearLayout) findViewById(R.id.activity_zw_home_page_bg_llayout);
        titleGroup = (RadioGroup) findViewById(R.id.activity_zw_home_page_title_group);
        mViewPager = (ViewPager) findViewById(R.id.activity_zw_home_page_view_pager);
        fragments = new ArrayList<>();
        // With no stored value, days is 0 and the ad path below is taken.
        days = (Integer) PrefsHelper.get(getApplication(), "days",0);   // 小于15时先获取广告页
        // -1 means no saved page. initViewPager then falls back to its default title.
        historyPage = (Integer) PrefsHelper.get(this, "historyPage",-1);
        backgroundLayout.setVisibility(View.VISIBLE);
        // Examples: a XiaoMi channel with days 400 loads the menu and returns, which skips the
        // user-info fetch and the phone dialog. Any other channel with days 20 loads the menu
        // directly. Days 10 requests the ad config, and handleAdResponse then requests the menu.
        if (channelType.contains("XiaoMi") && days > 365) {
            loadMenuConfig();
            return;
        } else if (days >= 15) {
            backgroundLayout.setVisibility(View.VISIBLE);
            loadMenuConfig();
        } else {
            fetchAdConfig();    //获取广告,跳转广告页
        }
        // The reply arrives as message 500 and fills userId and bindImageUrl, which the dialog
        // opened below uses.
        fetchUserInfo();
        // Re-reads the count as a local int. A positive count with no stored phone (empty, null or
        // the text "null") opens the dialog in bind mode (1).
        int days = (int) PrefsHelper.get(this, "days", 0);
        if (days > 0) {
            String phone = (String) PrefsHelper.get(this, "PHONE", "");
            if (phone == null || TextUtils.isEmpty(phone) || TextUtils.equals("null", phone)) {
                showBindPhoneDialog(1);
            }
        }
    }

    /**
     * Calls ApiClient.getUserInfo off the main thread and posts the reply as message 500. An empty
     * or null reply is ignored by handleUserResponse.
     */
    private void fetchUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userResult = ApiClient.getUserInfo(apkType, channelType, loginMode+"", authInfo.getAuthority());
                handler.obtainMessage(500, userResult).sendToTarget();
            }
        }).start();
    }

    /**
     * 绑定手机，登录界面
     * @param mCode 1-绑定手机 2-登录 3-忘记密码
     */
    private void showBindPhoneDialog(final int mCode) {
        // Builds a new dialog on every call and reassigns the codeImage and loginCodeImage fields,
        // so a later user reply refreshes the images in the most recent dialog. The register and
        // forget-password tabs share the password layout; only the tip text and loginTab differ.
        // Login uses its own layout and fields.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.user_center_v3_dialog_no_bg);
        View view = View.inflate(this, R.layout.bind_phone_dialog, null);
        final TextView regTab = (TextView) view.findViewById(R.id.tv_reg);
        final TextView loginTab = (TextView) view.findViewById(R.id.tv_login);
        final TextView forgetTab = (TextView) view.findViewById(R.id.tv_forget_pwd);
        final TextView tipsText = (TextView) view.findViewById(R.id.tv_tips);
        final LinearLayout regPwdLayout = (LinearLayout) view.findViewById(R.id.lin_reg_pwd);
        final LinearLayout loginLayout = (LinearLayout) view.findViewById(R.id.lin_login);
        codeImage = (ImageView) view.findViewById(R.id.iv_code);
        Button codeButton = (Button) view.findViewById(R.id.btn_get_code);
        Button confirmButton = (Button) view.findViewById(R.id.btn_confirm);
        Button backButton = (Button) view.findViewById(R.id.btn_back);
        final EditText phoneEdit = (EditText) view.findViewById(R.id.edt_phone);
        final EditText pwdEdit = (EditText) view.findViewById(R.id.edt_pwd);
        final EditText confirmPwdEdit = (EditText) view.findViewById(R.id.edt_confirm_pwd);
        final EditText codeEdit = (EditText) view.findViewById(R.id.edt_code);
        final EditText loginPhoneEdit = (EditText) view.findViewById(R.id.edt_login_phone);
        final EditText loginPwdEdit = (EditText) view.findViewById(R.id.edt_login_pwd);
        loginCodeImage = (ImageView) view.findViewById(R.id.iv_code_login);
        final TextView forgetPwdText = (TextView)view.findViewById(R.id.tv_forget);

        // bindImageUrl may still be empty here if the user reply has not arrived.
        // handleUserResponse loads both images again once a non-empty URL comes.
        ZWHomePageActivity.this.loadImage(codeImage, bindImageUrl);
        ZWHomePageActivity.this.loadImage(loginCodeImage, bindImageUrl);
        // Turns the link text red while it has focus and white when it loses focus.
        forgetPwdText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    forgetPwdText.setTextColor(Color.RED);
                } else {
                    forgetPwdText.setTextColor(Color.WHITE);
                }
            }
        });
        // Same switch as the forget-password tab: the password layout shows with the "忘记密码" tip
        // and loginTab becomes 3.
        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipsText.setText("忘记密码");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                ZWHomePageActivity.this.loginTab = 3;
            }
        });

        // 手机端和pad端
        if (DeviceUtils.getDeviceType(this).contains(
                "PAD")
                || DeviceUtils.getDeviceType(this).contains(
                "PHONE")) {
            // Tap handlers are added only on PAD or PHONE device types. The focus listeners below
            // are attached for every device type and perform the same switches.
            regTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tipsText.setText("请绑定手机以免VIP权限丢失");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    ZWHomePageActivity.this.loginTab = 1;
                }
            });
            // Shows the login layout and hides the password layout, leaving the tip text
            // unchanged.
            loginTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    regPwdLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    ZWHomePageActivity.this.loginTab = 2;
                }
            });
            // Shows the password layout under the forget-password tip. Unlike the focus listener,
            // this click path does not clear the inputs.
            forgetTab.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    tipsText.setText("忘记密码");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    ZWHomePageActivity.this.loginTab = 3;
                }
            });
        }

        // 当前界面获取焦点时,注册,登录,忘记密码标签变色
        regTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Gaining focus performs the same switch as tapping the tab. Losing focus does
            // nothing, so the last focused tab stays active.
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    tipsText.setText("请绑定手机以免VIP权限丢失");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    ZWHomePageActivity.this.loginTab = 1;
                }
            }
        });
        loginTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    regPwdLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    ZWHomePageActivity.this.loginTab = 2;
                }
            }
        });
        // Besides switching, this path clears the four password-layout inputs, because the
        // forget-password flow reuses the registration fields.
        forgetTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    tipsText.setText("忘记密码");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    ZWHomePageActivity.this.loginTab = 3;
                    // 切换成忘记密码标签,输入框清空
                    phoneEdit.setText("");
                    pwdEdit.setText("");
                    confirmPwdEdit.setText("");
                    codeEdit.setText("");
                }
            }
        });

        // pad和手机端默认显示绑定手机
        if (DeviceUtils.getDeviceType(this).contains("PAD") || DeviceUtils.getDeviceType(this).contains("PHONE")) {
            // On PAD and PHONE the starting tab is set directly from mCode. An mCode other than 1
            // to 3 leaves the layout as inflated and loginTab unchanged.
            if (mCode == 1) {
                tipsText.setText("请绑定手机以免VIP权限丢失");
                regPwdLayout.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                ZWHomePageActivity.this.loginTab = 1;
            } else {
                if (mCode == 2) {
                    regPwdLayout.setVisibility(View.GONE);
                    loginLayout.setVisibility(View.VISIBLE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    ZWHomePageActivity.this.loginTab = 2;
                } else if (mCode == 3) {
                    tipsText.setText("忘记密码");
                    regPwdLayout.setVisibility(View.VISIBLE);
                    loginLayout.setVisibility(View.GONE);
                    regTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    loginTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_no_focus_bg);
                    forgetTab.setBackgroundResource(R.drawable.dialog_bind_phone_tab_focus_bg);
                    ZWHomePageActivity.this.loginTab = 3;
                }
            }
        } else {
            // On other device types, requestFocus fires the focus listeners above, which perform
            // the layout switch.
            if (mCode == 1) {
                regTab.requestFocus();
            } else {
                if (mCode == 2) {
                    loginTab.requestFocus();
                } else if (mCode == 3) {
                    forgetTab.requestFocus();
                }
            }
        }


        // 当前界面获取焦点时,获取验证码改变背景及获取一个验证码
        codeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // Only swaps the button background between the focused and normal drawables.
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    codeButton.setBackgroundResource(R.drawable.dialog_bind_phone_code_focus_bg);
                } else {
                    codeButton.setBackgroundResource(R.drawable.dialog_bind_phone_code_bg);
                }
            }
        });
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only checks that the phone is non-empty; the number's format is not checked
                // here.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    Toast.makeText(ZWHomePageActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    codeEdit.requestFocus();
                    // Code type from the tab: loginTab 1 sends "0", loginTab 3 sends "1", any
                    // other value sends "".
                    String code = "";
                    if (ZWHomePageActivity.this.loginTab == 1) {
                        code = "0";
                    } else if (ZWHomePageActivity.this.loginTab == 3) {
                        code = "1";
                    }
                    final String finalCode = code;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The phone text is read when the thread runs. The reply comes back as
                            // message 10086 and is shown as a toast.
                            String result = ApiClient.sendVerifyCode(userId, finalCode, phoneEdit.getText().toString());
                            handler.obtainMessage(10086, result).sendToTarget();
                        }
                    }).start();
                    // The 60000 ms countdown with 1000 ms steps starts right after the request
                    // thread, without waiting for the reply.
                    new ButtonCountdownTimer(codeButton, 60000, 1000).start();
                }
            }
        });
        // 确定按钮,提交注册/登录/修改密码
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For tabs 1 and 3 the checks run in this order: password non-empty, confirmation
                // non-empty, both 6 to 20 characters, both equal, verify code non-empty. The first
                // failure shows a toast and nothing is sent. For example, a matching "abc12" is
                // rejected at the length check.
                if (ZWHomePageActivity.this.loginTab == 1 || ZWHomePageActivity.this.loginTab == 3) {
                    if (TextUtils.isEmpty(pwdEdit.getText().toString())) {
                        Toast.makeText(ZWHomePageActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(confirmPwdEdit.getText().toString())) {
                        Toast.makeText(ZWHomePageActivity.this, "请确认密码", Toast.LENGTH_SHORT).show();
                    } else if (pwdEdit.getText().toString().length() < 6 || pwdEdit.getText().toString().length() > 20 || confirmPwdEdit.getText().toString().length() < 6 || confirmPwdEdit.getText().toString().length() > 20) {
                        Toast.makeText(ZWHomePageActivity.this, "密码在6位~20位", Toast.LENGTH_SHORT).show();
                    } else if (!confirmPwdEdit.getText().toString().equals(pwdEdit.getText().toString())) {
                        Toast.makeText(ZWHomePageActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(codeEdit.getText().toString())) {
                            Toast.makeText(ZWHomePageActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            // Both tabs send authType "signup". operatetype is "1" for
                            // forget-password and "0" for registration.
                            final Map<String, String> params = new HashMap<>();
                            params.put("userId", userId);
                            params.put("mobilephone", phoneEdit.getText().toString());
                            params.put("password", pwdEdit.getText().toString());
                            params.put("verifyCode", codeEdit.getText().toString());
                            if (ZWHomePageActivity.this.loginTab == 3) {
                                params.put("operatetype", "1");
                            } else {
                                params.put("operatetype", "0");
                            }
                            params.put("apkType", apkType);
                            params.put("channelType", channelType);
                            params.put("authType", "signup");
                            // The reply comes back as message 10087, which refreshes user info and
                            // shows the result message.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String result = ApiClient.submitAuth(params);
                                    handler.obtainMessage(10087, result).sendToTarget();
                                }
                            }).start();
                        }
                    }
                } else if (ZWHomePageActivity.this.loginTab == 2) {
                    // Sign-in only checks that phone and password are non-empty. It sends an empty
                    // verifyCode, operatetype "0" and authType "signin".
                    if (TextUtils.isEmpty(loginPhoneEdit.getText().toString())) {
                        Toast.makeText(ZWHomePageActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(loginPwdEdit.getText().toString())) {
                        Toast.makeText(ZWHomePageActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("mobilephone", loginPhoneEdit.getText().toString());
                        params.put("password", loginPwdEdit.getText().toString());
                        params.put("verifyCode", "");
                        params.put("operatetype", "0");
                        params.put("apkType", apkType);
                        params.put("channelType", channelType);
                        params.put("authType", "signin");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String result = ApiClient.submitAuth(params);
                                handler.obtainMessage(10087, result).sendToTarget();
                            }
                        }).start();
                    }
                }
            }
        });
        // The view is attached and the dialog shown before the back listener is set. That listener
        // dismisses this local dialog instance.
        AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        // 返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 处理用户信息接口结果
     */
    private void handleUserResponse(String userResult) {
        // Does nothing on an empty reply. Any exception, including a JSON parse error, is caught
        // and ignored, so a bad reply leaves the stored values as they were.
        try {
            if (!TextUtils.isEmpty(userResult)) {
                JSONObject jsonObject = new JSONObject(userResult);
                // An "unlogined" reply starts one more fetch at once; later "unlogined" replies
                // start none.
                if (jsonObject.has("unlogined")) {
                    if (userInfoRetried) {
                        return;
                    }
                    userInfoRetried = true;
                    // fetchUserInfo starts its own thread, so this thread only logs and launches
                    // the next request.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("TAG", "unlogined");
                            fetchUserInfo();
                        }
                    }).start();
                } else {
                    // Stores the user ID and a fetch timestamp under a key per device type (TV,
                    // PHONE or PAD); other types store no timestamp. The phone is stored only when
                    // non-empty, so an empty value keeps the stored phone.
                    User user = JsonParser.fromJson(userResult, User.class);
                    if (user != null) {
                        String deviceType = DeviceUtils.getDeviceType(this);
                        PrefsHelper.put(this, "ID", user.getUserId());
                        if (TextUtils.equals("TV", deviceType)) {// TV拉取用户信息时间
                            PrefsHelper.put(this, "UPDATETIMETV", new Date().getTime());
                        } else if (TextUtils.equals("PHONE", deviceType)) {// 手机拉取用户信息时间
                            PrefsHelper.put(this, "UPDATETIMEPHONE", new Date().getTime());
                        } else if (TextUtils.equals("PAD", deviceType)) {// Pad拉取用户信息时间
                            PrefsHelper.put(this, "UPDATETIMEPAD", new Date().getTime());
                        }
                        if (!TextUtils.isEmpty(user.getuPhoneNum())) {
                            PrefsHelper.put(this, "PHONE", user.getuPhoneNum());
                        }
                        // The images are reloaded only when a dialog has been built, which makes
                        // both fields non-null, and the URL is non-empty.
                        bindImageUrl = user.getBindPhoneImageUrl();  // 绑定手机二维码
                        userId = user.getuCode();
                        if (codeImage != null && loginCodeImage != null && !TextUtils.isEmpty(bindImageUrl)) {
                            loadImage(codeImage, bindImageUrl);
                            loadImage(loginCodeImage, bindImageUrl);
                        }
                    }
                    if (loginMode == 0) {
                        user.getuCode();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理绑定/登录结果
     */
    private void handleBindResult(String uResult) {
        // After a non-empty reply that parses, user info is fetched again so the stored phone and
        // userId update. If resultMsg is missing, getString throws after that fetch has started,
        // and no toast appears.
        try {
            if (!TextUtils.isEmpty(uResult)) {
                JSONObject jsonObject = new JSONObject(uResult);
                fetchUserInfo();
                Toast.makeText(this, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 获取验证码
     */
    private void showResultToast(String sResult) {
        // Shows resultMsg from the verify-code reply. Bad JSON or a missing key is ignored and
        // shows nothing.
        try {
            if (!TextUtils.isEmpty(sResult)) {
                JSONObject jsonObject = new JSONObject(sResult);
                Toast.makeText(this, jsonObject.getString("resultMsg"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 处理各接口返回结果
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Created during field initialization with the no-argument constructor, so it binds to the
        // thread creating the activity, the main thread here. Worker threads post replies here so
        // parsing and view changes run on that thread. msg.obj is the raw reply and may be null.
        // Unknown codes are ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 广告接口
                    String adResult = (String) msg.obj;
                    ZWHomePageActivity.this.handleAdResponse(adResult);
                    break;
                case 100:   // 大首页标题
                    String menuResult = (String) msg.obj;
                    ZWHomePageActivity.this.handleMenuResponse(menuResult);
                    break;
                case 500:   // 用户信息
                    String userResult = (String) msg.obj;
                    ZWHomePageActivity.this.handleUserResponse(userResult);
                    break;
                case 10086: // 验证码
                    String sResult = (String) msg.obj;
                    ZWHomePageActivity.this.showResultToast(sResult);
                    break;
                case 10087: // 绑定接口
                    String uResult = (String) msg.obj;
                    ZWHomePageActivity.this.handleBindResult(uResult);
                    break;
            }
        }
    };

    /**
     * 获取广告，判断是否显示
     */
    private void fetchAdConfig() {
        // 获取广告接口
        new Thread(new Runnable() {
            // Requests the ad config off the main thread and posts the reply as message 0.
            @Override
            public void run() {
                String result = ApiClient.getAdConfig(channelType, apkType, authInfo.getAuthority());
                handler.obtainMessage(0, result).sendToTarget();
            }
        }).start();
    }


    /**
     * Every path requests the menu exactly once: an empty reply at the end, a parsed reply before
     * checking for an ad, and a JSON error in the catch.
     */
    private void handleAdResponse(String adResult) {
        if (!TextUtils.isEmpty(adResult)) {
            try {
                // The menu is requested once the ad reply parses, so the home page loads even
                // if an ad screen is started next.
                JSONObject adConfigJson = new JSONObject(adResult);
                loadMenuConfig();
                // Only the presence of the "ottAdApk" key matters; its value is parsed below.
                boolean tag = adConfigJson.has("ottAdApk");
                String addPic = null, btnPic = null, adVideo = null;
                String productId = "";
                if (tag) {
                    // Reads the picture, button picture, video and product (button01_goods) values
                    // from the nested ad object.
                    OttAdApk ottAdApk = JsonParser.fromJson(adConfigJson.getString("ottAdApk"), OttAdApk.class);
                    addPic = ottAdApk.getPicture();
                    btnPic = ottAdApk.getButton01_pic();
                    adVideo = ottAdApk.getAd_video();
                    productId = ottAdApk.getButton01_goods();
                    Log.d("TAGFINDADBACK", "addPic:" + addPic + " ; btnPic:" + btnPic + " ; adVideo:" + adVideo + " ; productId:" + productId);
                }
                if (tag) {
                    // Request code 999 pairs with onActivityResult, which shows the background
                    // only when the result code is also 999. Extras are read by key, so the keys
                    // must stay as written.
                    Intent adBackIntent = new Intent(this, ActivityPageActivity.class);
                    adBackIntent.putExtra("packageName", packageName);
                    adBackIntent.putExtra("adPic", addPic);
                    adBackIntent.putExtra("btnPic", btnPic);
                    adBackIntent.putExtra("adVieo", adVideo);
                    adBackIntent.putExtra("productId", productId);
                    startActivityForResult(adBackIntent, 999);
                } else {
                    // No ad: the home page background is shown right away.
                    backgroundLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // On bad JSON the menu is requested here instead.
                loadMenuConfig();
            }
        } else {
            loadMenuConfig();
        }
    }


    /**
     * 获取菜单标题
     */
    private void loadMenuConfig() {
        /**
         * 根据apkType获取config.
         */
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Asks for the "V2_HOME_HEAD_MENU" config with the current auth, this activity and
                // versionCode, and posts the reply as message 100.
                String menuResult = ApiClient.getConfig("V2_HOME_HEAD_MENU", apkType,
                        channelType, null, authInfo.getAuthority(), ZWHomePageActivity.this, versionCode);
                handler.obtainMessage(100, menuResult).sendToTarget();
            }
        }).start();
    }

    private void handleMenuResponse(String menuResult) {
        try {
            // An empty reply, or one whose text contains "ottAdApk" anywhere, is skipped.
            // Otherwise the reply must be a JSON array with one config object per element.
            if (!TextUtils.isEmpty(menuResult) && !menuResult.contains("ottAdApk")) {
                JSONArray configJSON = new JSONArray(menuResult);
                configs = new ArrayList<>();
                for (int i = 0; i < configJSON.length(); i++) {
                    Config config = JsonParser.fromJson(configJSON.getString(i), Config.class);
                    configs.add(config);
                }
                // The pager is built only when at least one config was parsed. A JSON error is
                // logged and leaves the screen without pages.
                if (configs != null && configs.size() > 0) {
                    initViewPager();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        // Titles are built first, so titleButtons exists by the time the page listener and the
        // selection below use it.
        initTitle();
        Fragment fragment;
        for (int i = 0; i < configs.size(); i++) {
            Config c = configs.get(i);
            Bundle bundle = new Bundle();
            // Each page is a ConfigFragment unless the config's kind is empty, in which case it is
            // a DefaultConfigFragment that also gets days. For example, configs with kinds "" and
            // "x" give page 0 a DefaultConfigFragment and page 1 a ConfigFragment.
            fragment = new ConfigFragment();
            bundle.putSerializable("config", c);
            if (TextUtils.isEmpty(c.getKind())) {    // kind为空时使用默认Fragment
                fragment = new DefaultConfigFragment();
                bundle.putInt("days", days.intValue());
            }
            bundle.putInt("position", i);
            bundle.putString("apkType", apkType);
            bundle.putString("channelType", channelType);
            bundle.putString("JSESSIONID", authInfo.getAuthority());
            bundle.putString("packageName", packageName);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new FragmentHolder(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current page created.
        mViewPager.setOffscreenPageLimit(2);    //预加载部分页面
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // A swipe checks the matching title and records it as historyPage.
                for (int z = 0; z < titleButtons.length; z++) {
                    if (i == z) {
                        selectTitle(titleButtons[z]);
                        historyPage = z; // 历史焦点记录
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // 默认加载第二个标题
        if (titleButtons == null) {
            // No titles, meaning a single untitled config: the pager stays on page 0 with nothing
            // selected.
            return;
        }
        // A default-kind first page with more than one title restores historyPage, or falls back
        // to title 1. For example, with 4 titles, historyPage 2 restores page 2, while 6 or -1
        // selects page 1. Restoring writes focusPage through selectTitle but does not write
        // currPage.
        if (TextUtils.isEmpty(configs.get(0).getKind()) && titleButtons.length > 1) {
            // A saved historyPage from the last exit is restored here. Without one, or with one
            // past the titles, page 1 is chosen.
            if (historyPage != -1 && historyPage < titleButtons.length) {
                selectTitle(titleButtons[historyPage]);
            } else {
                selectTitle(titleButtons[1]);
                historyPage = 1;
                PrefsHelper.put(this, "currPage", 1);
                PrefsHelper.put(this, "focusPage", 1);
            }
        } else {
            // The first config has a non-empty kind, or there is only one title: page 0 is chosen
            // and both preferences are set to 0.
            selectTitle(titleButtons[0]);
            historyPage = 0;
            PrefsHelper.put(this, "currPage", 0);
            PrefsHelper.put(this, "focusPage", 0);
        }
    }

    public void initTitle() {
        if (configs != null && configs.size() > 0) {
            // A single config with an empty title gets no buttons. The group is made unfocusable
            // and titleButtons stays null.
            if (configs.size() == 1 && TextUtils.isEmpty(configs.get(0).getTitle())) {
                titleGroup.setFocusable(false);
                titleGroup.setFocusableInTouchMode(false);
            } else {
                titleButtons = new RadioButton[configs.size()];
                for (int i = 0; i < configs.size(); i++) {
                    final Integer index = i;
                    Config p = configs.get(i);
                    titleButtons[i] = new RadioButton(this);
                    // IDs are offset by index, so selectTitle and the focus listener find a button
                    // by comparing IDs.
                    titleButtons[i].setId(0x11111 + i);
                    // A BitmapDrawable with a null bitmap replaces the radio circle.
                    titleButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));
                    // Text is used when there is no btn_default image URL. Otherwise
                    // TitleImageTask downloads the state images and sets them as the background.
                    if (TextUtils.isEmpty(p.getBtn_default())) {
                        titleButtons[i].setText(p.getTitle());
                    } else {
                        new TitleImageTask(p, titleButtons[i], i).execute(new String[0]);
                    }
                    final int tabIndex = i;
                    titleButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View button, boolean isFocus) {
                            // Set on both focus gain and focus loss. Selection happens only on
                            // gain, and only once pagerAdapter exists, which initViewPager assigns
                            // after initTitle returns.
                            historyPage = tabIndex;
                            if (pagerAdapter != null) {
                                Fragment curr = pagerAdapter.currentFragment;
                                if (!(titleButtons == null) && isFocus) {
                                    for (int k = 0; k < configs.size(); k++) {
                                        if (titleButtons[k].getId() == button.getId()) {
                                            selectTitle(titleButtons[k]);
                                        }
                                    }
                                }
                            }
                        }
                    });
                    titleButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A click selects the button's own index and records it.
                            historyPage = index;
                            selectTitle(titleButtons[index]);
                        }
                    });
                    titleGroup.addView(titleButtons[i]);
                }
            }
        }
    }


    /**
     * Matches the button by ID. The match gets focus, becomes the pager's current item, is checked
     * and is stored as focusPage; all others are unchecked. requestFocus can fire that button's
     * focus listener, which calls back here for the same button.
     */
    private void selectTitle(RadioButton b) {
        for (int i = 0; i < titleButtons.length; i++) {
            if (titleButtons[i].getId() == b.getId()) {
                PrefsHelper.put(this, "focusPage", i);
                titleButtons[i].requestFocus();
                mViewPager.setCurrentItem(i);
                titleButtons[i].setChecked(true);
            } else {
                titleButtons[i].setChecked(false);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the ad screen's request code 999 with result code 999 shows the background.
        if (requestCode == 999 && resultCode == 999) {
            backgroundLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Integer currPage = (Integer) PrefsHelper.get(this, "currPage", 0);
        Integer focusPage = (Integer) PrefsHelper.get(this, "focusPage", 0);
        // historyPage is saved on every back press, including the first, which only shows the
        // toast.
        PrefsHelper.put(this, "historyPage", historyPage);
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10000 ms and 11500 ms are 1500 ms apart, so the app exits. Presses
        // at 10000 ms and 12500 ms show the toast again and restart the window.
        if ((currentTime - lastBackPressTime) > 2000) {
            Toast.makeText(this, "再按一次，退出“" + getString(R.string.app_name) + "” 应用",
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            // beforeExit runs first, then the preferences are released and the activity finished.
            // System.exit then ends the whole process.
            beforeExit();
            PrefsHelper.release(this);
            finish();
            System.exit(0);
        }
    }

    /**
     * Downloads a title's three state images on a background thread, then on the main thread
     * combines them into one state drawable and sets it as the button background.
     */
    private class TitleImageTask extends AsyncTask {

        private Config config;
        private RadioButton button;
        private int index;
        private Drawable defaultDrawable, focusedDrawable, currentDrawable;
        /**
         * Created fresh for each task, so each button gets its own state drawable.
         */
        private StateListDrawable stateDrawable = new StateListDrawable();

        public TitleImageTask(Config config, RadioButton button, int index) {
            super();
            this.config = config;
            this.button = button;
            this.index = index;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with an empty String array, so args go unused. The URLs come from
            // config.
            return loadImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            // loadImages returns null, so applyStateDrawable relies on the drawables stored in
            // fields, not on result.
            applyStateDrawable((Drawable) result);
        }

        protected Drawable loadImages(String... args) {
            try {
                // The images are fetched in order default, focused, current. An IOException stops
                // at the failing one and leaves it and the later drawables null. The file names
                // only label the streams.
                defaultDrawable = Drawable.createFromStream(new URL(config.getBtn_default()).openStream(), "default" + this.index + ".jpg");
                focusedDrawable = Drawable.createFromStream(new URL(config.getBtn_focused()).openStream(), "focused" + this.index + ".jpg");
                currentDrawable = Drawable.createFromStream(new URL(config.getBtn_current()).openStream(), "current" + this.index + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void applyStateDrawable(Drawable result) {
            // Sizes the button from the w_160 and h_100 dimensions before the image background is
            // applied.
            Integer width = (int) ZWHomePageActivity.this.getResources().getDimension(R.dimen.w_160);
            Integer height = (int) ZWHomePageActivity.this.getResources().getDimension(R.dimen.h_100);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
            this.button.setLayoutParams(lp);
            // StateListDrawable uses the first entry that matches, so order matters. Focused, with
            // or without checked, shows the focused image; checked without focus shows the current
            // image; the empty state set last is the fallback to the default image.
            stateDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, focusedDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            stateDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[0], defaultDrawable);
            this.button.setBackgroundDrawable(stateDrawable);
            // Each time one title's images are applied, the saved historyPage selection is applied
            // again.
            if (historyPage != -1 && historyPage < titleButtons.length) {
                selectTitle(titleButtons[historyPage]);
            }
        }

    }
}
