/*
 * Builds the grid of lessons for one page of a course, showing each lesson's picture, "第N课" order
 * label, title and free badge, and opening VideoAuthActivity on click. getView gives each cell a
 * focus highlight. Outside the first row of page one it also attaches a KeyDownListener. That
 * listener uses isAllPageUp and isAllPageDown to decide when a D-pad key should ask the registered
 * ItemKeyCourseFragmentListener to load the previous or next page. The page number and next-page
 * flag come from the Course passed to the constructor.
 */
package com.mj.tv.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.VideoAuthActivity;
import com.mj.tv.appstore.manager.listener.ItemKeyCourseFragmentListener;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 课程Adapter
 */
public class CourseAdapter extends BaseAdapter {

	private List<CourseResultRes> datas;
	private Course course;
	private Context context;
	/**
	 * Column count used by isAllPageDown to locate the second row; getView uses a literal 4 for
	 * the first row.
	 */
	private Integer gridNum = 4;
	/**
	 * Overwritten by each getView call outside the first row of page one; each KeyDownListener
	 * keeps its own copy.
	 */
	private int selected;
	private int titlePosition;
	private String gradeId;
	private String ztId;
	private ItemKeyCourseFragmentListener listener;// key监听接口

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param course
	 * @param position
	 * @param gradeId
	 *            下级子专题ID
	 * @param ztId
	 *            专题ID
	 */
	public CourseAdapter(Context context, Course course, int position, String gradeId, String ztId) {
		this.context = context;
		this.course = course == null ? new Course() : course;
		this.datas = this.course.getResultRes();
		this.titlePosition = position;
		this.gradeId = gradeId;
		this.ztId = ztId;
	}

	/**
	 * Must be called before any cell outside page one's first row receives a key, since onKey
	 * calls the listener without a null check.
	 */
	public void setOnCourseKeyListener(ItemKeyCourseFragmentListener listener) {
		this.listener = listener;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder = null;
		// The condition always holds, so every call inflates a new row and convertView is never
		// reused.
		if (null == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_datails, null);
			viewholder = new Viewholder();
			viewholder.rLayoutCourseBg = (RelativeLayout) convertView
					.findViewById(R.id.item_rl_layout_course_datails_bg);
			viewholder.ivCourseImg = (ImageView) convertView.findViewById(R.id.item_iv_course_datails_img);
			viewholder.tvCourseDisplayorder = (TextView) convertView
					.findViewById(R.id.item_tv_course_datails_displayorder);
			viewholder.tvCourseTitle = (TextView) convertView.findViewById(R.id.item_tv_course_datails_title);
			viewholder.isFreeLayout = (LinearLayout) convertView.findViewById(R.id.item_course_datails_isfree);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}

		CourseResultRes courseResultRes = datas.get(position);
		// 0为免费 1为收费
		boolean isFree = false;
		// Only the free case touches the badge, so paid lessons keep whatever visibility the
		// layout gives it.
		if (courseResultRes.getIsFree().intValue() == 0) {
			viewholder.isFreeLayout.setVisibility(View.VISIBLE);
			isFree = true;
		}

		viewholder.rLayoutCourseBg.setOnClickListener(new videoClick(courseResultRes.getSourceid(), isFree));
		// The HD picture is preferred and the SD one is used only when HD is empty; with both
		// empty no image is loaded.
		if (!TextUtils.isEmpty(courseResultRes.getPictureHd())) {
			FinalBitmap.create(context).display(viewholder.ivCourseImg, courseResultRes.getPictureHd());
		} else if (!TextUtils.isEmpty(courseResultRes.getPictureSd())) {
			FinalBitmap.create(context).display(viewholder.ivCourseImg, courseResultRes.getPictureSd());
		}
		viewholder.tvCourseDisplayorder.setText("第" + courseResultRes.getDisplayorder() + "课");
		viewholder.tvCourseTitle.setText(courseResultRes.getTitle());

		viewholder.rLayoutCourseBg.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					v.setBackgroundResource(R.drawable.white_light_10);
				} else {
					v.setBackgroundResource(0);
				}

			}
		});
		// On page one, cells 0 to 3 form the top row and send up-focus to the view whose id is
		// titlePosition plus 2457; those cells get no key listener. Every other cell gets one that
		// holds its position.
		if (position < 4 && course.getPageNo().intValue() == 1) {
			viewholder.rLayoutCourseBg.setNextFocusUpId(titlePosition + 2457);
		} else {
			this.selected = position;
			viewholder.rLayoutCourseBg.setOnKeyListener(new KeyDownListener(selected));
		}
		// Position 0 requests focus each time it is bound, which puts focus on the first lesson.
		if (position == 0) {
			viewholder.rLayoutCourseBg.requestFocus();
		}
		return convertView;
	}

	/**
	 * 不是第一页的时候 判断当前view焦点是第一排的任何一个item
	 * 
	 * @return true 算是第一排所有item 否则 定位到课程标题
	 */
	private boolean isAllPageUp(int sele) {
		boolean isAllPageUp = false;
		// Returns true only off page one for positions 0 to 3; for example, position 2 on page 3
		// gives true, and on page 1 gives false.
		if (course.getPageNo().intValue() != 1) { // 不是第一页
			if (sele == 0) {
				isAllPageUp = true;
			} else if (sele == 1) {
				isAllPageUp = true;
			} else if (sele == 2) {
				isAllPageUp = true;
			} else if (sele == 3) {
				isAllPageUp = true;
			}
		}
		return isAllPageUp;
	}

	/**
	 * 判断当前焦点是否在最后一排 && 是否有下一页
	 * 
	 * @param sele
	 *            当前item Position
	 */
	private boolean isAllPageDown(int sele) {
		boolean isAllPageDown = false;
		// Matches positions gridNum to 2*gridNum-1. With gridNum 4, position 6 equals 4+2 and
		// gives true when the course has a next page, while position 3 never does.
		for (int i = 0; i < gridNum; i++) {
			if (sele == (gridNum + i)) {
				if (course.isHasNext()) { // 有下一页
					isAllPageDown = true;
					break;
				}
			}
		}
		return isAllPageDown;
	}

	private class KeyDownListener implements View.OnKeyListener {
		private int selected;

		public KeyDownListener(int selected) {
			this.selected = selected;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only a key-down press of DPAD_DOWN or DPAD_UP is forwarded. The listener gets the
			// target page and a direction flag, 0 for next or 1 for previous, and its return value
			// decides whether the key is consumed. Other keys return false, so normal focus
			// movement runs.
			boolean isFrash = false;
			if (isAllPageDown(selected) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				isFrash = listener.setOnItemKeyListener(v, course.getNextPage(), event, selected, 0);
			} else if (isAllPageUp(selected) && keyCode == KeyEvent.KEYCODE_DPAD_UP
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				isFrash = listener.setOnItemKeyListener(v, course.getPrePage(), event, selected, 1);
			}
			return isFrash;
		}
	}

	private class Viewholder {
		private RelativeLayout rLayoutCourseBg;
		private ImageView ivCourseImg; // 图片
		private TextView tvCourseDisplayorder; // 第几课
		private LinearLayout isFreeLayout; // 是否收费
		private TextView tvCourseTitle; // 标题
	}

	private class videoClick implements View.OnClickListener {

		private boolean isFree;

		private String videoid;

		public videoClick(String videoid, boolean isFree) {
			this.videoid = videoid;
			this.isFree = isFree;
		}

		@Override
		public void onClick(View v) {
			// Context must be an Activity because of the cast below. The extras carry the lesson's
			// source id, the grade and topic ids, the free flag and the stored screen size.
			Intent intent = new Intent(context, VideoAuthActivity.class);
			intent.putExtra("course_play_video_id", videoid);
			intent.putExtra("course_play_grade_id", gradeId);
			intent.putExtra("play_video_list_course", ztId);
			intent.putExtra("IS_FREE", isFree);
			intent.putExtra("play_video_list_course", ztId);
			intent.putExtra("orderFrom","topicsPage");
			intent.putExtra("tv_width", (Integer) SharedPreferencesUtils.getParam(context, "tv_width", 0));
			intent.putExtra("tv_height", (Integer) SharedPreferencesUtils.getParam(context, "tv_height", 0));
			context.startActivity(intent);
			// The slide transition is applied only when the SDK level parsed from
			// Build.VERSION.SDK is above 5.
			if (Integer.valueOf(Build.VERSION.SDK) > 5) {
				((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}
	}
}
