/*
 * Lists books by name, each on a cover coloured after the subject. setData swaps in a new list and
 * subject index and redraws every item. Each bind picks the cover colour from the book_covers
 * array by the subject index, and a click starts TextbookDetailActivity.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.TextbookDetailActivity;
import com.mj.tv.appstore.pojo.Dictionary;

import java.util.ArrayList;
import java.util.List;

/**
 * The books of the chosen grade and subject, by name, on a cover of the subject's colour. A click
 * opens the textbook.
 */
public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.Holder> {

	private final Context context;
	private List<Dictionary> books;
	/**
	 * Stays 0 until setData is called, so the first cover colour is used until then.
	 */
	private int subjectIndex;

	public DictionaryAdapter(Context context, List<Dictionary> books) {
		this.context = context;
		// A null list becomes an empty one, so the count is 0.
		this.books = books == null ? new ArrayList<Dictionary>() : books;
	}

	/** Shows these books, on the cover colour of the subject at subjectIndex. */
	public void setData(List<Dictionary> books, int subjectIndex) {
		this.books = books == null ? new ArrayList<Dictionary>() : books;
		this.subjectIndex = subjectIndex;
		notifyDataSetChanged();
	}

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new Holder(LayoutInflater.from(context).inflate(R.layout.item_book, parent, false));
	}

	@Override
	public void onBindViewHolder(Holder holder, int position) {
		holder.name.setText(books.get(position).getDicname());
		TypedArray covers = context.getResources().obtainTypedArray(R.array.book_covers);
		// The index wraps around the number of colours: with 5 colours, subject 7 gets colour 2.
		// An entry that is not a colour yields 0.
		holder.name.setBackgroundColor(covers.getColor(subjectIndex % covers.length(), 0));
		// Returns the typed array to the resources pool after each read.
		covers.recycle();
		holder.name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No extras are passed, so every book opens the same screen.
				context.startActivity(new Intent(context, TextbookDetailActivity.class));
			}
		});
	}

	@Override
	public int getItemCount() {
		return books.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		final TextView name;

		Holder(View view) {
			super(view);
			name = (TextView) view.findViewById(R.id.tv_book_name);
		}
	}
}
