package com.student.chatmodule.utils;

import com.student.chatmodule.core.RuntimeInfomation;

public class FileServerUrlPage {
	public static String packingUrl(String url){
		return "http://".concat(RuntimeInfomation.FTP_IP).concat(":")
				.concat(String.valueOf(RuntimeInfomation.HTTP_TCP_PORT)).concat(url);
	}
	/**录音的服务器地址和录音的端口号和传过来的录音连接地址进行拼接*/
	public static String recordPackingUrl(String url){
		return "http://".concat(RuntimeInfomation.RECORD_IP).concat(":")
				.concat(String.valueOf(RuntimeInfomation.RECORD_PORT)).concat(url);
	}
}
