/*
 * Holds a file transfer's byte count, which the chat screen shows as send progress.
 */
package com.student.chatmodule.model;

import java.io.Serializable;

/**
 * 聊天消息 (文件发送进度)
 */
public class ChatModel implements Serializable {
    private int dataLen;

    public int getDataLen() {
        return dataLen;
    }

    public void setDataLen(int dataLen) {
        this.dataLen = dataLen;
    }
}
