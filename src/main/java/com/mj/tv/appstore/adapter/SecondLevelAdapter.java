package com.mj.tv.appstore.adapter;

import android.content.Context;

import com.mj.tv.appstore.pojo.CompositionSortBean;

import java.util.List;

/**
 * The second level of a composition sort tree; picking a node loads its third level.
 */
public class SecondLevelAdapter extends SortLevelAdapter<CompositionSortBean.SecondTreeListBean> {

	/** Loads the third level under a second-level node (the screens call it by either name). */
	public interface SecondLevelAdapterListener {
		/**
		 * Each default calls the other, so an implementation overrides at least one of them; the
		 * adapter itself only calls loadThirdLevel.
		 */
		default void loadThirdLevel(int treeId) {
			showThirdLevel(treeId);
		}

		default void showThirdLevel(int treeId) {
			loadThirdLevel(treeId);
		}
	}

	private final SecondLevelAdapterListener listener;

	public SecondLevelAdapter(Context context, List<CompositionSortBean.SecondTreeListBean> nodes,
			SecondLevelAdapterListener listener, String selectedId) {
		super(context, nodes, selectedId);
		this.listener = listener;
	}

	@Override
	String nameOf(CompositionSortBean.SecondTreeListBean node) {
		return node.getTree_name();
	}

	@Override
	int idOf(CompositionSortBean.SecondTreeListBean node) {
		return node.getTree_id();
	}

	@Override
	void onPick(CompositionSortBean.SecondTreeListBean node) {
		// Passes the picked node's own id; the listener loads the nodes whose parent it is.
		listener.loadThirdLevel(node.getTree_id());
	}
}
