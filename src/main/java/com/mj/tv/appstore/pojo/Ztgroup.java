/*
 * Holds one group of a topic: its main title, the sub-topic id and title, and the unit, each with
 * a get and set pair.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * 
 * @Description 专题分组：一个分组对应课程详情页的一个标签页
 */
public class Ztgroup implements Serializable {

	/**
	 * Fixed so groups serialized earlier still load after fields change.
	 */
	private static final long serialVersionUID = 1L;
	/** 分组（课程）主标题 **/
	private String group_title;
	/** 子专题ID，用来拉取该分组的课程 **/
	private String zhztinfoid;
	/** 子专题标题，显示在标签上 **/
	private String zhztinfo_title;
	/** 单元 **/
	private String unit;

	public String getGroup_title() {
		return group_title;
	}

	public void setGroup_title(String group_title) {
		this.group_title = group_title;
	}

	/**
	 * Stays null until set; its content is the group's key for its courses, as the field comment
	 * notes.
	 */
	public String getZhztinfoid() {
		return zhztinfoid;
	}

	public void setZhztinfoid(String zhztinfoid) {
		this.zhztinfoid = zhztinfoid;
	}

	public String getZhztinfo_title() {
		return zhztinfo_title;
	}

	public void setZhztinfo_title(String zhztinfo_title) {
		this.zhztinfo_title = zhztinfo_title;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}
}
