package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * 作文分类树: the three levels of a composition sort tree. A node points at its parent by
 * parent_id; a third-level node carries the path its papers are listed by.
 */
public class CompositionSortBean {

	/**
	 * Each list is null when absent; the levels arrive as flat lists, tied together only by
	 * parent_id.
	 */
	private List<FirtTreeListBean> firtTreeList;
	private List<SecondTreeListBean> secondTreeList;
	private List<ThirdTreeListBean> thirdTreeList;

	public List<FirtTreeListBean> getFirtTreeList() {
		return firtTreeList;
	}

	public List<SecondTreeListBean> getSecondTreeList() {
		return secondTreeList;
	}

	public List<ThirdTreeListBean> getThirdTreeList() {
		return thirdTreeList;
	}

	public static class FirtTreeListBean {
		private int tree_id;
		private String tree_name;
		/** The names of the three levels, separated by backslashes. */
		private String class_path;

		public int getTree_id() {
			return tree_id;
		}

		public String getTree_name() {
			return tree_name;
		}

		public String getClass_path() {
			return class_path;
		}
	}

	public static class SecondTreeListBean {
		private int tree_id;
		private int parent_id;
		private String tree_name;

		public int getTree_id() {
			return tree_id;
		}

		public int getParent_id() {
			return parent_id;
		}

		public String getTree_name() {
			return tree_name;
		}
	}

	/** A second-level node's fields, and the path its papers are listed by. */
	public static class ThirdTreeListBean extends SecondTreeListBean {
		/**
		 * As a SecondTreeListBean, a third-level node also carries tree_id, parent_id and
		 * tree_name; the path is what ThirdLevelAdapter passes on a pick.
		 */
		private String path;

		public String getPath() {
			return path;
		}
	}
}
