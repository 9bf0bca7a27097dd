/*
 * Builds a TV home screen whose pages come from a head-menu config list fetched on a background
 * thread, optionally after an ad lookup. Worker threads post raw strings to the handler (what 5
 * for the ad, 200 for the menu), which runs on the main thread and drives findAdBack and then
 * initViewPager. The head and bottom panels are created from class-name strings and attached to
 * containers that initView looks up, so initView must run first. Back opens an exit screen, and a
 * cancelled result from it ends the process.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.fragment.UserCenterFragment_V2;
import com.mj.tv.appstore.adapter.HomePageAdapter;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.pojo.OttAdApk;
import com.mj.tv.appstore.tvkit.base.actionbar.BaseActionPanel;
import com.mj.tv.appstore.tvkit.base.bottombar.BaseBottomPanel;
import com.mj.tv.appstore.tvkit.base.fragment.TVFragment;
import com.mj.tv.appstore.tvkit.ui.adapter.TVHomeAdapter;
import com.mj.tv.appstore.tvkit.ui.fragment.TVSoftwareFragment;
import com.mj.tv.appstore.tvkit.widget.BasePagerTabStrip;
import com.mj.tv.appstore.tvkit.widget.VooleViewPager;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_V2_Activity extends BaseActivity{

	//title 顶部菜单
	private List<Config> configs = null;
	private RadioButton[] rbTitle = null;
	
	private String channelType,apkType;
	//当贝vip更新参数
	private String dangbei_update_appkey;
	private TVHomeAdapter tvHomeAdapter;
	private BaseBottomPanel mBaseBottomPanel;
	private BaseActionPanel mBaseHeadPanel;

	private VooleViewPager vooleViewPager;

	private RelativeLayout mHeadPanelRLLatyout,mBotoomPanelRLLayout;

	//page Adapter
	private HomePageAdapter pageAdapter;
	
	private String module_3in1 = "module_3in1";
	
	/**
	 * When false, the ad lookup is skipped even if fewer than 15 days are stored; Home_V3_Activity
	 * sends false when it returns here.
	 */
	private boolean againStart = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_v2);

		dangbei_update_appkey = getIntent().getStringExtra("dangbei_update_appkey");
		
		channelType = (String) SharedPreferencesUtils.getParam(getApplication(), "channel_type", "");
		apkType = (String) SharedPreferencesUtils.getParam(getApplication(), "apk_type", "");
		// A missing extra yields true, so a plain launch is allowed to show the ad.
		againStart = getIntent().getBooleanExtra("againStart", true);

		// initView must come before the panel setup because it assigns mHeadPanelRLLatyout and
		// mBotoomPanelRLLayout, which those methods add views to.
		initView();
		setupHeadPanel();
		setupBottomPanel();
	}

	/**初始化HeadPanel**/
	protected void setupHeadPanel() {
		// The panel is chosen by its fully qualified class name rather than by a direct reference.
		mBaseHeadPanel = BaseActionPanel.getInstance("com.mj.tv.appstore.tvkit.base.actionbar.TvKitActionPanel");
		mBaseHeadPanel.onCreate(this);
		View _view = mBaseHeadPanel.onCreateView(getLayoutInflater());
		if (_view != null) {
			ImageView mLogoIV = (ImageView) _view.findViewById(R.id.iv_icon);
			// The logo depends on apkType; any type other than these three keeps the layout's
			// default background.
			if(TextUtils.equals("xx_tb_rjb", apkType)){
				mLogoIV.setBackgroundResource(R.drawable.xx_tb_rjb_logo);
			}else if(TextUtils.equals("xx_tb_bsd", apkType)){
				mLogoIV.setBackgroundResource(R.drawable.xx_tb_bsd_logo);
			}else if(TextUtils.equals("xx_tb_sjb", apkType)){
				mLogoIV.setBackgroundResource(R.drawable.xx_tb_sjb_logo);
			}
			mHeadPanelRLLatyout.addView(_view);
		}
	}
	
	/**初始化BottomPanel**/
	protected void setupBottomPanel() {
		mBaseBottomPanel = BaseBottomPanel.getInstance("com.mj.tv.appstore.tvkit.base.bottombar.TvKitBottomPanel");
		// The bottom panel's own onCreate runs before its view is created.
		mBaseBottomPanel.onCreate(this);
		View _view =mBaseBottomPanel.onCreateView(getLayoutInflater());
		if(_view != null) {
			mBotoomPanelRLLayout.addView(_view);
		}
	}

	/**
	 * 初始化相关数据
	 */
	private void initView() {

		mHeadPanelRLLatyout = (RelativeLayout)findViewById(R.id.home_head_rl);
		mBotoomPanelRLLayout = (RelativeLayout)findViewById(R.id.home_bottom_rl);
		
		vooleViewPager = (VooleViewPager) findViewById(R.id.home_main_vvpager);

		// The stored days value decides whether an ad may show: for example, days 20 loads the
		// menu directly, while days 3 with againStart true fetches the ad first.
		Integer days = (Integer) SharedPreferencesUtils.getParam(getApplication(), "days", 0);
		if(days >= 15){
			initTitleData();
		}else{
			if(againStart){
				findAd();
			}else{
				initTitleData();
			}
		}
	}

	/**
	 * 广告
	 */
	private void findAd() {
		// The dialog shown here is dismissed by canelDialog on the main thread once the handler
		// gets the result.
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String adResult = SJDsdkManager.findAd(channelType , apkType, 
						preferencesManager.getAuthority());
				// The result is posted rather than handled here because findAdBack starts
				// activities and touches UI, which must happen on the main thread.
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
					// An empty string or the literal text "null" means no menu, and the pager is
					// then left without an adapter.
					if(!("".equals(dataResult)) && !"null".equals(dataResult)){
						JSONArray array = new JSONArray(dataResult);
						// Each response replaces the list wholesale, so a later load does not
						// append to earlier entries.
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
		// An empty or null ad response goes straight to the menu load.
		if(!TextUtils.isEmpty(result)){
			try {
				// The menu load starts once the ad JSON parses, so the menu appears even when the
				// ad is shown. If parsing fails, the catch starts it instead.
				JSONObject jsonObject = new JSONObject(result);
				initTitleData();
				boolean isOpen = false;
				String adPic = null,btnPic = null,adVieo = null;

				// Only a response with an "ottAdApk" key opens the ad screen; any other valid JSON
				// just leaves the menu load running.
				if(jsonObject.has("ottAdApk")){
					isOpen = true;
					OttAdApk adApk = (OttAdApk) FinalJson.changeToObject(jsonObject.getString("ottAdApk"), OttAdApk.class);
					adPic = adApk.getAd_picture();
					btnPic = adApk.getButton01_pic();
					adVieo = adApk.getAd_video();
				}

				if(isOpen){
					Intent intent = new Intent(Home_V2_Activity.this, ActivityActivity.class);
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

	private void initTitleData() {
		showDialog();
		new Thread(new Runnable() {
			@Override
			public void run() {
				String titleDataResult = SJDsdkManager.config("OTT_HOME_HEAD_MENU", apkType,
						channelType, module_3in1, preferencesManager.getAuthority());
				handler.obtainMessage(200, titleDataResult).sendToTarget();
			}
		}).start();
	}

	// 头部，初始化Fragment
	private void initViewPager() {
		// 首页顶部ViewPager
		tvHomeAdapter = new TVHomeAdapter(getSupportFragmentManager());
		// An entry with an empty kind becomes a user-center page given the stored days; any other
		// kind becomes a software page carrying its Config. For example, kinds "" and "app" give
		// page 0 user center and page 1 software.
		for (int i = 0; i < configs.size(); i++) {
			Config c = configs.get(i);
			TVFragment tvFragment;
			Bundle bundle = new Bundle();
			if(TextUtils.isEmpty(c.getKind())){
				tvFragment = new UserCenterFragment_V2();
				bundle.putInt("days",(Integer)SharedPreferencesUtils.getParam(Home_V2_Activity.this, "days", 0));
			}else{
				tvFragment = new TVSoftwareFragment();
				bundle.putSerializable("config", c);
			}
			tvFragment.setTitleName(c.getTitle());
			// Every page, whatever its type, gets its index, both type strings and the session
			// value from preferencesManager.
			bundle.putInt("position", i);
			bundle.putString("apkType", apkType);
			bundle.putString("channelType", channelType);
			bundle.putString("JSESSIONID", preferencesManager.getAuthority());
			tvFragment.setArguments(bundle);
			tvHomeAdapter.addTVFragment(tvFragment);
		}
		tvHomeAdapter.notifyDataSetChanged();
		vooleViewPager.setAdapter(tvHomeAdapter);
		View _tabbar = findViewById(R.id.tabs);
		// The tab strip is linked only when the layout holds a BasePagerTabStrip under this id.
		if (_tabbar != null && _tabbar instanceof BasePagerTabStrip) {
			BasePagerTabStrip _tabStrip = (BasePagerTabStrip) _tabbar;
			_tabStrip.setViewPager(vooleViewPager);
		}

		// The pager opens on index 1, the second page, rather than the first.
		vooleViewPager.setCurrentItem(1);
		vooleViewPager.setOffscreenPageLimit(0);
		vooleViewPager.requestLayout();
		vooleViewPager.requestFocus();

		// Build.VERSION.SDK is the API level as a string, so it is parsed before the check; the
		// transition runs on API level 6 and above.
		if (Integer.valueOf(Build.VERSION.SDK ) > 5) { 
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Request code 0 is what onActivityResult checks to recognise the exit screen's reply.
		startActivityForResult(new Intent(this, ExitActivity.class), 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled reply from the exit screen ends the app, and System.exit then kills the
		// process; any other result keeps the home screen open.
		if (requestCode == 0 && resultCode == RESULT_CANCELED) {
			finish();
			System.exit(0);
		}
	}
}
