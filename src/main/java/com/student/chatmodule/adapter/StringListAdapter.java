/*
 * Adapter listing NameIdModel names, where one row can be highlighted as selected. getView reuses
 * rows through a ViewHolder tag, tags each TextView with its model, and restyles every bound row
 * from selectPos through setSelectState. setSelect toggles that index and refreshes the list so
 * the highlight moves.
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

public class StringListAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	/**
	 * Selected position, or -1 for none; getView reads it on each bind.
	 */
	private int selectPos = -1;

	private Context mContext;

	private List<NameIdModel> models;

	public StringListAdapter(Context context, List<NameIdModel> models) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View viewItem = convertView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewItem = inflater.inflate(R.layout.item_string_list, null);
			viewHolder.tv_content = (TextView) viewItem.findViewById(R.id.subject_name);
			viewHolder.img_item_close = (ImageView) viewItem.findViewById(R.id.img_item_close);
			viewItem.setTag(viewHolder);
			AutoUtils.auto(viewItem);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_content.setText(models.get(position).getName());
		viewHolder.tv_content.setTag(models.get(position));
		// Both branches restyle the row, so a recycled view does not keep another row's highlight.
		// The >= 0 check keeps -1 from matching, since positions start at 0.
		if (selectPos >= 0 && selectPos == position) {
			setSelectState(viewHolder.tv_content, viewHolder.img_item_close, true);
		} else {
			setSelectState(viewHolder.tv_content, viewHolder.img_item_close, false);
		}
		return viewItem;
	}

	class ViewHolder {
		TextView tv_content;
		ImageView img_item_close;
	}

	/**
	 * Selected rows get the checked background, the selected text colour, fake bold and a visible
	 * close icon. INVISIBLE rather than GONE keeps the icon's space, so the text does not shift.
	 */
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
	 * A repeated index clears the selection: with selectPos 3, setSelect(3) sets -1 and
	 * setSelect(1) sets 1. The refresh rebinds the visible rows, so the old row loses its
	 * highlight.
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
	 * Applies fake bold through the view's paint; setSelectState uses it to mark the selected row.
	 */
	public void setTvBold(TextView tv, boolean isBold) {
		tv.getPaint().setFakeBoldText(isBold);
	}
}
