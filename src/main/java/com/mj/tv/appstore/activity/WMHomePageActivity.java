/*
 * Builds the home screen from server data: onCreate reads a stored day count and either requests
 * the head-menu configuration at once or first requests a home ad, whose handling may open an ad
 * screen before the menu arrives. Network calls run on plain threads and post their raw strings to
 * a main-thread Handler, which parses a JSON array of Config entries into one fragment and one
 * generated tab button per entry. selectTab keeps the tabs, the pager and the stored "focusPage"
 * key in step, and onBackPressed compares that key with "currPage" to return to the current page
 * before allowing a two-press exit.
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
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.DefaultFragment;
import com.mj.tv.appstore.activity.fragment.ModuleFragment;
import com.mj.tv.appstore.activity.fragment.NoKindPageFragment;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;
import com.mj.tv.appstore.app.AppManager;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主页
 */
public class WMHomePageActivity extends BaseActivity {
    private RadioGroup titleGroup;
    private LinearLayout bgLayout;
    private ViewPager mViewPager;
    private RadioButton[] titleButtons;
    private long lastBackPressTime = 0;
    /**
     * Static and shared: onCreate replaces it with an empty list, and initViewPager appends one
     * fragment per config before handing it to the pager adapter.
     */
    public static List<Fragment> fragments;
    private com.mj.tv.appstore.adapter.FragmentHolder pagerAdapter;
    private List<Config> configs;
    /**
     * Read from preferences in onCreate; it picks the startup path and is passed on to
     * NoKindPageFragment.
     */
    private Integer days = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wm_home_page);
        // Registered through a SoftReference so AppManager can reach this activity without holding
        // it strongly.
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        initViews();
        // The list is reset before either request starts, so the pages built later are appended to
        // an empty list.
        fragments = new ArrayList<>();

        days = (Integer) PrefsHelper.get(getApplication(), "days", 0);
        // With a stored count of 15 or more, the background shows at once and the ad request is
        // skipped; the menu request goes out directly.
        if (days >= 15) {
            bgLayout.setVisibility(View.VISIBLE);
            fetchHeadMenu();
        } else {
            fetchHomeConfig();
        }
    }

    private void initViews() {
        bgLayout = (LinearLayout) findViewById(R.id.activity_wm_home_page_bg_llayout);
        titleGroup = (RadioGroup) findViewById(R.id.activity_wm_home_page_title_group);
        mViewPager = (ViewPager) findViewById(R.id.activity_wm_home_page_view_pager);
    }

    /**
     * 获取首页广告信息
     */
    private void fetchHomeConfig() {
        Thread getDataThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the main thread; the result may be null or empty, which
                // handleAdResponse treats as "no ad".
                String result = ApiClient.getHomeAd(channelType, apkType, authInfo.getAuthority());
                // Message 0 carries the raw ad response to the Handler on the main thread.
                handler.obtainMessage(0, result).sendToTarget();
            }
        });
        getDataThread.start();
    }

    /**
     * 查询头部菜单配置
     */
    private void fetchHeadMenu() {
        Thread getDataThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for the "V2_HOME_HEAD_MENU" module; the JSON array it returns is posted as
                // message 100 and parsed by parseConfigs.
                String result = ApiClient.getModuleData("V2_HOME_HEAD_MENU", apkType, channelType, null,
                        authInfo.getAuthority(), WMHomePageActivity.this, "");
                handler.obtainMessage(100, result).sendToTarget();
            }
        });
        getDataThread.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleAdResponse((String) msg.obj);
                case 100:
                    parseConfigs((String) msg.obj);
                    break;
            }
        }
    };

    // 解析数据初始化配置
    private void parseConfigs(String result) {
        try {
            // A response that contains "ottAdApk" is treated as an ad payload and is not parsed as
            // a menu list.
            if (!TextUtils.isEmpty(result) && !result.contains("ottAdApk")) {
                JSONArray array = new JSONArray(result);
                configs = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Each array element is read back as a JSON string and mapped to a Config by
                    // JsonParser.
                    Config config = JsonParser.fromJson(array.getString(i), Config.class);
                    configs.add(config);
                }
                // An empty array leaves the pager without an adapter and creates no tabs.
                if (configs != null && configs.size() > 0) {
                    initViewPager();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 处理广告响应
    private void handleAdResponse(String result) {
        // A null or empty response skips the ad and goes straight to the menu request.
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject jsonObj = new JSONObject(result);
                // The menu request starts before the ad fields are read, so the pages load
                // whether or not the ad screen opens.
                fetchHeadMenu();
                // The presence of the "ottAdApk" key alone decides whether the ad screen opens.
                boolean playFlag = jsonObj.has("ottAdApk");
                String addPic = null, btnPic = null, adVideo = null;
                // productId defaults to an empty string, while the three picture and video fields
                // stay null when no ad is present.
                String productId = "";
                if (playFlag) {
                    OttAdApk ottAdApk = JsonParser.fromJson(jsonObj.getString("ottAdApk"), OttAdApk.class);
                    addPic = ottAdApk.getPicture();
                    btnPic = ottAdApk.getButton01_pic();
                    adVideo = ottAdApk.getAd_video();
                    productId = ottAdApk.getButton01_goods();
                    Log.d("TAGFINDADBACK", "addPic:" + addPic + " ; btnPic:" + btnPic +
                            " ; adVideo:" + adVideo + " ; productId:" + productId);
                }
                if (playFlag) {
                    Intent intent = new Intent(this, ActivityPageActivity.class);
                    intent.putExtra("packageName", packageName);
                    intent.putExtra("adPic", addPic);
                    intent.putExtra("btnPic", btnPic);
                    // The receiving activity must read the extra under this exact key, "adVieo".
                    intent.putExtra("adVieo", adVideo);
                    intent.putExtra("productId", productId);
                    // Request code 999; onActivityResult shows the background only when the ad
                    // screen also returns result code 999.
                    startActivityForResult(intent, 999);
                } else {
                    bgLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed ad JSON still loads the menu, so the pages appear without an ad.
                fetchHeadMenu();
            }
        } else {
            fetchHeadMenu();
        }
    }

    // 通过数据配置标题标签与视图
    private void initViewPager() {
        // initTitle must run first because it creates titleButtons; setTabFocus returns early
        // while they are null.
        initTitle();
        setTabFocus();

        Bundle bundle;
        Fragment fragment;
        for (int i = 0; i < configs.size(); i++) {
            bundle = new Bundle();
            Config config = configs.get(i);
            // The kind picks the fragment: "module_1X3X2" gives ModuleFragment, an empty or null
            // kind gives NoKindPageFragment (the only one that receives "days"), and any other
            // kind gives DefaultFragment.
            if ("module_1X3X2".equals(config.getKind())) {
                fragment = new ModuleFragment();
            } else if (TextUtils.isEmpty(config.getKind())) {
                fragment = new NoKindPageFragment();
                bundle.putInt("days", days);
            } else {
                fragment = new DefaultFragment();
            }

            // Each fragment receives its config, its page index and the session values it needs
            // for its own requests.
            bundle.putSerializable("config", config);
            bundle.putInt("position", i);
            bundle.putString("apkType", apkType);
            bundle.putString("channelType", channelType);
            bundle.putString("JSESSIONID", authInfo.getAuthority());
            bundle.putString("packageName", packageName);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        pagerAdapter = new com.mj.tv.appstore.adapter.FragmentHolder(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(pagerAdapter);
        // Keeps one neighbouring page on each side alive while another page is shown.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tabs in step with swipes: moving to page 2 selects titleButtons[2],
                // which also stores focusPage 2.
                for (int i = 0; i < titleButtons.length; i++) {
                    if (arg0 == i) {
                        selectTab(titleButtons[i]);
                        Log.d("TAGPAGENUM", String.valueOf(titleButtons[i].getId()));
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // When the first config has no kind and there is more than one page, page 1 starts
        // selected and both stored keys are set to 1. Otherwise both are 0. onBackPressed compares
        // these two keys.
        if (TextUtils.isEmpty(configs.get(0).getKind()) && configs.size() > 1) {
            // More than one config means initTitle built the buttons, so no null check is needed
            // here.
            selectTab(titleButtons[1]);
            PrefsHelper.put(this, "currPage", 1);
            PrefsHelper.put(this, "focusPage", 1);
        } else {
            // titleButtons stays null when there is a single page without a title.
            if (titleButtons != null) {
                selectTab(titleButtons[0]);
            }
            PrefsHelper.put(this, "currPage", 0);
            PrefsHelper.put(this, "focusPage", 0);
        }
    }

    /**
     * 判断是否有标题切换按钮
     * 设置标题按钮相关属性
     */
    public void initTitle() {
        int i = 0;
        // No configs means no buttons; titleButtons remains null.
        if (configs == null || configs.size() <= 0) {
            return;
        }

        // 如果只有一页并且不显示标题
        if ((configs.size() == 1) && TextUtils.isEmpty(configs.get(0).getTitle())) {
            titleGroup.setFocusable(false);
            titleGroup.setFocusableInTouchMode(false);
            return;
        }
        titleButtons = new RadioButton[configs.size()];
        for (i = 0; i < configs.size(); i++) {
            // The index is copied into a final local so the click listener below can select its
            // own button.
            final Integer index = i;
            Config config = configs.get(i);

            titleButtons[i] = new RadioButton(this);
            // Button ids follow 0x11111 + index; setTabFocus derives its neighbour ids from this
            // formula.
            titleButtons[i].setId(0x11111 + i);
            // An empty bitmap drawable replaces the radio circle, so only the text or the
            // downloaded images show.
            titleButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));
            // Without a btn_default URL the tab shows its title; otherwise the text is left empty
            // and state images are loaded in the background.
            if (TextUtils.isEmpty(config.getBtn_default())) {
                titleButtons[i].setText(config.getTitle());
            } else {
                new ButtonDrawableTask(config, titleButtons[i], i).execute(new String[0]);
            }

            // Moving D-pad focus onto a tab selects it and switches the page; this is ignored
            // until initViewPager has set pagerAdapter.
            titleButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (pagerAdapter == null) {
                        return;
                    }
                    Fragment fragment = pagerAdapter.currentFragment;
                    if (titleButtons != null && hasFocus) {
                        for (int i = 0; i < configs.size(); i++) {
                            if (titleButtons[i].getId() == v.getId()) {
                                selectTab(titleButtons[i]);
                            }
                        }
                    }
                }
            });

            titleButtons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    selectTab(titleButtons[index]);
                }
            });

            titleGroup.addView(titleButtons[i]);
        }
    }

    /**
     * Downloads the three tab images on a worker thread, then builds a focus/checked state
     * background for one button on the main thread.
     */
    private class ButtonDrawableTask extends AsyncTask {
        private Drawable defaultDrawable;
        private Drawable focusedDrawable;
        private Drawable currentDrawable;
        private StateListDrawable stateDrawable = new StateListDrawable();
        private RadioButton button;
        private int index;
        private Config config;

        public ButtonDrawableTask(Config config, RadioButton button, int i) {
            this.config = config;
            this.button = button;
            this.index = i;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            return loadDrawables((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            applyStateBackground((Drawable) o);
        }

        /**
         * The URLs come from the config's btn fields, not from the arguments; an IOException on
         * one image also leaves every image after it null.
         */
        protected Drawable loadDrawables(String... urls) {
            try {
                defaultDrawable = Drawable.createFromStream(
                        new URL(config.getBtn_default()).openStream(), "default" + index + ".jpg");
                focusedDrawable = Drawable.createFromStream(
                        new URL(config.getBtn_focused()).openStream(), "focused" + index + ".jpg");
                currentDrawable = Drawable.createFromStream(
                        new URL(config.getBtn_current()).openStream(), "current" + index + ".jpg");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The drawables reach the main thread through the fields, not through this return
            // value.
            return null;
        }

        protected void applyStateBackground(Drawable drawable) {
            // Each image tab gets a fixed size taken from the w_160 and h_100 dimensions.
            Integer width = (int) getResources().getDimension(R.dimen.w_160);
            Integer height = (int) getResources().getDimension(R.dimen.h_100);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            button.setLayoutParams(layoutParams);
            // StateListDrawable uses the first matching state, so focus wins over checked, checked
            // without focus shows the "current" image, and the empty set is the fallback.
            stateDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, focusedDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
            stateDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{android.R.attr.state_checked}, currentDrawable);
            stateDrawable.addState(new int[]{}, defaultDrawable);
            button.setBackgroundDrawable(stateDrawable);
        }
    }

    /**
     * 设置标题按钮的左右焦点顺序
     */
    private void setTabFocus() {
        // Null for a single untitled page, in which case there is nothing to link.
        if (titleButtons == null) {
            return;
        }
        for (int i = 0; i < titleButtons.length; i++) {
            // Links use the id formula: button 2 (id 0x11113) points right to 0x11114 and left to
            // 0x11112; the last button has no right link and the first has no left link.
            if (i != titleButtons.length - 1)
                titleButtons[i].setNextFocusRightId(0x11112 + i);
            if (titleButtons.length > 1 && i != 0)
                titleButtons[i].setNextFocusLeftId(0x11110 + i);
        }
    }

    /**
     * 选中标题按钮，并切换到对应页面
     */
    private void selectTab(RadioButton button) {
        // Stores focusPage, focuses the button, moves the pager and checks the matching button,
        // then unchecks all the others.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 999.
        if ((requestCode == 999) && (resultCode == 999)) {
            bgLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Return to the current page first
        Integer currPage = (Integer) PrefsHelper.get(this, "currPage", 0);
        Integer focusPage = (Integer) PrefsHelper.get(this, "focusPage", 0);
        // When focus has moved away from the stored current page, Back returns to that page,
        // resets both keys and is consumed.
        if (currPage != focusPage) {
            selectTab(titleButtons[currPage]);
            PrefsHelper.put(this, "currPage", currPage);
            PrefsHelper.put(this, "focusPage", currPage);
            return;
        }
        long currentTime = System.currentTimeMillis();
        // Two-press exit within 2000 ms: a press at t=0 shows the toast, a press at t=1500 exits,
        // and a press at t=2500 shows the toast again.
        if (currentTime - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次，退出\u201C" + getString(R.string.app_name) + "\u201D 应用", Toast.LENGTH_SHORT).show();
            lastBackPressTime = currentTime;
        } else {
            // Clears the stored preferences, finishes the activity and then ends the process with
            // System.exit.
            exitApp();
            PrefsHelper.clear(this);
            finish();
            System.exit(0);
        }
    }
}
