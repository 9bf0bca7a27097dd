/*
 * Describes one homework or saved item, for passing between screens. It holds two long content
 * ids, a plan id, title, status, type id and name, an evaluation text, a total score and a tag.
 * The fields are plain, with no checks. updateTime, baseType and subjectId have setters but no
 * getters here, so only serialization carries them on to the next screen.
 */
package com.student.chatmodule.model;

import java.io.Serializable;

/**
 * 作业/收藏条目 (passed between screens as a Serializable extra)
 */
public class CloudDataModel implements Serializable {
    /**
     * The ids are long, so values beyond the int range survive the trip between screens.
     */
    private long contentID;
    private long user_contentID;
    private int planId;
    private String updateTime;
    private String baseTitle;
    private int status;
    private int baseType;
    private String baseTypeName;
    private String evaluate;
    /**
     * A double keeps fractional totals, for example 87.5, rather than rounding them.
     */
    private double myScoreTotal;
    private int subjectId;
    private String tag;

    public long getContentID() {
        return contentID;
    }

    public void setContentID(long contentID) {
        this.contentID = contentID;
    }

    public long getUser_contentID() {
        return user_contentID;
    }

    public void setUser_contentID(long user_contentID) {
        this.user_contentID = user_contentID;
    }

    public int getPlanId() {
        return planId;
    }

    public void setPlanId(int planId) {
        this.planId = planId;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setBaseType(int baseType) {
        this.baseType = baseType;
    }

    public String getBaseTypeName() {
        return baseTypeName;
    }

    public void setBaseTypeName(String baseTypeName) {
        this.baseTypeName = baseTypeName;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public double getMyScoreTotal() {
        return myScoreTotal;
    }

    public void setMyScoreTotal(double myScoreTotal) {
        this.myScoreTotal = myScoreTotal;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
