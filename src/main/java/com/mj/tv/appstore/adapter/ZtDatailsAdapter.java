/*
 * Lists the lessons of a Course as numbered text lines: "1. title", "2. title" and so on. The text
 * size is derived through DimenUtils from the densityDpi given to the constructor, and each call
 * reads the course's result list anew.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.utils.DimenUtils;

public class ZtDatailsAdapter extends BaseAdapter {

	private Context context;
	private Course course; //声明一个 变量用于接收 服务端数据
	private float densityDpi;
	private DimenUtils dimenUtils;

	public ZtDatailsAdapter(Context context, Course course, float densityDpi) {
		this.context = context;
		// A null course is replaced with an empty Course, so the list methods always have an
		// object to call.
		this.course = course == null ? new Course() : course;
		this.densityDpi = densityDpi;
		this.dimenUtils = new DimenUtils(context);
	}

	@Override
	public int getCount() {
		return course.getResultRes().size();
	}

	@Override
	public Object getItem(int position) {

		return course.getResultRes().get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.features_lv_item, null);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.features_lv_item_tv);
			// The size is set only when a row is inflated; recycled rows keep it.
			holder.tvTitle.setTextSize(dimenUtils.dimenOfFloat(densityDpi, R.dimen.w_30));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CourseResultRes courseResultRes = course.getResultRes().get(position);	
		// Numbering starts at 1, so position 0 shows as "1. " followed by the title.
		holder.tvTitle.setText(new StringBuilder(String.valueOf(position + 1))
				.append(". ").append(courseResultRes.getTitle()).toString());
		return convertView;
	}

	private class ViewHolder {
		private TextView tvTitle;
	}

}
