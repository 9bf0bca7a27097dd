/*
 * Shows an ad image whose URL arrives in the relationPic extra, loaded asynchronously with Glide
 * into the layout's ImageView, and closes when that image is clicked.
 */
package com.mj.tv.appstore.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.util.ImageUtil;

/**
 * 显示广告图片的界面，点击后关闭
 *
 */
public class ADActivity extends BaseActivity {
	private String picUrl;
	private Context mContext;
	@Override
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_ad);
		picUrl = getIntent().getStringExtra("relationPic");
		final ImageView imageView = (ImageView) findViewById(R.id.image);
		// A SimpleTarget sets the drawable by hand once it is ready; if the load fails nothing is
		// set and the view keeps what the layout gives it.
		Glide.with(mContext).load(picUrl).apply(ImageUtil.getImageOption(mContext)).into(new SimpleTarget<Drawable>() {

			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				imageView.setImageDrawable(resource);
			}
		});
		// The image takes focus so the remote's center key reaches it and its click listener can
		// finish the screen.
		imageView.requestFocus();
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
