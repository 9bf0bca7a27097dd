/*
 * Parcelable record for a textbook: image id, name, subject id and name, version, material id and
 * cover URL. Each constructor fills a different subset of fields and leaves the rest at 0 or null.
 * writeToParcel and the private Parcel constructor move all seven fields in one fixed order, so an
 * instance can be passed between Android components.
 */
package com.student.chatmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 与教材有关的model 类
 */

public class BookModel implements Parcelable {
    /**
     * 图片的id
     */
    private int bookImage;
    /**
     * 教材名称
     */
    private String bookName;
    /**
     * 教材科目ID
     */
    private int bookSubjectId;
    /**
     * 教材科目名称
     */
    private String bookSubjectName;
    /**
     * 教材版本
     */
    private String bookVersion;

    /**
     * 教材id
     */
    private int materialsId;

    /**
     * 封面
     */
    private String coverUrl;

    /**
     * Leaves every field at its default: ints are 0 and strings are null.
     */
    public BookModel() {

    }

    /**
     * Sets only bookImage and bookName; subject, version, ids and cover URL stay at their
     * defaults.
     */
    public BookModel(int bookImage, String bookName) {
        this.bookImage = bookImage;
        this.bookName = bookName;
    }

    /**
     * Sets only the subject name and the version; the image id and both ids stay 0.
     */
    public BookModel(String bookSubjectName, String bookVersion) {
        this.bookSubjectName = bookSubjectName;
        this.bookVersion = bookVersion;
    }

    /**
     * The arguments are not in field order: the subject name comes before the version.
     * bookSubjectId and materialsId stay 0.
     */
    public BookModel(int bookImage, String bookName, String bookSubjectName, String bookVersion,String coverUrl) {
        this.bookImage = bookImage;
        this.bookName = bookName;
        this.bookVersion = bookVersion;
        this.bookSubjectName = bookSubjectName;
        this.coverUrl = coverUrl;
    }

    public int getMaterialsId() {
        return materialsId;
    }

    public void setMaterialsId(int materialsId) {
        this.materialsId = materialsId;
    }

    public int getBookImage() {
        return bookImage;
    }

    public void setBookImage(int bookImage) {
        this.bookImage = bookImage;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public int getBookSubjectId() {
        return bookSubjectId;
    }

    public void setBookSubjectId(int bookSubjectId) {
        this.bookSubjectId = bookSubjectId;
    }

    public String getBookSubjectName() {
        return bookSubjectName;
    }

    public void setBookSubjectName(String bookSubjectName) {
        this.bookSubjectName = bookSubjectName;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Must read in exactly the order writeToParcel writes: int, string, int, string, string, int,
     * string. Changing one side without the other shifts every later field.
     */
    private BookModel(Parcel in) {
        bookImage = in.readInt();
        bookName = in.readString();
        bookSubjectId = in.readInt();
        bookSubjectName = in.readString();
        bookVersion = in.readString();
        materialsId = in.readInt();
        coverUrl = in.readString();
    }

    public static final Parcelable.Creator<BookModel> CREATOR = new Parcelable.Creator<BookModel>() {
        @Override
        public BookModel createFromParcel(Parcel parcel) {
            return new BookModel(parcel);
        }

        @Override
        public BookModel[] newArray(int size) {
            // Returns an array of the given size with every slot null, as Parcelable.Creator
            // expects.
            return new BookModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(bookImage);
        parcel.writeString(bookName);
        parcel.writeInt(bookSubjectId);
        parcel.writeString(bookSubjectName);
        parcel.writeString(bookVersion);
        parcel.writeInt(materialsId);
        parcel.writeString(coverUrl);
    }


    @Override
    public String toString() {
        // Prints the int fields bookSubjectId and materialsId in quotes like strings, while
        // bookImage is printed unquoted.
        return "BookModel{" +
                "bookImage=" + bookImage +
                ", bookName='" + bookName + '\'' +
                ", bookSubjectId='" + bookSubjectId + '\'' +
                ", bookSubjectName='" + bookSubjectName + '\'' +
                ", bookVersion='" + bookVersion + '\'' +
                ", materialsId='" + materialsId + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                '}';
    }
}
