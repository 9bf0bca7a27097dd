/*
 * Builds the app store's home screen. It picks a background by apk type, may ask the SDK for an
 * ad, then loads the header menu configs and turns each one into a title radio button and a
 * HomeFragment page. Network calls run on plain threads and pass their JSON strings back to the
 * main thread through handler: what 5 carries the ad reply and what 200 the menu reply. Each
 * branch of the ad reply handler leads on to the menu query. Title focus, title clicks and pager
 * swipes all go through setCurrentPageTrue, which keeps the checked button, the pager page and the
 * background picture in step.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dangbei.update.Update;
import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.HomeFragment;
import com.mj.tv.appstore.adapter.HomePageAdapter;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.AnimDepthPageTransformer;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用首页
 */
public class HomeActivity extends BaseActivity {

	// viewpage管理类
	private HomePageAdapter pageAdapter;

	// fragment集合
	private List<Fragment> fragments;

	// 标题配置集合，用于动态生成标题布局
	private List<Config> configs;

	private long firstTime = 0;

	// 标题是否显示
	private Boolean isShowTitle = false;// true:显示文字、false:显示图片

	/**
	 * 业务参数
	 */
	private String channelType;
	private String apkType;
	private String result;
	private String dangbei_update_appkey;

	private ViewPager vpCourseViewPager;

	private RadioGroup rbTitleLayout;
	private RadioButton[] rbTitle;

	private LinearLayout llHomeMainlayout;// 首页主布局
	private ImageView ivXiaoMiYYSD;
	
	
	private ImageView productIV;
	private ImageView meIV;

	// 首页获取广告及标题 Handler
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		// Runs on the main thread, so UI work happens only in these callbacks while the worker
		// threads post here. Message codes other than 200 and 5 are ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 获取标题业务
			case 200: {
				initDataBack((String) msg.obj);
				break;
			}
			// 广告查询
			case 5: {
				findAdBack((String) msg.obj);
				break;
			}
			}
		};
	};

	/*
	 * 生命周期调用
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// 获取当呗更新key
		Intent intent = this.getIntent();
		// This key is passed to the Dangbei update check in initView. It is null if the launching
		// intent lacks the extra.
		dangbei_update_appkey = intent.getStringExtra("dangbei_update_appkey");
		initView();
	}

	/**
	 * 初始化文本字段
	 */
	private void initView() {
		// 大布局
		llHomeMainlayout = (LinearLayout) findViewById(R.id.ll_home_main_layout);
		rbTitleLayout = (RadioGroup) findViewById(R.id.rd_home_activity_title);
		vpCourseViewPager = (ViewPager) findViewById(R.id.vp_home_course_viewpager);
		
		// 首页小米应用商店
		ivXiaoMiYYSD = (ImageView) findViewById(R.id.iv_home_activity_xiomiyysd_img);

		
		productIV=(ImageView)findViewById(R.id.iv_home_activity_product_);
		meIV=(ImageView)findViewById(R.id.iv_home_activity_me);
		
		productIV.setOnClickListener(new ivOnClick());
		meIV.setOnClickListener(new ivOnClick());

		// 获取渠道号
		channelType = preferencesManager.getChannelType();
		// 获取版本号
		apkType = (String) SharedPreferencesUtils.getParam(this, "apk_type",
				"");

		// 小米渠道，显示小米应用商城按钮
		if (TextUtils.equals("XiaoMi", channelType)) {
			ivXiaoMiYYSD.setVisibility(View.VISIBLE);
		}

		// 按版本设置背景资源
		if (TextUtils.equals("xxyy_tbfd", apkType)) {
			llHomeMainlayout.setBackgroundResource(R.drawable.xxyy_tbfd_index_bg);
			
		} else if (TextUtils.equals("yey_yy", apkType)) {
			llHomeMainlayout.setBackgroundResource(R.drawable.yey_yy_bg);
			
		}else if(TextUtils.equals("jd_gs", apkType)){
			llHomeMainlayout.setBackgroundResource(R.drawable.jd_gs_bg);
			
		} else if (TextUtils.equals("360_rcky", apkType)) {
			llHomeMainlayout
					.setBackgroundResource(R.drawable.ott_360ky_rcky_bg);
		}

		// days defaults to 0 when unset, so a fresh install takes the ad path. For example, days
		// 20 goes straight to the menu query, while days 3 queries the ad first, and that reply
		// then triggers the menu query.
		Integer days = (Integer) SharedPreferencesUtils.getParam(
				getApplication(), "days", 0);

		if (days >= 15) {
			initData();
		} else {
			findAd();
		}

		// Uses contains rather than equals, so any channel string that includes DangBei runs the
		// update check.
		if (channelType.contains("DangBei")) {
			// 当呗更新模板
			Update update = new Update(this, dangbei_update_appkey);
			update.setChannel("DangBei");
			update.startUpdate(false);
			update.showLog(true);
		}

	}

	/**
	 * 广告 查询方法
	 */
	private void findAd() {
		// The dialog opened here is closed in findAdBack on the main thread.
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Re-reads channel and apk type from preferences on the worker thread and stores
				// them in the shared fields. initData's thread later reads channelType from there.
				channelType = (String) SharedPreferencesUtils.getParam(
						getApplication(), "channel_type", "");

				apkType = (String) SharedPreferencesUtils.getParam(
						getApplication(), "apk_type", "");

				String result = SJDsdkManager.findAd(channelType, apkType,
						preferencesManager.getAuthority());

				// Hands the raw reply, which may be empty, to handler as what 5.
				handler.obtainMessage(5, result).sendToTarget();

			}
		}).start();

	}

	/**
	 * 查询结果
	 */
	private void findAdBack(String result) {
		canelDialog();

		String adPic = null;
		String btnPic = null;
		String adVieo = null;

		// An empty reply skips parsing and goes straight to the menu query.
		if (!TextUtils.isEmpty(result)) {
			try {
				// A malformed reply throws here before initData runs, so the catch block starts
				// the menu query instead.
				JSONObject jsonObject = new JSONObject(result);

				// 执行查询方法
				initData();

				// The ad page opens only when the reply has an ottAdApk entry. Its three fields
				// become extras for ActivityActivity.
				boolean isOpen = false;
				if (jsonObject.has("ottAdApk")) {
					isOpen = true;
					// 广告信息
					OttAdApk pojo = (OttAdApk) FinalJson.changeToObject(
							jsonObject.getString("ottAdApk"), OttAdApk.class);
					adPic = pojo.getAd_picture();
					btnPic = pojo.getButton01_pic();
					adVieo = pojo.getAd_video();

				}

				if (isOpen) {
					// 展示广告页面
					Intent intent = new Intent(HomeActivity.this,
							ActivityActivity.class);
					intent.putExtra("adPic", adPic);
					intent.putExtra("btnPic", btnPic);
					intent.putExtra("adVieo", adVieo);
					startActivity(intent);
				}

			} catch (JSONException e) {

				e.printStackTrace();
				// 执行查询方法
				initData();
			}

		} else {
			// 执行查询方法
			initData();
		}
	}

	/**
	 * 获取标题线程
	 */
	private void initData() {
		// Each call shows a dialog and starts one thread. The dialog is closed in initDataBack.
		showDialog();

		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String apkType = (String) SharedPreferencesUtils.getParam(
						getApplication(), "apk_type", "");

				// The menu is requested by the fixed key OTT_HOME_HEAD_MENU together with apk
				// type, channel and authority. The reply goes to handler as what 200.
				result = SJDsdkManager.config("OTT_HOME_HEAD_MENU", apkType,
						channelType, null, preferencesManager.getAuthority());
					
				handler.obtainMessage(200, result).sendToTarget();
			}
		}).start();
		}
	

	/**
	 * 获取显示标题数据
	 */
	private void initDataBack(String result) {
		canelDialog();

		try {

			// 判断获取数据信息
			if ("".equals(result) || "null".equals(result)) {
				// An empty reply or the literal string "null" leaves the screen without titles or
				// pages.
				return;
			} else {
				// Each array element is a JSON object string mapped to a Config. Array order sets
				// both title order and page order.
				JSONArray array = new JSONArray(result);

				configs = new ArrayList<Config>();

				// 遍历获取结果信息
				for (int i = 0; i < array.length(); i++) {

					Config pojo = (Config) FinalJson.changeToObject(
							array.getString(i), Config.class);

					configs.add(pojo);

				}

				if (configs != null && configs.size() > 0) {

					// 初始化标题显示
					initViewPager();

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加title布局
	 * */
	private void initViewPager() {

		// 显示图片和文字信息
		initTitleImage(configs);

		// Builds one fragment per config at the same index as its title button, so page i and
		// rbTitle[i] always match.
		fragments = new ArrayList<Fragment>();

		for (int i = 0; i < configs.size(); i++) {
			HomeFragment homeFragment = new HomeFragment();

			Bundle bundle = new Bundle();
			bundle.putInt("position", i); // 当前页码
			bundle.putSerializable("config", configs.get(i));// fragment对象，有Id信息
			bundle.putString("authority", preferencesManager.getAuthority());
			homeFragment.setArguments(bundle);
			fragments.add(homeFragment);
		}

		vpCourseViewPager.setPageTransformer(true, new AnimDepthPageTransformer());
		pageAdapter = new HomePageAdapter(getSupportFragmentManager(),
				fragments);

		vpCourseViewPager.setAdapter(pageAdapter);
		vpCourseViewPager.addOnPageChangeListener(new PageListener());
		// Keeps one page on each side of the current one alive.
		vpCourseViewPager.setOffscreenPageLimit(1);

		setViewPagerScrollSpeed(vpCourseViewPager, 3000);
	}

	/**
	 * 动态生成标题布局
	 */
	@SuppressLint("InflateParams")
	private void initTitleImage(final List<Config> configs) {

		if (configs != null && configs.size() > 0) {

			// Buttons are inflated without a parent and added to rbTitleLayout below, so the group
			// holds one button per config.
			rbTitle = new RadioButton[configs.size()];

			for (int i = 0; i < configs.size(); i++) {

				rbTitle[i] = (RadioButton) LayoutInflater.from(HomeActivity.this)
						.inflate(R.layout.radio_button_view, null);

				// 判断标题文字是否显示

				if (TextUtils.isEmpty(configs.get(i).getBtn_default())) {
					// With no default image URL the button shows the config title as text.
					// Otherwise the three state images are downloaded and no text is set.
					isShowTitle = true;
					rbTitle[i].setText(configs.get(i).getTitle());
				} else {
					isShowTitle = false;
					// 下载标题按钮图片
					DownloadImageTask task = new DownloadImageTask(
							configs.get(i), rbTitle[i], i);
					// The button is added right away and gets its background only when the
					// download task finishes.
					task.execute();
				}

				// 标题左右焦点移动
				rbTitle[i].setId(2184 + i);

				// Ids start at 2184 so left and right focus can name neighbours. With three titles
				// the ids run from 2184 to 2186; the first has no left target and the last has no
				// right target.
				if (i < configs.size() - 1)
					rbTitle[i].setNextFocusRightId(2184 + i + 1);

				if (i > 0)
					rbTitle[i].setNextFocusLeftId(2184 + i - 1);

				// 标题焦点切换监听
				rbTitle[i].setOnFocusChangeListener(new focusListener());
				// Clicking a title also selects page i directly.
				rbTitle[i].setOnClickListener(new ClickListener(i));

				rbTitleLayout.addView(rbTitle[i]);

			}

			// 定位第一个标题为焦点
			rbTitle[0].requestFocus();

			// Selecting the first title sets page 0 and its background before the layouts are made
			// visible.
			setCurrentPageTrue(rbTitle[0]);

			// 控制首页布局
			llHomeMainlayout.setVisibility(View.VISIBLE);
			rbTitleLayout.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * 动态加载TAB背景文字颜色
	 * 
	 * @param textview
	 *            当前焦点选中标题文本
	 */
	private void setCurrentPageTrue(TextView textview) {

		// Compares ids rather than indexes, so any title view can be passed. The matching button
		// is checked, focused and shown, and every other button is unchecked.
		for (int i = 0; i < configs.size(); i++) {

			if (rbTitle[i].getId() == textview.getId()) {
				vpCourseViewPager.setCurrentItem(i);

				vpCourseViewPager.setAnimation(AnimationUtils.loadAnimation(
						HomeActivity.this, R.anim.in_gridview_course));

				rbTitle[i].setChecked(true);
				rbTitle[i].requestFocus();

				// A per-title picture replaces the main layout background. The bitmap cache is
				// cleared first, each time a title with a picture is selected.
				if (!TextUtils.isEmpty(configs.get(i).getPicture())) {
					FinalBitmap fb = FinalBitmap.create(HomeActivity.this);
					fb.clearCache();
					fb.display(llHomeMainlayout, configs.get(i).getPicture());
				}

			} else {
				rbTitle[i].setChecked(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back does not close this screen directly; ExitActivity decides through its result.
		Intent exitIntent = new Intent(HomeActivity.this, ExitActivity.class);
		startActivityForResult(exitIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			// Only a cancelled exit screen ends the app, and any other result returns to the home
			// screen. System.exit stops the whole process after finish.
			if (resultCode == RESULT_CANCELED) {
				// 关闭页面并退出
				llHomeMainlayout.setVisibility(View.GONE);
				this.finish();
				System.exit(0);
			}
		}

	}

	/**
	 * viewpager切换监控
	 * 
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int state) {
			switch (state) {
			}
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int page) {
			// Swiping keeps the titles in step by passing the button for the new page to
			// setCurrentPageTrue.
			for (int i = 0; i < rbTitle.length; i++) {
				if (page == i) {
					setCurrentPageTrue(rbTitle[i]);
				}
			}
		}

	}

	/**
	 * 首页标题焦点切换监听器
	 * 
	 */
	private class focusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus on a title selects its page, so moving along the titles with the arrow
			// keys turns pages.
			if (hasFocus) {
				for (int i = 0; i < configs.size(); i++) {
					if (rbTitle[i].getId() == v.getId()) {
						setCurrentPageTrue(rbTitle[i]);
					}
				}
			}
		}
	}

	/**
	 * 首页title点击监听器
	 * 
	 */
	private class ClickListener implements View.OnClickListener {

		private int number = 0;

		public ClickListener(int number) {

			this.number = number;
		}

		public void onClick(View v) {
			// The page listener then updates the checked title and the background.
			vpCourseViewPager.setCurrentItem(number);
		}
	}

	/**
	 * 下载title按钮正常，焦点，选中三种状态
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

		private Drawable normal;
		private Drawable focus;
		private Drawable current;
		private Config config;
		private RadioButton rbTitle;
		private int num;

		/**
		 * One state list per task, filled once in onPostExecute.
		 */
		private StateListDrawable drawable = new StateListDrawable();

		public DownloadImageTask(Config config, RadioButton rbTitle, int num) {
			this.config = config;
			this.rbTitle = rbTitle;
			this.num = num;
		}

		@Override
		protected Drawable doInBackground(String... params) {
			try {

				// The three state images are fetched in order on the background thread, and an
				// IOException stops the rest, leaving those drawables null. The images travel in
				// the fields, not in the task result.
				normal = Drawable.createFromStream(new URL(config
						.getBtn_default()).openStream(), "default" + num
						+ ".jpg");

				focus = Drawable.createFromStream(new URL(
						config.getBtn_focused()).openStream(), "focused" + num
						+ ".jpg");

				current = Drawable.createFromStream(new URL(
						config.getBtn_current()).openStream(), "current" + num
						+ ".jpg");

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Drawable result) {

			int px_w_188 = (int) (getResources()
					.getDimension(R.dimen.w_188));
			
			int px_h_122 = (int) (getResources()
			.getDimension(R.dimen.h_122));

			// Weight 1 lets the title buttons share the group's spare width equally.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			 params.weight = 1.0f;
	         rbTitle.setLayoutParams(params);

			// States are matched in the order added, and the first match wins. A focused button
			// shows the focus image, a checked button without focus shows current, and anything
			// else falls back to normal. For example, a checked button that loses focus switches
			// from focus to current.
			drawable.addState(
					new int[] { android.R.attr.state_focused,
							android.R.attr.state_checked }, focus);
			drawable.addState(new int[] { android.R.attr.state_focused }, focus);

			drawable.addState(
					new int[] { -android.R.attr.state_focused,
							android.R.attr.state_checked }, current);

			drawable.addState(new int[] { android.R.attr.state_checked }, current);

			drawable.addState(new int[] {}, normal);

			rbTitle.setBackgroundDrawable(drawable);

		}

	}
	
	/**
	 * 首页顶部图标点击监听器
	 */
	 public   class ivOnClick implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			
			if(view.getId() == R.id.iv_home_activity_product_){
				startActivity(new Intent(getApplication(), DangBeiActivityActivity.class));
				
				// Build.VERSION.SDK holds the API level as a string. Above 5 the slide-left
				// transition is applied.
				int currentapiVersion=Integer.valueOf(Build.VERSION.SDK);
				if (currentapiVersion>5){
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			
			// The two ids are checked separately, and a view with neither id does nothing.
			if(view.getId() == R.id.iv_home_activity_me){
				//个人中心
				startActivity(new Intent(getApplication(), UserCenterActivity.class));
				
				int currentapiVersion=Integer.valueOf(Build.VERSION.SDK);
				if (currentapiVersion>5){
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
			
		}
		
		
}
}
