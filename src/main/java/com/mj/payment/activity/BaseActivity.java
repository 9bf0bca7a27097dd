/*
 * Base screen for the payment screens, holding the shared request and result codes, the TV size
 * fields, the payment result, and image loading through Glide.
 */
package com.mj.payment.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 支付界面的基类: 请求码/返回码, 电视宽高, 图片加载
 */
public class BaseActivity extends FragmentActivity {

	/** 打开渠道支付界面的请求码; 渠道支付界面也用它作返回码, 支付结果放在 "back" 里 */
	public static final int PAYMENTREQUESTCODE = 1001;
	/** 拉起第三方收银台(当贝, 大麦/HiveView)的请求码 */
	public static final int DANGBEIPAYREQUESTCODE = 1002;

	/** 同 PAYMENTREQUESTCODE, 各渠道界面的不同写法 */
	public static final int PAY_RESULT_CODE = PAYMENTREQUESTCODE;
	/**
	 * Each alias equals 1001, so a check against any of them matches the same code.
	 */
	public static final int DEFAULT_RESULT = PAYMENTREQUESTCODE;
	public static final int defaultResultCode = PAYMENTREQUESTCODE;
	public static final int payRequestCode = PAYMENTREQUESTCODE;

	protected int width;		//电视宽
	protected int height;		//电视高

	/** 支付结果("back"): -1 成功, 0 失败, 还没有结果时为 PAYMENTREQUESTCODE */
	protected int payResult = PAYMENTREQUESTCODE;

	public void initGlideImage(ImageView imageView, String url) {
		// Glide.with(this) binds the load to this activity's lifecycle, so it stops when the
		// activity is destroyed.
		Glide.with(this).load(url).into(imageView);
	}

	public void initGlideImage(ImageView imageView, int resId) {
		Glide.with(this).load(resId).into(imageView);
	}

	/**
	 * Same as initGlideImage with a URL.
	 */
	public void loadImage(ImageView imageView, String url) {
		initGlideImage(imageView, url);
	}
}
