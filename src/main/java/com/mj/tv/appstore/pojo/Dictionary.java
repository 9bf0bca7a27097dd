package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * 字典项: a grade, subject or book of the server's dictionaries.
 */
public class Dictionary implements Serializable {

	/**
	 * There are no setters or constructor, so these are only set reflectively, as when a reply is
	 * parsed.
	 */
	private String dicname;
	private String diccode;
	private String apk_type;

	public String getDicname() {
		return dicname;
	}

	public String getDiccode() {
		return diccode;
	}

	public String getApk_type() {
		return apk_type;
	}
}
