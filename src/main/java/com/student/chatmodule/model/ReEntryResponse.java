/*
 * Serializable data holder for a re-entry response: six string properties, each read and written
 * through a plain getter and setter with no checks, so null or empty values are stored as given.
 */
package com.student.chatmodule.model;

import java.io.Serializable;

public class ReEntryResponse implements Serializable {
    private String myClass;
    /**
     * The fields after myClass start with a capital letter, so their setters assign them without
     * this; the lowercase parameter names keep them from being shadowed.
     */
    private String Course;
    private String Subject;
    private String SessionTime;
    private String Topic;
    private String NickName;

    public String getMyClass() {
        return myClass;
    }

    public void setMyClass(String myClass) {
        this.myClass = myClass;
    }

    public String getCourse() {
        return Course;
    }

    public void setCourse(String course) {
        Course = course;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getSessionTime() {
        return SessionTime;
    }

    public void setSessionTime(String sessionTime) {
        SessionTime = sessionTime;
    }

    public String getTopic() {
        return Topic;
    }

    public void setTopic(String topic) {
        Topic = topic;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
}
