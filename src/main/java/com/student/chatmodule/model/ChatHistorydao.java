/*
 * Carries one stored chat record: teacher, user, message content, the date as text, and two int
 * codes, type and originate, whose meaning is set by whatever fills them. The setters do no
 * checks, so null strings and any int pass through unchanged.
 */
package com.student.chatmodule.model;

/**
 * 聊天记录 (chats_table 的一行)
 */
public class ChatHistorydao {
    private String teacher;
    private String content;
    private String user;
    private String date;
    private int type;
    private int originate;

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOriginate() {
        return originate;
    }

    public void setOriginate(int originate) {
        this.originate = originate;
    }
}
