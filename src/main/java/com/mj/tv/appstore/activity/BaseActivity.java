package com.mj.tv.appstore.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.bumptech.glide.Glide;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesManager;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.utils.TaskUtils;

import java.lang.reflect.Field;

import net.tsz.afinal.FinalBitmap;

/**
 * Base of the app's screens: the channel and apk type cached by the splash, the session store,
 * the device authority task, a loading dialog and image helpers.
 */
public class BaseActivity extends FragmentActivity {

	/** Request code of the Dangbei prize pop-up. */
	public static final int DANGBEIPRIZECODE = 2001;
	/** Request code PayTask opens the promo page's payment screens with, and the result code they answer with. */
	public static final int requestCodeNumber = com.mj.payment.activity.BaseActivity.PAYMENTREQUESTCODE;

	protected String channelType;
	protected String apkType;
	protected String packageName;
	protected String sessionId;
	protected int densityDpi;

	protected SharedPreferencesManager preferencesManager;
	/** The same session store under the names later screens use. */
	protected SharedPreferencesManager sessionInfo, uri, authInfo, session, channelInfo, userSession, details, authorityInfo;
	/** This build's version code, sent with the menu requests. */
	protected String versionCode;
	/** The user's id as the home stored it ("ID"). */
	protected String userId;
	protected TaskUtils taskUtils;
	/** The apk type a screen checks its rights by: the stored one, unless the screen sets another. */
	protected String appType;
	protected String appPackageName;
	/** Sent with the topic test pages; this build sends none. */
	protected String requestExtra = "";
	/** Screen size in pixels. */
	protected int width, height;

	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferencesManager = new SharedPreferencesManager(this);
		// All eight names point at one store, so a value written through any of them is read by
		// all.
		sessionInfo = uri = authInfo = session = channelInfo = userSession = details = authorityInfo = preferencesManager;
		try {
			// If the package lookup fails, versionCode is "" rather than the screen failing to
			// start.
			versionCode = String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
		} catch (Exception e) {
			versionCode = "";
		}
		taskUtils = new TaskUtils(this);
		// Values the splash has not stored come back as "".
		channelType = (String) SharedPreferencesUtils.getParam(this, "channel_type", "");
		apkType = (String) SharedPreferencesUtils.getParam(this, "apk_type", "");
		// Starts as the stored apk type; a screen may overwrite it after super.onCreate.
		appType = apkType;
		packageName = (String) SharedPreferencesUtils.getParam(this, "packageName", "");
		sessionId = preferencesManager.getAuthority();
		userId = (String) SharedPreferencesUtils.getParam(this, "ID", "");
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		densityDpi = metrics.densityDpi;
		appPackageName = getPackageName();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
	}

	/** Called back by TaskUtils once the device has authenticated again. */
	public void taskLogin(String session) {
		// Only this field changes; the stored authority is not written here.
		sessionId = session;
	}

	public void showDialog() {
		// The dialog is made once and reused. It cannot be cancelled by the back key, so only
		// canelDialog or onDestroy close it.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setCancelable(false);
		}
		// Skips a second show, and never shows a window for an activity that is finishing.
		if (!dialog.isShowing() && !isFinishing()) {
			dialog.show();
		}
	}

	public void canelDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void initGlideImage(ImageView imageView, String url) {
		Glide.with(this).load(url).into(imageView);
	}

	/** An ImageView gets the picture as its image, any other view as its background. */
	public void initImage(View view, String url) {
		FinalBitmap.create(this).display(view, url);
	}

	public void ImageLoaders(ImageView imageView, String url) {
		initGlideImage(imageView, url);
	}

	public void ImageLoaders(ImageView imageView, int resId) {
		Glide.with(this).load(resId).into(imageView);
	}

	/** Shows the picture of the URL in the image view. */
	public void selectTitleButtonImage(ImageView imageView, String url) {
		initGlideImage(imageView, url);
	}

	/** Lets go of the pictures held in memory, before the app ends. */
	public void releaseResources() {
		Glide.get(this).clearMemory();
	}

	public void loadImage(ImageView imageView, String url) {
		initGlideImage(imageView, url);
	}

	public void hideDialog() {
		canelDialog();
	}

	/** The same as releaseResources, under the names other screens use as the app ends. */
	public void exitApp() {
		releaseResources();
	}

	public void onExitApp() {
		releaseResources();
	}

	public void beforeExit() {
		releaseResources();
	}

	/** Sets how long (ms) the pager takes to scroll to another page. */
	public void setViewPagerScrollSpeed(ViewPager viewPager, final int duration) {
		try {
			// Reads ViewPager's private scroller by its field name. If the field is missing or
			// cannot be set, the exception is printed and the pager keeps its own speed.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new FixedSpeedScroller(viewPager.getContext(), duration));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Same as setViewPagerScrollSpeed. */
	public void setPagerScrollDuration(ViewPager viewPager, int duration) {
		setViewPagerScrollSpeed(viewPager, duration);
	}

	private static class FixedSpeedScroller extends Scroller {
		private final int duration;

		FixedSpeedScroller(Context context, int duration) {
			super(context, new DecelerateInterpolator());
			this.duration = duration;
		}

		@Override
		public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
			// The duration ViewPager asks for is dropped. With 800 passed in, every page change
			// takes 800 ms.
			super.startScroll(startX, startY, dx, dy, duration);
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the activity goes, so the dialog's window does not outlive it.
		canelDialog();
		super.onDestroy();
	}
}
