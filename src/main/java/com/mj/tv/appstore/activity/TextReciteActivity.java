/*
 * Builds a screen that stacks three ItemFontViewForTextRecite items holding a fixed paragraph
 * inside the lin_content LinearLayout. onCreate sets the layout, registers the activity with
 * AppManager through a soft reference, creates the three items with one shared LayoutParams and
 * appends them in order. A Handler logs the String payload of any message whose what code is 200.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.view.ItemFontViewForTextRecite;

import java.lang.ref.SoftReference;

/**
 * 字体样式 页面
 */
public class TextReciteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_text_recite);
		AppManager.getInstance().addActivity(
                new SoftReference<Activity>(this));
		// All three items share this single LayoutParams object, so changing it changes every
		// item's spacing: 0 left, 5 top, 20 right and 5 bottom, in pixels.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 5, 20, 5);
		// The lookup only works after setContentView; before it, findViewById returns null and the
		// addView calls below would throw.
		contentLayout = (LinearLayout) findViewById(R.id.lin_content);
		ItemFontViewForTextRecite view = new ItemFontViewForTextRecite(this);
		view.setLayoutParams(layoutParams);;
		view.setViewStyle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我可喜欢它了。当我第一眼在一个教学机构橱窗里看到它，它正笑眯眯地望着我。我心里暗暗下决心，一定要带它回家。即使它那么昂贵，要1500个学分！为了得到它，我这个学期坚持每节课都积极发言，认真完成作业。最终，我如愿以偿。我把它郑重地摆在床头柜上。");
		ItemFontViewForTextRecite view2 = new ItemFontViewForTextRecite(this);
		view2.setLayoutParams(layoutParams);;
		view2.setViewStyle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我可喜欢它了。当我第一眼在一个教学机构橱窗里看到它，它正笑眯眯地望着我。我心里暗暗下决心，一定要带它回家。即使它那么昂贵，要1500个学分！为了得到它，我这个学期坚持每节课都积极发言，认真完成作业。最终，我如愿以偿。我把它郑重地摆在床头柜上。");
		ItemFontViewForTextRecite view3 = new ItemFontViewForTextRecite(this);
		view3.setLayoutParams(layoutParams);;
		view3.setViewStyle("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;我可喜欢它了。当我第一眼在一个教学机构橱窗里看到它，它正笑眯眯地望着我。我心里暗暗下决心，一定要带它回家。即使它那么昂贵，要1500个学分！为了得到它，我这个学期坚持每节课都积极发言，认真完成作业。最终，我如愿以偿。我把它郑重地摆在床头柜上");
		// Children appear top to bottom in the order they are added: view, then view2, then view3.
		contentLayout.addView(view);
		contentLayout.addView(view2);
		contentLayout.addView(view3);
		
		
	}

	private void initData() { }

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The cast assumes obj is a String or null; any other payload throws
			// ClassCastException before the switch runs.
			String result = (String)msg.obj;
			switch (msg.what) {
			case 200:
				Log.e("aaaaaaaaa",result);
				break;

			default:
				break;
			}
		}
	};
	private LinearLayout contentLayout ;
}
