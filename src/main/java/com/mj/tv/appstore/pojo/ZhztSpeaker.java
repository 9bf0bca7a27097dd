/*
 * Holds the speaker data attached to a test: name, pictures, key name, remarks and two counts, all
 * read-only through getters.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * The teacher who explains a gk_zt test.
 */
public class ZhztSpeaker implements Serializable {

	/**
	 * Fixed so a serialized speaker keeps loading while the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String speaker_name;
	private String pic_path;
	private String key_name;
	private String subject_pic;
	private String remarks;
	/**
	 * Integer rather than int, so a count can be null; unboxing a null into an int throws.
	 */
	private Integer test_total;
	private Integer popularity;

	public String getSpeaker_name() {
		return speaker_name;
	}

	public String getPic_path() {
		return pic_path;
	}

	public String getKey_name() {
		return key_name;
	}

	public String getSubject_pic() {
		return subject_pic;
	}

	public String getRemarks() {
		return remarks;
	}

	public Integer getTest_total() {
		return test_total;
	}

	public Integer getPopularity() {
		return popularity;
	}
}
