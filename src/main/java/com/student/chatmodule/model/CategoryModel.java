/*
 * Holds one homework category: its id, display name, score and the list of questions it groups.
 * The fields sit behind plain getters and setters. The list reference is stored exactly as passed
 * in. Being Serializable lets the object travel as an Intent extra.
 */
package com.student.chatmodule.model;

import java.io.Serializable;
import java.util.List;

/**
 * 作业分类及其试题
 */
public class CategoryModel implements Serializable {
    private int id;
    private String category_name;
    private double score;
    private List<QuestionModel> questionModels;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<QuestionModel> getQuestionModels() {
        return questionModels;
    }

    public void setQuestionModels(List<QuestionModel> questionModels) {
        this.questionModels = questionModels;
    }
}
