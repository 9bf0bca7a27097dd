package com.mj.app.utils;

/**
 * 
 * @ClassName: Constans
 * @Description: 常量相关
 * 
 */
public class Constans {
	
	/**
	 * Every endpoint is built on this base, so changing host or port here moves all requests.
	 */
	// The system property yey_yy.server (scheme://host:port) points the app at another server.
	public static final String DOAMON = System.getProperty("yey_yy.server", "http://203.0.113.10:8080") + "/ott";
	public static final String COURSE = DOAMON+"/topics/course";
	public static final String VIDOE = DOAMON+"/user/video";  
	
	// bundle
	public final static String PLAY_URL = "playerURL"; // playerURL
	public final static String COURSE_PLAY_VIDEO_ID = "course_play_video_id"; // return video id
	public final static String COURSE_PLAY_GRADE_ID = "course_play_grade_id";
	
	// 保存当前列表播放课程的视频Id
	public final static String PLAY_VIDEO_LIST_COURSE = "play_video_list_course"; 

}
