/*
 * Serializable record of one user account, holding identity, login, contact, profile and family
 * details as mutable properties. Every accessor is a direct getter or setter with no validation or
 * conversion, so values are stored exactly as passed in. Gender and scopeID are int and read as 0
 * when never set; every other property is a string that reads as null until set.
 */
package com.student.chatmodule.model;

import java.io.Serializable;

public class Userdao implements Serializable {
    private String userID;
    private String organizationNo;  //组织编号
    private String user_name;
    /**
     * A plain, non-transient field, so the password string is part of the serialized form along
     * with the other fields.
     */
    private String pwd;
    private String real_name;
    private String nick_name;
    /**
     * An int code rather than text; an object whose gender was never set reports 0, which cannot
     * be told apart from an explicit 0.
     */
    private int Gender; //性别
    /**
     * Held as a string, so no date format is checked here and callers must agree on one.
     */
    private String Birthday;    //出生日期
    private String user_type;
    private String IDNo;    //身份证
    private String Mobile;  //手机号码
    private String Email;
    private String Level;   //等级
    private String token;   //Token
    /**
     * Also a free-form string; the class does not parse or compare it as a time.
     */
    private String create_time;    //创建时间
    private String portrait_url;    //头像存放url
    /**
     * Defaults to 0 for an object built without calling setScopeID.
     */
    private int scopeID;    //范围ID
    private String BEIZHU;  //备注
    private String Address; //地址
    private String Hobby;   //爱好
    private String FatherName;  //父亲姓名
    private String MotherName;  //母亲姓名

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOrganizationNo() {
        return organizationNo;
    }

    public void setOrganizationNo(String organizationNo) {
        this.organizationNo = organizationNo;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getIDNo() {
        return IDNo;
    }

    /**
     * The parameter differs from the field IDNo only in case, so the assignment needs no this
     * prefix.
     */
    public void setIDNo(String iDNo) {
        IDNo = iDNo;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getLevel() {
        return Level;
    }

    public void setLevel(String level) {
        Level = level;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getPortrait_url() {
        return portrait_url;
    }

    public void setPortrait_url(String portrait_url) {
        this.portrait_url = portrait_url;
    }

    public int getScopeID() {
        return scopeID;
    }

    public void setScopeID(int scopeID) {
        this.scopeID = scopeID;
    }

    public String getBEIZHU() {
        return BEIZHU;
    }

    /**
     * Same pattern as setIDNo: the parameter name's case keeps it distinct from the field BEIZHU.
     */
    public void setBEIZHU(String bEIZHU) {
        BEIZHU = bEIZHU;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getHobby() {
        return Hobby;
    }

    public void setHobby(String hobby) {
        Hobby = hobby;
    }

    public String getFatherName() {
        return FatherName;
    }

    public void setFatherName(String fatherName) {
        FatherName = fatherName;
    }

    public String getMotherName() {
        return MotherName;
    }

    public void setMotherName(String motherName) {
        MotherName = motherName;
    }

    /**
     * Returns the stored password string exactly as it was set, with no masking or hashing in this
     * class.
     */
    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

}
