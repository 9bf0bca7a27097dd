/*
 * Holds one config entry as text fields read through getters. No setter or constructor here fills
 * them, and the class is Serializable so an entry can be passed whole.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * 配置项: a menu tab or a home item from the server's config lists.
 */
public class Config implements Serializable {

	/**
	 * Fixed, so serialized instances keep matching this class while its fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String kind;
	private String entityId;
	private String picture;
	private String btn_default;
	private String btn_focused;
	private String btn_current;
	private String entity_grade;
	private String entity_subject;

	public String getTitle() {
		return title;
	}

	public String getKind() {
		return kind;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getPicture() {
		return picture;
	}

	public String getBtn_default() {
		return btn_default;
	}

	public String getBtn_focused() {
		return btn_focused;
	}

	public String getBtn_current() {
		return btn_current;
	}

	public String getEntity_grade() {
		return entity_grade;
	}

	public String getEntity_subject() {
		return entity_subject;
	}
}
