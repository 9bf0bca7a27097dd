/*
 * Plain bean for a video record with six string fields, each exposed by a getter and a setter,
 * none checked or converted. Length and size stay text, so callers parse them if they need
 * numbers.
 */
package com.mj.app.entity;

/**
 * 
 * @ClassName: Video
 * @Description: 视频实体类
 * 
 */
public class Video {

	private String source_video_id;
	private String source_video_name;
	/**
	 * Stored exactly as given; no unit or format is enforced here.
	 */
	private String video_length;
	private String video_size;
	/**
	 * The two URL fields are independent, and nothing here picks one over the other.
	 */
	private String qcloud_video_url_01;
	private String qcloud_video_url_05;
	
	public String getSource_video_id() {
		return source_video_id;
	}
	public void setSource_video_id(String source_video_id) {
		this.source_video_id = source_video_id;
	}
	public String getSource_video_name() {
		return source_video_name;
	}
	public void setSource_video_name(String source_video_name) {
		this.source_video_name = source_video_name;
	}
	public String getVideo_length() {
		return video_length;
	}
	public void setVideo_length(String video_length) {
		this.video_length = video_length;
	}
	public String getVideo_size() {
		return video_size;
	}
	public void setVideo_size(String video_size) {
		this.video_size = video_size;
	}
	public String getQcloud_video_url_01() {
		return qcloud_video_url_01;
	}
	public void setQcloud_video_url_01(String qcloud_video_url_01) {
		this.qcloud_video_url_01 = qcloud_video_url_01;
	}
	public String getQcloud_video_url_05() {
		return qcloud_video_url_05;
	}
	public void setQcloud_video_url_05(String qcloud_video_url_05) {
		this.qcloud_video_url_05 = qcloud_video_url_05;
	}
}
