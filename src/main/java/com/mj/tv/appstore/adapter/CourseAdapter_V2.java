/*
 * Lists the lessons of a Course as picture-and-title rows and highlights one selected row by
 * giving its focus view a light background. The adapter keeps the selection itself:
 * currentItemSelected stores a new position and redraws, and getView compares each position to it.
 */
package com.mj.tv.appstore.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 课程Adapter
 */
@SuppressLint("InflateParams")
public class CourseAdapter_V2 extends BaseAdapter {

	private List<CourseResultRes> datas;
	private Context context;
	/**
	 * Starts at 0, so the first row is highlighted until currentItemSelected is called.
	 */
	private int selected;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param course
	 */
	public CourseAdapter_V2(Context context, Course course) {
		this.context = context;
		course = course == null ? new Course() : course;
		this.datas = course.getResultRes();
	}

	public void currentItemSelected(int postion) {
		// Skips the redraw when the position is unchanged.
		if (postion != selected) {
			selected = postion;
			notifyDataSetChanged();
		}

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so no state from a
		// previous row carries over.
		convertView = LayoutInflater.from(context).inflate(R.layout.item_course_datails_v2, null);
		Viewholder viewholder = new Viewholder();
		viewholder.ivCourseImg = (ImageView) convertView.findViewById(R.id.item_ll_layout_iv_course_datails_img);
		viewholder.tvCourseTitle = (TextView) convertView.findViewById(R.id.item_ll_layout_tv_course_datails_title);
		viewholder.mFocusView = convertView.findViewById(R.id.view_item_course_datails_focus);

		CourseResultRes courseResultRes = datas.get(position);

		// Uses the HD picture first and the SD one as a fallback; nothing loads when both are
		// empty.
		if (!TextUtils.isEmpty(courseResultRes.getPictureHd())) {
			FinalBitmap.create(context).display(viewholder.ivCourseImg, courseResultRes.getPictureHd());
		} else if (!TextUtils.isEmpty(courseResultRes.getPictureSd())) {
			FinalBitmap.create(context).display(viewholder.ivCourseImg, courseResultRes.getPictureSd());
		}

		viewholder.tvCourseTitle.setText(courseResultRes.getTitle());

		// Clearing the background with 0 removes the highlight from every row except the selected
		// one.
		if (selected == position) {
			viewholder.mFocusView.setBackgroundResource(R.drawable.white_light_10);
		} else {
			viewholder.mFocusView.setBackgroundResource(0);
		}

		return convertView;
	}

	private class Viewholder {
		private ImageView ivCourseImg; // 图片

		private TextView tvCourseTitle; // 标题

		private View mFocusView;

	}

}
