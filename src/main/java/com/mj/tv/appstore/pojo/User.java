/*
 * Holds one user's product code, product name, product expiry time, phone number, QR image address
 * for phone binding, login-state flag and user id. All are stored as plain fields and returned
 * unchanged by their getters.
 */
package com.mj.tv.appstore.pojo;

/**
 * 
 * @Description 用户信息
 */

public class User {
	/** 产品唯一标识 **/
	private String uCode;
	/** 产品名称 **/
	private String pName;
	/** 用户产品到期时间 **/
	private String pEndTime;
	/** 用户手机号码 **/
	private String uPhoneNum;
	/** 手机绑定时的提示信息二维码 **/
	private String bindPhoneImageUrl;
	/** 用户登陆方式判断值 1 账号用户，0 非账号用户 **/
	private Integer uLoginState;
	/** 用户ID **/
	private String userId;

	/**
	 * The getter names keep the field names' lowercase prefix letter, as in getuCode and getpName,
	 * rather than capitalising it.
	 */
	public String getuCode() {
		return uCode;
	}

	public void setuCode(String uCode) {
		this.uCode = uCode;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	/**
	 * The expiry time is a raw string; this class does not parse it or compare it with the current
	 * time.
	 */
	public String getpEndTime() {
		return pEndTime;
	}

	public void setpEndTime(String pEndTime) {
		this.pEndTime = pEndTime;
	}

	public String getuPhoneNum() {
		return uPhoneNum;
	}

	public void setuPhoneNum(String uPhoneNum) {
		this.uPhoneNum = uPhoneNum;
	}

	public String getBindPhoneImageUrl() {
		return bindPhoneImageUrl;
	}

	public void setBindPhoneImageUrl(String bindPhoneImageUrl) {
		this.bindPhoneImageUrl = bindPhoneImageUrl;
	}

	/**
	 * Boxed: per its field note 1 is an account user and 0 is not, and null means never set, so
	 * compare with equals or check for null before unboxing.
	 */
	public Integer getuLoginState() {
		return uLoginState;
	}

	public void setuLoginState(Integer uLoginState) {
		this.uLoginState = uLoginState;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		// Includes every field except userId.
		return "User [uCode=" + uCode + ", pName=" + pName + ", pEndTime="
				+ pEndTime + ", uPhoneNum=" + uPhoneNum + ", bindPhoneImageUrl=" + bindPhoneImageUrl + ", uLoginState=" + uLoginState + "]";
	}

}
