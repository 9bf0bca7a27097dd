/*
 * Stand-in for the ShaFa (xmxgame) TV payment SDK's order info (not served by any registry):
 * only the setters the app calls.
 */
package com.xmxgame.pay;

import org.json.JSONObject;

public class PayInfo {

	private String name;
	private Double price;
	private int quantity;
	private String notifyUrl;
	private JSONObject customData;

	public void setName(String name) {
		this.name = name;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setCustomData(JSONObject customData) {
		this.customData = customData;
	}
}
