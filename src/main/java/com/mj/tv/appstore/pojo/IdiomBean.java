/*
 * Maps one row of the Room table idiom. Room reads and writes each private field through its
 * getter and setter pair, so every column needs both. The id is generated on insert, which lets a
 * new idiom be built without choosing a key.
 */
package com.mj.tv.appstore.pojo;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An idiom of the look-up screen's table "idiom" (see IdiomDataBase_Impl's CREATE TABLE).
 */
@Entity(tableName = "idiom")
public class IdiomBean {

    /**
     * With autoGenerate on an int key, Room treats 0 as unset and assigns the next row id on
     * insert; any other value is inserted as that id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String derivation;
    private String example;
    private String explanation;
    private String pinyin;
    private String word;
    private String abbreviation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDerivation() {
        return derivation;
    }

    public void setDerivation(String derivation) {
        this.derivation = derivation;
    }

    public String getExample() {
        return example;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExplanation() {
        return explanation;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }
}
