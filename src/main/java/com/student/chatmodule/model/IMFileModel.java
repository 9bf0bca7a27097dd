/*
 * Serializable holder for a file waiting to be sent: message and session ids, send token, message
 * time, accepted types, file name and the related ChatModel, each with a plain getter and setter.
 */
package com.student.chatmodule.model;

import java.io.Serializable;

/**
 * 待发送文件model
 */
public class IMFileModel implements Serializable {
    /**
     * msgID and sessionid are plain strings; nothing here creates or checks them.
     */
    private String msgID;
    private String sessionid;
    /**
     * 发送用token
     */
    private String sendToken;
    /**
     * 消息时间
     */
    private String messageTime;
    /**
     * 文件类型
     */
    private String acceptTypes;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * Kept by reference and serialized with this object, so the ChatModel must be serializable
     * whenever it is non-null.
     */
    private ChatModel model;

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

    public String getSendToken() {
        return sendToken;
    }

    public void setSendToken(String sendToken) {
        this.sendToken = sendToken;
    }

    public String getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(String messageTime) {
        this.messageTime = messageTime;
    }

    public String getAcceptTypes() {
        return acceptTypes;
    }

    public void setAcceptTypes(String acceptTypes) {
        this.acceptTypes = acceptTypes;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public ChatModel getModel() {
        return model;
    }

    public void setModel(ChatModel model) {
        this.model = model;
    }
}
