/*
 * Describes one priced app package entry as a serializable bean. It holds text fields named for
 * pictures from several layout versions, stage, grade and subject values, coin, privilege and
 * deadline text, and a nested SetPice object. Every accessor reads or writes its field directly
 * with no checks. Setters store the given reference, so an object passed in is shared with the
 * caller. SetPriceResV2 carries a List of these entries.
 */
package com.mj.payment.pojo;

import java.io.Serializable;

/**
 * Serializable with a fixed serialVersionUID, so serialized instances keep the same class identity
 * while this constant stays unchanged. Writing an instance also serializes setprice, which fails
 * with NotSerializableException if a non-null SetPice is not itself serializable.
 */
public class SetPriceApkV2 implements Serializable{
	private String id;
	private String setprice_apk_name;
	private String setprice_entity_picture;
	private String setprice_apk_big_prcture;
	/**
	 * Kept alongside setprice_apk_big_prcture as a separate value; nothing in this class chooses
	 * between the two or falls back from one to the other.
	 */
	private String v2_setprice_apk_big_prcture;
	private String setprice_apk_small_prcture;
	private String setprice_icon;//用户中心图标
	private String apk_long_logo;//开通页面长logo
	private String channel_logo_prcture;
	
	//V3版本字段
	private String v3_setprice_apk_user_center_picture; //用户中心未关注图片
	private String v3_setprice_apk_user_center_picture_focus; //用户中心已关注图片
	private String v3_setprice_apk_course_picture; //课程表图片

	/** 学段、年级、科目，一般数据为空值*/
	private String power_stage;//学段
	private String power_grade;//年级
	private String power_subject;//科目
	/**
	 * Nested price object; getSetprice returns the same reference that was set, so changes made
	 * through it show in this bean.
	 */
	private SetPice setprice;
	/**
	 * Held as text, not a number, so any parsing or arithmetic on the coin value happens outside
	 * this class.
	 */
	private String coin;
	
	private String privilege;//特权
	private String deadline;//购买期限
	/**
	 * The value 1l is the long one. Changing it makes data serialized under the old value fail to
	 * deserialize into this class.
	 */
	private static final long serialVersionUID=1l;
	public String getPower_stage() {
		return power_stage;
	}
	public void setPower_stage(String power_stage) {
		this.power_stage = power_stage;
	}
	public String getPower_grade() {
		return power_grade;
	}
	public void setPower_grade(String power_grade) {
		this.power_grade = power_grade;
	}
	public String getPower_subject() {
		return power_subject;
	}
	public void setPower_subject(String power_subject) {
		this.power_subject = power_subject;
	}
	public SetPice getSetprice() {
		return setprice;
	}
	public void setSetprice(SetPice setprice) {
		this.setprice = setprice;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSetprice_apk_name() {
		return setprice_apk_name;
	}
	public void setSetprice_apk_name(String setprice_apk_name) {
		this.setprice_apk_name = setprice_apk_name;
	}
	public String getSetprice_entity_picture() {
		return setprice_entity_picture;
	}
	public void setSetprice_entity_picture(String setprice_entity_picture) {
		this.setprice_entity_picture = setprice_entity_picture;
	}
	public String getSetprice_apk_big_prcture() {
		return setprice_apk_big_prcture;
	}
	public void setSetprice_apk_big_prcture(String setprice_apk_big_prcture) {
		this.setprice_apk_big_prcture = setprice_apk_big_prcture;
	}
	public String getV2_setprice_apk_big_prcture() {
		return v2_setprice_apk_big_prcture;
	}
	public void setV2_setprice_apk_big_prcture(String v2_setprice_apk_big_prcture) {
		this.v2_setprice_apk_big_prcture = v2_setprice_apk_big_prcture;
	}
	public String getSetprice_apk_small_prcture() {
		return setprice_apk_small_prcture;
	}
	public void setSetprice_apk_small_prcture(String setprice_apk_small_prcture) {
		this.setprice_apk_small_prcture = setprice_apk_small_prcture;
	}
	public String getChannel_logo_prcture() {
		return channel_logo_prcture;
	}
	public void setChannel_logo_prcture(String channel_logo_prcture) {
		this.channel_logo_prcture = channel_logo_prcture;
	}
	public String getSetprice_icon() {
		return setprice_icon;
	}
	public void setSetprice_icon(String setprice_icon) {
		this.setprice_icon = setprice_icon;
	}
	public String getApk_long_logo() {
		return apk_long_logo;
	}
	public void setApk_long_logo(String apk_long_logo) {
		this.apk_long_logo = apk_long_logo;
	}
	public String getCoin() {
		return coin;
	}
	public void setCoin(String coin) {
		this.coin = coin;
	}
	public String getPrivilege() {
		return privilege;
	}
	public void setPrivilege(String privilege) {
		this.privilege = privilege;
	}
	public String getDeadline() {
		return deadline;
	}
	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}
	public String getV3_setprice_apk_user_center_picture() {
		return v3_setprice_apk_user_center_picture;
	}
	public void setV3_setprice_apk_user_center_picture(
			String v3_setprice_apk_user_center_picture) {
		this.v3_setprice_apk_user_center_picture = v3_setprice_apk_user_center_picture;
	}
	public String getV3_setprice_apk_user_center_picture_focus() {
		return v3_setprice_apk_user_center_picture_focus;
	}
	public void setV3_setprice_apk_user_center_picture_focus(
			String v3_setprice_apk_user_center_picture_focus) {
		this.v3_setprice_apk_user_center_picture_focus = v3_setprice_apk_user_center_picture_focus;
	}
	public String getV3_setprice_apk_course_picture() {
		return v3_setprice_apk_course_picture;
	}
	public void setV3_setprice_apk_course_picture(
			String v3_setprice_apk_course_picture) {
		this.v3_setprice_apk_course_picture = v3_setprice_apk_course_picture;
	}
	
	/**
	 * Static accessor for the constant. Because it is static, it is not an instance property and
	 * bean-style tools that read instance getters do not treat it as one.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	
}
