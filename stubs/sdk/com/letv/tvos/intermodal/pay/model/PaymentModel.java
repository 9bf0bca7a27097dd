/* Stand-in for the Letv intermodal SDK's payment method (code WX, ALI, CNY or VC). */
package com.letv.tvos.intermodal.pay.model;

public class PaymentModel {
	public String code;
	public String name;
}
