/*
 * Wraps each server endpoint in a static method that appends path segments built from its
 * arguments to the Constans.DOAMON base address. When the endpoint takes form fields, the method
 * builds a parameter map, then calls HttpClientUtils.post. Session-bound calls put the session id
 * into that map under the key Cookie. Every method catches any exception, prints its stack trace
 * and returns the response text, or null when the call threw. The methods share no state, so
 * callers must keep the session value between calls and pass it in themselves.
 */
package com.mj.sdk.manager;

import android.text.TextUtils;

import com.mj.sdk.utils.Constans;
import com.mj.sdk.utils.HttpClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口管理器
 */
public class SJDsdkManager {

	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public static boolean httpResult() {
		// Stays false unless a non-empty response arrives, so an exception or empty reply both
		// report false.
		boolean flag = false;
		try {
			String post = HttpClientUtils.post(
					Constans.DOAMON, "UTF-8", null);
			// TextUtils.isEmpty treats a null response the same as an empty one.
			if (!TextUtils.isEmpty(post)) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;

	}

	// 鉴权接口
	public static String auth(String macaddress, String Channel,
			String appflag, String deviceName, String deviceMessage) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("deviceName", deviceName);
			params.put("deviceMessage", deviceMessage);
			// Arguments go into the path unchanged; for example macaddress aa, Channel c1 and
			// appflag f give the base address followed by /auth/aa/c1/f.
			post = HttpClientUtils.post(Constans.DOAMON + "/auth/"
					+ macaddress + "/" + Channel + "/" + appflag, "UTF-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询配置
	public static String config(String channel, String appflag,
			String channelType, String module_3in1, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("channelType", channelType);
			params.put("module_3in1", module_3in1);
			// The session id rides in the parameter map under the key Cookie rather than being set
			// as a header here.
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(Constans.DOAMON + "/config/"
					+ channel + "/" + appflag, "UTF-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询专题列表
	public static String topics(String channel, String appflag,
			String channelType, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The appflag argument is sent as the apkType field, not as a path segment.
			params.put("apkType", appflag);
			params.put("channelType", channelType);
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/topics/" + channel,
					"UTF-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 中台分组鉴权
	public static String ztgroup(String channel, String mac, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Cookie", JSESSIONID);
			// Only the session entry is sent, and the channel and mac values travel in the path.
			post = HttpClientUtils.post(
					Constans.DOAMON + "/topics/ztgroup/" + channel
							+ "/" + mac, "UTF-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询业务课程列表
	public static String course(String id, String appflag, String pageSize,
			String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageSize", pageSize);
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/topics/course/" + id
							+ "/" + appflag, "UTF-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询专题所属课程
	public static String product(String product, String appflag) {
		String post = null;
		try {
			// A null map means no form fields and no session entry are passed for this lookup.
			post = HttpClientUtils.post(
					Constans.DOAMON + "/product/" + product + "/"
							+ appflag, "UTF-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询试卷
	public static String exam(String pageNo, String pageSize) {
		String post = null;
		try {
			// Page number and size are path segments, so both must be non-null to build the
			// expected path.
			post = HttpClientUtils.post(
					Constans.DOAMON + "/exam/page/" + pageNo + "/"
							+ pageSize, "utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 用户课程是否可看
	public static String isPlay(String courseId, String mac, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Cookie", JSESSIONID);
			// Shares the /user/video/ prefix with findVideoUrl, which differs only by omitting the
			// trailing mac segment.
			post = HttpClientUtils.post(
					Constans.DOAMON + "/user/video/" + courseId
							+ "/" + mac, "utf-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询课程播放地址
	public static String findVideoUrl(String courseId, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/user/video/" + courseId,
					"utf-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询课程
	public static String video(String courseId) {
		String post = null;
		try {
			post = HttpClientUtils.post(
					Constans.DOAMON + "/video/" + courseId,
					"utf-8", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 用户查询
	public static String user(String mac, String appflag, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/user/u/" + mac + "/"
							+ appflag, "utf-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询广告
	public static String findAd(String channel, String appflag,
			String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/act//findAd/" + channel
							+ "/" + appflag, "utf-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 日志上传接口
	public static String editLogs(String channel, String applfag,
			String play_video_length, String play_video_type, String pageName,
			String entityId, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The channel and applfag arguments are sent under the field names channelType and
			// apkType.
			params.put("channelType", channel);
			params.put("apkType", applfag);
			params.put("play_video_length", play_video_length);
			params.put("play_video_type", play_video_type);
			params.put("pageName", pageName);
			params.put("entityId", entityId);
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/logs/editLogs", "utf-8",
					params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	// 查询数据库的广告
	public static String findDBAD(String channel, String appflag,
			String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/dbad/" + channel + "/"
							+ appflag, "utf-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	/**
	 * 查询集团点卡列表信息
	 * 
	 * @param card
	 * @return
	 */
	public static String findPointCard(String card, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("Cookie", JSESSIONID);
			post = HttpClientUtils.post(
					Constans.DOAMON + "/act//findPointCard/"
							+ card, "utf-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

	/**
	 * 兑换集团点卡
	 * 
	 * @param card
	 * @param phoneNum
	 * @return
	 */
	public static String updatePointCardListByCard(String card,
			String phoneNum, String JSESSIONID) {
		String post = null;
		try {
			Map<String, String> params = new HashMap<String, String>();
			// The phone number is added only when non-empty, so a null or empty value omits the
			// phoneNum field entirely.
			if (!TextUtils.isEmpty(phoneNum)) {
				params.put("phoneNum", phoneNum);
			}
			params.put("Cookie", JSESSIONID);
			// The card value becomes the last path segment, for example card 123 gives the base
			// address followed by /act//updatePointCard/123.
			post = HttpClientUtils.post(Constans.DOAMON + "/act//"
					+ "updatePointCard/" + card, "utf-8", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return post;
	}

}
