/*
 * Shows one level of the sort tree as a row of text tabs. Subclasses say how to read a node's name
 * and id and what a pick does. The selected id is final, so moving the mark means building a new
 * adapter.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.tv.appstore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a composition sort tree: a tab per node, by name. The node whose id is the selected
 * id is marked; a click on a tab hands its node to {@link #onPick}.
 */
abstract class SortLevelAdapter<T> extends RecyclerView.Adapter<SortLevelAdapter.Holder> {

	private final Context context;
	private final List<T> nodes;
	private final String selectedId;

	SortLevelAdapter(Context context, List<T> nodes, String selectedId) {
		this.context = context;
		// A null list is taken as empty, so getItemCount gives 0 instead of failing.
		this.nodes = nodes == null ? new ArrayList<T>() : nodes;
		this.selectedId = selectedId;
	}

	abstract String nameOf(T node);

	abstract int idOf(T node);

	abstract void onPick(T node);

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView tab = new TextView(context);
		// The same padding from the w_15 dimension goes on the left and right sides; none goes on
		// the top or bottom.
		int padding = (int) context.getResources().getDimension(R.dimen.w_15);
		tab.setPadding(padding, 0, padding, 0);
		tab.setGravity(Gravity.CENTER);
		tab.setFocusable(true);
		return new Holder(tab);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		final T node = nodes.get(position);
		holder.name.setText(nameOf(node));
		// Ids are compared as text: id 12 with selectedId "12" is marked, and a null selectedId
		// marks nothing. The 0 branch clears a background that a recycled tab may still carry.
		holder.name.setBackgroundResource(String.valueOf(idOf(node)).equals(selectedId) ? R.drawable.sort_no_focus : 0);
		// The listener is set on every bind, so a reused tab picks the node now at its position.
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPick(node);
			}
		});
	}

	@Override
	public int getItemCount() {
		return nodes.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView name;

		Holder(TextView view) {
			super(view);
			name = view;
		}
	}
}
