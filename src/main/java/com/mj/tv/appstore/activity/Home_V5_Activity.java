/*
 * Builds the TV app store's home screen: a row of title buttons over a ViewPager with one fragment
 * per menu config fetched from the server. At start a saved day count decides whether an
 * interstitial ad is requested first. Network calls run on plain threads and post their replies to
 * the handler, which parses them on the main thread. The ad reply may open ActivityActivity, and
 * the menu reply becomes Config objects that drive both the title buttons and the pages. The
 * current and focused page indexes are kept in preferences so back presses can return to the start
 * page.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentTabAdapter;
import com.mj.tv.appstore.activity.fragment.AppListFragment;
import com.mj.tv.appstore.activity.fragment.ConfigFragment2;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用商店首页 - 分组
 */
public class Home_V5_Activity extends BaseActivity {
    /**
     * Filled in the same order as configs, so fragment i, page i and titleButtons[i] all belong to
     * the same Config.
     */
    private List<Fragment> fragments;
    private RadioGroup titleGroup;
    private RadioButton[] titleButtons;
    private ViewPager mViewPager;
    private FragmentTabAdapter pagerAdapter;
    private List<Config> configs;
    private LinearLayout bgLayout;
    /**
     * Time of the last back press that showed the exit toast; zero means the first press always
     * shows it.
     */
    private long lastBackPressTime = 0;
    private String deviceId;
    private Integer days = 0;       //保存的天数，>= 15 时不请求插屏广告
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleAdResponse((String) msg.obj);
                    // 继续按菜单数据处理
                case 100:
                    handleMenuResponse((String) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_v5);
        // The device id is turned into a string once here and sent with every menu request.
        deviceId = String.valueOf(DeviceUtils.getDeviceId(this));
        bgLayout = (LinearLayout) findViewById(R.id.activity_home_v5_bg_llayout);
        titleGroup = (RadioGroup) findViewById(R.id.activity_home_v5_title_group);
        mViewPager = (ViewPager) findViewById(R.id.activity_home_v5_page_view_pager);
        // The background depends on apkType. Any value not listed keeps whatever background the
        // layout defines.
        if (TextUtils.equals("xxyy_tbfd", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_xxyy_tbfd);
        else if (TextUtils.equals("yey_yy", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_no_logo);
        else if (TextUtils.equals("jd_gs", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_no_logo);
        else if (TextUtils.equals("360_rcky", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_no_logo);
        else if (TextUtils.equals("xx_tb_rjb", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_rjb);
        else if (TextUtils.equals("xx_tb_bsd", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_bsd);
        else if (TextUtils.equals("xx_tb_sjb", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_sjb);
        else if (TextUtils.equals("xx_tb_3in1", apkType))
            bgLayout.setBackgroundResource(R.drawable.new_bg_xx_tb_3in1);

        fragments = new ArrayList<>();
        //天数不足15时先请求插屏广告
        days = (Integer) PrefsHelper.get(getApplication(), "days", 0);
        if (days >= 15) {
            bgLayout.setVisibility(View.VISIBLE);
            initData();
        } else {
            loadAdConfig();
        }

    }

    /**
     * 链接Api获取插屏广告
     */
    private void loadAdConfig() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network call, so it runs off the main thread. An empty or null reply is
                // treated by handleAdResponse as no ad.
                String response = ApiClient.getAdApk(channelType, apkType, authInfo.getAuthority());
                handler.obtainMessage(0, response).sendToTarget();
            }
        }).start();
    }

    /**
     * 处理插屏广告请求返回的数据
     *
     * @param response
     */
    private void handleAdResponse(String response) {
        String adPic = null;            // 广告图片
        String adVieo = null;           // 广告视频
        String btnPic = null;           // 按钮图片
        String productId = "";          // 按钮商品
        int jumpType = 0;               // 1 跳转广告页

        if (!TextUtils.isEmpty(response)) {
            try {
                // The menu request starts before the ad JSON is parsed, so pages load whether or
                // not an ad exists. If parsing later throws, the menu still loads, but bgLayout is
                // not made visible here.
                initData();
                JSONObject jsonObject = new JSONObject(response);
                // Only the presence of the ottAdApk key decides the jump. Its fields can still be
                // null and are passed on as they are.
                if (jsonObject.has("ottAdApk")) {    //有内容时跳转广告页
                    jumpType = 1;
                    OttAdApk ottAdApk = JsonParser.parseObject(jsonObject.getString("ottAdApk"), OttAdApk.class);
                    adPic = ottAdApk.getPicture();
                    btnPic = ottAdApk.getButton01_pic();
                    adVieo = ottAdApk.getAd_video();
                    productId = ottAdApk.getButton01_goods();
                }

                if (jumpType != 0) {
                    Intent intent = new Intent(Home_V5_Activity.this, ActivityActivity.class);
                    intent.putExtra("adPic", adPic);
                    intent.putExtra("btnPic", btnPic);
                    intent.putExtra("adVieo", adVieo);
                    intent.putExtra("productId", productId);
                    // Request code 999 is matched in onActivityResult when the ad page returns.
                    startActivityForResult(intent, 999);
                } else {
                    bgLayout.setVisibility(View.VISIBLE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            initData();
        }
    }

    private void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ApiClient.getConfig("V2_HOME_HEAD_MENU", apkType, channelType, null, authInfo.getAuthority(), deviceId);
                handler.obtainMessage(100, response).sendToTarget();
            }
        }).start();
    }

    private void handleMenuResponse(String response) {
        try {
            if (!TextUtils.isEmpty(response)) {
                // The reply must be a JSON array of Config objects. Anything else throws
                // JSONException, which is caught below, and then no pages or titles are built.
                JSONArray jsonArray = new JSONArray(response);
                configs = new ArrayList<Config>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    final Config config = JsonParser.parseObject(jsonArray.getString(i), Config.class);
                    configs.add(config);
                }
                // An empty array builds nothing, so the screen stays without pages.
                if (configs != null && configs.size() > 0) {
                    initViewPager();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initViewPager() {
        // initTitle runs first so titleButtons is either filled or left null before any
        // selectTitle call below.
        initTitle();
        Integer focusPage = 0;        //默认焦点在列表第一个

        for (int i = 0; i < configs.size(); i++) {
            final Config config = configs.get(i);
            Bundle bundle = new Bundle();
            // Every page defaults to ConfigFragment2. A config with an empty kind gets an
            // AppListFragment instead, and only that type also receives days.
            Fragment fragment = new ConfigFragment2();
            bundle.putSerializable("config", config);
            if (TextUtils.isEmpty(config.getKind())) {
                fragment = new AppListFragment();
                bundle.putInt("days", days);
            }
            bundle.putInt("position", i);
            bundle.putString("apkType", apkType);
            bundle.putString("channelType", channelType);
            bundle.putString("JSESSIONID", authInfo.getAuthority());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching to nearby tabs
        // does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages moves the checked title along with it. The loop does nothing when
                // titleButtons is null.
                for (int i = 0; i < titleButtons.length; i++) {
                    if (position == i) {
                        selectTitle(titleButtons[i]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The first config decides the start page: when it has a kind the start is page 0,
        // otherwise page 1 when there is more than one page.
        if (!TextUtils.isEmpty(configs.get(0).getKind())) {     //分组按钮列表
            // titleButtons is null when initTitle skipped a single untitled config, so selection
            // is guarded.
            if (titleButtons != null)
                selectTitle(titleButtons[0]);
            focusPage = 0;
            // Both keys start equal, so the first back press goes straight to the exit check.
            PrefsHelper.put(this, "currPage", focusPage);
            PrefsHelper.put(this, "focusPage", focusPage);
        } else {                                                //列表
            // Example: three configs whose first has an empty kind start on page 1. A single such
            // config starts on page 0.
            focusPage = configs.size() > 1 ? 1 : 0;
            if (titleButtons != null)
                selectTitle(titleButtons[focusPage]);
            PrefsHelper.put(this, "currPage", focusPage);
            PrefsHelper.put(this, "focusPage", focusPage);
        }
    }

    public void initTitle() {
        if (configs != null && configs.size() > 0) {
            // One config without a title means no title bar. No buttons are made and titleButtons
            // stays null.
            if (configs.size() == 1 && TextUtils.isEmpty(configs.get(0).getTitle())) {
                titleGroup.setFocusable(false);
                titleGroup.setFocusableInTouchMode(false);
                return;
            }
            titleButtons = new RadioButton[configs.size()];
            for (int i = 0; i < configs.size(); i++) {
                final Integer index = i;
                final Config config = configs.get(i);
                titleButtons[i] = new RadioButton(this);
                // Ids run in sequence from a fixed base so the focus listener can find a button by
                // comparing ids.
                titleButtons[i].setId(69905 + i);
                // A drawable wrapping a null bitmap takes the place of the radio circle, leaving
                // only the text or the image background.
                titleButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));
                if (TextUtils.isEmpty(config.getBtn_default())) {
                    titleButtons[i].setText(config.getTitle());
                } else {
                    // Configs with a default image get image buttons loaded in the background.
                    // Only those without one show their title text.
                    new ButtonImageTask(config, titleButtons[i], i).execute(new String[0]);
                }
                titleButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focus moving onto a title selects its page right away, once the adapter
                        // exists.
                        if (pagerAdapter != null && titleButtons != null && hasFocus) {
                            for (int i = 0; i < configs.size(); i++) {
                                if (titleButtons[i].getId() == v.getId()) {
                                    selectTitle(titleButtons[i]);
                                }
                            }
                        }
                    }
                });
                titleButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTitle(titleButtons[index]);
                    }
                });
                titleGroup.addView(titleButtons[i]);
            }
        }
    }

    private void selectTitle(RadioButton button) {
        // Exactly one button ends up checked. Its index is saved as focusPage and shown in the
        // pager, and the others are unchecked.
        for (int i = 0; i < titleButtons.length; i++) {
            if (titleButtons[i].getId() == button.getId()) {
                PrefsHelper.put(this, "focusPage", i);
                titleButtons[i].requestFocus();
                mViewPager.setCurrentItem(i);
                titleButtons[i].setChecked(true);
            } else {
                titleButtons[i].setChecked(false);
            }
        }
    }

    private class ButtonImageTask extends AsyncTask {
        /**
         * One instance per task. Its states are filled in applyStateDrawable from the three icons
         * downloaded in the background.
         */
        private StateListDrawable stateDrawable = new StateListDrawable();
        private Drawable focusedIcon;
        private Drawable currentIcon;
        private Drawable normalIcon;
        private Config config;
        private RadioButton button;
        private int index;

        public ButtonImageTask(Config config, RadioButton button, int index) {
            this.config = config;
            this.button = button;
            this.index = index;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute is called with an empty String array, so the cast holds. The loader ignores
            // these arguments anyway.
            return loadButtonImages((String[]) params);
        }

        @Override
        protected void onPostExecute(Object drawable) {
            applyStateDrawable((Drawable) drawable);
        }

        protected Drawable loadButtonImages(String... args) {
            try {
                // The three images download in order. If one throws IOException, the later
                // downloads are skipped and their fields stay null.
                normalIcon = Drawable.createFromStream(new URL(config.getBtn_default()).openStream(), "default" + index + ".jpg");
                focusedIcon = Drawable.createFromStream(new URL(config.getBtn_focused()).openStream(), "focused" + index + ".jpg");
                currentIcon = Drawable.createFromStream(new URL(config.getBtn_current()).openStream(), "current" + index + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Always returns null. applyStateDrawable reads the icon fields set here, not its
            // parameter.
            return null;
        }

        protected void applyStateDrawable(Drawable drawable) {
            // Every image button gets the same fixed size from dimension resources, whatever size
            // the images are.
            final Integer imgW = (int) getResources().getDimension(R.dimen.w_151);
            final Integer imgH = (int) getResources().getDimension(R.dimen.w_51);
            LinearLayout.LayoutParams linear = new LinearLayout.LayoutParams(imgW, imgH);
            button.setLayoutParams(linear);
            // A StateListDrawable uses the first state set that matches, so the order matters. Any
            // focused button shows focusedIcon, a checked but unfocused button shows currentIcon,
            // and the empty set matches everything, so it must come last.
            stateDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, focusedIcon);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedIcon);
            stateDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, currentIcon);
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, currentIcon);
            stateDrawable.addState(new int[]{}, normalIcon);
            button.setBackgroundDrawable(stateDrawable);
        }
    }

    /**
     * 广告页返回到home界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 999 from the ad page reveals the background. Any other result leaves it
        // as it was.
        if (requestCode == 999 && resultCode == 999) {
            bgLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        Integer currPage = (Integer) PrefsHelper.get(this, "currPage", 0);
        Integer focusPage = (Integer) PrefsHelper.get(this, "focusPage", 0);
        // If focus has moved off the start page, the first back press returns to that page and
        // resets both keys instead of exiting.
        if (currPage != focusPage) {
            selectTitle(titleButtons[currPage]);
            PrefsHelper.put(this, "currPage", currPage);
            PrefsHelper.put(this, "focusPage", currPage);
        } else {
            long curTime = System.currentTimeMillis();
            // Two presses within 2000 ms exit. For example, presses at 0 ms and 1500 ms exit,
            // while a second press at 2500 ms only shows the toast again.
            if ((curTime - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次，退出“" + getString(R.string.app_name) + "” 应用", Toast.LENGTH_SHORT).show();
                lastBackPressTime = curTime;
            } else {
                onExitApp();
                // Preferences are cleared before the activity finishes and the process is ended.
                PrefsHelper.clearOnExit(this);
                finish();
                System.exit(0);
            }
        }
    }


}
