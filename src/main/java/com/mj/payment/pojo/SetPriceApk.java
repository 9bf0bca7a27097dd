/*
 * Data holder for one priced app product: picture URLs, name, coin, privilege, deadline, a test id
 * and a nested SetPice. Nearly every field has a plain getter and setter that store and return the
 * value as given, with no checks or copies.
 */
package com.mj.payment.pojo;

public class SetPriceApk {
	private String id;
	private String setprice_apk_name;
	private String setprice_entity_picture;
	private String setprice_apk_big_prcture;
	private String v2_setprice_apk_big_prcture;
	private String setprice_apk_small_prcture;
	private String channel_logo_prcture;
	private String setprice_icon;
	private String apk_long_logo;
	/**
	 * Coin, privilege and deadline are held as text; nothing here parses or validates them.
	 */
	private String coin;
	private String privilege;
	private String deadline;
	/**
	 * Defaults to 0 when never set, while the String fields default to null.
	 */
	private int testid;
	/**
	 * setSetprice keeps the reference passed in, so the caller and this object share one SetPice.
	 */
	private SetPice setprice;
	/** The product's pictures on the v3 payment page, plain and focused. */
	private String v3_setprice_apk_user_center_picture;
	private String v3_setprice_apk_user_center_picture_focus;
	/**
	 * No method in this class assigns the two v3 pictures, so these getters return null unless the
	 * fields are filled by other means.
	 */
	public String getV3_setprice_apk_user_center_picture() {
		return v3_setprice_apk_user_center_picture;
	}
	public String getV3_setprice_apk_user_center_picture_focus() {
		return v3_setprice_apk_user_center_picture_focus;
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
	/**
	 * Setters accept null and empty values as they are.
	 */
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
	public void setV2_setprice_apk_big_prcture(
			String v2_setprice_apk_big_prcture) {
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
	public int getTestid() {
		return testid;
	}
	public void setTestid(int testid) {
		this.testid = testid;
	}
	
}
