/*
 * Mutable record of one callback entry: ten private fields, each with a getter and setter of the
 * same name and type, and no checks or logic between them.
 */
package com.mj.tv.appstore.pojo;

public class CodeCallBackBean {
    /**
     * Field and accessor names keep their underscores, so getCallback_id exposes the property as
     * callback_id rather than a camel-case form.
     */
    private String callback_id;
    private String userid;
    private String apk_type;
    private String channel_type;
    /**
     * createdtime and refreshtime are long values with no unit fixed by this class; unset, each
     * reads 0.
     */
    private long createdtime;
    /**
     * Unset, state reads 0, which cannot be told apart from an explicit 0.
     */
    private int state;
    /**
     * String fields start as null, and the setters store null as given.
     */
    private String result;
    private long refreshtime;
    private String result_msg;
    private String oper_type;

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
