/* Stand-in for the Lenovo payment SDK's current order. */
package com.lenovo.stv.payment.models;

public class Product {
	public static String out_trade_no;
	public static String subject;
	public static String total_fee;
	public static String body;
	public static String notify_url;
	public static String partnerID;
	public static String buyer_id;
}
