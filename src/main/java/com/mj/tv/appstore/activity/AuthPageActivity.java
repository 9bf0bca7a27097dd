/*
 * Gates playback of a course video or question-bank clip behind a permission check, then hands the
 * resolved stream address to one of several player screens. onCreate reads the launch extras and
 * starts playTask, which either fetches the stream address at once for free content or asks the
 * server for grade permission first. Every network call runs on its own thread and posts its raw
 * JSON string to the handler. The handler's message codes 1, 2 and 3 route it to handleAuthResult,
 * handleVideoResult and handleAititiResult. A false permission result opens the payment screen,
 * and onActivityResult resumes playback after payment, reports watch time after playback and, for
 * yey_yy, advances to the next video in the course.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mj.app.utils.DateUtils;
import com.mj.app.player.IjkPlayerActivity;
import com.mj.app.player.LiveUI;
import com.mj.app.player.PlayerActivity;
import com.mj.payment.util.JsonParser;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.api.ApiClient;
import com.mj.sdk.config.RequestCodes;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.SessionHelper;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.AititiVideoPathVo;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.app.entity.Video;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * videoId, isFree, freeState and videoIndex are changed as playback moves through a course, so one
 * instance serves several request rounds. appType, channelType, sessionId and details are
 * inherited from BaseActivity.
 */
public class AuthPageActivity extends BaseActivity {
	/**
	 * True skips the permission query. It is set in onCreate from the saved preference or the
	 * IS_FREE extra, and again for each video from freeFlags when the course advances.
	 */
	private boolean isFree = false;
	/**
	 * "0" for free playback and "1" for permission-checked playback; it is sent as the free-state
	 * field of the watch-time report.
	 */
	private String freeState = "1";
	private String orderFrom ;//代表权限校验的页面来源
	private String authResult;//如果成功，true表示免费或已支付，false表示跳转支付页面
	private String gradeId;
	/**
	 * Stays an empty list when no course extra is passed, so advancing past the first video then
	 * finishes the screen.
	 */
	private List<CourseResultRes> resultList = new ArrayList<CourseResultRes>(); //课程视频列表
	private Course course;
	private String videoId;
	/**
	 * Shared index into both resultList and freeFlags; it is incremented only when the player
	 * returns code 666.
	 */
	private int videoIndex ; //当前播放视频的序号
	/**
	 * Parallel to resultList: entry i says whether video i is free. It is null when the launcher
	 * passes no array.
	 */
	private boolean freeFlags[] ;
	private Video video;
    private String  power_grade;//用户年级信息，需要传入支付
    private String  power_stage;//用户学段信息
    private String  power_subject;//用户学科信息
    /**
     * Read from the intent; used as the index into the question-bank clip array and passed on to
     * payment for gk_zt.
     */
    private String 	number;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager receives a soft reference, so its hold does not by itself keep a finished
		// activity in memory.
		AppManager.getInstance().addActivity(new SoftReference<>(this));
		number=getIntent().getStringExtra("number");
		videoId = getIntent().getStringExtra("videoid");
		gradeId = getIntent().getStringExtra("gradeid");
		// The stored preference is checked first; the IS_FREE extra is read only when the
		// preference is false, so either source being true makes playback free.
		isFree = (boolean) PrefsHelper.get(this,"isFree",false);
		power_grade=getIntent().getStringExtra("gradeCode");
		power_stage=getIntent().getStringExtra("stageCode");
		if(!isFree){
			isFree = getIntent().getBooleanExtra("IS_FREE", false);
		}

        orderFrom = getIntent().getStringExtra("orderFrom");
		appType = (String) PrefsHelper.get(this, "apk_type", ""); //视频权限还是题库权限类型 gk_zt题库 非gk_zt视频
		channelType = (String) PrefsHelper.get(this,"channel_type","");//渠道
		course = (Course) getIntent().getSerializableExtra("course");
		if(course != null){
			resultList = course.getResultRes();
		}
		videoIndex = getIntent().getIntExtra("videonum", 0);
		freeFlags = getIntent().getBooleanArrayExtra("freearr");
        String id= (String) PrefsHelper.get(this,"ID","");
        Log.e("aaaaaaaaaaaaaaa",id +"==="+PrefsHelper.get(this,"ID",""));
        // An empty stored ID starts a background session rebuild and shows a help dialog, but the
        // flow continues: playTask still starts below.
        if (TextUtils.isEmpty(id)){
            final SessionHelper sessionHelper = new SessionHelper(this);
            PrefsHelper.remove(this,"ID");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sessionHelper.rebuildSession();
                }
            }).start();

            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您的支付环境有问题，请尝试以下方法解决：\n" +
                            "1、点击右边按钮【联系客服】，进入后查看是否正常显示：您是NNN位用户。\n" +
                            "2、如果不能正常显示，尝试退出重新进入，再次查看是否能正常显示；\n" +
                            "3、卸载应用，重新安装，再次查看是否能正常显示；\n" +
                            "\n" +
                            "以上方法都无法解决，请联系客服协调解决。")
                    .setPositiveButton("确定",null)
                    .show();
        }

		// playTask only starts further threads, so no network work runs on the main thread here.
		new Thread(playTask).start();

        PrefsHelper.put(this, "videoTime", 1800);
	}
    //免费时直接请求播放地址，否则先查询年级权限
	Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// Free content skips the grade check and goes straight to the address lookup: gk_zt
			// uses the question-bank lookup, every other app type the video lookup.
			if(isFree){
				freeState = "0";
				if(appType.equals("gk_zt")){
					requestAititiUrl();
				}else{
					requestVideoUrl();
				}
			}else{
				freeState = "1";
				requestGradeAuth();
			}
		}
	};

	/**
	 * 请求视频权限
	 */
	public void requestAuthQuery(){
		// Posts its answer under code 1, so handleAuthResult treats it exactly like a
		// grade-permission answer.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String type = (String) PrefsHelper.get(getApplication(), "apk_type","");
                String videoResult = ApiClient.queryVideoAuth(type, details.getAuthority(), "", videoId, power_stage, power_grade, power_subject);
                Log.e("aaaaaaaaaaisplayresult=",videoResult);
				handler.sendMessage(handler.obtainMessage(1,videoResult));
			}
		}).start();
	}
    //年级权限查询
	public void requestGradeAuth(){
		// The answer, which may be null or empty, reaches handleAuthResult through message 1. The
		// app type is read from preferences at call time, not from the appType field.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String type = (String) PrefsHelper.get(getApplication(), "apk_type", "");
                String gradeResult = ApiClient.queryGradeAuth(gradeId, type, details.getAuthority(),"");
                handler.sendMessage(handler.obtainMessage(1,gradeResult));
            }
		}).start();
	}

	/**
	 * 请求视频URL
	 */
	public void requestVideoUrl(){
		// A videoId that already starts with http is treated as a playable address and skips the
		// lookup. Other IDs are resolved by the server, with the answer sent through message 2.
		if(videoId.startsWith("http")){
			startPlayer(videoId);
		}else{
			new Thread(new Runnable() {
				@Override
				public void run() {
					String findVideoUrlBack = ApiClient.findVideoUrl(videoId, details.getAuthority());
					handler.sendMessage(handler.obtainMessage(2,findVideoUrlBack));
				}
			}).start();
		}
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
				//权限请求
				case 1:
					String authResult = (String) msg.obj;
					handleAuthResult(authResult);
					break;
				//观看视频请求
				case 2:
					String videoResult = (String) msg.obj;
					handleVideoResult(videoResult);
					break;
				//题库请求返回
				case 3:
					String aititiUrlBack = (String) msg.obj;
					handleAititiResult(aititiUrlBack);
					break;
				default:
					break;
			}
		}
	};
	/**
	 * 判断时间是否在时间段内，与起止时间相等也算在内
	 *
	 * @param date         当前时间
	 * @param strDateBegin 开始时间
	 * @param strDateEnd   结束时间
	 */
	public static boolean isInRange(Date date, Date strDateBegin, Date strDateEnd) {
		// Equality with either bound returns true at once; otherwise the date must lie strictly
		// between them. Example: begin 10:00 and end 11:00 give true for 10:00, 10:30 and 11:00,
		// and false for 11:01. If begin is after end, only the equality cases return true.
		if (date.getTime() == strDateBegin.getTime() || date.getTime() == strDateEnd.getTime()) {

			return true;
		}
		Calendar date1 = Calendar.getInstance();
		date1.setTime(date);

		Calendar begin = Calendar.getInstance();
		begin.setTime(strDateBegin);

		Calendar end = Calendar.getInstance();
		end.setTime(strDateEnd);

		if (date1.after(begin) && date1.before(end)) {
			return true;
		} else {
			return false;
		}

	}

	public void startPlayer(final String playerURL){
        // The whole launch runs on a worker thread, so callers return at once and the preference
        // writes happen off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //保存时间
                long time = System.currentTimeMillis();
                // Start timestamp read back in onActivityResult to compute watch time. It is
                // written before the player launches so the measured span covers the whole
                // playback.
                PrefsHelper.put(getApplication(), "play_video_length", time);
                int playLineType;
                // Default line type when none is stored: 1 for channel types containing the
                // substring checked here, 0 for the rest.
                if (channelType.contains("Le")) {
                    playLineType = (int) PrefsHelper.get(AuthPageActivity.this, "play_video_line_type", 1);
                } else {
                    playLineType = (int) PrefsHelper.get(AuthPageActivity.this, "play_video_line_type", 0);
                }

                Class targetActivity = null;
                // 0 selects IjkPlayerActivity, 1 PlayerActivity and 2 LiveUI.
                if(playLineType == 0){
                    targetActivity = IjkPlayerActivity.class;
                }else if (playLineType == 1){
                    targetActivity = PlayerActivity.class;
                }else if (playLineType == 2){
                    targetActivity = LiveUI.class;
                }
                Intent playIntent = new Intent(getApplicationContext(), targetActivity);
                playIntent.putExtra("playerURL", playerURL);
                playIntent.putExtra("gradeid", gradeId);

                // Vendor extras are forwarded unchanged and may be null; the copies saved for
                // crash logs below replace null with an empty string.
                playIntent.putExtra("oppo_album_id", getIntent().getStringExtra("oppo_album_id"));
                playIntent.putExtra("oppo_album_title", getIntent().getStringExtra("oppo_album_title"));
                playIntent.putExtra("oppo_poster", getIntent().getStringExtra("oppo_poster"));
                playIntent.putExtra("oppo_video_title", getIntent().getStringExtra("oppo_video_title"));
                playIntent.putExtra("oppo_video_id", getIntent().getStringExtra("oppo_video_id"));

                //小米专用
                if(!TextUtils.isEmpty(getIntent().getStringExtra("xiaomi_media_name"))){
                    playIntent.putExtra("xiaomi_media_name", getIntent().getStringExtra("xiaomi_media_name"));
                }else {
                    playIntent.putExtra("xiaomi_media_name", "");
                }

				playIntent.putExtra("xiaomi_media_id", videoId);
                //保存视频播放地址，在 crash 日志中记录
                if (!TextUtils.isEmpty(playerURL)) {
                    PrefsHelper.put(AuthPageActivity.this, "crash_playerURL", playerURL);
                }
                if (!TextUtils.isEmpty(gradeId)) {
                    PrefsHelper.put(AuthPageActivity.this, "crash_gradeid", gradeId);
                }
                //oppo 相关参数 在 crash 日志中记录
                String oppo_album_id = "";
                String oppo_album_title = "";
                String oppo_poster = "";
                String oppo_video_title = "";
                String oppo_video_id = "";
                if (getIntent().getStringExtra("oppo_album_id") != null) {
                    oppo_album_id = getIntent().getStringExtra("oppo_album_id");
                }
                if (getIntent().getStringExtra("oppo_album_title") != null) {
                    oppo_album_title = getIntent().getStringExtra("oppo_album_title");
                }
                if (getIntent().getStringExtra("oppo_poster") != null) {
                    oppo_poster = getIntent().getStringExtra("oppo_poster");
                }
                if (getIntent().getStringExtra("oppo_video_title") != null) {
                    oppo_video_title = getIntent().getStringExtra("oppo_video_title");
                }
                if (getIntent().getStringExtra("oppo_video_id") != null) {
                    oppo_video_id = getIntent().getStringExtra("oppo_video_id");
                }
                PrefsHelper.put(AuthPageActivity.this, "crash_oppo_album_id", oppo_album_id);
                PrefsHelper.put(AuthPageActivity.this, "crash_album_title", oppo_album_title);
                PrefsHelper.put(AuthPageActivity.this, "crash_poster", oppo_poster);
                PrefsHelper.put(AuthPageActivity.this, "crash_video_title", oppo_video_title);
                PrefsHelper.put(AuthPageActivity.this, "crash_video_id", oppo_video_id);
                // The player's answer arrives in onActivityResult under PLAYER_REQUEST_CODE.
                startActivityForResult(playIntent, RequestCodes.PLAYER_REQUEST_CODE);//获取返回信息
                // Every app type except yey_yy closes this screen right after launching the
                // player. yey_yy stays open to receive the player's return codes and chain the
                // next video.
                if(!"yey_yy".equals(appType)){
                    finish();
                }

            }
        }).start();

	}

	//代表权限不足跳转支付页面
	public void openPayment(){
		// Same empty-ID check as onCreate. With no stored ID the payment screen is not opened, and
		// only the session rebuild and help dialog happen.
		String id= (String) PrefsHelper.get(getApplicationContext(),"ID","");
        Log.e("aaaaaaaaaaa",id +"===--"+PrefsHelper.get(this,"ID",""));
        if (TextUtils.isEmpty(id)){
            final SessionHelper sessionHelper = new SessionHelper(getApplicationContext());
            PrefsHelper.remove(this,"ID");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sessionHelper.rebuildSession();
                }
            }).start();
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您的支付环境有问题，请尝试以下方法解决：\n" +
                            "1、点击右边按钮【联系客服】，进入后查看是否正常显示：您是NNN位用户。\n" +
                            "2、如果不能正常显示，尝试退出重新进入，再次查看是否能正常显示；\n" +
                            "3、卸载应用，重新安装，再次查看是否能正常显示；\n" +
                            "\n" +
                            "以上方法都无法解决，请联系客服协调解决。")
                    .setPositiveButton("确定",null)
                    .show();
        } else {
            // The days preference is read as an int and sent as a string.
            int n = (int) PrefsHelper.get(getApplication(), "days", 0);
            Intent intent = new Intent(this, Payment_V2_Activity.class);
            String apkType = (String) PrefsHelper.get(getApplication(), "apk_type", "");
            intent.putExtra("apkType", apkType);
            intent.putExtra("channelType", channelType);
            intent.putExtra("JSESSIONID", sessionId);
            // number extra: int 1 for the two listed channel types, the incoming number string for
            // gk_zt, and int 0 otherwise.
            if (channelType.equals("MJ_jmgo") || channelType.equals("BH_QR_jmgo")){
                intent.putExtra("number", 1);
            }else{
                if (appType.equals("gk_zt")) {
                    intent.putExtra("number", number);
                }else{
                    intent.putExtra("number", 0);
                }
            }
            intent.putExtra("packageName", (String) PrefsHelper.get(this, "packageName", ""));
            intent.putExtra("days", n + "");
            intent.putExtra("isOpenPayment", true);
            intent.putExtra("orderFrom", "userCenterPage");
            intent.putExtra("entityId", "userCenterPageID");
            intent.putExtra("power_grade", power_grade);
            intent.putExtra("apk_type_product_center", (String) PrefsHelper.get(this, "apk_type_product_center",""));
	    // The payment answer comes back to onActivityResult under PAYMENT_REQUEST_CODE.
	    startActivityForResult(intent, RequestCodes.PAYMENT_REQUEST_CODE);
            Log.e("aaaaaaaaaa", apkType + "=" +appType + "=" + channelType);
	    }
    }


	/**
	 * 视频权限结果处理
	 */
	public void handleAuthResult(String authResult){
		// Null or empty input is ignored with no dialog, and a JSON error is only printed, so both
		// leave the screen open with no further request.
		if(!TextUtils.isEmpty(authResult)){
		        try {
                    JSONObject jsonObject = new JSONObject(authResult);
                    // An unlogined key marks an expired session. Otherwise only the exact string
                    // false opens payment; any other result value, such as true, counts as free or
                    // paid. A missing result key throws and is caught below.
                    if (!jsonObject.has("unlogined")) {
                        String result = jsonObject.getString("result");
                        //支付
                        if(TextUtils.equals("false", result)){
                            openPayment();
                        } else {  //免费或已支付, 加载相应的视频
                            if(appType.equals("gk_zt")){
                                requestAititiUrl();
                            }else {
                                requestVideoUrl();
                            }
                        }
                    }else {
                        // Session rebuild and the repeated grade query run on separate threads
                        // with no ordering between them. requestGradeAuth starts its own thread,
                        // so the outer thread only launches it.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                //会话重建
                                SessionHelper sessionHelper = new SessionHelper(AuthPageActivity.this);
                                sessionHelper.rebuildSession();
                            }
                        }).start();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                requestGradeAuth();
                            }
                        }).start();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
		}
	}

	/**视频取流处理
	 */
	public void handleVideoResult(String videoUrl){
		// The literal string null is treated like an empty answer and shows the error dialog.
		if(TextUtils.isEmpty(videoUrl) || TextUtils.equals("null", videoUrl)){
			Log.e("video===", "findvideo url = null");
			showPlayError();
		}else{
			try {
				JSONObject jsonObject = new JSONObject(videoUrl);
				// On an expired session, clears the stored ID, rebuilds the session in the
				// background and restarts from the grade-permission query rather than repeating
				// the address lookup.
				if(jsonObject.has("unlogined")){
					Log.e("video===", "unlogined");
                    //会话重建
                    final SessionHelper sessionHelper = new SessionHelper(this);
                    PrefsHelper.remove( this,"ID");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            sessionHelper.rebuildSession();
                        }
                    }).start();
                    requestGradeAuth();
				}else{
					video = JsonParser.fromJson(videoUrl, Video.class);
					// Prefers the 05 address field and falls back to the 01 field. A null parse
					// result or neither field set shows the error dialog.
					if(video != null && video.getQcloud_video_url_05() != null){
						String finallyUrl = video.getQcloud_video_url_05();
						startPlayer(finallyUrl);
					}else if(video != null && video.getQcloud_video_url_01() != null){
						String finallyUrl = video.getQcloud_video_url_01();
						startPlayer(finallyUrl);

					}else{
						Log.e("video===", "video =null or"+(video == null ? null : video.getQcloud_video_url_05()+"=="+video.getQcloud_video_url_01()));
						showPlayError();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("video===", "json exception" + e.getMessage());
				showPlayError();

			}
		}
	}

	/**
	 * 请求题库
	 */
	public void requestAititiUrl(){
				new Thread(new Runnable() {
					@Override
					public void run() {
						// The answer goes to handleAititiResult through message 3.
						String s = ApiClient.findAititiVideoUrl(videoId, details.getAuthority());
						handler.sendMessage(handler.obtainMessage(3,s));
					}
				}).start();
	}

	public void handleAititiResult(String aititiUrlBack){
		if(TextUtils.isEmpty(aititiUrlBack)){
			Log.e("video===", "findAititiVideoUrlBack = null");
			showPlayError();
		}else {
			try {
				JSONObject jsonObject = new JSONObject(aititiUrlBack);
				// An expired session restarts from the grade query without rebuilding the session
				// here, unlike handleVideoResult.
				if(jsonObject.has("unlogined")){
                    requestGradeAuth();
				}else {
					AititiVideoPathVo aititiVideoPahtVO = JsonParser.fromJson(aititiUrlBack, AititiVideoPathVo.class);
					if(aititiVideoPahtVO == null){
						Log.e("video===", "aititiVideoPahtVO = null");
						showPlayError();
					}else{
						String[] vPath = aititiVideoPahtVO.getVideos();
						if(vPath.length <= 0){
							Log.e("video===", "vPath.length <= 0");
							showPlayError();
						}else{
							// number picks which clip plays: number "2" plays vPath[2], and no
							// number plays vPath[0]. The value must parse as an int within the
							// array bounds.
							if(number != null){
								startPlayer(vPath[Integer.parseInt(number)]);
							}else{
								startPlayer(vPath[0]);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("video===", "JSONException"+e.getMessage());
				showPlayError();
			}
		}
	}

	public void showPlayError(){
		// Confirming finishes the screen and then calls onBackPressed, which finishes again
		// through the override.
		new AlertDialog.Builder(this).setTitle(getString(R.string.paly_error))
				.setMessage(getString(R.string.paly_error_msg))
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
							finish();
							AuthPageActivity.this.onBackPressed();
					}
				}).create().show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//支付返回处理  支付成功返回刷新页面
		if(requestCode == RequestCodes.PAYMENT_REQUEST_CODE){
			if(resultCode == 1){
				requestVideoUrl();
			}else{
                finish();
			}
		}else if(requestCode == RequestCodes.PLAYER_REQUEST_CODE && resultCode ==RequestCodes.PLAYER_REQUEST_CODE){//这里执行视频回退操作
        //得到回退参数 主要是用户观看时长
        //获取数据并发统计请求
            finish();

            // Player returned its own request code: the screen closes and a worker reports watch
            // time as now minus the start saved by startPlayer. For example, a start of 1,000,000
            // ms and a current time of 1,090,000 ms give 90000 ms for formatDuration.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Long videoStartTime = (Long) PrefsHelper.get(getApplication(), "play_video_length", 0L);
                    Long time = (System.currentTimeMillis() - videoStartTime);
                    // The elapsed milliseconds must fit in an int for this parse to succeed.
                    int intValue=Integer.parseInt(String.valueOf(time));
                    //时长格式化
                    String  videoTimes=DateUtils.formatDuration(intValue);
                    String channelType = details.getChannelType();
                    String apkType = (String) PrefsHelper.get(getApplication(), "apk_type","");
                    String freestate;
                    String receivedInfo;
                    freestate = freeState;
                    receivedInfo = "player_page";

                    ApiClient.reportPlayTime(channelType, apkType,videoTimes, freestate, receivedInfo,videoId, details.getAuthority());
                }
            }).start();
        }else if(requestCode == RequestCodes.PLAYER_REQUEST_CODE  && resultCode == 666){
                // Codes 666 and 777 are acted on only for yey_yy; other app types return without
                // finishing.
                if(!"yey_yy".equals(appType)){
                    return;
                }
                //上报观看时长后接着放下一个视频

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Long videoStartTime = (Long) PrefsHelper.get(getApplication(), "play_video_length", 0L);
                        Long time = (System.currentTimeMillis() - videoStartTime);
                        int intValue=Integer.parseInt(String.valueOf(time));
                        //时长格式化
                        String  videoTimes=DateUtils.formatDuration(intValue);
                        String channelType = details.getChannelType();
                        String apkType = (String) PrefsHelper.get(getApplication(), "apk_type","");
                        String freestate;
                        String receivedInfo;
                        freestate = freeState;
                        receivedInfo = "player_page";

                        ApiClient.reportPlayTime(channelType, apkType,videoTimes, freestate, receivedInfo,videoId, details.getAuthority());
                    }
                }).start();
                // Advances to the next course item. freeFlags updates isFree only when it covers
                // the new index; otherwise the previous video's flag carries over. Example: with
                // three items and videoIndex 2, the index becomes 3, which is past size-1 = 2, so
                // the screen finishes.
                videoIndex ++;
                if(freeFlags != null && freeFlags.length-1 >= videoIndex)
                        isFree = freeFlags[videoIndex];
                if(resultList != null && resultList.size()-1 >= videoIndex){
                    videoId = resultList.get(videoIndex).getSourceid();
                    // A free next video skips the permission query and takes the video lookup for
                    // every app type.
                    if(isFree){
                        freeState = "0";
                        requestVideoUrl();
                    }else{
                        freeState = "1";
                        requestGradeAuth();
                    }
                }else{
                    finish();
                }
            }else if(requestCode == RequestCodes.PLAYER_REQUEST_CODE  && resultCode == 777){
                if(!"yey_yy".equals(appType)){
                    return;
                }
                //这里执行视频回退操作
                finish();


            }else{
			// Any other combination of request and result code closes the screen.
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
        finish();
	}

}
