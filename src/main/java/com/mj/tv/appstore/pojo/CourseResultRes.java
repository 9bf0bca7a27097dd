/*
 * Holds one course as the server returns it, with every field of the base course entity plus its
 * lesson number and a free flag. Each added field is read and written through a plain get and set
 * pair.
 */
package com.mj.tv.appstore.pojo;

/**
 * 课程返回数据实体类：com.mj.app.entity.CourseResultRes 的字段，再加上课序号和是否免费。
 */
public class CourseResultRes extends com.mj.app.entity.CourseResultRes {

	private static final long serialVersionUID = 1L;
	/** 第几课 **/
	private Integer displayorder;
	/** 0为免费 1为收费 **/
	private Integer isFree;

	public Integer getDisplayorder() {
		return displayorder;
	}
	public void setDisplayorder(Integer displayorder) {
		this.displayorder = displayorder;
	}
	public Integer getIsFree() {
		return isFree;
	}
	public void setIsFree(Integer isFree) {
		this.isFree = isFree;
	}
}
