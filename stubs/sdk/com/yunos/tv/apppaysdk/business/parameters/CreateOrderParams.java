/* Stand-in for the YunOS app-pay SDK's order parameters (see AppPaySDK): chained setters. */
package com.yunos.tv.apppaysdk.business.parameters;

public class CreateOrderParams {
	private String orderNo;

	public CreateOrderParams setBuyer(String buyer) {
		return this;
	}

	public CreateOrderParams setOrderNo(String orderNo) {
		this.orderNo = orderNo;
		return this;
	}

	/** The price in fen. */
	public CreateOrderParams setPrice(String price) {
		return this;
	}

	public CreateOrderParams setProductId(String productId) {
		return this;
	}

	public CreateOrderParams setProductName(String productName) {
		return this;
	}

	public CreateOrderParams setCallbackUrl(String callbackUrl) {
		return this;
	}

	public String getOrderNo() {
		return orderNo;
	}
}
