/*
 * Pairs an int id with a display name for pick lists. The no-argument constructor leaves id 0 and
 * name null until the setters run.
 */
package com.student.chatmodule.model;

/**
 * 名称和ID (科目、资源类型、学段、出版社)
 */
public class NameIdModel {
    private int id;
    private String name;

    public NameIdModel() {
    }

    public NameIdModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
