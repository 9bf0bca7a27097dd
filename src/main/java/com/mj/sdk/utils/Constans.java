/*
 * Gathers the app's shared constants: server endpoint URLs, SharedPreferences and Intent extra
 * keys, activity request codes and home-page module names. Each endpoint URL is built once, when
 * the class is first initialized, by appending a path to DOAMON. The server property therefore has
 * to be set before any of these fields is first read. Some values, such as start_activity_zt_id
 * and course_play_grade_id, are also read as literal strings elsewhere, so changing a value here
 * does not change those readers.
 */
package com.mj.sdk.utils;

public class Constans {

	// The system property yey_yy.server (scheme://host:port) points the app at another server.
	public static final String DOAMON= System.getProperty("yey_yy.server", "http://203.0.113.10:8080") + "/ott/";

	/**
	 * USER through DBAD each append a fixed path to DOAMON, which already ends in /ott/.
	 */
	public static final String USER = DOAMON + "/user/u";

	public static final String VIDOE = DOAMON + "/user/video";

	public static final String ACT = DOAMON + "/act";

	public static final String TOPICS = DOAMON + "/topics";

	public static final String PRODUCT = DOAMON + "/product";

	public static final String LOGS = DOAMON + "/logs";

	public static final String STAT_SDK_KEY = DOAMON + "/stat";

	public static final String EXAM = DOAMON + "/exam/page";

	/**
	 * Same path as ACT, plus a trailing slash.
	 */
	public static final String ACTIVITY = DOAMON + "/act/";

	public static final String VIDEO = DOAMON + "/video";

	public static final String CONFIG = DOAMON + "/config";

	public static final String AUTHORITY = DOAMON + "/auth";

	public static final String DBAD = DOAMON + "/dbad";
	
	/**
	 * COURSE and ZTGROUP build on TOPICS rather than on DOAMON, so COURSE resolves to DOAMON +
	 * /topics + /course.
	 */
	public static final String COURSE = TOPICS + "/course";
	
	public static final String ZTGROUP = TOPICS + "/ztgroup";
	
	public static final String MARKS_SCORE = "marks_score";  //分数
	
	/**
	 * Holds display text, not a lookup key.
	 */
	public static final String HOME_TITLE_NAME = "我的";

	// 用来判断权限验证是否正确
	public static final String LOGIN_VERIFY_OK = "0000";

	public static final String TEST_ZT_ID = "testid";

	public static final String ANSWERS_ARRAY = "answers_array";

	// 支付请求的requestCode
	public static final Integer PAY_REQUEST_PAY_CASH_CODE = 1000;
	
	// 播放视频请求的requestCode
	public static final Integer PLAY_VIDEO_REQUEST_CODE = 10001;
	//topics的地址加上的code
	public static final String TOPICE_ACITIVTY_ZT_CODE = "11001100";
	// 活动的地址加上的code
	public static final String TOPICE_ACITIVTY_USER_CODE = "11001102";
	//专题标题的分页
	public static final String ZT_INFO_PAGE_NO = "1";
	// 接收启动的活动上的专题ID
	public final static String START_ACTIVITY_ZT_ID = "start_activity_zt_id";
	// 接收启动的活动上的专题ID,专题字符串
	public final static String START_ACTIVITY_ZT_STRING = "start_activity_zt_string";
	
	
	//个人中心（我的）标题栏
	public final static String OTT_HOME_HEAD_MENU = "OTT_HOME_HEAD_MENU";
	//界面背景图（课程列表~View）
	public final static String START_ZT_SEND_BACKGROUP = "start_zt_send_backgroup";
	
	//（首页背景图）home界面跳转到课程列表界面的背景图（Home--en-Course）
	public final static String HOME_TO_COURSE_BACKGROUP = "home_to_course_backgroup";
	
	//（详情界面跳转到列表界面的背景图）
	public final static String CHANGE_BACKGROUD = "change_backgroud";


	/**
	 * The value equals the constant's name, as with OTT_HOME_HEAD_MENU.
	 */
	public final static String V2_OTT_HOME_HEAD_MENU = "V2_OTT_HOME_HEAD_MENU";
	
	//App应用背景（app_backgroud）
	public final static String APP_BACKGROUD = "app_backgroud";
	
	//课程播放 （页码）
	public final static String COURSE_NEXT_COURSE_PAGE = "course_next_course_page";
	
	//课程播放（课程ID）
	public final static String COURSE_NEXT_ZT_ID = "course_next_zt_id";

	//课程播放 （playVideo页面playView用到）
	public final static String PLAY_VIDEO_LIST_COURSE = "play_video_list_course";

	// （课程播放时设置年级ID）
	public static final String COURSE_PLAY_GRADE_ID = "course_play_grade_id";
	// 播放课程时，上个页面请求的视频ID
	public static final String COURSE_PLAY_VIDEO_ID = "course_play_video_id";

	/**
	 * KIND_VIDEO_ID and KIND_ZT_ID hold the lower-case values videoid and ztid, with no
	 * underscore.
	 */
	public final static String KIND_VIDEO_ID = "videoid";
	
	public final static String KIND_ZT_ID = "ztid";
	
	
	//课程需求的图片数量加载图片
	public final static int HOME_VIDEO_IAMGE_NUMBER = 2;
	
	/**
	 * The HOME_ACCORDING_* values share the module_ prefix and differ only in size, with
	 * module_2X6 using an upper-case X.
	 */
	public final static String HOME_ACCORDING_MODEL_4 = "module_4";
	
	public final static String HOME_ACCORDING_MODEL_8 = "module_8";

	public final static String HOME_ACCORDING_MODEL_10 = "module_10";

	public final static String HOME_ACCORDING_MODEL_10_1 = "module_10_1";

	//适配2×6
	public final static String HOME_ACCORDING_MODULE_2X6 = "module_2X6";
	
}
