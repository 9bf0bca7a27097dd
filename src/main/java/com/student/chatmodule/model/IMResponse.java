/*
 * Holds a server reply to an instant-message request. It keeps the session id, message id, result
 * code, token, send type, date and content, every one of them as a String. sendType can be set but
 * has no getter.
 */
package com.student.chatmodule.model;

/**
 * 即时消息的应答
 */
public class IMResponse {
    private String sessionid;
    private String msgID;
    /**
     * The code is text, so callers compare it with "200" as a string, not as a number.
     */
    private String resultCode;
    private String token;
    private String sendType;
    private String date;
    private String content;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public String getMsgID() {
        return msgID;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
