package com.mj.tv.appstore.adapter;

import android.content.Context;

import com.mj.tv.appstore.pojo.CompositionSortBean;

import java.util.List;

/**
 * The first level of a composition sort tree; picking a node loads its second level.
 */
public class FirstLevelAdapter extends SortLevelAdapter<CompositionSortBean.FirtTreeListBean> {

	/** Loads the second level under a first-level node (the screens call it by either name). */
	public interface FirstLevelAdapterListener {
		/**
		 * Each default calls the other, so an implementation must override at least one, or a call
		 * recurses until StackOverflowError.
		 */
		default void loadSecondLevel(int treeId) {
			showSecondLevel(treeId);
		}

		default void showSecondLevel(int treeId) {
			loadSecondLevel(treeId);
		}
	}

	private final FirstLevelAdapterListener listener;

	public FirstLevelAdapter(Context context, List<CompositionSortBean.FirtTreeListBean> nodes,
			FirstLevelAdapterListener listener, String selectedId) {
		super(context, nodes, selectedId);
		this.listener = listener;
	}

	@Override
	String nameOf(CompositionSortBean.FirtTreeListBean node) {
		return node.getTree_name();
	}

	@Override
	int idOf(CompositionSortBean.FirtTreeListBean node) {
		return node.getTree_id();
	}

	@Override
	void onPick(CompositionSortBean.FirtTreeListBean node) {
		// Every pick asks for the second level of the picked node's tree_id.
		listener.loadSecondLevel(node.getTree_id());
	}
}
