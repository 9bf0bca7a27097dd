package com.mj.tv.appstore.pojo;

/**
 * 课程分类，与 com.mj.app.entity.Coursekind 是同一个实体，这里只是 appstore 包下的名字。
 */
public class Coursekind extends com.mj.app.entity.Coursekind {

	/**
	 * No fields of its own; only the class name differs from the parent.
	 */
	private static final long serialVersionUID = 1L;
}
