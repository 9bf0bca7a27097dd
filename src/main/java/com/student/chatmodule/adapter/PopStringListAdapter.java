/*
 * Adapter showing the name of each NameIdModel in a single-text row, reusing inflated rows through
 * a ViewHolder stored as the view tag. Each row's TextView also carries its model as a tag, so
 * code holding the view can read the item back. A selection index is kept separately and toggled
 * through setSelect, which refreshes the list.
 */
package com.student.chatmodule.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.student.chatmodule.R;
import com.student.chatmodule.model.NameIdModel;
import com.student.chatmodule.utils.AutoUtils;

import java.util.List;

public class PopStringListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * -1 means nothing is selected.
	 */
	private int selectPos = -1;

	private Context mContext;

	private List<NameIdModel> models;

	public PopStringListAdapter(Context context, List<NameIdModel> models) {
		mContext = context;
		this.models = models;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids shift when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View viewItem = convertView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewItem = inflater.inflate(R.layout.item_string_list_pop, null);
			viewHolder.tv_content = (TextView) viewItem.findViewById(R.id.subject_name);
			viewItem.setTag(viewHolder);
			AutoUtils.auto(viewItem);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_content.setText(models.get(position).getName());
		// The tag is set again on each bind, so a recycled view refers to the model it now shows.
		viewHolder.tv_content.setTag(models.get(position));

		return viewItem;
	}

	class ViewHolder {
		TextView tv_content;
	}

	private void setSelectState(TextView tv_content, ImageView img_item_close, boolean selected) {
		if (selected) {
			tv_content.setTextColor(mContext.getResources().getColor(R.color.txt_sel_zw));
			tv_content.setBackgroundResource(R.drawable.checked_bg);
			setTvBold(tv_content, true);
			img_item_close.setVisibility(View.VISIBLE);
		} else {
			tv_content.setTextColor(mContext.getResources().getColor(R.color.txt_nol_zw));
			tv_content.setBackgroundResource(R.drawable.normal_bg);
			setTvBold(tv_content, false);
			img_item_close.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Choosing the selected index again clears it: with selectPos 2, setSelect(2) gives -1 and
	 * setSelect(5) gives 5. notifyDataSetChanged makes the list call getView again for its visible
	 * rows.
	 */
	public void setSelect(int i) {
		if (i == selectPos)
			selectPos = -1;
		else
			selectPos = i;
		notifyDataSetChanged();
	}

	public int getSelectPos() {
		return selectPos;
	}

	private void subjectItemSelect(TextView tv_gradleClass, boolean selected) {
		if (selected) {
			tv_gradleClass.setBackgroundResource(R.drawable.rect_select_bg);
			tv_gradleClass.setTextColor(Color.parseColor("#2c354d"));
		} else {
			tv_gradleClass.setBackgroundResource(R.color.trans_zw);
			tv_gradleClass.setTextColor(Color.parseColor("#505f87"));
		}
		setTvBold(tv_gradleClass, selected);
	}

	/**
	 * Fake bold thickens the strokes through the view's own paint instead of switching typeface.
	 */
	public void setTvBold(TextView tv, boolean isBold) {
		tv.getPaint().setFakeBoldText(isBold);
	}
}
