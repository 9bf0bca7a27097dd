/* Stand-in for the YunOS app-pay SDK's error bean (see AppPaySDK). */
package com.yunos.tv.apppaysdk.business.bean;

public class BusinessError {
	public String errorCode;
	public String errorMsg;
}
