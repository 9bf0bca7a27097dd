package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * The papers (compositions) listed under one path of the sort tree.
 */
public class CompositionBean {

	/**
	 * Null when the data carries no papers, as nothing here sets a default.
	 */
	private List<PapersBean> papers;

	public List<PapersBean> getPapers() {
		return papers;
	}

	public static class PapersBean {
		private String id;
		private String title;
		private String author;
		private String content;
		/** The text as HTML. */
		private String format_content;
		/** Address of the read-aloud voice; empty when there is none. */
		private String voice;

		public String getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getAuthor() {
			return author;
		}

		public String getContent() {
			return content;
		}

		public String getFormat_content() {
			return format_content;
		}

		/**
		 * Empty as well as null means there is no voice.
		 */
		public String getVoice() {
			return voice;
		}
	}
}
