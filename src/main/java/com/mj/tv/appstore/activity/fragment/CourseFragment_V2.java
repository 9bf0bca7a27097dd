/*
 * Shows every course of one Ztgroup in a single grid, fetched once as page 1 with up to 100 items.
 * initData posts the answer as message 300, and the handler passes it to initCourse, which builds
 * the Course and its list and sets a CourseAdapter_V2. A click opens VideoAuthActivity for the
 * clicked course. Moving the focus moves the adapter's highlight. onItemClick and onItemSelected
 * read course and adapter, and only initCourse sets these.
 */
package com.mj.tv.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.VideoAuthActivity;
import com.mj.tv.appstore.adapter.CourseAdapter_V2;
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
 * 课程详情2.0的一个标签页：显示一个专题分组（Ztgroup）下的课程网格，点击课程进入视频鉴权。
 * 参数：position（标签序号）、ztgroup、gradeId、authority。
 */
public class CourseFragment_V2 extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	/**
	 * 这一版网格不翻页，一次取回分组下的全部课程
	 */
	private static final String PAGE_SIZE = "100";

	private GridView gvCourse;
	private CourseAdapter_V2 adapter;
	/**
	 * Holds the courses in grid order; onItemClick indexes its list by grid position.
	 */
	private Course course;
	private Ztgroup ztgroup;
	private int position;
	private String gradeId;
	private String authority;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only message 300 is handled; empty text or the literal "null" is dropped.
			case 300:
				if (!TextUtils.isEmpty((String) msg.obj) && !("null").equals(msg.obj)) {
					initCourse((String) msg.obj);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_course_datails_v2, container, false);
		Bundle bundle = getArguments();
		position = bundle.getInt("position");
		ztgroup = (Ztgroup) bundle.getSerializable("ztgroup");
		gradeId = bundle.getString("gradeId");
		authority = bundle.getString("authority");
		gvCourse = (GridView) view.findViewById(R.id.fragment_course_datails_gv_v2);
		// 标签RadioButton的ID是 2184 + position，按“上”键回到本页的标签
		gvCourse.setNextFocusUpId(position + 2184);
		gvCourse.setOnItemClickListener(this);
		gvCourse.setOnItemSelectedListener(this);
		initData();
		return view;
	}

	/**
	 * 网络请求获取分组下的课程（第1页）
	 */
	private void initData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only page 1 is requested, so no more than the first 100 courses of the group can
				// appear.
				String result = SJDsdkManager.course(ztgroup.getZhztinfoid(), "1", PAGE_SIZE, authority);
				handler.obtainMessage(300, result).sendToTarget();
			}
		}).start();
	}

	/**
	 * 解析课程列表：分页信息映射到Course，课程取自 result 数组
	 */
	private void initCourse(String jsonData) {
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// Without "result" nothing is set, and the grid stays empty.
			if (jsonObject.has("result")) {
				// The paging fields come from the whole answer; the course list is parsed
				// separately from the result array.
				course = (Course) FinalJson.changeToObject(jsonData, Course.class);
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				List<CourseResultRes> resultResList = new ArrayList<CourseResultRes>();
				for (int i = 0; i < jsonArray.length(); i++) {
					resultResList.add((CourseResultRes) FinalJson.changeToObject(jsonArray.getString(i), CourseResultRes.class));
				}
				course.setResultRes(resultResList);
				adapter = new CourseAdapter_V2(getActivity(), course);
				gvCourse.setAdapter(adapter);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 点击课程：进入视频鉴权（免费课直接播放）
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The grid position indexes the same list the adapter was built from.
		CourseResultRes resultRes = course.getResultRes().get(position);
		Intent intent = new Intent(getActivity(), VideoAuthActivity.class);
		intent.putExtra("course_play_video_id", resultRes.getSourceid());
		intent.putExtra("course_play_grade_id", gradeId);
		intent.putExtra("play_video_list_course", ztgroup.getZhztinfoid());
		// 0为免费 1为收费
		intent.putExtra("IS_FREE", Integer.valueOf(0).equals(resultRes.getIsFree()));
		intent.putExtra("orderFrom", "topicsPage");
		startActivity(intent);
	}

	// 焦点移动到哪一课，就高亮哪一课
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Forwards the focused position so the adapter can highlight that course.
		adapter.currentItemSelected(position);
	}

	/**
	 * Nothing changes when the grid loses its selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
