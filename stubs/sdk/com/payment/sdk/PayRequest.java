/* Stand-in for the Coocaa payment SDK's request (see PayClient). */
package com.payment.sdk;

public class PayRequest {
	private String tradeId;
	private double amount;
	private String extraData;

	public void setAppCode(String appCode) {
	}

	public void setProductName(String productName) {
	}

	public void setProductType(String productType) {
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public String getTradeId() {
		return tradeId;
	}

	public double getAmount() {
		return amount;
	}

	public String getExtraData() {
		return extraData;
	}
}
