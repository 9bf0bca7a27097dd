/*
 * Shows the courses of one topic group. The group id from the Intent is fetched on a background
 * thread and parsed on the main thread into Ztgroup items, which become one CourseFragment page
 * each plus a horizontal row of title tabs. Tabs and pages stay in step both ways: focusing a tab
 * selects its page, and selecting a page focuses its tab. ztgroups, fragments and the three view
 * arrays share one index. The arrays are created only in initTitle, which runs after initFragment
 * has attached the page listener that reads them.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.CourseFragment;
import com.mj.tv.appstore.adapter.HomePageAdapter;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.AnimDepthPageTransformer;
import com.mj.tv.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;

public class CourseDatailsActivtiy extends BaseActivity {

	private ViewPager vpCourseList;

	private List<Fragment> fragments;
	
	private HomePageAdapter pageAdapter;

	private TextView tvCourseTitle;

	/**
	 * Index i in ztListLls, rvTitle and rvUnitTitle is the tab for ztgroups.get(i) and for page i.
	 */
	private LinearLayout[]  ztListLls;

	private TextView[] rvTitle;

	private TextView[] rvUnitTitle;

	private List<Ztgroup> ztgroups;

	private LinearLayout llTitleLayout;

	private Intent intent;

	private String ztGroupId;

	private RelativeLayout.LayoutParams params;
	
	private LinearLayout llZtMainlayout;
	private String pictrue;

	private HorizontalScrollView hsvTtitleScrollView;

	private  int scrollViewWidth;
	
	private int offset = 0;//计算的渐变偏移量(目前用不到)

	/**
	 * Index of the tab and page opened first; it stays 0 when no group matches ztGroupId.
	 */
	private Integer num = 0;

	private  ImageView view;

	private String result;

	private String gradeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity's window is shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_course_datails);
		gradeId = getIntent().getStringExtra("course_play_grade_id");
		vpCourseList = (ViewPager)findViewById(R.id.vp_course_datails_viewpager);
		tvCourseTitle = (TextView)findViewById(R.id.tv_Course_Datails_Title);
		llZtMainlayout = (LinearLayout)findViewById(R.id.ll_course_datails_activity);
		llTitleLayout = (LinearLayout)findViewById(R.id.hs_ll_course_title);
  		hsvTtitleScrollView = (HorizontalScrollView)findViewById(R.id.hs_course_title_h_sv);
		initData();
	}

	private void initData() {
		intent = this.getIntent();
		ztGroupId = intent.getStringExtra("start_activity_zt_id");
		pictrue = (String) SharedPreferencesUtils.getParam(this, Constans.HOME_TO_COURSE_BACKGROUP, "");
		// With no id there is no request and no dialog, and nothing is drawn.
		if (TextUtils.isEmpty(ztGroupId)) {//这是请求的ztgroup,如果为空，就不请求，并画面显示为空
			System.out.println("专题id：为空");
		}
		else {
			showDialog();
			new Thread(new Runnable() {

				@Override
				public void run() {
					String apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
					// Runs off the main thread; only the handler touches views with the answer.
					result = SJDsdkManager.ztgroup(ztGroupId,apkType, preferencesManager.getAuthority());
					handler.obtainMessage(200, result).sendToTarget();
				}
			}).start();

		}
	}
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may build
	 * the UI.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 200:
					canelDialog();
					// An empty answer, or the text null, leaves the screen empty after the dialog
					// closes.
					if (TextUtils.isEmpty((String) msg.obj) || "null".equals(msg.obj)) {
						return;
					}
					try {
						final JSONArray array = new JSONArray((String) msg.obj);
						ztgroups = new ArrayList<Ztgroup>();
						for (int i = 0; i < array.length(); i++) {
							Ztgroup ztgroup = (Ztgroup) FinalJson.changeToObject(
									array.getString(i), Ztgroup.class);
							ztgroups.add(ztgroup);
						}
						initUi();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	};
	@SuppressLint("NewApi")
	private void initUi() {
		if (ztgroups != null && ztgroups.size() > 0) {
			tvCourseTitle.setVisibility(View.VISIBLE);
			String apkType = (String) SharedPreferencesUtils.getParam(this, "apk_type", "");
			// apkType picks the background; the first four types blank the title, while xx_tb_rjb
			// and any other type show the first group's title.
			if(TextUtils.equals("xxyy_tbfd", apkType)){
				llZtMainlayout.setBackgroundResource(R.drawable.xxyy_tbfd_zt_list_bg);
				tvCourseTitle.setText("");
			}else if(TextUtils.equals("yey_yy", apkType)){
				llZtMainlayout.setBackgroundResource(R.drawable.yey_yy_bg);
				tvCourseTitle.setText("");
			}else if(TextUtils.equals("jd_gs", apkType)){
				llZtMainlayout.setBackgroundResource(R.drawable.jd_gs_bg);
				tvCourseTitle.setText("");
			}else if(TextUtils.equals("360_rcky", apkType)){
				llZtMainlayout.setBackgroundResource(R.drawable.ott_360ky_rcky_bg);
				tvCourseTitle.setText("");
			}else if(TextUtils.equals("xx_tb_rjb", apkType)){
				llZtMainlayout.setBackgroundResource(R.drawable.xx_tb_bj);
				tvCourseTitle.setText(ztgroups.get(0).getGroup_title());
			}else {
				tvCourseTitle.setText(ztgroups.get(0).getGroup_title());
			}
			tvCourseTitle.setOnKeyListener(new BackButtonListener());
			initFragment();
		} else {
			// An empty list hides the title and shows the no-data toast.
			tvCourseTitle.setVisibility(View.GONE);
			Toast.makeText(this, R.string._data_is_null, Toast.LENGTH_LONG).show();
		}
	}
	private void initFragment() {
		fragments = new ArrayList<>();
		for (int i = 0; i < ztgroups.size(); i++) {
			CourseFragment cf = new CourseFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", i);
			bundle.putSerializable("ztgroup", ztgroups.get(i));
			bundle.putString("gradeId", gradeId);
			bundle.putString("authority", preferencesManager.getAuthority());
			cf.setArguments(bundle);
			fragments.add(cf);
		}
		vpCourseList.setPageTransformer(true, new AnimDepthPageTransformer());
		pageAdapter = new HomePageAdapter(getSupportFragmentManager(), fragments);
		vpCourseList.setAdapter(pageAdapter);
		vpCourseList.setCurrentItem(0);
		vpCourseList.addOnPageChangeListener(new PageListener());
		// Keeps one page built on each side of the current one.
		vpCourseList.setOffscreenPageLimit(1);
		setViewPagerScrollSpeed(vpCourseList, 3000);
		hsvTtitleScrollView.setSmoothScrollingEnabled(true);
		initTitle(ztgroups);
	}

	private void initTitle(List<Ztgroup> ztgroups) {
		if (ztgroups == null || ztgroups.size() <= 0) {
			return;
		}
		rvTitle = new TextView[ztgroups.size()];
		rvUnitTitle = new TextView[ztgroups.size()];
		ztListLls = new LinearLayout[ztgroups.size()];
		for (int i = 0; i < ztgroups.size(); i++) {
			// num ends as the last index whose zhztinfoid equals ztGroupId.
			if (ztgroups.get(i).getZhztinfoid().equals(ztGroupId)) {
				num = i;
			}
			LinearLayout flLayout = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.text_view_zt_list_title,null);
			rvTitle[i] = (TextView) flLayout.findViewById(R.id.tv_text_view_zt_list_title);
			rvUnitTitle[i] = (TextView) flLayout.findViewById(R.id.tv_text_view_zt_list_unit);
			ztListLls[i] = (LinearLayout) flLayout.findViewById(R.id.tv_zt_list_ll);
			rvTitle[i].setId(2184 + i);
			rvTitle[i].setText(ztgroups.get(i).getZhztinfo_title());
			
			rvUnitTitle[i].setText(ztgroups.get(i).getUnit());
			// Each tab gets id 39321 + i (for example, 39323 for i = 2), which setCurrentPageTrue
			// and focusListener use to find its index.
			ztListLls[i].setId(39321 + i);
			if (i < ztgroups.size() - 1) {
				ztListLls[i].setNextFocusRightId(2457 + i + 1);
			}
			if (i > 0) {
				ztListLls[i].setNextFocusLeftId(2457 + i - 1);
			}
			ztListLls[i].setOnFocusChangeListener(new focusListener());
			llTitleLayout.addView(flLayout);
		}
		// Selecting num fires onPageSelected when num is not 0, and this happens only now that the
		// arrays exist; the chosen tab then takes focus.
		vpCourseList.setCurrentItem(num);
		ztListLls[num].requestFocus();
	}

	/**
	 * Multiplies the size by scaledDensity, so 20 at a density of 1.5 measures with a 30 px paint;
	 * the result is the width in pixels.
	 */
	public  float getTextWidth(Context context, String str, int textSize) {
		TextPaint paint = new TextPaint();
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		paint.setTextSize(textSize * density);
		return paint.measureText(str);
	}

	// 跟随翻页移动的光标（View）
	private class PageListener implements OnPageChangeListener {
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Finds the tab for the new page and hands it to setCurrentPageTrue, which moves focus to
		 * it.
		 */
		public void onPageSelected(int position) {
			for (int i = 0; i <ztListLls.length; i++) {
				if (position == i) {
					setCurrentPageTrue(ztListLls[i]);
				}
			}
 		}

		public void onPageScrollStateChanged(int state) {
			switch (state) {
				case 1:// 手势滑动

					break;
				case 2:// 界面切换中

					break;
				case 0:// 滑动结束，即切换完毕或者加载完毕

					break;
			}
		}

	}

	private class BackButtonListener implements OnKeyListener {
		@Override
		public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
			// Key code 23 is the D-pad centre; the screen closes on its non-DOWN event and the key
			// is consumed, while other keys pass on.
			if (arg1 == 23 && arg2.getAction() != KeyEvent.ACTION_DOWN) {
				finish();
				return true;
			}
			return false;
		}
	}

	/**
	 * Matches the tab by view id to get its index, then shows that page and focuses that tab.
	 */
	private void setCurrentPageTrue(LinearLayout textview) {
		for (int i = 0; i <ztgroups.size(); i++) {
			if (ztListLls[i].getId() == textview.getId()) {
				vpCourseList.setCurrentItem(i);
				ztListLls[i].requestFocus();
			}
		}
	}

	private class focusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On focus, the matching tab's two texts take the focused colour, every other tab is
			// reset, and the matching page is shown; losing focus changes nothing.
			if (hasFocus){
				for (int i = 0; i <ztgroups.size(); i++) {
					if (ztListLls[i].getId() == v.getId()) {
						rvUnitTitle[i].setTextColor(getResources().getColor(R.color.zt_list_title_focused_color));
						rvTitle[i].setTextColor(getResources().getColor(R.color.zt_list_title_focused_color));
 						setCurrentPageTrue(ztListLls[i]);
					} else {
						rvUnitTitle[i].setTextColor(getResources().getColor(R.color.zt_list_title_default_color));
						rvTitle[i].setTextColor(getResources().getColor(R.color.zt_list_title_default_color));
					}
				}
			}
		}
		
	}

}
