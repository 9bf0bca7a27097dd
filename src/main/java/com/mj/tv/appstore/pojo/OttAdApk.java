/*
 * A serializable record for one advertisement or download entry: key ids, title, picture and video
 * addresses, validity and popup time windows, display order, publish state, and a comma-separated
 * channel list. It also holds up to four buttons, each with a picture, a kind, a jump value and a
 * download address. Values are kept exactly as set, as raw strings or boxed integers. Nothing is
 * parsed, checked or converted, so every getter returns what was stored, or null if nothing was.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * 
 * @Description 广告和下载接口实体类
 */

public class OttAdApk implements Serializable {

	/**
	 * A fixed version id; without it the JVM derives one from the class shape, and any field
	 * change would make older serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/** 对应软件主键,按apk_id对应 **/
	private String id;
	/** 对应广告主键 **/
	private String ad_id;
	/** 投放引用的标题 **/
	private String title;
	/** 字符串，图片地址 **/
	private String ad_picture;
	/** The picture of the later builds' ads **/
	private String picture;
	/** 有效开始时间 **/
	private String start_time;
	/** 有效结束时间 **/
	private String end_time;
	/** 弹出有效开始时间 **/
	private String popup_starttime;
	/** 弹出有效结束时间 **/
	private String popup_endtime;
	/** 排序，若广告为视频，则不排序 **/
	private Integer display_order;
	/** 发布状态，默认0,0 表示未发布 其他数字表示发布 **/
	private Integer publish_state = 0;
	/** 字符串，使用频道，如果多个以逗号分隔 **/
	private String channel_type;
	/** 广告类型 **/
	private String apk_type;
	/** 字符串，视频地址 **/
	private String ad_video;
	/** 创建时间 **/
	private String created_time;
	/** 按钮图标 **/
	private String button01_pic;
	/** 0 APK，1 视频 **/
	private Integer button01_kind;
	/** 跳转信息，比如视频地址，APPid **/
	private String button01_var;
	/** 如果为APK的话，该值为APK下载的地址,地址不能带有中文,必须是URL形式 **/
	private String button01_goods;
	/** 按钮图标 **/
	private String button02_pic;
	/** 0 APK，1 视频 **/
	private Integer button02_kind;
	/** 跳转信息，比如视频地址，APPid **/
	private String button02_var;
	/** 如果为APK的话，该值为APK下载的地址,地址不能带有中文,必须是URL形式 **/
	private String button02_goods;
	/** 按钮图标 **/
	private String button03_pic;
	/** 0 APK，1 视频 **/
	private Integer button03_kind;
	/** 跳转信息，比如视频地址，APPid **/
	private String button03_var;
	/** 如果为APK的话，该值为APK下载的地址,地址不能带有中文,必须是URL形式 **/
	private String button03_goods;
	/** 按钮图标 **/
	private String button04_pic;
	/** 0 APK，1 视频 **/
	private Integer button04_kind;
	/** 跳转信息，比如视频地址，APPid **/
	private String button04Var;
	/** 如果为APK的话，该值为APK下载的地址,地址不能带有中文,必须是URL形式 **/
	private String button04_goods;

	/**
	 * Returns the software key exactly as stored, or null if it was never set; no format is
	 * checked.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the image address string unchanged; no URL validation happens here.
	 */
	public String getAd_picture() {
		return ad_picture;
	}

	/** The ad picture of the later builds' ads (their own picture field). */
	public String getPicture() {
		return picture;
	}

	public void setAd_picture(String ad_picture) {
		this.ad_picture = ad_picture;
	}

	/**
	 * Validity times are plain strings. This class neither parses nor compares them, so checking a
	 * time window against the clock needs separate parsing.
	 */
	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	/**
	 * The popup window is stored separately from the validity window in start_time and end_time,
	 * and no relation between the two is checked here.
	 */
	public String getPopup_starttime() {
		return popup_starttime;
	}

	public void setPopup_starttime(String popup_starttime) {
		this.popup_starttime = popup_starttime;
	}

	public String getPopup_endtime() {
		return popup_endtime;
	}

	public void setPopup_endtime(String popup_endtime) {
		this.popup_endtime = popup_endtime;
	}

	/**
	 * Boxed, so null when never set; unboxing that into an int throws NullPointerException.
	 */
	public Integer getDisplay_order() {
		return display_order;
	}

	public void setDisplay_order(Integer display_order) {
		this.display_order = display_order;
	}

	/**
	 * Starts at 0, meaning unpublished, rather than null. Per its field note, any other number
	 * means published. setPublish_state(null) can still make it null.
	 */
	public Integer getPublish_state() {
		return publish_state;
	}

	public void setPublish_state(Integer publish_state) {
		this.publish_state = publish_state;
	}

	/**
	 * The comma-separated channel list is kept as one string; no splitting or trimming happens
	 * here.
	 */
	public String getChannel_type() {
		return channel_type;
	}

	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}

	public String getApk_type() {
		return apk_type;
	}

	public void setApk_type(String apk_type) {
		this.apk_type = apk_type;
	}

	/**
	 * The video address is returned unchanged; its relation to display_order comes only from the
	 * field note.
	 */
	public String getAd_video() {
		return ad_video;
	}

	public void setAd_video(String ad_video) {
		this.ad_video = ad_video;
	}

	public String getCreated_time() {
		return created_time;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public String getButton01_pic() {
		return button01_pic;
	}

	public void setButton01_pic(String button01_pic) {
		this.button01_pic = button01_pic;
	}

	/**
	 * Per its field note, 0 means APK and 1 means video. No other value is rejected, and null
	 * means unset, so guard before unboxing.
	 */
	public Integer getButton01_kind() {
		return button01_kind;
	}

	public void setButton01_kind(Integer button01_kind) {
		this.button01_kind = button01_kind;
	}

	public String getButton01_var() {
		return button01_var;
	}

	public void setButton01_var(String button01_var) {
		this.button01_var = button01_var;
	}

	/**
	 * The download address for an APK button is stored unchanged. The rule in its field note, a
	 * URL with no Chinese characters, is not checked by this class.
	 */
	public String getButton01_goods() {
		return button01_goods;
	}

	public void setButton01_goods(String button01_goods) {
		this.button01_goods = button01_goods;
	}

	/**
	 * Button 2 fields mirror button 1: picture, kind, jump value and download address, with the
	 * same null and unchecked-value rules.
	 */
	public String getButton02_pic() {
		return button02_pic;
	}

	public void setButton02_pic(String button02_pic) {
		this.button02_pic = button02_pic;
	}

	public Integer getButton02_kind() {
		return button02_kind;
	}

	public void setButton02_kind(Integer button02_kind) {
		this.button02_kind = button02_kind;
	}

	public String getButton02_var() {
		return button02_var;
	}

	public void setButton02_var(String button02_var) {
		this.button02_var = button02_var;
	}

	public String getButton02_goods() {
		return button02_goods;
	}

	public void setButton02_goods(String button02_goods) {
		this.button02_goods = button02_goods;
	}

	/**
	 * Button 3 fields follow the same pattern and rules as buttons 1 and 2.
	 */
	public String getButton03_pic() {
		return button03_pic;
	}

	public void setButton03_pic(String button03_pic) {
		this.button03_pic = button03_pic;
	}

	public Integer getButton03_kind() {
		return button03_kind;
	}

	public void setButton03_kind(Integer button03_kind) {
		this.button03_kind = button03_kind;
	}

	public String getButton03_var() {
		return button03_var;
	}

	public void setButton03_var(String button03_var) {
		this.button03_var = button03_var;
	}

	public String getButton03_goods() {
		return button03_goods;
	}

	public void setButton03_goods(String button03_goods) {
		this.button03_goods = button03_goods;
	}

	public String getButton04_pic() {
		return button04_pic;
	}

	public void setButton04_pic(String button04_pic) {
		this.button04_pic = button04_pic;
	}

	/**
	 * Same kind convention as the other buttons: 0 for APK, 1 for video, anything else accepted as
	 * is.
	 */
	public Integer getButton04_kind() {
		return button04_kind;
	}

	public void setButton04_kind(Integer button04_kind) {
		this.button04_kind = button04_kind;
	}

	/**
	 * The button 4 jump value uses the camel-case name button04Var, unlike the _var names of
	 * buttons 1 to 3, and its accessors follow that name.
	 */
	public String getButton04Var() {
		return button04Var;
	}

	public void setButton04Var(String button04Var) {
		this.button04Var = button04Var;
	}

	public String getButton04_goods() {
		return button04_goods;
	}

	public void setButton04_goods(String button04_goods) {
		this.button04_goods = button04_goods;
	}

	/**
	 * Lists every field except picture and ad_video; button 4's jump value appears under its
	 * camel-case name.
	 */
	@Override
	public String toString() {
		return "OttAdApk [id=" + id + ", ad_id=" + ad_id + ", title=" + title
				+ ", ad_picture=" + ad_picture + ", start_time=" + start_time
				+ ", end_time=" + end_time + ", popup_starttime="
				+ popup_starttime + ", popup_endtime=" + popup_endtime
				+ ", display_order=" + display_order + ", publish_state="
				+ publish_state + ", channel_type=" + channel_type
				+ ", apk_type=" + apk_type + ", created_time=" + created_time
				+ ", button01_pic=" + button01_pic + ", button01_kind="
				+ button01_kind + ", button01_var=" + button01_var
				+ ", button01_goods=" + button01_goods + ", button02_pic="
				+ button02_pic + ", button02_kind=" + button02_kind
				+ ", button02_var=" + button02_var + ", button02_goods="
				+ button02_goods + ", button03_pic=" + button03_pic
				+ ", button03_kind=" + button03_kind + ", button03_var="
				+ button03_var + ", button03_goods=" + button03_goods
				+ ", button04_pic=" + button04_pic + ", button04_kind="
				+ button04_kind + ", button04Var=" + button04Var
				+ ", button04_goods=" + button04_goods + "]";
	}
}
