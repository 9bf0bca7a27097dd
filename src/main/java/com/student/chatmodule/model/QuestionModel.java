/*
 * Parcelable record for one question: its stem, options, the student's answer and the correct one,
 * analysis, difficulty, scores and owner ids. Its only logic is parceling. writeToParcel writes
 * the fields in declaration order, the protected Parcel constructor reads them back in that order,
 * and CREATOR calls that constructor. The answer options are the only variable-length part; they
 * are written as a count followed by the array, so the reader knows whether to read an array at
 * all.
 */
package com.student.chatmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 问题列表原实体类
 */
public class QuestionModel implements Parcelable {
    /**
     * QuestionID
     */
    private long id;
    /**
     * CreatTime
     */
    private long time;
    /**
     * 题目种类
     */
    private String categoryName;
    /**
     * 题目种类值
     */
    private int type;
    /**
     * 答案种类名
     */
    private String typeName;
    /**
     * 科目id
     */
    private int subject;
    /**
     * 科目名称
     */
    private String SubjectName;
    /**
     * 题干内容
     */
    private String content;
    /**
     * 题干内容类型
     */
    private int contentType;

    /**
     * 答案选项
     */
    private String[] answerOption;
    /**
     * 自己答案类型
     */
    private int myAnswerType;

    /**
     * 自身答案
     */
    private String myAnswer;
    /**
     * 正确答案
     */
    private String correctAnswer;
    /**
     * 答案类型
     */
    private int answertype;
    /**
     * 解析类型
     */
    private int analyzeType;
    /**
     * 解析内容
     */
    private String analyzeData;
    /**
     * 关联材料id
     */
    private int material_id;
    /**
     * 用户标记
     */
    private String userTag;
    /**
     * 难度
     */
    private int degreeofdifficulty;
    /**
     * 使用数量
     */
    private int used_times;
    /**
     * 创建日期
     */
    private String createTime;
    /**
     * 知识点
     */
    private String knowledgePoints;
    /**
     * 是否包含子问题
     */
    private int HaveSubquestion;
    /**
     * 题目总分
     */
    private double score;
    /**
     * 自己所得的分数
     */
    private double myScore;
    /**
     * 收藏id
     */
    private int collectionId;
    /**
     * 部门id
     */
    private int departmentID;
    /**
     * 提交者用户ID
     */
    private int belong_user_id;
    /**
     * 创建者ID
     */
    private int create_user_id;
    /**
     * 题目是否答对
     */
    private int is_correct;

    /**
     * Leaves longs, ints and doubles at zero, and strings and answerOption null, until the setters
     * fill them.
     */
    public QuestionModel() {
    }

    /**
     * Protected, so a subclass can call it from its own parcel constructor; it must read exactly
     * what writeToParcel wrote, field by field.
     */
    protected QuestionModel(Parcel in) {
        // id and time are read with readLong because they were written with writeLong; reading
        // them as ints would misalign every field after them.
        id = in.readLong();
        time = in.readLong();
        categoryName = in.readString();
        type = in.readInt();
        typeName = in.readString();
        subject = in.readInt();
        SubjectName = in.readString();
        content = in.readString();
        contentType = in.readInt();
        // This is the count written ahead of the options. Example: for options {"A","B","C"} it is
        // 3, so a 3-slot array is created and readStringArray fills it.
        int length = in.readInt();
        // When the count is 0 no array is created or read, so answerOption stays null; a null
        // array and an empty one both come back as null.
        if (length > 0) {
            answerOption = new String[length];
            // readStringArray reads the array's own length prefix and expects it to equal the
            // array's length. That holds here because both counts were written from the same
            // array.
            in.readStringArray(answerOption);
        }
        myAnswerType = in.readInt();
        myAnswer = in.readString();
        correctAnswer = in.readString();
        answertype = in.readInt();
        analyzeType = in.readInt();
        analyzeData = in.readString();
        material_id = in.readInt();
        userTag = in.readString();
        degreeofdifficulty = in.readInt();
        used_times = in.readInt();
        createTime = in.readString();
        knowledgePoints = in.readString();
        HaveSubquestion = in.readInt();
        // score and myScore are doubles on both sides, and they must be read in the same order
        // they were written: score, then myScore.
        score = in.readDouble();
        myScore = in.readDouble();
        collectionId = in.readInt();
        departmentID = in.readInt();
        belong_user_id = in.readInt();
        create_user_id = in.readInt();
        is_correct = in.readInt();
    }

    /**
     * Android finds the parcel factory through a public static field named CREATOR, so this field
     * must keep that name and those modifiers.
     */
    public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel in) {
            return new QuestionModel(in);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new QuestionModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(categoryName);
        dest.writeInt(type);
        dest.writeString(typeName);
        dest.writeInt(subject);
        dest.writeString(SubjectName);
        dest.writeString(content);
        dest.writeInt(contentType);
        // A null array is folded into the same single 0 as an empty one, so the reader cannot tell
        // the two apart.
        if (answerOption == null || answerOption.length == 0) {
            dest.writeInt(0);
        } else {
            // This first count is for the reader's length check; writeStringArray then adds its
            // own length, so the option count appears twice in the parcel.
            dest.writeInt(answerOption.length);
            // An empty array takes the branch above and writes only the 0, matching the reader,
            // which skips the array data when the length is 0. writeStringArray's own length
            // prefix is consumed by readStringArray.
            dest.writeStringArray(answerOption);
        }
        dest.writeInt(myAnswerType);
        dest.writeString(myAnswer);
        dest.writeString(correctAnswer);
        dest.writeInt(answertype);
        dest.writeInt(analyzeType);
        dest.writeString(analyzeData);
        dest.writeInt(material_id);
        dest.writeString(userTag);
        dest.writeInt(degreeofdifficulty);
        dest.writeInt(used_times);
        dest.writeString(createTime);
        dest.writeString(knowledgePoints);
        dest.writeInt(HaveSubquestion);
        dest.writeDouble(score);
        dest.writeDouble(myScore);
        dest.writeInt(collectionId);
        dest.writeInt(departmentID);
        dest.writeInt(belong_user_id);
        dest.writeInt(create_user_id);
        // is_correct is the last field written. A new field needs a write here and a read at the
        // same position at the end of the parcel constructor.
        dest.writeInt(is_correct);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getSubject() {
        return subject;
    }

    public void setSubject(int subject) {
        this.subject = subject;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    /**
     * The field is SubjectName with a capital S, so the parameter subjectName does not shadow it
     * and no this. prefix is needed.
     */
    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * Returns the stored array itself, so changes to its elements show in this object and in any
     * parcel written from it later.
     */
    public String[] getAnswerOption() {
        return answerOption;
    }

    /**
     * Stores the caller's array by reference; null is allowed and is parceled as a count of 0.
     */
    public void setAnswerOption(String[] answerOption) {
        this.answerOption = answerOption;
    }

    public int getMyAnswerType() {
        return myAnswerType;
    }

    public void setMyAnswerType(int myAnswerType) {
        this.myAnswerType = myAnswerType;
    }

    public String getMyAnswer() {
        return myAnswer;
    }

    public void setMyAnswer(String myAnswer) {
        this.myAnswer = myAnswer;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public int getAnswertype() {
        return answertype;
    }

    public void setAnswertype(int answertype) {
        this.answertype = answertype;
    }

    public int getAnalyzeType() {
        return analyzeType;
    }

    public void setAnalyzeType(int analyzeType) {
        this.analyzeType = analyzeType;
    }

    public String getAnalyzeData() {
        return analyzeData;
    }

    public void setAnalyzeData(String analyzeData) {
        this.analyzeData = analyzeData;
    }

    public int getMaterial_id() {
        return material_id;
    }

    public void setMaterial_id(int material_id) {
        this.material_id = material_id;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public int getDegreeofdifficulty() {
        return degreeofdifficulty;
    }

    public void setDegreeofdifficulty(int degreeofdifficulty) {
        this.degreeofdifficulty = degreeofdifficulty;
    }

    public int getUsed_times() {
        return used_times;
    }

    public void setUsed_times(int used_times) {
        this.used_times = used_times;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getKnowledgePoints() {
        return knowledgePoints;
    }

    public void setKnowledgePoints(String knowledgePoints) {
        this.knowledgePoints = knowledgePoints;
    }

    public int getHaveSubquestion() {
        return HaveSubquestion;
    }

    /**
     * As in setSubjectName, the field HaveSubquestion differs from the parameter only in case, so
     * the plain assignment sets the field.
     */
    public void setHaveSubquestion(int haveSubquestion) {
        HaveSubquestion = haveSubquestion;
    }

    /**
     * score and myScore are set independently; nothing here keeps myScore within score.
     */
    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getMyScore() {
        return myScore;
    }

    public void setMyScore(double myScore) {
        this.myScore = myScore;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public int getDepartmentID() {
        return departmentID;
    }

    public void setDepartmentID(int departmentID) {
        this.departmentID = departmentID;
    }

    public int getBelong_user_id() {
        return belong_user_id;
    }

    public void setBelong_user_id(int belong_user_id) {
        this.belong_user_id = belong_user_id;
    }

    public int getCreate_user_id() {
        return create_user_id;
    }

    public void setCreate_user_id(int create_user_id) {
        this.create_user_id = create_user_id;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }
}
