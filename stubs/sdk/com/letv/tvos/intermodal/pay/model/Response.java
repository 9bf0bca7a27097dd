/* Stand-in for the Letv intermodal SDK's server response (code 10000 is success). */
package com.letv.tvos.intermodal.pay.model;

public class Response {
	private int code;
	private Object data;

	public int getCode() {
		return code;
	}

	public Object getData() {
		return data;
	}
}
