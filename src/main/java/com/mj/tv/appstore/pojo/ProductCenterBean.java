/*
 * Serializable holder for one product-center entry with twenty-five private fields, each read and
 * written through a plain getter and setter of matching type; no method validates, converts or
 * links fields.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * Java serialization writes every field, so whatever sits in the three Object-typed fields must
 * itself be Serializable, or writing the bean throws NotSerializableException.
 */
public class ProductCenterBean implements Serializable {

    /**
     * The three *_versio_code ints keep that spelling, and their accessors match it, so any rename
     * changes both field and accessor names.
     */
    private int app_versio_code;
    private String btn_current;
    /**
     * Typed Object, unlike the String btn_current and btn_focused; readers must check and cast
     * whatever value was stored.
     */
    private Object btn_default;
    private String btn_focused;
    private String categorykind;
    /**
     * createdtime and refreshtime are long with no unit fixed here; unset, both read 0.
     */
    private long createdtime;
    private String creater;
    /**
     * displayorder is a plain int; this class does no sorting, so ordering is left to callers.
     */
    private int displayorder;
    /**
     * entityId is camel case while the other entity fields use underscores; the accessors follow
     * each field as written.
     */
    private String entityId;
    private String entity_grade;
    private String entity_subject;
    private String entity_teacher;
    /**
     * is_free and ispublish are ints, not booleans, so any int is accepted; unset, they read 0.
     */
    private int is_free;
    private int ispublish;
    private String kind;
    private String linkrule;
    private String note;
    private int pad_versio_code;
    private String picture;
    /**
     * recommendId is Object and can hold any type, numbers or strings alike; no getter narrows it.
     */
    private Object recommendId;
    private long refreshtime;
    private String relationalpic;
    /**
     * teacherName is Object too, while entity_teacher beside it is a String.
     */
    private Object teacherName;
    private String title;
    /**
     * tv_versio_code, like the other int fields, defaults to 0, so an entry never given a code
     * reads as code 0.
     */
    private int tv_versio_code;

    public int getApp_versio_code() {
        return app_versio_code;
    }

    public void setApp_versio_code(int app_versio_code) {
        this.app_versio_code = app_versio_code;
    }

    public String getBtn_current() {
        return btn_current;
    }

    public void setBtn_current(String btn_current) {
        this.btn_current = btn_current;
    }

    public Object getBtn_default() {
        return btn_default;
    }

    public void setBtn_default(Object btn_default) {
        this.btn_default = btn_default;
    }

    public String getBtn_focused() {
        return btn_focused;
    }

    public void setBtn_focused(String btn_focused) {
        this.btn_focused = btn_focused;
    }

    public String getCategorykind() {
        return categorykind;
    }

    public void setCategorykind(String categorykind) {
        this.categorykind = categorykind;
    }

    public long getCreatedtime() {
        return createdtime;
    }

    public void setCreatedtime(long createdtime) {
        this.createdtime = createdtime;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public int getDisplayorder() {
        return displayorder;
    }

    public void setDisplayorder(int displayorder) {
        this.displayorder = displayorder;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntity_grade() {
        return entity_grade;
    }

    public void setEntity_grade(String entity_grade) {
        this.entity_grade = entity_grade;
    }

    public String getEntity_subject() {
        return entity_subject;
    }

    public void setEntity_subject(String entity_subject) {
        this.entity_subject = entity_subject;
    }

    public String getEntity_teacher() {
        return entity_teacher;
    }

    public void setEntity_teacher(String entity_teacher) {
        this.entity_teacher = entity_teacher;
    }

    public int getIs_free() {
        return is_free;
    }

    public void setIs_free(int is_free) {
        this.is_free = is_free;
    }

    public int getIspublish() {
        return ispublish;
    }

    public void setIspublish(int ispublish) {
        this.ispublish = ispublish;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getLinkrule() {
        return linkrule;
    }

    public void setLinkrule(String linkrule) {
        this.linkrule = linkrule;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getPad_versio_code() {
        return pad_versio_code;
    }

    public void setPad_versio_code(int pad_versio_code) {
        this.pad_versio_code = pad_versio_code;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Object getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(Object recommendId) {
        this.recommendId = recommendId;
    }

    public long getRefreshtime() {
        return refreshtime;
    }

    public void setRefreshtime(long refreshtime) {
        this.refreshtime = refreshtime;
    }

    public String getRelationalpic() {
        return relationalpic;
    }

    public void setRelationalpic(String relationalpic) {
        this.relationalpic = relationalpic;
    }

    public Object getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(Object teacherName) {
        this.teacherName = teacherName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTv_versio_code() {
        return tv_versio_code;
    }

    public void setTv_versio_code(int tv_versio_code) {
        this.tv_versio_code = tv_versio_code;
    }

}
