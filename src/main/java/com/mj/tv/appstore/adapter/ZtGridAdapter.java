/*
 * Fills a grid of title cells from a list of Config, highlighting at most one position.
 * setFocusPosition stores the position and asks the grid to rebind. getView then paints each
 * cell's background from that position.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.Config;

import java.util.List;

/**
 * The topics of a tab page, by title; the item at the focus position is highlighted (-1: none).
 */
public class ZtGridAdapter extends BaseAdapter {

	private final Context context;
	private final List<Config> configs;
	/**
	 * -1 matches no position, so no cell is highlighted until a position is set.
	 */
	private int focusPosition = -1;

	public ZtGridAdapter(Context context, List<Config> configs) {
		this.context = context;
		this.configs = configs;
	}

	public void setFocusPosition(int position) {
		focusPosition = position;
		// Without this, the visible cells keep their old backgrounds until they are rebound.
		notifyDataSetChanged();
	}

	/** Same as setFocusPosition. */
	public void setSelectedPosition(int position) {
		setFocusPosition(position);
	}

	@Override
	public int getCount() {
		return configs.size();
	}

	@Override
	public Object getItem(int position) {
		return configs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled view is reused as it is; only a missing one is inflated.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_gkzt_zt, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.item_gkzt_zt_title);
		title.setText(configs.get(position).getTitle());
		// Both branches set a background because a recycled cell still has the one it was last
		// given.
		convertView.setBackgroundResource(position == focusPosition ? R.drawable.button_focus_true : R.drawable.button_focus_false);
		return convertView;
	}
}
