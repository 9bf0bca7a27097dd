/*
 * Lists a textbook's chapter titles from the textbook_catalog string array, one focusable view per
 * title. Focusing a chapter with the remote or clicking it passes the chapter's position to the
 * OnCatalogSelectListener, which scrolls the pages.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.view.ItemFontViewForTextbookMulu;

/**
 * A textbook's catalog (the textbook_catalog texts). Focusing or clicking a chapter asks the
 * listener to scroll the pages to it.
 */
public class CatalogAdapter extends RecyclerView.Adapter<CatalogAdapter.Holder> {

	public interface OnCatalogSelectListener {
		void scrollToPosition(int position);
	}

	private final Context context;
	private final OnCatalogSelectListener listener;
	private final String[] chapters;

	public CatalogAdapter(Context context, OnCatalogSelectListener listener) {
		this.context = context;
		this.listener = listener;
		// Loaded once in the constructor. The item count and every title come from this array.
		this.chapters = context.getResources().getStringArray(R.array.textbook_catalog);
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemFontViewForTextbookMulu view = new ItemFontViewForTextbookMulu(context);
		// Needed so that remote navigation can move the focus onto a chapter and fire its focus
		// listener.
		view.setFocusable(true);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		holder.chapter.setViewStyle(chapters[position]);
		holder.chapter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// The position is read when the event arrives rather than captured at bind
					// time, so it stays right for a reused holder. Each bind replaces both
					// listeners.
					listener.scrollToPosition(holder.getAdapterPosition());
				}
			}
		});
		holder.chapter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.scrollToPosition(holder.getAdapterPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return chapters.length;
	}

	static class Holder extends RecyclerView.ViewHolder {
		final ItemFontViewForTextbookMulu chapter;

		Holder(ItemFontViewForTextbookMulu view) {
			super(view);
			chapter = view;
		}
	}
}
