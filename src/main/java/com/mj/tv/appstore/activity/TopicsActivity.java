/*
 * Routing screen with no layout of its own that loads a topic by its id and forwards to the screen
 * its template selects. init reads the topic id, a mode string and apkType from the intent, then
 * fetches the topic on a worker thread. The handler parses the reply into TopicsRes and calls
 * start with the template id. start builds the target intent, adds the picture, id and apkType,
 * and finishes either way. If the id or the template id is empty, nothing is started and the
 * screen stays open.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.pojo.TopicsRes;

import net.tsz.afinal.FinalJson;

/** 
 * @描述: 专题中新方法
 */
public class TopicsActivity extends BaseActivity {
	
	private Intent intent;
	private String entityId;
	private String ztModel;
	private String result;
	private String apkType;
	private TopicsRes topics;
	private Intent ztIntent;


	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case 1000:
					// An empty reply, a failed parse or a missing template leaves topics without a
					// route, so the screen stays as it is.
					if (!TextUtils.isEmpty((String) msg.obj)) {
						topics = (TopicsRes) FinalJson.changeToObject((String) msg.obj, TopicsRes.class);
						if (topics != null && topics.getTemplate() != null) {
							if (!TextUtils.isEmpty(topics.getTemplate().getId())) {
								start(topics.getTemplate().getId());
							}
						}
					}
					break;

			}
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	/**
	 * 描述：初始化
	 */
	private void init(){
		intent=getIntent();
		entityId = intent.getStringExtra("start_activity_zt_id");
		ztModel = intent.getStringExtra("start_activity_zt_string");
		apkType = intent.getStringExtra("apkType");
		// 判断是否有ID，在根据ID拉取专题数据
		if (!TextUtils.isEmpty(entityId)) {
			// The fetch happens only when an id was passed; apk_type comes from preferences, not
			// from the apkType extra.
			new Thread(new Runnable() {
				@Override
				public void run() {
					result = SJDsdkManager.topics(entityId, (String)SharedPreferencesUtils.getParam(getApplication(),"apk_type",""),preferencesManager.getChannelType(), preferencesManager.getAuthority());
					handler.obtainMessage(1000, result).sendToTarget();
				}
			}).start();
		}
	}

	private void start(String templateId){
		// Template id 11001100 opens course details with the grade id, and 11001102 opens the user
		// centre. Otherwise the mode string picks: only the literal start_activity_zt_string opens
		// topic details, and testid sets no target.
		ztIntent = new Intent();
        //题型2.0（酷控版)
		if ("11001100".equals(templateId)) {
            ztIntent.setClass(this, CourseDatails_V2_Activtiy.class);
            ztIntent.putExtra("course_play_grade_id",topics.getGrades().getId());// 课程ID
			//课程分类 2.0
        } else if("11001102".equals(templateId)){
			ztIntent.setClass(this, UserCenterActivity.class);
			//使用漫教课程详情2.0
		} else if("start_activity_zt_string".equals(ztModel)){
			ztIntent.setClass(this, ZtDatailsActivtiy.class);
			ztIntent.putExtra("course_play_grade_id",topics.getGrades().getId());// 课程ID
			//嵌套专题空题型
		}else if("testid".equals(ztModel)){
			
		}
		ztIntent.putExtra("start_zt_send_backgroup", topics.getPicture());
		ztIntent.putExtra("start_activity_zt_id",entityId);
		ztIntent.putExtra("apkType",apkType);
		// With no class set, getComponent() is null, so nothing starts, yet finish() still closes
		// this screen.
		if (ztIntent.getComponent() != null) {
			startActivity(ztIntent);
		}
		finish();
	}
	
}
