/*
 * Holds one callback record as a plain mutable bean. Each private field has a matching getter and
 * setter that read or overwrite it with no checks, so any value, including a null string, is
 * stored exactly as given. The two long time fields and the int state are primitives, so an
 * instance that was never set reports 0 for all three.
 */
package com.mj.payment.pojo;

public class CodeCallBackBean {
	/**
	 * 回调记录id
	 */
	private String callback_id ;
	/**
	 * 表明是哪一种类型的apk订单
	 */
	private String apk_type;
	/**
	 * 表明是哪一个渠道的用户
	 */
	private String channel_type;
	/**
	 * 发起订单时间
	 */
	private long createdtime;
	/**
	 * 订单状态
	 */
	private int  state;
	/**
	 * 操作时间
	 */
	private long refreshtime;
	/**
	 * 用作杂项
	 */
	private String result;
	
	/**
	 * Kept next to result and read or written only through getResult_msg and setResult_msg;
	 * nothing here relates the two values.
	 */
	private String result_msg;
	
	/**
	 * 操作类型
	 */
	private String  oper_type;
	
	private String userid;
	
	public String getCallback_id() {
		return callback_id;
	}
	public void setCallback_id(String callback_id) {
		this.callback_id = callback_id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getApk_type() {
		return apk_type;
	}
	public void setApk_type(String apk_type) {
		this.apk_type = apk_type;
	}
	public String getChannel_type() {
		return channel_type;
	}
	public void setChannel_type(String channel_type) {
		this.channel_type = channel_type;
	}
	public long getCreatedtime() {
		return createdtime;
	}
	public void setCreatedtime(long createdtime) {
		this.createdtime = createdtime;
	}
	/**
	 * state is a primitive int, so a bean whose state was never set returns 0 rather than null,
	 * and callers cannot tell "unset" from a stored 0.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	/**
	 * Like createdtime, refreshtime defaults to 0 when unset; no unit or clock is enforced by this
	 * class.
	 */
	public long getRefreshtime() {
		return refreshtime;
	}
	public void setRefreshtime(long refreshtime) {
		this.refreshtime = refreshtime;
	}
	public String getResult_msg() {
		return result_msg;
	}
	public void setResult_msg(String result_msg) {
		this.result_msg = result_msg;
	}
	public String getOper_type() {
		return oper_type;
	}
	public void setOper_type(String oper_type) {
		this.oper_type = oper_type;
	}

}
