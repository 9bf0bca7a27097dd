/*
 * Serializable bean for one course category, holding only its name, which is null until set and
 * also shown by toString.
 */
package com.mj.app.entity;

import java.io.Serializable;

/**
 * 
 * @ClassName: Coursekind
 * @Description: 课程分类实体类（课程的 coursekind 节点）
 * 
 */
public class Coursekind implements Serializable {

	private static final long serialVersionUID = 1L;
	/** 分类名称 **/
	private String kindname;

	public String getKindname() {
		return kindname;
	}
	public void setKindname(String kindname) {
		this.kindname = kindname;
	}

	public String toString() {
		return "Coursekind [kindname=" + kindname + "]";
	}
}
