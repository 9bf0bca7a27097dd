/*
 * Serializable course record holding a source id, a title, a kind and two picture URLs, filled
 * through setters and read through getters. PlayerAdapter reads pictureHd first and falls back to
 * pictureSd, and toString prints every field.
 */
package com.mj.app.entity;

import android.annotation.SuppressLint;

import java.io.Serializable;

/**
 * 
 * @ClassName: CourseResultRes
 * @Description: 课程返回数据实体类
 * 
 */
@SuppressLint("ParcelCreator")
public class CourseResultRes implements Serializable{

	/**
	 * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
	 * types stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String sourceid;
	private String title;
	private Coursekind coursekind;
	private String pictureSd;
	private String pictureHd;
	
	
	public String getPictureSd() {
		return pictureSd;
	}
	public void setPictureSd(String pictureSd) {
		this.pictureSd = pictureSd;
	}
	public String getPictureHd() {
		return pictureHd;
	}
	public void setPictureHd(String pictureHd) {
		this.pictureHd = pictureHd;
	}

	public String getSourceid() {
		return sourceid;
	}
	public void setSourceid(String sourceid) {
		this.sourceid = sourceid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Coursekind getCoursekind() {
		return coursekind;
	}
	public void setCoursekind(Coursekind coursekind) {
		this.coursekind = coursekind;
	}
	
	/**
	 * Null fields print as the text null.
	 */
	public String toString() {
		return "CourseResultRes [sourceid=" + sourceid + ", title=" + title + ", coursekind=" + coursekind + ", pictureSd=" + pictureSd + ", pictureHd=" + pictureHd + "]";
	}
	
}
