/*
 * Maps each named server call to a path under the host and a set of form fields, and sends it
 * through one post helper. The varargs post pairs keys with values into a map; the map post
 * prefixes the host from RequestCodes and sends the fields as UTF-8 through HttpClientUtils. The
 * session id is put in the form field named "Cookie". Many public names only forward to another
 * method here, so changing the path or fields of the method they reach changes every alias with
 * it.
 */
package com.mj.sdk.api;

import android.content.Context;

import com.mj.sdk.config.RequestCodes;
import com.mj.sdk.utils.HttpClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The server calls of the later screens. Each one blocks and returns the reply body, or null when
 * the request fails; callers run it off the main thread. A sessionId goes out as the JSESSIONID
 * cookie. Names that the screens use for one request share one body.
 */
public class ApiClient {

	/** Posts the key/value pairs to the path under the server's base URL. */
	private static String post(String path, String... keyValues) {
		// The map keeps no order, and a repeated key keeps only its last value.
		Map<String, String> params = new HashMap<String, String>();
		// Keys and values alternate; a trailing key with no value is dropped, e.g. ("a", "1", "b")
		// sends only a=1.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			// HashMap accepts null values, so a null argument such as a null sessionId goes in as
			// a null field.
			params.put(keyValues[i], keyValues[i + 1]);
		}
		return post(path, params);
	}

	private static String post(String path, Map<String, String> params) {
		try {
			// The path is appended to the host with no separator, so each path here begins with a
			// slash.
			return HttpClientUtils.post(RequestCodes.host() + path, "UTF-8", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---- user ----

	/** The user of the session, as SJDsdkManager.user asks for it; a reply with "unlogined" means the session is gone. */
	public static String getUserInfo(String apkType, String channelType, String userFlag, String sessionId) {
		// Path parts are joined unescaped, e.g. apkType "A" and channelType "B" give /user/u/A/B;
		// a null part becomes the text "null" in the path.
		return post("/user/u/" + apkType + "/" + channelType, "userFlag", userFlag, "Cookie", sessionId);
	}

	/**
	 * Same request as getUserInfo, as is requestPageData below.
	 */
	public static String fetchPage(String apkType, String channelType, String userFlag, String sessionId) {
		return getUserInfo(apkType, channelType, userFlag, sessionId);
	}

	public static String requestPageData(String apkType, String channelType, String userFlag, String sessionId) {
		return getUserInfo(apkType, channelType, userFlag, sessionId);
	}

	/** Asks the server to text a verify code to the phone; operateType "0" sign up, "1" new password. */
	public static String sendVerifyCode(String userId, String operateType, String phone) {
		// The fields go out as lowercase operatetype and mobilephone, not under the parameter
		// names.
		return post("/user/phone/code", "userId", userId, "operatetype", operateType, "mobilephone", phone);
	}

	public static String getVerifyCode(String userId, String operateType, String phone) {
		return sendVerifyCode(userId, operateType, phone);
	}

	/** Signs the user up (authType "signup", with the verify code) or in ("signin") with the phone. */
	public static String submitAuth(Map<String, String> params) {
		// The caller's map is sent as built, so it must already hold every field the endpoint
		// needs, including any session field.
		return post("/user/phone/auth", params);
	}

	public static String submitPhoneAuth(Map<String, String> params) {
		return submitAuth(params);
	}

	public static String getDeadline(String apkType, String channelType) {
		// No form fields and no session are sent.
		return post("/user/deadline/" + apkType + "/" + channelType);
	}

	public static String updateGrade(String apkType, String objectId, String grade, String field, String sessionId, String gradeName) {
		// Only apkType is in the path; the rest, the session included, go as fields.
		return post("/user/grade/update/" + apkType, "objectId", objectId, "grade", grade, "field", field,
				"gradeName", gradeName, "Cookie", sessionId);
	}

	public static String submitFunLogin(String gameLoginId, String gamePwd, String userName, String sessionId) {
		return post("/user/fun/login", "gameLoginId", gameLoginId, "gamePwd", gamePwd, "userName", userName, "Cookie", sessionId);
	}

	// ---- ads and menus ----

	/** The ad of the channel and apk type, as SJDsdkManager.findAd asks for it. */
	public static String getAdConfig(String channelType, String apkType, String sessionId) {
		// The doubled slash after /act is part of the path as sent.
		return post("/act//findAd/" + channelType + "/" + apkType, "Cookie", sessionId);
	}

	/**
	 * This name and the three after it forward to getAdConfig, so all four send the same request.
	 */
	public static String getAdInfo(String channelType, String apkType, String sessionId) {
		return getAdConfig(channelType, apkType, sessionId);
	}

	public static String getAdApk(String channelType, String apkType, String sessionId) {
		return getAdConfig(channelType, apkType, sessionId);
	}

	public static String fetchHomeAd(String channelType, String apkType, String sessionId) {
		return getAdConfig(channelType, apkType, sessionId);
	}

	public static String getHomeAd(String channelType, String apkType, String sessionId) {
		return getAdConfig(channelType, apkType, sessionId);
	}

	/** The config list (a JSON array) under the code, as SJDsdkManager.config asks for it. */
	public static String getConfig(String code, String apkType, String channelType, String module, String sessionId, String deviceId) {
		// deviceId is not sent; only channelType, module_3in1 and the session go as fields, with
		// code and apkType in the path.
		return post("/config/" + code + "/" + apkType, "channelType", channelType, "module_3in1", module, "Cookie", sessionId);
	}

	public static String getConfig(String code, String apkType, String channelType, String module, String sessionId, Context context, String versionCode) {
		// The Context and versionCode are dropped, and the call forwards with a null deviceId,
		// which the six-argument form does not send anyway.
		return getConfig(code, apkType, channelType, module, sessionId, (String) null);
	}

	/**
	 * Forwards to the deviceId form, so it sends the same request as getConfig.
	 */
	public static String getMenuConfig(String code, String apkType, String channelType, String module, String sessionId, String deviceId) {
		return getConfig(code, apkType, channelType, module, sessionId, deviceId);
	}

	/**
	 * This name and the four after it all reach the seven-argument getConfig, so all five send the
	 * same request.
	 */
	public static String getMenuConfig(String code, String apkType, String channelType, String module, String sessionId, Context context, String versionCode) {
		return getConfig(code, apkType, channelType, module, sessionId, context, versionCode);
	}

	public static String fetchMenuConfig(String code, String apkType, String channelType, String module, String sessionId, Context context, String versionCode) {
		return getConfig(code, apkType, channelType, module, sessionId, context, versionCode);
	}

	public static String request(String code, String apkType, String channelType, String module, String sessionId, Context context, String versionCode) {
		return getConfig(code, apkType, channelType, module, sessionId, context, versionCode);
	}

	public static String requestMenu(String code, String apkType, String channelType, String module, String sessionId, Context context, String versionCode) {
		return getConfig(code, apkType, channelType, module, sessionId, context, versionCode);
	}

	public static String getModuleData(String code, String apkType, String channelType, String module, String sessionId, Context context, String versionCode) {
		return getConfig(code, apkType, channelType, module, sessionId, context, versionCode);
	}

	// ---- products and payment ----

	/** The product lines of the product center entry (a JSON array whose first item holds "lists2"). */
	public static String fetchProducts(String productId, String apkType, Context context, String channelType, String versionCode) {
		// context is not used; productId and apkType go in the path, channelType and versionCode
		// as fields, and no session is sent.
		return post("/product/center/" + productId + "/" + apkType, "channelType", channelType, "versionCode", versionCode);
	}

	/** The price list, as PaymengManager.findProduct asks for it. */
	public static String getPriceList(String apkType, String channelType) {
		// Sends no fields and no session.
		return post("/product/" + apkType + "/" + channelType);
	}

	public static String checkPayResult(String payParam, String sessionId) {
		// The order id is the last path segment; an empty one leaves the path ending in a slash.
		return post("/user/order/checkOrderState/" + payParam, "Cookie", sessionId);
	}

	/** As PaymengManager.yunOsPayOrderQuery asks for it. */
	public static String queryAliPayResult(String orderNo, String apkType) {
		// Both ids are path segments and nothing goes in the body.
		return post("/payment/notify/pay/yunOs/order/query/" + orderNo + "/" + apkType);
	}

	public static String queryBesTvPayResult(String orderNo) {
		return post("/payment/notify/pay/bestv/order/query/" + orderNo);
	}

	public static String queryFunPayResult(String packageName, String orderNo) {
		// The order number is in the path while packageName is sent as a field.
		return post("/payment/notify/pay/fun/order/query/" + orderNo, "packageName", packageName);
	}

	public static String redeemCode(String cardId, String pwd, String uCode, String sessionId, String apkType) {
		return post("/act/redeem/" + apkType, "cardId", cardId, "pwd", pwd, "uCode", uCode, "Cookie", sessionId);
	}

	public static String getLotteryInfo(String apkType, String channelType, String paymentOpened, String sessionId) {
		return post("/act/lottery/info/" + apkType + "/" + channelType, "paymentOpened", paymentOpened, "Cookie", sessionId);
	}

	public static String drawLottery(String apkType, String channelType, String sessionId) {
		return post("/act/lottery/draw/" + apkType + "/" + channelType, "Cookie", sessionId);
	}

	public static String getPrizeQrCode(String activityId, String uCode, String type, Integer activityListId, String sessionId) {
		// String.valueOf on a null activityListId gives the text "null" rather than throwing, so
		// that text is sent.
		return post("/act/lottery/qr/" + activityId, "uCode", uCode, "type", type,
				"activityListId", String.valueOf(activityListId), "Cookie", sessionId);
	}

	// ---- dictionaries ----

	public static String fetchDictionary(String dicType) {
		// The dictionary type is the last path segment; no fields are sent.
		return post("/dictionary/" + dicType);
	}

	public static String getDictionary(String dicType) {
		return fetchDictionary(dicType);
	}

	public static String fetchBooks(String dicType, String grade, String subject) {
		// Same path as fetchDictionary plus grade and subject fields, so the two differ only in
		// the body.
		return post("/dictionary/" + dicType, "grade", grade, "subject", subject);
	}

	// ---- topics, courses and videos ----

	/** As SJDsdkManager.topics asks for it. */
	public static String fetchTopic(String entityId, String apkType, String channelType, String sessionId) {
		// entityId is the path segment; apkType, channelType and the session go as fields.
		return post("/topics/" + entityId, "apkType", apkType, "channelType", channelType, "Cookie", sessionId);
	}

	/** As SJDsdkManager.course asks for it. */
	public static String getTopicCourses(String entityId, String apkType, String channelType, String sessionId) {
		return post("/topics/course/" + entityId + "/" + apkType, "channelType", channelType, "Cookie", sessionId);
	}

	/** As SJDsdkManager.ztgroup asks for it. */
	public static String getTopicGroups(String topicId, String apkType, String sessionId) {
		return post("/topics/ztgroup/" + topicId + "/" + apkType, "Cookie", sessionId);
	}

	/** Whether the session may play the video, as SJDsdkManager.isPlay asks for it. */
	public static String queryVideoAuth(String apkType, String sessionId, String channelType, String videoId,
			String powerStage, String powerGrade, String powerSubject) {
		// The three power values go under the field names power_stage, power_grade and
		// power_subject.
		return post("/user/video/" + videoId + "/" + apkType, "channelType", channelType, "power_stage", powerStage,
				"power_grade", powerGrade, "power_subject", powerSubject, "Cookie", sessionId);
	}

	public static String queryGradeAuth(String gradeId, String apkType, String sessionId, String channelType) {
		return post("/user/grade/" + gradeId + "/" + apkType, "channelType", channelType, "Cookie", sessionId);
	}

	/** As SJDsdkManager.findVideoUrl asks for it. */
	public static String findVideoUrl(String videoId, String sessionId) {
		// Shares the /user/video/ prefix with queryVideoAuth but has no apkType segment and no
		// fields besides the session.
		return post("/user/video/" + videoId, "Cookie", sessionId);
	}

	public static String findAititiVideoUrl(String videoId, String sessionId) {
		return post("/user/video/aititi/" + videoId, "Cookie", sessionId);
	}

	/** As SJDsdkManager.editLogs reports it. */
	public static String reportPlayTime(String channelType, String apkType, String duration, String freeState,
			String pageName, String videoId, String sessionId) {
		// duration goes as play_video_length, freeState as play_video_type and videoId as
		// entityId.
		return post("/logs/editLogs", "channelType", channelType, "apkType", apkType, "play_video_length", duration,
				"play_video_type", freeState, "pageName", pageName, "entityId", videoId, "Cookie", sessionId);
	}

	// ---- tests, words and compositions ----

	public static String getKnowledgeTests(String klgLv1, String klgLv2, Integer pageNo, String sortType, String type,
			String entityId, int pageSize) {
		// pageNo is in the path, so a null one gives "null"; pageSize is turned into text because
		// every field is a String.
		return post("/exam/page/knowledge/" + pageNo, "klgLv1", klgLv1, "klgLv2", klgLv2, "sortType", sortType,
				"type", type, "entityId", entityId, "pageSize", String.valueOf(pageSize));
	}

	public static String getTopicTests(String entityId, Integer pageNo, String sortType, String extra) {
		return post("/exam/page/topic/" + entityId + "/" + pageNo, "sortType", sortType, "extra", extra);
	}

	public static String getWordList(String title, String dataId) {
		return post("/tools/words", "title", title, "dataId", dataId);
	}

	public static String getUnitContent(String unit, String type, String path) {
		return post("/tools/unit", "unit", unit, "type", type, "path", path);
	}

	public static String fetch(String path) {
		// Posts to /tools/units, unlike getUnitContent's /tools/unit.
		return post("/tools/units", "path", path);
	}

	public static String getSortTree(String type) {
		return post("/composition/tree/" + type);
	}

	public static String getCompositionSortTree(String type) {
		// Same request as getSortTree.
		return getSortTree(type);
	}

	public static String getPaperList(String path) {
		return post("/composition/papers", "path", path);
	}

	/**
	 * Same request as getPaperList.
	 */
	public static String getCompositionPapers(String path) {
		return getPaperList(path);
	}
}
