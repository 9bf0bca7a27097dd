package com.mj.tv.appstore.adapter;

import android.content.Context;

import com.mj.tv.appstore.pojo.CompositionSortBean;

import java.util.List;

/**
 * The third level of a composition sort tree; picking a node lists the papers of its path.
 */
public class ThirdLevelAdapter extends SortLevelAdapter<CompositionSortBean.ThirdTreeListBean> {

	/** Lists the papers of a third-level path (the screens call it by either name). */
	public interface ThirdLevelAdapterListener {
		/**
		 * Each default calls the other, so an implementation overrides at least one of them; the
		 * adapter itself only calls loadPaperList.
		 */
		default void loadPaperList(String path) {
			loadPapersByPath(path);
		}

		default void loadPapersByPath(String path) {
			loadPaperList(path);
		}
	}

	private final ThirdLevelAdapterListener listener;

	public ThirdLevelAdapter(Context context, List<CompositionSortBean.ThirdTreeListBean> nodes,
			ThirdLevelAdapterListener listener, String selectedId) {
		super(context, nodes, selectedId);
		this.listener = listener;
	}

	@Override
	String nameOf(CompositionSortBean.ThirdTreeListBean node) {
		return node.getTree_name();
	}

	@Override
	int idOf(CompositionSortBean.ThirdTreeListBean node) {
		return node.getTree_id();
	}

	@Override
	void onPick(CompositionSortBean.ThirdTreeListBean node) {
		// The node's path, not its id, goes to the listener; a node holding no path passes null.
		listener.loadPaperList(node.getPath());
	}
}
