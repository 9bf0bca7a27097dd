/*
 * Bean for a payment order result: eight string fields, each with a plain getter and setter, all
 * null until set. No field is parsed, checked or converted here, so amounts, durations and the
 * token stay in whatever text form the setter received and are read back unchanged.
 */
package com.mj.payment.pojo;

/**
 * 多米(大麦/HiveView)支付下单结果, PaymengManager.doMyPay 返回; 各字段原样传给收银台 com.hiveview.pay.cashpay
 */
public class DoMyTokenVo {
	/**
	 * Kept as text; this class does no number parsing, so an amount such as "0.01" is returned
	 * exactly as it was set.
	 */
	private String cashAmt;				//金额
	private String productName;			//产品名称
	private String chargingName;		//计费名称
	private String chargingDuration;	//计费时长
	private String partnerId;			//合作方ID
	/**
	 * No expiry or format check is made on the token here.
	 */
	private String token;				//大动力token
	private String packageName;			//包名
	private String appendAttr;			//附加参数

	public String getCashAmt() {
		return cashAmt;
	}
	public void setCashAmt(String cashAmt) {
		this.cashAmt = cashAmt;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getChargingName() {
		return chargingName;
	}
	public void setChargingName(String chargingName) {
		this.chargingName = chargingName;
	}
	public String getChargingDuration() {
		return chargingDuration;
	}
	public void setChargingDuration(String chargingDuration) {
		this.chargingDuration = chargingDuration;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	public String getAppendAttr() {
		return appendAttr;
	}
	public void setAppendAttr(String appendAttr) {
		this.appendAttr = appendAttr;
	}
}
