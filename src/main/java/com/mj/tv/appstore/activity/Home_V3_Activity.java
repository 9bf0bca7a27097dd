/*
 * Builds a TV home screen with a column of title radio buttons beside a ViewPager of pages, both
 * built from a menu config list fetched on a background thread. On first entry, with fromType
 * "mainAct" and fewer than 15 stored days, an ad lookup runs first; the handler passes that result
 * (what 5) to findAdBack, which then requests the menu (what 200). initViewPager builds the titles
 * before the fragments. Title focus, title clicks and page swipes each route through
 * setCurrentPageTrue or the pager, so the checked title and the current page stay in step. Back
 * goes to a fresh Home_V2_Activity when this screen was opened from it, and otherwise shows the
 * exit screen.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.HomeFragment_V3;
import com.mj.tv.appstore.activity.fragment.UserCenterFragment_V2;
import com.mj.tv.appstore.adapter.HomePageAdapter;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.AnimDepthPageTransformerHorizontal;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_V3_Activity extends BaseActivity{

	//title 顶部菜单
	private List<Config> configs = null;
	private RadioButton[] rbTitle = null;

	/**
	 * Only apkType gets an initial value here; channelType and dangbei_update_appkey stay null
	 * until onCreate assigns them.
	 */
	private String channelType,dangbei_update_appkey,apkType = "";
	//当贝vip更新参数
	
	private String fromType = "mainAct";//系统首页，由于是最开始进去的，所以先走广告，后面返回不走

	private RadioGroup titleLeftRG;
	private ViewPager homeRightVP;
	
	private List<Fragment> fragments;
	
	//page Adapter
	private HomePageAdapter pageAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_v3);

		dangbei_update_appkey = getIntent().getStringExtra("dangbei_update_appkey");
		
		// A missing extra is treated as "mainAct", the first-entry case that may show the ad.
		fromType = getIntent().getStringExtra("fromType");
		if(TextUtils.isEmpty(fromType)){
			fromType = "mainAct";
		}
		
		apkType = getIntent().getStringExtra("apkType");
		// The extra has an effect only when its value is the literal text "apkType", which maps to
		// "xx_tb_3in1". Any other value, including null, falls back to the stored apk_type.
		if(!TextUtils.isEmpty(apkType) && TextUtils.equals("apkType", apkType)){
			apkType = "xx_tb_3in1";
		}else{
			apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
		}
		channelType = (String) SharedPreferencesUtils.getParam(getApplication(), "channel_type", "");

		initView();
	}

	/**
	 * 初始化相关数据
	 */
	private void initView() {
		titleLeftRG = (RadioGroup) findViewById(R.id.activity_home_v3_title_rg);
		homeRightVP = (ViewPager) findViewById(R.id.activity_home_v3_viewpager);
		
		Integer days = (Integer) SharedPreferencesUtils.getParam(getApplication(), "days", 0);
		// Both conditions are needed for the ad: for example, days 10 with fromType "homeV2Act"
		// loads the menu directly.
		if(days < 15 && TextUtils.equals("mainAct", fromType)){
			findAd();
		}else{
			initTitleData();
		}
	}
	
	/**
	 * 广告
	 */
	private void findAd() {
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String adResult = SJDsdkManager.findAd(channelType , apkType, 
						preferencesManager.getAuthority());
				handler.obtainMessage(5, adResult).sendToTarget();
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				//头部菜单
				String dataResult = (String) msg.obj;
				canelDialog();
				try {
					// An empty string or the literal text "null" means no menu, so no titles or
					// pages are built.
					if(!("".equals(dataResult)) && !"null".equals(dataResult)){
						JSONArray array = new JSONArray(dataResult);
						configs = new ArrayList<Config>();
						for (int i = 0; i < array.length(); i++) {
							Config config = (Config) FinalJson.changeToObject(array.getString(i), Config.class);
							configs.add(config);
						}
						if(configs != null && configs.size() > 0 ){
							initViewPager();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 5:
				//广告
				String adResult = (String) msg.obj;
				findAdBack(adResult);
				break;
			default:
					break;
			}
		}
	};
	
	/***
	 * 广告返回结果处理
	 * ***/
	private void findAdBack(String result) {
		canelDialog();
		if(!TextUtils.isEmpty(result)){
			try {
				// The menu request is sent once the ad response parses, or from the catch on a
				// JSON error, so it is sent once.
				JSONObject jsonObject = new JSONObject(result);
				initTitleData();
				boolean isOpen = false;
				String adPic = null,btnPic = null,adVieo = null;

				if(jsonObject.has("ottAdApk")){
					isOpen = true;
					OttAdApk adApk = (OttAdApk) FinalJson.changeToObject(jsonObject.getString("ottAdApk"), OttAdApk.class);
					adPic = adApk.getAd_picture();
					btnPic = adApk.getButton01_pic();
					adVieo = adApk.getAd_video();
				}

				if(isOpen){
					Intent intent = new Intent(Home_V3_Activity.this, ActivityActivity.class);
					intent.putExtra("adPic", adPic);
					intent.putExtra("btnPic", btnPic);
					intent.putExtra("adVieo", adVieo);
					startActivity(intent);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				initTitleData();
			}
		}else {
			initTitleData();
		}
	}
	
	/***
	 * 头部菜单
	 */
	private void initTitleData() {
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Requests the V2 menu key with a null module argument, unlike Home_V2_Activity,
				// which passes "module_3in1".
				String titleDataResult = SJDsdkManager.config("V2_OTT_HOME_HEAD_MENU", apkType,
						channelType, null, preferencesManager.getAuthority());
				handler.obtainMessage(200, titleDataResult).sendToTarget();
			}
		}).start();
	}

	// 头部，初始化Fragment
	private void initViewPager() {
		//顶部菜单名称
		initTitle(configs);
		
		fragments = new ArrayList<Fragment>();
		for (int i = 0; i < configs.size(); i++) {
			Bundle bundle = new Bundle();
			Fragment tvFragment;
			Config config = configs.get(i);
			// Only the kind "module_v2" gives a HomeFragment_V3 with its Config. Every other kind,
			// empty included, gives a user-center page whose apkType is re-read from preferences,
			// so the "xx_tb_3in1" override never reaches it.
			if("module_v2".equals(config.getKind())){
				tvFragment = new HomeFragment_V3();
				bundle.putSerializable("config", config);
				bundle.putString("apkType", apkType);
			}else{
				tvFragment = new UserCenterFragment_V2();
				bundle.putInt("days",(Integer)SharedPreferencesUtils.getParam(Home_V3_Activity.this, "days", 0));
				bundle.putString("apkType", (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", ""));
			}
			bundle.putString("channelType", channelType);
			bundle.putInt("position", i);
			bundle.putString("JSESSIONID", preferencesManager.getAuthority());
			tvFragment.setArguments(bundle);
			fragments.add(tvFragment);
		}
		
		// Passing true draws pages in reverse order while the depth transformer animates the
		// swipe.
		homeRightVP.setPageTransformer(true, new AnimDepthPageTransformerHorizontal());
		
		pageAdapter = new HomePageAdapter(getSupportFragmentManager(), fragments);
		
		homeRightVP.setAdapter(pageAdapter);
		
		homeRightVP.addOnPageChangeListener(new PageListener());

		// A limit of 1 keeps one neighbouring page on each side alive in the adapter.
		homeRightVP.setOffscreenPageLimit(1);
		setViewPagerScrollSpeed(homeRightVP, 3000);
	}
	
	private void initTitle(List<Config> configs){
		if(configs != null && configs.size() > 0){
			// The buttons are built in config order, so button i matches page i.
			rbTitle = new RadioButton[configs.size()];
			for (int i = 0; i < configs.size(); i++) {
				rbTitle[i] = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button_view, null);
				rbTitle[i].setText(configs.get(i).getTitle());
				// Each button's id is its index, and setCurrentPageTrue and focusListener match
				// buttons by that id.
				rbTitle[i].setId(i+0);
				rbTitle[i].setNextFocusRightId(4369);
				rbTitle[i].setOnFocusChangeListener(new focusListener());
				rbTitle[i].setOnClickListener(new ClickListener(i));
				rbTitle[i].setBackgroundResource(R.drawable.head_title_radiobutton_bg);
				titleLeftRG.addView(rbTitle[i]);
			}
			// Starts with the first title focused and checked and page 0 shown.
			rbTitle[0].requestFocus();
			setCurrentPageTrue(rbTitle[0]);
		}
	}
	
	private class PageListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_IDLE:
				
				break;
			case ViewPager.SCROLL_STATE_DRAGGING:
				
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		// 页面选中时同步选中对应标题
		@Override
		public void onPageSelected(int page) {
			// rbTitle is filled in initTitle before the adapter is set, so it exists whenever a
			// page change arrives.
			for (int i = 0; i < rbTitle.length; i++) {
				if(page == i) {
					setCurrentPageTrue(rbTitle[i]);
				}
			}
		}
	}
	
	/**
	 * 根据Id选中对应标题并切换到对应页面
	 */
	private void setCurrentPageTrue(TextView textview) {
		// Scans every title: the matching one is checked, focused and its page shown, and all
		// others are unchecked, so only one stays checked.
		for (int i = 0; i < configs.size(); i++) {
			if (rbTitle[i].getId() == textview.getId()) {
				homeRightVP.setCurrentItem(i);
				rbTitle[i].setChecked(true);
				rbTitle[i].requestFocus();
			}else{
				rbTitle[i].setChecked(false);
			}
		}
	}
	
	private class focusListener implements View.OnFocusChangeListener{

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Focus alone switches pages, so moving through titles with the D-pad changes the page
			// without a click.
			if (hasFocus) {
				for (int i = 0; i < configs.size(); i++) {
					if (rbTitle[i].getId() == v.getId()) {
						setCurrentPageTrue(rbTitle[i]);
					}
				}
			}
		}
		
	}

	private class ClickListener implements View.OnClickListener {
		private int number;

		public ClickListener(int number) {
			this.number = number;
		}
		@Override
		public void onClick(View v) {
			// The click only moves the pager; onPageSelected then updates the checked title.
			homeRightVP.setCurrentItem(number);
		}
	}
	
	@Override
	public void onBackPressed() {
		// When opened from Home_V2_Activity, it starts a fresh copy with againStart false so the
		// ad is not shown again, then finishes this screen.
		if(TextUtils.equals("homeV2Act", fromType)){
			Intent intent = new Intent(Home_V3_Activity.this, Home_V2_Activity.class);
			intent.putExtra("againStart", false);
			startActivity(intent);
			finish();
		}else{
			startActivityForResult(new Intent(this, ExitActivity.class), 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// As in Home_V2_Activity, only a cancelled reply to request 0 ends the app, through finish
		// and then System.exit.
		if (requestCode == 0 && resultCode == RESULT_CANCELED) {
			finish();
			System.exit(0);
		}
	}
}
