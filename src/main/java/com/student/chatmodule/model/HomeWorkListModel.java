/*
 * Plain Serializable holder for one entry in a class homework list: scores, source and type codes,
 * subject, timings, counts, remarks, knowledge-point data and job identifiers. Each field has a
 * getter and setter with no logic between them, so values are stored and returned exactly as set,
 * with nothing validated or derived. Java serialization copies every non-transient field, so a
 * non-null CategoryModel list and its elements must also be serializable for an instance to
 * serialize.
 */
package com.student.chatmodule.model;

import java.io.Serializable;
import java.util.List;

/**
 * 班级作业列表对象
 */
public class HomeWorkListModel implements Serializable {
    //总分
    private double total_score;
    //学生获得的总分
    private double myTotalScore;
    //作业来源
    private int job_type;
    //作业来源名称
    private String job_typeName;
    //科目ID
    private int subjectID;
    //科目名称
    private String subjectName;
    private String title;
    //作业类型
    private int job_code;
    //限时
    private long limit_times;
    //批改时间
    private String correct_time;
    /**
     * create_time and createTime are separate fields with separate accessors; setting one leaves
     * the other unchanged.
     */
    private String create_time;
    /**
     * 已使用次数
     */
    private long used_times;
    /**
     * 知识点ID数组
     */
    private long[] meterial_categories_id_list;
    //备注
    private String beizhu;
    //知识点相关
    private List<CategoryModel> categoryModels;
    //创建时间
    private String createTime;
    //批语
    private String evaluate;
    //题数
    private int question_size;
    /**
     * 作业状态
     */
    private int status;
    /**
     * job_id and user_job_id are independent longs with their own setters; nothing in this class
     * links them.
     */
    private long job_id;
    private long user_job_id;
    private String dataurl;
    private int create_user_id;

    /**
     * question_size is set on its own; nothing ties it to categoryModels or to any list of
     * questions.
     */
    public int getQuestion_size() {
        return question_size;
    }

    public void setQuestion_size(int question_size) {
        this.question_size = question_size;
    }

    public long getJob_id() {
        return job_id;
    }

    public void setJob_id(long job_id) {
        this.job_id = job_id;
    }

    public long getUser_job_id() {
        return user_job_id;
    }

    public void setUser_job_id(long user_job_id) {
        this.user_job_id = user_job_id;
    }

    public int getJob_type() {
        return job_type;
    }

    public void setJob_type(int job_type) {
        this.job_type = job_type;
    }

    public String getJob_typeName() {
        return job_typeName;
    }

    public void setJob_typeName(String job_typeName) {
        this.job_typeName = job_typeName;
    }

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getJob_code() {
        return job_code;
    }

    public void setJob_code(int job_code) {
        this.job_code = job_code;
    }

    public double getTotal_score() {
        return total_score;
    }

    public void setTotal_score(double total_score) {
        this.total_score = total_score;
    }

    public double getMyTotalScore() {
        return myTotalScore;
    }

    public void setMyTotalScore(double myTotalScore) {
        this.myTotalScore = myTotalScore;
    }

    public long getLimit_times() {
        return limit_times;
    }

    public void setLimit_times(long limit_times) {
        this.limit_times = limit_times;
    }

    public String getDataurl() {
        return dataurl;
    }

    public void setDataurl(String dataurl) {
        this.dataurl = dataurl;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public long getUsed_times() {
        return used_times;
    }

    public void setUsed_times(long used_times) {
        this.used_times = used_times;
    }

    /**
     * Returns the stored array itself, so changes the caller makes to its elements show in this
     * object.
     */
    public long[] getMeterial_categories_id_list() {
        return meterial_categories_id_list;
    }

    /**
     * Keeps the caller's array by reference, without copying it.
     */
    public void setMeterial_categories_id_list(long[] meterial_categories_id_list) {
        this.meterial_categories_id_list = meterial_categories_id_list;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCorrect_time() {
        return correct_time;
    }

    public void setCorrect_time(String correct_time) {
        this.correct_time = correct_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the stored list as set, or null if no list was ever set.
     */
    public List<CategoryModel> getCategoryModels() {
        return categoryModels;
    }

    public void setCategoryModels(List<CategoryModel> categoryModels) {
        this.categoryModels = categoryModels;
    }

    /**
     * note is a separate field from beizhu; each setter changes only its own field.
     */
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
