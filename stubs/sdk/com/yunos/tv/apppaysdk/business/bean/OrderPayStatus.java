/* Stand-in for the YunOS app-pay SDK's pay status bean (see AppPaySDK). */
package com.yunos.tv.apppaysdk.business.bean;

public class OrderPayStatus {
	public String orderStatus;
}
