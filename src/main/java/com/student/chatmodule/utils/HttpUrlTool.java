/*
 * Builds a registration-info path for a user: the six listed types get the "token:" prefix and
 * every other type gets "sip:", e.g. user "u", IP "h", type "D_account" gives
 * "register/users/token:u@h/~~/reginfo/UserInfo/D_account".
 */
package com.student.chatmodule.utils;

public class HttpUrlTool {
	public static String getAFVCodeUrl(String userName, String IP, String type){
		StringBuilder Url = new StringBuilder();
		if ("M_captcha".equals(type) || "M_mobile".equals(type) ||
				"M_password".equals(type) || "M_userinfo".equals(type) || "D_account".equals(type) ||
				"G_userinfo".equals(type))
			Url.append("register/users/token:");
		else 
			Url.append("register/users/sip:");
		Url.append(userName);
		Url.append("@");
		Url.append(IP);
		Url.append("/~~/reginfo/UserInfo/");
		Url.append(type);
		return Url.toString();
	}
}
