/*
 * Holds one test as read-only fields: its id, title, score, difficulty and free flag, and two
 * knowledge-point ids by level. It also keeps picture urls for the question, answer, formula and
 * source, up to three video urls, and the nested speaker. The speaker class is Serializable too,
 * so a test serializes as one object with its speaker inside.
 */
package com.mj.tv.appstore.pojo;

import java.io.Serializable;

/**
 * A test (exam question) of a gk_zt topic or knowledge point, with its pictures, its explanation videos and its speaker.
 */
public class ZhztTest implements Serializable {

	private static final long serialVersionUID = 1L;

	private String test_id;
	private String title;
	private Integer score;
	private Integer difficulty;
	/**
	 * Integer and nullable; unboxing a missing value into an int throws.
	 */
	private Integer is_free;
	/**
	 * First- and second-level knowledge point ids, kept as separate strings.
	 */
	private String klg_id_lv1;
	private String klg_id_lv2;
	private String small_pic;
	private String question_pic;
	private String answer_pic;
	private String answer_txt;
	private String formula_pic;
	private String origina_pic;
	/**
	 * Three separate fields rather than a list, and any of them may be unset.
	 */
	private String video_url1;
	private String video_url2;
	private String video_url3;
	/**
	 * Its class implements Serializable, which the test's own serialization requires.
	 */
	private ZhztSpeaker zhztSpeaker;

	public String getTest_id() {
		return test_id;
	}

	public String getTitle() {
		return title;
	}

	public Integer getScore() {
		return score;
	}

	public Integer getDifficulty() {
		return difficulty;
	}

	public Integer getIs_free() {
		return is_free;
	}

	public String getKlg_id_lv1() {
		return klg_id_lv1;
	}

	public String getKlg_id_lv2() {
		return klg_id_lv2;
	}

	public String getSmall_pic() {
		return small_pic;
	}

	public String getQuestion_pic() {
		return question_pic;
	}

	public String getAnswer_pic() {
		return answer_pic;
	}

	public String getAnswer_txt() {
		return answer_txt;
	}

	public String getFormula_pic() {
		return formula_pic;
	}

	public String getOrigina_pic() {
		return origina_pic;
	}

	public String getVideo_url1() {
		return video_url1;
	}

	public String getVideo_url2() {
		return video_url2;
	}

	public String getVideo_url3() {
		return video_url3;
	}

	public ZhztSpeaker getZhztSpeaker() {
		return zhztSpeaker;
	}
}
