/* Stand-in for the WangSu pay SDK's order (see WsPaySdk). */
package com.chinanetcenter.wspay;

public class WsPayOrder {
	private String sellerOrderCode;
	private String notifyUrl;

	public void setNote(String note) {
	}

	public void setPrice(Float price) {
	}

	public void setProName(String proName) {
	}

	public void setProNum(int proNum) {
	}

	public void setSellerOrderCode(String sellerOrderCode) {
		this.sellerOrderCode = sellerOrderCode;
	}

	public void setDebugCallback(String url) {
		notifyUrl = url;
	}

	public String getDebugCallback() {
		return notifyUrl;
	}

	public String getSellerOrderCode() {
		return sellerOrderCode;
	}
}
