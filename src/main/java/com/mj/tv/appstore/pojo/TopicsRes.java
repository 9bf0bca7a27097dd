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
	/** 专题模板，id 如 11001100（课程详情2.0）、11001102（用户中心） **/
	private Ref template;
	/** 专题所属年级（课程） **/
	private Ref grades;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Split on ";" to get each background picture; a single picture has no separator.
	 */
	public String getPicture() {
		return picture;
	}

	public String getPic_cover() {
		return pic_cover;
	}

	public String getSpeaker_title() {
		return speaker_title;
	}

	public String getDifficulty() {
		return difficulty;
	}

	/**
	 * Its id picks the page to open; the grades id is passed to that page.
	 */
	public Ref getTemplate() {
		return template;
	}

	public Ref getGrades() {
		return grades;
	}

	/** A template or grade the topic refers to, by id. **/
	public static class Ref implements Serializable {

		/**
		 * Serializable because TopicsRes holds two of these and serializes them with itself.
		 */
		private static final long serialVersionUID = 1L;
		private String id;

		public String getId() {
			return id;
		}
	}
}
