/*
 * Feeds the topic detail list from one item list, read in two ways by viewMode. In mode 0 each
 * item is an image address loaded by Glide; in any other mode each item is a CourseResultRes shown
 * as text. The mode is fixed per adapter, so every cell is of one kind and viewType is not used.
 */
package com.mj.tv.appstore.adapter.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mj.tv.appstore.pojo.CourseResultRes;

import java.util.Arrays;
import java.util.List;

/**
 * The list of the topic detail page (WMDetailActivity): in mode 0 the topic's pictures, in mode
 * 1 its courses, where an item that has only a kind is that kind's heading.
 */
public class CourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private final Context context;
	private final int viewMode;
	private final List<?> items;

	public CourseAdapter(Context context, int viewMode, String[] pictures) {
		// Arrays.asList wraps the array as a fixed-size list without copying it.
		this(context, viewMode, Arrays.asList(pictures));
	}

	public CourseAdapter(Context context, int viewMode, List<?> items) {
		this.context = context;
		this.viewMode = viewMode;
		this.items = items;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = viewMode == 0 ? new ImageView(context) : new TextView(context);
		view.setFocusable(true);
		// ViewHolder is abstract, so an empty anonymous subclass is made.
		return new RecyclerView.ViewHolder(view) {
		};
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (viewMode == 0) {
			Glide.with(context).load((String) items.get(position)).into((ImageView) holder.itemView);
			return;
		}
		// A course with no title but a kind shows the kind's name, e.g. title null and kindname
		// "Reading" gives "Reading". If both are missing, the cell gets null text.
		CourseResultRes course = (CourseResultRes) items.get(position);
		((TextView) holder.itemView).setText(course.getTitle() == null && course.getCoursekind() != null
				? course.getCoursekind().getKindname() : course.getTitle());
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
