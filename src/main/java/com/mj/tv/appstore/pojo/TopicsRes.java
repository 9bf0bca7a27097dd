package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * 
 * @Description 专题信息：模板决定打开哪个页面，年级（课程）ID 传给下一个页面
 */
public class TopicsRes implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 专题ID **/
	private String id;
	/** 专题标题 **/
	private String title;
	/** 背景图片，多张时以分号分隔 **/
	private String picture;
	/** 封面图片 **/
	private String pic_cover;
	/** 主讲人 **/
	private String speaker_title;
	/** 难度（星级） **/
	private String difficulty;
	/** 专题模板 **/
	private Template template;
	/** 专题所属年级（课程） **/
	private Grades grades;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPic_cover() {
		return pic_cover;
	}

	public void setPic_cover(String pic_cover) {
		this.pic_cover = pic_cover;
	}

	public String getSpeaker_title() {
		return speaker_title;
	}

	public void setSpeaker_title(String speaker_title) {
		this.speaker_title = speaker_title;
	}

	public String getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(String difficulty) {
		this.difficulty = difficulty;
	}

	public Template getTemplate() {
		return template;
	}

	public void setTemplate(Template template) {
		this.template = template;
	}

	public Grades getGrades() {
		return grades;
	}

	public void setGrades(Grades grades) {
		this.grades = grades;
	}

	/** 专题模板，id 如 11001100（课程详情2.0）、11001102（用户中心） **/
	public static class Template implements Serializable {

		private static final long serialVersionUID = 1L;
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}

	/** 专题所属年级（课程） **/
	public static class Grades implements Serializable {

		private static final long serialVersionUID = 1L;
		private String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
