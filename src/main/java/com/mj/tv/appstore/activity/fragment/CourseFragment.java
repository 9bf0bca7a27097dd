/*
 * Shows the courses of one Ztgroup as pages of eight in a ViewFlipper. onCreateView reads the
 * arguments and calls loadPage(1). loadPage fetches one page on a worker thread and posts the raw
 * answer to the handler as message 400, and the handler hands it to showPage on the main thread.
 * showPage builds a new grid whose CourseAdapter reports paging keys back through
 * setOnItemKeyListener. That callback stores direction before asking for the new page, so the flip
 * animation matches the key once the answer arrives.
 */
package com.mj.tv.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.CourseAdapter;
import com.mj.tv.appstore.manager.listener.ItemKeyCourseFragmentListener;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.pojo.Ztgroup;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程详情的一个标签页：一个专题分组（Ztgroup）下的课程，每页两排共8课，在最后一排按“下”翻到下一页，
 * 在第一排按“上”翻回上一页（CourseAdapter 的按键回调）。
 * 参数：position（标签序号）、ztgroup、gradeId、authority。
 */
public class CourseFragment extends Fragment implements ItemKeyCourseFragmentListener {

	/** 一页两排，每排4课 **/
	private static final String PAGE_SIZE = "8";

	/**
	 * After each showPage it holds only the page on screen; the new page is added, shown, and then
	 * the old one is removed.
	 */
	private ViewFlipper vfCourse;
	/**
	 * Visible only while the parsed Course reports a next page.
	 */
	private LinearLayout llMore;
	private Ztgroup ztgroup;
	private int position;
	private String gradeId;
	private String authority;
	/** 0 下一页，1 上一页 **/
	private int direction;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Only message 400 with non-empty text other than the literal "null" is shown; an
			// empty or failed answer leaves the current page in place.
			if (msg.what == 400 && !TextUtils.isEmpty((String) msg.obj) && !("null").equals(msg.obj)) {
				showPage((String) msg.obj);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_datails, container, false);
		Bundle bundle = getArguments();
		position = bundle.getInt("position");
		ztgroup = (Ztgroup) bundle.getSerializable("ztgroup");
		gradeId = bundle.getString("gradeId");
		authority = bundle.getString("authority");
		vfCourse = (ViewFlipper) view.findViewById(R.id.vf_course_datails_viewflipper);
		llMore = (LinearLayout) view.findViewById(R.id.frament_corse_more_lLayout);
		// direction still has its default of 0 here, so the first page comes in with the "down"
		// animations.
		loadPage(1);
		return view;
	}

	/** 网络请求获取分组下第 page 页的课程 **/
	private void loadPage(final int page) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The network call runs off the main thread; the answer is passed on unchecked and
				// is validated in the handler and showPage.
				String result = SJDsdkManager.course(ztgroup.getZhztinfoid(), String.valueOf(page), PAGE_SIZE, authority);
				handler.obtainMessage(400, result).sendToTarget();
			}
		}).start();
	}

	/** 解析一页课程，换上新的一页 **/
	private void showPage(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// An answer without "result" is ignored, as is any answer that arrives after the
			// fragment has left its activity.
			if (!jsonObject.has("result") || getActivity() == null) {
				return;
			}
			// Course is mapped from the whole answer, which supplies isHasNext; the course list is
			// parsed separately from the result array and set into it.
			Course course = (Course) FinalJson.changeToObject(jsonData, Course.class);
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			List<CourseResultRes> resultResList = new ArrayList<CourseResultRes>();
			for (int i = 0; i < jsonArray.length(); i++) {
				resultResList.add((CourseResultRes) FinalJson.changeToObject(jsonArray.getString(i), CourseResultRes.class));
			}
			course.setResultRes(resultResList);
			// Each page gets its own GridView, so the flipper can animate the old and new pages at
			// the same time.
			GridView gvCourse = (GridView) LayoutInflater.from(getActivity()).inflate(R.layout.course_datails_gridview, vfCourse, false);
			CourseAdapter adapter = new CourseAdapter(getActivity(), course, position, gradeId, ztgroup.getZhztinfoid());
			adapter.setOnCourseKeyListener(this);
			gvCourse.setAdapter(adapter);
			// upOrDown 0 picks the "down" animations; any other value picks "up".
			boolean down = direction == 0;
			vfCourse.setInAnimation(getActivity(), down ? R.anim.in_view_flipper_course_down : R.anim.in_view_flipper_course_up);
			vfCourse.setOutAnimation(getActivity(), down ? R.anim.out_view_flipper_course_down : R.anim.out_view_flipper_course_up);
			vfCourse.addView(gvCourse);
			// The new grid is the last child, so showNext moves to it; removing child 0 then drops
			// the old page, e.g. [p1] → [p1, p2] → showing p2 → [p2].
			vfCourse.showNext();
			if (vfCourse.getChildCount() > 1) {
				vfCourse.removeViewAt(0);
			}
			llMore.setVisibility(course.isHasNext() ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** CourseAdapter 的翻页按键：page 为要显示的页码，upOrDown 0 下一页、1 上一页 **/
	@Override
	public boolean setOnItemKeyListener(View v, int page, KeyEvent event, int currentItem, int upOrDown) {
		// Returning true consumes the key; the page changes only when the answer reaches showPage.
		direction = upOrDown;
		loadPage(page);
		return true;
	}
}
