/*
 * Shows one course group as a row of tab buttons over a paged list, with one CourseFragment_V2 per
 * Ztgroup. onCreate binds the views and calls initData, which fetches the group list on a worker
 * thread and posts the raw text to the handler as message 200. The handler parses that text into
 * ztgroups and calls initUi, which builds the tabs before the pages because initFragment reads
 * titleRBs by index. After that, tabs and pages follow each other: focusing a tab moves the pager,
 * and a page change checks the matching tab.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.CourseFragment_V2;
import com.mj.tv.appstore.adapter.HomePageAdapter;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.AnimDepthPageTransformer;
import com.mj.tv.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseDatails_V2_Activtiy extends BaseActivity {
	private Intent intent;

	/**
	 * 整个界面的ViewPager
	 */
	private ViewPager vpCourseList;

	/**
	 * 课程标题
	 */
	private TextView tvCourseTitle;

	/**
	 * 课程类别（课）的标题RadioButton
	 */
	private RadioButton[] titleRBs;

	/**
	 * 包含的专题Fragment的集合
	 */
	private List<Fragment> fragments;

	/**
	 * 页卡适配器
	 */
	private HomePageAdapter pageAdapter;

	/**
	 * 包含的专题集合
	 */
	private List<Ztgroup> ztgroups;

	/**
	 * 课程（课）类别的radio组
	 */
	private RadioGroup titleRG;

	/**
	 * 包含tabs（课程类别）radiobutton的滚动控件（HorizontalScrollView）
	 */
	private HorizontalScrollView hsvTtitleScrollView;
	/**
	 * Group id from the launch intent. It is sent with the request and later compared with each
	 * Ztgroup's zhztinfoid to pick the starting tab.
	 */
	private String ztGroupId;
	/**
	 * Raw response written by the worker thread in initData. The handler reads its own copy from
	 * msg.obj, not this field.
	 */
	private String result;
	/**
	 * 课程主要显示区域，用于设置背景
	 */
	private LinearLayout llZtMainlayout;

	private String apkType;
	private String gradeId;


	/**
	 * The handler is created on the main thread, so handleMessage runs there and may touch views.
	 * The worker thread only posts to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 200:
				canelDialog();

				// Skips both an empty response and the literal text "null". In either case nothing
				// is built, although the dialog is already closed.
				if(!TextUtils.isEmpty((String) msg.obj)&&!("null").equals(msg.obj)){
					JSONArray js;
					try {
						js = new JSONArray((String)msg.obj);
						// A new list is made for each response, so a second reply replaces the
						// groups rather than adding to them. If any element fails to parse, the
						// JSONException skips initUi and the screen stays empty.
						ztgroups=new ArrayList<Ztgroup>();
						for (int i=0;i<js.length();i++){
							Ztgroup ztgroup= (Ztgroup) FinalJson.changeToObject(js.getString(i), Ztgroup.class);
							ztgroups.add(ztgroup);
						}
						initUi();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this window is visible.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_course_datails_v2);
		gradeId = getIntent().getStringExtra("course_play_grade_id");
		apkType = getIntent().getStringExtra("apkType");
		// An apkType passed by the caller takes priority. Otherwise the stored apk_type preference
		// is used, defaulting to an empty string.
		if (TextUtils.isEmpty(apkType)) {
			apkType = (String) SharedPreferencesUtils.getParam(
					getApplication(), "apk_type", "");
		}
		vpCourseList = (ViewPager) findViewById(R.id.vp_course_datails_viewpager);
		tvCourseTitle = (TextView) findViewById(R.id.tv_Course_Datails_Title);
		llZtMainlayout = (LinearLayout) findViewById(R.id.ll_course_datails_activity);// 课程主要显示区域
		titleRG = (RadioGroup) findViewById(R.id.rg_course_datails_title);
		hsvTtitleScrollView = (HorizontalScrollView) findViewById(R.id.hs_course_title_h_sv);
		initData();
	}

	/**
	 *	网络请求获取数据
	 */
	private void initData() {
		intent = getIntent();
		ztGroupId = intent.getStringExtra("start_activity_zt_id");
		if (TextUtils.isEmpty(ztGroupId)) {
			System.out.println("专题id：为空");
		} else {
			showDialog();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Blocking network call, which is why it runs off the main thread. The result
					// may be null or empty, and the handler checks for both.
					result=SJDsdkManager.ztgroup(ztGroupId, apkType, preferencesManager.getAuthority());
					handler.obtainMessage(200,result).sendToTarget();

				}
			}).start();
		}
	}

	/**
	 * 根据解析的后台数据显示播放列表的内容
	 */
	private void initUi() {
		// With no groups, only a toast appears and no tabs or pages are built.
		if (ztgroups != null && ztgroups.size() >0) {
			tvCourseTitle.setVisibility(View.VISIBLE);
			// Only xxyy_tbfd and apkTypes containing xx_tb_ show the first group's title. The
			// other listed types blank it, and any unlisted type keeps the layout's text.
			if (TextUtils.equals("xxyy_tbfd", apkType)) {
				tvCourseTitle.setText(ztgroups.get(0).getGroup_title());// 课程主标题
			} else if (TextUtils.equals("yey_yy", apkType)) {
				tvCourseTitle.setText("");// 课程主标题
			} else if (TextUtils.equals("jd_gs", apkType)) {
				tvCourseTitle.setText("");// 课程主标题
			} else if (TextUtils.equals("360_rcky", apkType)) {
				tvCourseTitle.setText("");// 课程主标题
			} else if (apkType.contains("xx_tb_")) {// 其他同步课系列的
				tvCourseTitle.setText(ztgroups.get(0).getGroup_title());
			}
			llZtMainlayout.setBackgroundResource(R.drawable.xx_tb_bj);// 统一背景
			// initTitle must run first, because the default-selection loop in initFragment reads
			// titleRBs by index.
			initTitle();
			initFragment();
		}else{
			tvCourseTitle.setVisibility(View.GONE);
			Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 初始化显示集合Fragment 将要显示的Fragment封装到List;<br/>
	 * 这里需要从后台获取包含的专题信息，假如没有专题信息的话就没有专题的集合Fragment可以显示
	 */
	private void initFragment() {
		fragments = new ArrayList<Fragment>();
		// Fragment i and tab i share index i. Both the focus listener and the page listener rely
		// on this pairing.
		for (int i = 0; i < ztgroups.size(); i++) {
			// 实例化Fragment
			CourseFragment_V2 fragment = new CourseFragment_V2();
			// 实例化Bundle对象，用来携带数据到Fragment中去
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			bundle.putSerializable("ztgroup", ztgroups.get(i));
			bundle.putString("gradeId", gradeId);
			bundle.putString("authority", preferencesManager.getAuthority());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}

		// 缩放、位移
		vpCourseList.setPageTransformer(true, new AnimDepthPageTransformer());
		// 实例化适配器
		pageAdapter = new HomePageAdapter(getSupportFragmentManager(),fragments);
		pageAdapter.notifyDataSetChanged();
		// 将适配器设置给ViewPager
		vpCourseList.setAdapter(pageAdapter);
		// 设置ViewPager的默认项为第一项
		vpCourseList.setCurrentItem(0);
		// Page changes, whether from swiping or from setCurrentItem, are passed to onPageSelected,
		// which keeps the tabs in step.
		vpCourseList.addOnPageChangeListener(new PageListener()); // 注册监听器
		// 预加载页数
		vpCourseList.setOffscreenPageLimit(1);

		setViewPagerScrollSpeed(vpCourseList, 3000);
		hsvTtitleScrollView.setSmoothScrollingEnabled(true);// 平滑滚动
		//默认选中项
		for (int i = 0; i < ztgroups.size(); i++) {
			// Checks the tab whose zhztinfoid equals the launch id and moves the pager to it. If
			// several match, the last one wins; if none match, every tab is unchecked and the
			// pager stays on page 0. For example, ids [a, b, c] with ztGroupId b check tab 1 and
			// show page 1.
			if(ztgroups.get(i).getZhztinfoid().equals(ztGroupId)){
				titleRBs[i].setChecked(true);
				vpCourseList.setCurrentItem(i);
			}else{
				titleRBs[i].setChecked(false);
			}
		} 
	}

	/***
	 * 初始化tab标题（标签）
	 */
	private void initTitle() {
		titleRBs = new RadioButton[ztgroups.size()];
		for (int i = 0; i < ztgroups.size(); i++) {
			titleRBs[i] = (RadioButton) LayoutInflater.from(this).inflate(
					R.layout.radio_button_course, null);
			// Each id is the tab's index plus a fixed offset, so ids are unique within the group.
			// The listeners find a tab by comparing ids against titleRBs.
			titleRBs[i].setId(i + 2184);
			titleRBs[i].setText(ztgroups.get(i).getZhztinfo_title());

			// getDimension returns pixels and setTextSize(float) takes sp, so pixels times 160
			// over densityDpi turns the size back into density-independent units. For example, 68
			// px at 320 dpi gives 34.
			titleRBs[i].setTextSize(getResources()
					.getDimension(R.dimen.w_34)
					* 160
					/ (float) densityDpi);// 按屏幕密度换算字号
			titleRBs[i].setOnFocusChangeListener(new radioFocusChangeListener());
			titleRBs[i].setBackgroundResource(R.drawable.head_title_radiobutton_bg);
			titleRG.addView(titleRBs[i]);
		}
	}

	private class radioFocusChangeListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On a remote, moving focus onto a tab is enough to switch pages; no click is needed.
			// titleRBs is null until initTitle has run.
			if (titleRBs != null && hasFocus) {
				for (int i = 0; i < titleRBs.length; i++) {
					if (titleRBs[i].getId() == v.getId()) {
						vpCourseList.setCurrentItem(i);
					}
				}
			}
		}

	}
	/**
	 * 
	 * PageListener说明：<br/>
	 * 
	 * PageListener要实现ViewPager.OnPageChangeListener接口
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case 0:
				break;

			default:
				break;
			}

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		// 选中页，page表明选中
		@Override
		public void onPageSelected(int page) {
			// Finds the tab for the selected page and passes it to setCurrentPageTrue, which
			// updates the checked state of every tab.
			for (int i = 0; i < titleRBs.length; i++) {
				if (page == i) {
					// 根据page设置选中标题
					setCurrentPageTrue(titleRBs[i]);

				}
			}

		}
	}

	/**
	 * 设置选中，根据当前选中项目切换页面
	 * 
	 * @param currentButton
	 *            当前选中项目
	 */
	private void setCurrentPageTrue(RadioButton currentButton) {
		// Checks only the tab with currentButton's id and unchecks the rest. When called from
		// onPageSelected, setCurrentItem targets the page that is already selected.
		for (int i = 0; i < ztgroups.size(); i++) {

			if (titleRBs[i].getId() == currentButton.getId()) {
				titleRBs[i].setChecked(true);
				vpCourseList.setCurrentItem(i);
			} else {
				titleRBs[i].setChecked(false);
			}

		}

	}


}
