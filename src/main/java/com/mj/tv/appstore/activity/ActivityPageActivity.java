/*
 * Shows a promotional page made of a full image, an optional order-button image and an optional
 * looping background video, all named by intent extras. Clicking the image or the button calls
 * openPayment. That method first checks a stored ID preference and then either shows a help
 * dialog, opens Payment_V2_Activity, or starts a PayTask. A separate path fetches a grade
 * dictionary on a background thread, hands the raw JSON to handler for parsing on the main thread,
 * and lets the grade dialog's buttons pick a grade code for the payment screen. The lifecycle
 * methods pause, resume and release the video.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.minetro.player.PlayListener;
import com.minetro.player.PlayerLog;
import com.minetro.player.TVVideoView;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.payment.util.JsonParser;
import com.mj.payment.util.PayTask;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.DictionaryRes;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.util.ImageViewTarget;
import com.mj.tv.appstore.util.SessionHelper;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * Implements OnClickListener only for the six grade buttons in showGradeDialog; the other
 * clickable views use their own anonymous listeners.
 */
public class ActivityPageActivity extends BaseActivity implements View.OnClickListener{

	
	private ImageView  returnButton;
	/** popup视频 模版root */
	private RelativeLayout videoContainer;
	/** popup主页面，一张图片 */
	private ImageView popupImage;
	/** popup视频*/
	private TVVideoView videoView;
	/** 确认订单按钮*/
	private ImageView orderButtonImage;

	/**
	 * Read once from the adPic, btnPic and adVieo extras in onCreate. An empty button value hides
	 * the order button, and an empty video value skips creating the video.
	 */
	private String adPicUrl, buttonPicUrl, adVideoUrl;
	
	private boolean flag2 = false;
	private String buttonCode;
	private String productId;
	private String packageName;
	
	private ImageView backButton;
	
	//年级权益
	private DictionaryRes gradeDictionary;
	/**
	 * Starts empty, so power_grade is sent as an empty string when no dictionary entry matched;
	 * parseDictionary presets it to the grade 1 code.
	 */
	private String selectedGradeCode = "";
	/**
	 * Set to a value from 1 to 6 by onClick and saved under the historyPage preference before the
	 * payment screen opens.
	 */
	private int selectedGradeIndex;
	private AlertDialog gradeDialog;
	
	//用户协议和隐私政策
	private TextView privacyPolicyView,userAgreementView;
	private String orderCode;
	private String productName;
	/** 支付界面返回的结果 */
	public Integer payResult = 0;
	
	boolean flag1 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_page);
		// Registered with AppManager through a SoftReference, so the manager's hold does not by
		// itself stop the activity from being collected under memory pressure.
		AppManager.getInstance().addActivity(new SoftReference<>(this));
		
		adPicUrl = getIntent().getStringExtra("adPic");
		buttonPicUrl = getIntent().getStringExtra("btnPic");
		adVideoUrl = getIntent().getStringExtra("adVieo");
		packageName = getIntent().getStringExtra("packageName");
		
		backButton = (ImageView) findViewById(R.id.btn_back);
		// An empty productId later sends openPayment to Payment_V2_Activity, while a non-empty one
		// starts PayTask directly.
		productId = getIntent().getStringExtra("productId");
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		returnButton = (ImageView) findViewById(R.id.iv_return);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		privacyPolicyView = (TextView) findViewById(R.id.tv_privacy_policy);
		userAgreementView = (TextView) findViewById(R.id.tv_user_agreement);
		
		/** 视频的父容器*/
		videoContainer = (RelativeLayout) findViewById(R.id.rl_activity_popup_videoview);
		popupImage = (ImageView) findViewById(R.id.view_activity_activity_pop);
		orderButtonImage = (ImageView) findViewById(R.id.tv_activity_pop_order_iv);
		// The image takes focus first; initOrderButton moves focus to the order button when a
		// button picture exists.
		popupImage.requestFocus();
		popupImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPayment();
			}
		});
		
		// Decodes as RGB_565, which uses 2 bytes per pixel instead of 4, skips the memory cache
		// and loads into an ImageViewTarget wrapping popupImage.
		Glide.with(this)
				.asDrawable()
				.apply(new RequestOptions().format(DecodeFormat.PREFER_RGB_565))
				.load(adPicUrl).skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.into(new ImageViewTarget(popupImage));

		initOrderButton();//订阅按钮
		initAdVideo();//背景视频
		
	}

	private void initOrderButton() {
		// With no button picture the button is hidden, which leaves the popup image as the only
		// click target for openPayment.
		if( !TextUtils.isEmpty(buttonPicUrl)){
			Glide.with(this)
			.load(buttonPicUrl).skipMemoryCache(true)
			.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
			.into(orderButtonImage);
			orderButtonImage.requestFocus();
			orderButtonImage.setFocusable(true);
			orderButtonImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openPayment();
				}
			});
		}else{
			orderButtonImage.setVisibility(View.GONE);	
		}
	}

	private void initAdVideo() {
		// The weak reference is read right away while the activity is running, so get() returns
		// this activity here.
		WeakReference<Context> activity = new WeakReference<Context>(this);
		// Fixed size taken from the w_580 and h_430 dimension resources; the video view is added
		// to videoContainer with these params.
		RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_580),
				(int) getResources().getDimension(R.dimen.h_430));
		if( !TextUtils.isEmpty(adVideoUrl) ){
			videoView = new TVVideoView(activity.get());
			videoView.setLayoutParams(videoContainerParams);
			// Not clickable or focusable, so remote focus stays on the image or the order button.
			videoView.setClickable(false);
			videoView.setFocusable(false);
			videoView.setBackgroundColor(Color.rgb(83, 183, 255));
			videoContainer.addView(videoView);
			new MediaController(activity.get()).setVisibility(View.INVISIBLE);
			videoView.setVideoPath(adVideoUrl);
			videoView.clearFocus();
			videoView.setPlayListener(new PlayListener() {
				
				@Override
				public void onPlayEvent(int event, Integer... params) {
					switch (event) {
					
					// Code 12 is logged as EVENT_PLAY, and at that point focus moves to the order
					// button.
					case 12:
						PlayerLog.debug("EVENT_PLAY");
						orderButtonImage.requestFocus();
						orderButtonImage.setFocusable(true);
						break;
					// Code 18 is logged as EVENT_COMPLETION. Setting the same path and playing
					// again makes the video loop, and the background colour is cleared for the
					// replay.
					case 18:
						PlayerLog.debug("EVENT_COMPLETION");
						// 播放结束后重新循环播放
						if (!videoView.isPlaying()) {
							videoView.setVideoPath(adVideoUrl);
							videoView.play();
							videoView.setBackgroundColor(Color.TRANSPARENT);
						}
						break;
					case 14:
						PlayerLog.debug("EVENT_BUFFERING_START");
						break;
					case 15:
						PlayerLog.debug("EVENT_BUFFERING_END");
						break;
					case 16:
						PlayerLog.debug("EVENT_ERROR");
						Toast.makeText(ActivityPageActivity.this, "播放出错", Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
				}
			
				@Override
				public void onPlayOperation(int optType) {
				}

				@Override
				public void onPlayStatus(int status) {
				}
			});
			// Starts playback and clears the blue placeholder background 1300 ms later. The
			// Handler is created on the main thread here, so the delayed task already runs there,
			// and runOnUiThread runs its inner Runnable at once.
			if (!videoView.isPlaying()) {
				videoView.play();
				new Handler().postDelayed(new Runnable() {
	
					@Override
					public void run() {
						ActivityPageActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								videoView.setBackgroundColor(Color.TRANSPARENT);
							}
						});
					}
				}, 1300);
			}
		}
	}

	/**
	 * 调起支付页面
	 */
	public void openPayment() {
		// An empty stored ID stops payment. The ID is written back as empty, a session refresh
		// starts on a new thread, and a dialog lists steps for the user to check.
		String flag = (String) PrefsHelper.get(this, "ID", "");
		if (TextUtils.isEmpty(flag)) {
			PrefsHelper.put( getApplicationContext()
					, "ID", "");
			// The dialog does not wait for the background refresh, so the user has to click again
			// after it finishes.
			final SessionHelper sessionHelper = new SessionHelper(getApplicationContext());
			new Thread(new Runnable() {
				@Override
				public void run() {
					sessionHelper.refreshSession();
				}
			}).start();
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage(
							"您的支付环境有问题，请尝试以下方法解决：\n"
									+ "1、点击右边按钮【联系客服】，进入后查看是否正常显示：您是NNN位用户。\n"
									+ "2、如果不能正常显示，尝试退出重新进入，再次查看是否能正常显示；\n"
									+ "3、卸载应用，重新安装，再次查看是否能正常显示；\n\n"
									+ "以上方法都无法解决，请联系客服协调解决。")
					.setPositiveButton("确定", null).show();
			return;
		}
		// Without a product id, the full payment screen opens with user-center entry parameters
		// and this page closes. days is read as an Integer with default 0 and sent as a string, so
		// a stored 7 is sent as "7".
		if (TextUtils.isEmpty(productId)){
			int days = (Integer) PrefsHelper.get(getApplication(), "days", 0);
			Intent intent = new Intent(this, Payment_V2_Activity.class);
			intent.putExtra("apkType", apkType);
			intent.putExtra("channelType", channelType);
			intent.putExtra("JSESSIONID", sessionId);
			intent.putExtra("number", 0);
			intent.putExtra("packageName",  (String) PrefsHelper.get(this, "packageName", ""));
			intent.putExtra("days", "" + days);
			intent.putExtra("isOpenPayment", true);
			intent.putExtra("orderFrom", "userCenterPage");//初始化支付入口参数
			intent.putExtra("entityId", "userCenterPageID");//初始化支付入口参数
			startActivity(intent);
			finish();
		}else{
			// With a product id, the order goes straight to PayTask using this activity, productId
			// and the inherited apkType, channelType, userId and sessionId.
			new PayTask(this, null, null, productId, apkType, channelType, userId, sessionId).start();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	/** 支付界面返回的数据*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is handled only when both the request code and the result code equal the
		// inherited requestCodeNumber. In that case data and its extras are dereferenced, so they
		// must be non-null.
		if (requestCode == requestCodeNumber && resultCode == requestCodeNumber) {
			payResult = data.getExtras().getInt("back");
			if (payResult == -1) {
				Toast.makeText(this, "支付成功!!", Toast.LENGTH_LONG).show();
				// On success the page closes through onBackPressed.
				onBackPressed();
				
			} else {
				Toast.makeText(this, "支付失败！！", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The video view is detached from its container before the player is released.
		if (videoContainer != null) {
			videoContainer.removeAllViews();
		}
		if (videoView != null) {
			videoView.release();
		}
		finish();
	}
	
    @Override  
    protected void attachBaseContext(Context newBase) {  
        // Wraps the base context so that AUDIO_SERVICE requests are served from newBase's
        // application context, while every other service name goes to the wrapped context as
        // usual.
        super.attachBaseContext(new ContextWrapper(newBase) {  
            @Override  
            public Object getSystemService(String name) {  
                if (Context.AUDIO_SERVICE.equals(name))  
                    return getApplicationContext().getSystemService(name);  
                return super.getSystemService(name);  
            }  
        });  
    } 

    
    /**
	 * 加载年级权益数据
	 */
	public void loadGradeDictionary() {
		// Fetches the setprice_apk_grade dictionary off the main thread and posts the raw string
		// to handler as message 10093, where it is parsed on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = ApiClient.getDictionary("setprice_apk_grade");
				handler.obtainMessage(10093, result).sendToTarget();
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
				case 10093:// 年级字典数据
					String response = (String) message.obj;
					parseDictionary(response);
					break;
				default:
					break;
			}
		}
	};
	
	private void parseDictionary(String response) {
		// A null or empty response is dropped. If fromJson throws, the exception is printed and
		// gradeDictionary keeps its previous value.
		if (!TextUtils.isEmpty(response)) {
			try {
				gradeDictionary = JsonParser.fromJson(response, DictionaryRes.class);
				selectedGradeCode = getGradeCode(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Returns the code of the first entry whose apk type equals the inherited apkType and whose
	 * name is the label for the given grade; for example, grade 3 matches 三年级. Returns an empty
	 * string when no dictionary is loaded, no entry matches, or grade is outside 1 to 6.
	 */
	private String getGradeCode(int grade){
		if(gradeDictionary== null || gradeDictionary.getResult() == null) return "";
		for(int i = 0; i < gradeDictionary.getResult().size(); i++){
			if(gradeDictionary.getResult().get(i).getApk_type() != null && gradeDictionary.getResult().get(i).getApk_type().equals(apkType)){
				if(grade == 1){
					if(gradeDictionary.getResult().get(i).getDicname().equals("一年级"))
						return gradeDictionary.getResult().get(i).getDiccode();
				}else if(grade == 2){
					if(gradeDictionary.getResult().get(i).getDicname().equals("二年级"))
						return gradeDictionary.getResult().get(i).getDiccode();
				}else if(grade == 3){
					if(gradeDictionary.getResult().get(i).getDicname().equals("三年级"))
						return gradeDictionary.getResult().get(i).getDiccode();
				}else if(grade == 4){
					if(gradeDictionary.getResult().get(i).getDicname().equals("四年级"))
						return gradeDictionary.getResult().get(i).getDiccode();
				}else if(grade == 5){
					if(gradeDictionary.getResult().get(i).getDicname().equals("五年级"))
						return gradeDictionary.getResult().get(i).getDiccode();
				}else if(grade == 6){
					if(gradeDictionary.getResult().get(i).getDicname().equals("六年级"))
						return gradeDictionary.getResult().get(i).getDiccode();
				}
			}
		}
		return "";
	}
	
	/**
	 * Builds a dialog from choose_grade_dialog with six buttons wired to this activity's onClick.
	 * After show(), the window is sized to 60% of the screen height and 50% of its width, so a
	 * 1920 by 1080 screen gives a dialog 960 wide and 648 high, centred on a transparent
	 * background.
	 */
	private void showGradeDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View gradeView = View.inflate(this, R.layout.choose_grade_dialog, null);
		Button btnGrade1 = (Button) gradeView.findViewById(R.id.btn_grade_1);
		Button btnGrade2 = (Button) gradeView.findViewById(R.id.btn_grade_2);
		Button btnGrade3 = (Button) gradeView.findViewById(R.id.btn_grade_3);
		Button btnGrade4 = (Button) gradeView.findViewById(R.id.btn_grade_4);
		Button btnGrade5 = (Button) gradeView.findViewById(R.id.btn_grade_5);
		Button btnGrade6 = (Button) gradeView.findViewById(R.id.btn_grade_6);
		btnGrade1.setOnClickListener(this);
		btnGrade2.setOnClickListener(this);
		btnGrade3.setOnClickListener(this);
		btnGrade4.setOnClickListener(this);
		btnGrade5.setOnClickListener(this);
		btnGrade6.setOnClickListener(this);
		gradeDialog = builder.create();
		gradeDialog.show();
		Window window = gradeDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = (int) ((double) DeviceUtils.getScreenHeight(this) * 0.6);
		lp.width = (int) ((double) DeviceUtils.getScreenWidth(this) * 0.5);
		window.setAttributes(lp);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setGravity(Gravity.CENTER);
		// Calling setContentView on the window after show() replaces the dialog's default content
		// with gradeView.
		window.setContentView(gradeView);
	}

	@Override
	public void onClick(View view) {
		// Each grade button sets both the index and the looked-up code; a click from any other
		// view keeps the previous values.
		if (view.getId() == R.id.btn_grade_1) {
			selectedGradeIndex = 1;
			selectedGradeCode = getGradeCode(1);
		}else if (view.getId() == R.id.btn_grade_2) {
			selectedGradeIndex = 2;
			selectedGradeCode = getGradeCode(2);
		}else if (view.getId() == R.id.btn_grade_3) {
			selectedGradeIndex = 3;
			selectedGradeCode = getGradeCode(3);
		}else if (view.getId() == R.id.btn_grade_4) {
			selectedGradeIndex = 4;
			selectedGradeCode = getGradeCode(4);
		}else if (view.getId() == R.id.btn_grade_5) {
			selectedGradeIndex = 5;
			selectedGradeCode = getGradeCode(5);
		}else if (view.getId() == R.id.btn_grade_6) {
			selectedGradeIndex = 6;
			selectedGradeCode = getGradeCode(6);
		}
		
		// Saves the chosen grade number, then opens payment with its code as power_grade. The
		// packageName sent is this page's extra, whereas openPayment reads packageName from
		// preferences.
		PrefsHelper.put( this, "historyPage", selectedGradeIndex);
		int days = (Integer) PrefsHelper.get(getApplication(), "days", 0);
		Intent intent = new Intent(this, Payment_V2_Activity.class);
		intent.putExtra("apkType", apkType);
		intent.putExtra("channelType", channelType);
		intent.putExtra("JSESSIONID", sessionId);
		intent.putExtra("number", 0);
		intent.putExtra("packageName", packageName);
		intent.putExtra("days", "" + days);
		intent.putExtra("isOpenPayment", true);
		intent.putExtra("orderFrom", "userCenterPage");//初始化支付入口参数
		intent.putExtra("entityId", "userCenterPageID");//初始化支付入口参数
		intent.putExtra("power_stage", "");
		intent.putExtra("power_grade", selectedGradeCode);
		intent.putExtra("power_subject", "");
		startActivity(intent);
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses only while the video is playing; onResume calls play again whenever a video URL
		// and a video view both exist.
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!TextUtils.isEmpty(adVideoUrl) && videoView != null) {
			videoView.play();
		}
	}

}
