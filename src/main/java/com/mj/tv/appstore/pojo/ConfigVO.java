package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * A page's config as the topic detail page keeps it; nothing in this build fills it.
 */
public class ConfigVO implements Serializable {

	/**
	 * Kept fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;
}
