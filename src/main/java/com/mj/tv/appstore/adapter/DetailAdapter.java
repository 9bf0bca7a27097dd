/*
 * Shows the textbook_detail string array as one padded TextView per entry, in array order.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.tv.appstore.R;

/**
 * A textbook's pages (the textbook_detail texts), one per chapter of its catalog, in the same order.
 */
public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.Holder> {

	private final Context context;
	private final String[] pages;

	public DetailAdapter(Context context) {
		this.context = context;
		this.pages = context.getResources().getStringArray(R.array.textbook_detail);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		TextView page = new TextView(context);
		// getDimension gives pixels as a float, and the cast drops the fraction. The same padding
		// goes on all four sides.
		int padding = (int) context.getResources().getDimension(R.dimen.w_15);
		page.setPadding(padding, padding, padding, padding);
		return new Holder(page);
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		// The position indexes straight into the array, whose length is the item count.
		holder.page.setText(pages[position]);
	}

	@Override
	public int getItemCount() {
		return pages.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView page;

		Holder(TextView view) {
			super(view);
			page = view;
		}
	}
}
