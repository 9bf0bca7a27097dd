/*
 * Shows the courses of one topic in a list and hands a picked course to VideoAuthActivity.
 * onCreate shows a loading dialog, and getData fetches the course list for the topic id on a
 * worker thread, posting the reply as message 500. The handler cancels the dialog. For a non-empty
 * reply, Json parses it into a Course whose result list holds one CourseResultRes per entry, and
 * initView then binds the adapter and listeners. Clicks read the list from that same Course, so
 * they can only happen after parsing succeeded.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.ZtDatailsAdapter;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.pojo.Coursekind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大专题课程列表界面
 *
 */
@SuppressLint("HandlerLeak")
public class ZtDatailsActivtiy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener {

	private LinearLayout llZtbg;
	private Button ivBackBtn;//返回
	private ListView lvCourseList;//课程列表
	private ZtDatailsAdapter adapter;//adapter
	/**
	 * Raw server reply, written on the worker thread in getData.
	 */
	private String result;//连接返回的结果
	private Course course;//遍历返回的数据
	private List<CourseResultRes> resultResList;//遍历返回课程列表数据
	/**
	 * Topic id from the extra start_activity_zt_id; used for the request and passed on to
	 * VideoAuthActivity as play_video_list_course.
	 */
	private String currentZtId;//当前专题ID
	/**
	 * Background image key from start_zt_send_backgroup; when it is empty, initView leaves the
	 * background unchanged.
	 */
	private String topic;
	private String gradeId;

	// 返回结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 500:
				canelDialog();
				String jsonData = (String) msg.obj;
				// An empty reply leaves the dialog closed and the list unbound.
				if(!TextUtils.isEmpty(jsonData)){
					Json((String) msg.obj);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zt_datails);
		Log.i("TAG", "大专题页面");
		llZtbg = (LinearLayout) findViewById(R.id.ll_zt_datails_activity_bg);
		ivBackBtn  = (Button) findViewById(R.id.iv_zt_datails_activity_button);
		lvCourseList = (ListView) findViewById(R.id.lv_zt_datails_activtiy_listview);
		showDialog();
		getData();
		// Read after getData has started, but used only on item clicks, which need the list that
		// the reply fills.
		gradeId = getIntent().getStringExtra("course_play_grade_id");

	}


	/**
	 * 获取数据
	 */
	private void getData() {
		Intent intent = getIntent();
		currentZtId = intent.getStringExtra("start_activity_zt_id");
		topic = intent.getStringExtra("start_zt_send_backgroup");
		new Thread(new Runnable(){

			@Override
			public void run() {
				// Blocking network call; its reply is handed to the main thread because the views
				// may only be touched there.
				result = SJDsdkManager.course(currentZtId,"1","8", preferencesManager.getAuthority());
				handler.obtainMessage(500, result).sendToTarget();
			}

		}).start();

	}

	/**
	 * json 解析
	 * 
	 * @param jsonData
	 */
	private void Json(String jsonData) {
		resultResList = new ArrayList<CourseResultRes>();
		try {
			JSONObject jsonObject = new JSONObject(jsonData);
			// The whole reply is also mapped to Course so the adapter gets its other fields; its
			// result list is replaced below with entries that carry their coursekind.
			course = (Course) FinalJson.changeToObject(jsonData, Course.class);
			// Without a result key nothing is bound: no adapter, no click listeners, and no
			// listener on the back button.
			if (jsonObject.has("result")) {
				JSONArray jsonArray = new JSONArray(
						jsonObject.getString("result"));
				for (int i = 0; i < jsonArray.length(); i++) {
					// coursekind
					CourseResultRes resultRes = (CourseResultRes) FinalJson
							.changeToObject(jsonArray.get(i).toString(),
									CourseResultRes.class);
					JSONObject jsonObject2 = jsonArray.optJSONObject(i)
							.optJSONObject("coursekind");
					// The coursekind object is attached only when it has a kindname; otherwise the
					// entry keeps whatever FinalJson mapped.
					if (jsonObject2 != null && jsonObject2.has("kindname")) {
						Coursekind coursekind = (Coursekind) FinalJson
								.changeToObject(jsonObject2.toString(),
										Coursekind.class);
						resultRes.setCoursekind(coursekind);
					}
					resultResList.add(resultRes);
				}
				// For example, a result array of 3 entries gives a list of 3 in server order,
				// which onItemClick indexes by row position.
				course.setResultRes(resultResList);
				// 获取数据完成调用initView方法给当前界面赋值
				initView();
			}
		} catch (JSONException e) {
			// A malformed reply is only printed, so the screen stays empty behind the closed
			// dialog.
			e.printStackTrace();
		}
	}

	/** 初始化界面数据 */
	private void initView() {
		if(!TextUtils.isEmpty(topic))
		initImage(llZtbg, topic);
		adapter = new ZtDatailsAdapter(this, course, densityDpi); // 实例化adapter类
		lvCourseList.setAdapter(adapter); //给Listview实例化
		lvCourseList.setOnItemClickListener(this); // 给listview添加item点击事件
		lvCourseList.setOnFocusChangeListener(this); // 添加焦点事件
		// Focusing the list right away triggers onFocusChange, which sets the yellow selector.
		lvCourseList.requestFocus();
		ivBackBtn.setOnClickListener(this);

	}


	// 返回按钮
	@Override
	public void onClick(View v) {
		if(v.getId() == ivBackBtn.getId()){
			finish();
		}
	}

	// listview 点击事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent =new Intent(this, VideoAuthActivity.class);
		// position indexes course.getResultRes(), the list built in Json.
		intent.putExtra("course_play_video_id", ((CourseResultRes) course.getResultRes().get(position)).getSourceid());
		intent.putExtra("course_play_grade_id", gradeId);
		intent.putExtra("play_video_list_course", currentZtId);
		 // Marks this screen as the origin; VideoAuthActivity forwards the value to the payment
		 // page.
		 intent.putExtra("orderFrom", "zhztPage");
	     startActivity(intent);
	}

	// listview 焦点变化事件
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The selector is yellow only while the list has focus and switches to course_color_null
		// when focus leaves.
		if(hasFocus){
			lvCourseList.setSelector(R.color.yellow);
		}else {
			lvCourseList.setSelector(R.color.course_color_null);
		}
	}
}
