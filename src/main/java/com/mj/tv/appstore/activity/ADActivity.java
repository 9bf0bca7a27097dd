package com.mj.tv.appstore.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;

import com.b.a.d.d.c.b_2;
import com.b.a.h.a.c;
import com.b.a.h.b.j;
import com.b.a.l;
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
		l.aF(mContext).bc(picUrl).c(ImageUtil.getImageOption(mContext)).b(new j<b_2>() {

			@Override
			public void a(b_2 resource, c<? super b_2> transition) {
				imageView.setImageDrawable(resource);
			}
		});
		imageView.requestFocus();
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
