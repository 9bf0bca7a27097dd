package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * The explanation videos of a gk_zt test, one per sub-question.
 */
public class AititiVideoPathVo implements Serializable {

	/**
	 * Kept fixed so serialized instances still read back after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	private String[] videos;

	public String[] getVideos() {
		return videos;
	}
}
