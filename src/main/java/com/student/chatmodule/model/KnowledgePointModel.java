/*
 * Parcelable record for a knowledge point: its id, subject id, parent id, name, related text,
 * creation time, creating user id and a note. Instances are built either with the no-arg
 * constructor and setters, or by CREATOR, which rebuilds one from a parcel through the private
 * constructor. writeToParcel writes the same eight fields in the same order that constructor reads
 * them.
 */
package com.student.chatmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 知识点实体类
 */

public class KnowledgePointModel implements Parcelable {
    /**
     * 知识点的id
     */
    private int knowledgePointID;
    /**
     * 知识点科目id
     */
    private int subjectID;
    /**
     * 知识点父id
     */
    private int parentKnowledge;
    /**
     * 知识点名称
     */
    private String knowledgePoint;
    /**
     * 知识点相关
     */
    private String relatedKnowledge;
    /**
     * 知识点创建时间
     */
    private String create_time;
    /**
     * 创建知识点用户id
     */
    private int user_id;
    /**
     * 知识点备注
     */
    private String note;

    /**
     * All ints start at 0 and all strings at null until the setters are called.
     */
    public KnowledgePointModel() {
    }

    /**
     * The read order (int, int, int, string, string, string, int, string) must stay identical to
     * writeToParcel; reordering either side assigns every later field the wrong value.
     */
    private KnowledgePointModel(Parcel in) {
        knowledgePointID = in.readInt();
        subjectID = in.readInt();
        parentKnowledge = in.readInt();
        knowledgePoint = in.readString();
        relatedKnowledge = in.readString();
        create_time = in.readString();
        user_id = in.readInt();
        note = in.readString();
    }

    public static final Parcelable.Creator<KnowledgePointModel> CREATOR = new Parcelable.Creator<KnowledgePointModel>() {
        @Override
        public KnowledgePointModel createFromParcel(Parcel parcel) {
            return new KnowledgePointModel(parcel);
        }

        @Override
        public KnowledgePointModel[] newArray(int size) {
            // Returns an array of the requested size with every slot null.
            return new KnowledgePointModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(knowledgePointID);
        parcel.writeInt(subjectID);
        parcel.writeInt(parentKnowledge);
        parcel.writeString(knowledgePoint);
        parcel.writeString(relatedKnowledge);
        parcel.writeString(create_time);
        parcel.writeInt(user_id);
        parcel.writeString(note);
    }

    public int getKnowledgePointID() {
        return knowledgePointID;
    }

    public void setKnowledgePointID(int knowledgePointID) {
        this.knowledgePointID = knowledgePointID;
    }

    public int getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }

    public int getParentKnowledge() {
        return parentKnowledge;
    }

    public void setParentKnowledge(int parentKnowledge) {
        this.parentKnowledge = parentKnowledge;
    }

    public String getKnowledgePoint() {
        return knowledgePoint;
    }

    public void setKnowledgePoint(String knowledgePoint) {
        this.knowledgePoint = knowledgePoint;
    }

    public String getRelatedKnowledge() {
        return relatedKnowledge;
    }

    public void setRelatedKnowledge(String relatedKnowledge) {
        this.relatedKnowledge = relatedKnowledge;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
