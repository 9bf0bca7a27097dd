/*
 * Loads the groups of one topic and shows each group as a tab with its own page. onCreate reads
 * the intent extras and the stored apk type, then fetchTopic calls ApiClient.getTopicGroups on a
 * worker thread and posts the reply to handler with what 200. The handler parses the reply on the
 * main thread into groups and calls populateView. populateView builds the tabs in initTitle before
 * setupFragments, which needs rbTitle. setupFragments creates one CourseFragment per tab and
 * preselects the tab whose group id equals the ztid extra. Tab focus, tab clicks and page swipes
 * all lead to selectTab, which keeps the checked tab, the pager page and the tab strip's scroll in
 * step.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FragmentHolder;
import com.mj.tv.appstore.adapter.GridItemAdapter;
import com.mj.tv.appstore.activity.fragment.CourseFragment;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.manager.view.AnimDepthPageTransformerHorizontal;
import com.mj.tv.appstore.pojo.TopicsRes;
import com.mj.tv.appstore.pojo.Ztgroup;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TwoPage01Activity extends BaseActivity {

    /** 标题按钮id的起始值 */
    private static final int TITLE_ID = 2184;

    /**
     * Horizontal scroll distance this class believes hsv has moved. Only the smoothScrollBy
     * adjustments in setupFragments and selectTab change it.
     */
    private int offset = 0;
    private int tabScrollWidth = 0;//头标栏即标题栏的长度

    private String apkType;
    private FragmentHolder pagerAdapter;
    /** 默认显示的专题id */
    private String topicId;
    private Intent intent;

    private ViewPager pager;
    private RadioGroup rg;

    private TextView tv_Course_Datails_Title;
    private HorizontalScrollView hsv;
    private LinearLayout rLayout;
    /**
     * Index-aligned with groups and rbTitle: fragment i shows group i and belongs to tab i.
     */
    private List<Fragment> fragments;
    private RadioButton[] rbTitle;


    private String result;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    String result = (String) msg.obj;
                    // An empty body or the literal text "null" skips the inner break and falls
                    // through to default, so no tabs are built and no toast appears.
                    if (!TextUtils.isEmpty(result) && !"null".equals(msg.obj)) {
                        try {
                            JSONArray jsonarray = new JSONArray(result);
                            // A new list replaces any earlier groups. If parsing throws partway,
                            // groups keeps the entries parsed so far and populateView is never
                            // reached.
                            groups = new ArrayList<Ztgroup>();
                            for (int i = 0; i < jsonarray.length(); i++) {
                                Ztgroup ztgroup = JsonParser.parse(jsonarray.getString(i), Ztgroup.class);
                                groups.add(ztgroup);
                            }
                            //将获取到的数据显示到界面上
                            populateView();
                        } catch (JSONException e) {
                            e
                                    .printStackTrace();
                        }
                        break;
                    }

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_two_page_01);
        AppManager.getInstance().addActivity(
                new SoftReference<Activity>(this));
        // topics is null when the extra is absent. setupFragments later dereferences it to read
        // the grade id.
        topics = (TopicsRes) getIntent().getSerializableExtra("topics");
        otherApkType = getIntent().getStringExtra("otherApkType");
        apkType = (String) PrefsHelper.get(getApplication(),
                "apk_type", "");
        pager = (ViewPager) findViewById(R.id.vp_course_datails_viewpager);
        tv_Course_Datails_Title = (TextView) findViewById(R.id.tv_Course_Datails_Title);
        rLayout = (LinearLayout) findViewById(R.id.ll_course_datails_activity);
        rg = (RadioGroup) findViewById(R.id.rg_course_datails_title);
        hsv = (HorizontalScrollView) findViewById(R.id.hs_course_title_h_sv);
        fetchTopic();
    }

    private List<Ztgroup> groups;
    private TopicsRes topics;//被选中的专题
    private String otherApkType;
    private void fetchTopic() {
        intent = getIntent();
        topicId = intent.getStringExtra("ztid");
        // With no ztid extra, nothing is fetched and the screen stays without tabs.
        if (TextUtils.isEmpty(topicId)) {
            System.out.println("专题id：为空");
        } else {
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            //通过专题id获取数据源
                            result = ApiClient.getTopicGroups(
                                    topicId, otherApkType,
                                    authInfo.getAuthority());
                            handler.obtainMessage(200, result).sendToTarget();

                        }
                    }).start();
        }
    }

    /**
     * 更新从服务器上请求到的数据
     */
    private void populateView() {
        // The size check guarantees at least one group, which initTitle relies on when it checks
        // rbTitle[0]. The title text always comes from the first group.
        if (groups != null && groups.size() > 0) {
            tv_Course_Datails_Title.setVisibility(View.VISIBLE);
            tv_Course_Datails_Title.setText(groups.get(0).getGroup_title());
            rLayout
                    .setBackgroundResource(R.drawable.new_bg_no_logo);
            initTitle();
            setupFragments();
        } else {
            tv_Course_Datails_Title.setVisibility(View.GONE);
            Toast.makeText(TwoPage01Activity.this,
                    R.string._data_is_null, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 初始化fragment
     */
    private void setupFragments() {
        fragments = new ArrayList<Fragment>();
        // Loops over rbTitle.length, which initTitle set to groups.size(), so initTitle must run
        // first or rbTitle is null here.
        for (int i = 0; i < rbTitle.length; i++) {
            CourseFragment activityFragment = new CourseFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", i);
            bundle.putSerializable("ztgroup", groups.get(i));
            // This requires the topics extra with non-null grades; otherwise this line throws
            // NullPointerException.
            bundle.putString("gradeId", topics.getGrades().getId());
            bundle.putString("authority", authInfo.getAuthority());
            bundle.putSerializable("apkType", apkType);
            bundle.putSerializable("channelType", (String) PrefsHelper.get(getApplication(), "channel_type", ""));
            activityFragment.setArguments(bundle);
            fragments.add(activityFragment);
        }
        pager.setPageTransformer(true, new AnimDepthPageTransformerHorizontal());
        pagerAdapter = new FragmentHolder(
                getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(new PageChangeListener());
        // 设置缓存前后个页面，即总共3个页面
        pager.setOffscreenPageLimit(1);
        setPagerScrollDuration(pager, 500);
        hsv.setSmoothScrollingEnabled(true);

        // Preselects the tab whose group id equals the requested topicId, moves the pager to it
        // and scrolls the strip the same way selectTab does.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getZhztinfoid().equals(topicId)) {
                rbTitle[i].setChecked(true);
                rbTitle[i].requestFocus();
                pager.setCurrentItem(i);
                RadioButton rb = rbTitle[i];
                tabScrollWidth = hsv.getWidth();
                // left is the right edge of the visible strip. For example, with width 600, offset
                // 0 and a tab spanning 550–700, left is 600 < 700, so the strip scrolls 100 and
                // offset becomes 100.
                int left = tabScrollWidth + offset;
                if (left < rb.getRight()) {
                    hsv.smoothScrollBy(rb.getRight() - left, 0);
                    offset += rb.getRight() - left;
                }
                if (offset > rb.getLeft()) {
                    hsv.smoothScrollBy(rb.getLeft() - offset, 0);
                    offset += rb.getLeft() - offset;
                }
            } else {
                rbTitle[i].setChecked(false);
            }
        }
    }

    /**
     * 初始化RadioButton标头控件
     */
    @SuppressLint("NewApi")
    private void initTitle() {
        // One button per group. Its index matches groups and fragments, and its id is TITLE_ID +
        // i.
        rbTitle = new RadioButton[groups.size()];
        for (int i = 0; i < groups.size(); i++) {
            rbTitle[i] = (RadioButton) LayoutInflater.from(
                    TwoPage01Activity.this).inflate(
                    R.layout.radio_button_course, null);
            rbTitle[i].setId(TITLE_ID + i);
            rbTitle[i].setText(groups.get(i).getZhztinfo_title());
            //调整标签字体大小
            rbTitle[i].setTextSize(getResources().getDimension(R.dimen.w_24) * DisplayMetrics.DENSITY_DEFAULT / densityDpi);

            rbTitle[i].setOnFocusChangeListener(new TabFocusListener());
            rbTitle[i].setOnClickListener(new TabClickListener(i));
            rbTitle[i].setBackgroundResource(R.drawable.head_title_radiobutton_bg);
            rg.addView(rbTitle[i]);
        }

        // Checks the first tab by default. setupFragments then rechecks the tab that matches
        // topicId.
        rbTitle[0].setChecked(true);
    }

    private class TabFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // When focus is lost, or before any tabs exist, nothing happens.
            if (rbTitle == null || !hasFocus) {
                return;
            }
            //当标题获得焦点的时候，取消之前选择的条目
            Fragment f = pagerAdapter.currentFragment;
            if (f != null) {
                GridView gv = (GridView) f.getView().findViewById(R.id.fragment_course_datails_gv_v2);
                if (gv != null) {
                    GridItemAdapter adapter = (GridItemAdapter) gv.getAdapter();
                    if (adapter != null) {
                        adapter.setSelectedPosition(-1);
                    }
                }
            }
            // Moves the pager to the focused tab's page. The page change then reaches selectTab
            // through PageChangeListener.
            for (int i = 0; i < rbTitle.length; i++) {
                if (rbTitle[i].getId() == v.getId()) {
                    pager.setCurrentItem(i);
                }
            }
        }
    }

    private class TabClickListener implements View.OnClickListener {
        private int number;

        /**
         * The tab index is captured when the listener is created, so onClick ignores the clicked
         * view and uses rbTitle[number].
         */
        public TabClickListener(int num) {
            this.number = num;
        }

        @Override
        public void onClick(View v) {
            selectTab(rbTitle[number]);
        }
    }


    /**
     * ViewPager切换监听方法
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Only the tab whose index equals the selected page index is passed to selectTab, so
            // swipes update the tab state and the strip scroll.
            for (int i = 0; i < rbTitle.length; i++) {
                if (arg0 == i) {
                    selectTab(rbTitle[i]);
                }
            }
        }
    }

    private void selectTab(RadioButton rb) {
        for (int i = 0; i < rbTitle.length; i++) {
            if (rbTitle[i].getId() == rb.getId()) {
                rbTitle[i].setChecked(true);
                // The down-focus target is derived from the tab index as TITLE_ID + i + 273; for
                // example, tab 2 gives 2459.
                pager.setNextFocusDownId(TITLE_ID + i + 273);
                pager.setCurrentItem(i);
                RadioButton rButton = rbTitle[i];

                tabScrollWidth = hsv.getWidth();
                // First scroll right if the tab's right edge is past the visible end, then left if
                // its left edge is before the start. For example, with offset 300 and a tab
                // spanning 100–250, the second check scrolls by -200 and offset becomes 100.
                int left = tabScrollWidth + offset;
                if (left < rButton.getRight()) {
                    hsv.smoothScrollBy(rButton.getRight() - left, 0);
                    offset += rButton.getRight() - left;
                }
                if (offset > rButton.getLeft()) {
                    hsv.smoothScrollBy(rButton.getLeft() - offset, 0);
                    offset += rButton.getLeft() - offset;
                }
            } else {
                rbTitle[i].setChecked(false);
            }
        }
    }
}
