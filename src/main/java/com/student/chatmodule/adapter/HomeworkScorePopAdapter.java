/*
 * Adapter that turns a list of per-question score lists into rows, each showing question numbers,
 * the matching scores below them, and their sum. getView inflates a row or reuses one through its
 * ViewHolder tag. It then rebuilds both horizontal layouts with one TextView per score, made by
 * getScoreItem, and writes the total.
 */
package com.student.chatmodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.student.chatmodule.R;
import com.student.chatmodule.utils.AutoUtils;

import java.util.List;

public class HomeworkScorePopAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	private Context mContext;

	/**
	 * One inner list per row; inner index i belongs to question i+1.
	 */
	private List<List<Double>> myScoresPer;

	public HomeworkScorePopAdapter(Context context, List<List<Double>> myScoresPer) {
		mContext = context;
		this.myScoresPer = myScoresPer;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return myScoresPer.size();
	}

	@Override
	public Object getItem(int position) {
		return myScoresPer.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	private double homeworkScoreAll=0;
	@Override
	@SuppressLint("ResourceAsColor") 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View viewItem = convertView;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			viewItem = inflater.inflate(R.layout.item_score_pop_list, null);
			viewHolder.tv_score_all = (TextView) viewItem.findViewById(R.id.tv_score_all);
			viewHolder.layout_q_options = (LinearLayout) viewItem.findViewById(R.id.layout_q_options);
			viewHolder.layout_score_options = (LinearLayout) viewItem.findViewById(R.id.layout_score_options);
			viewItem.setTag(viewHolder);
			AutoUtils.auto(viewItem);
		} else {
			viewHolder = (ViewHolder) viewItem.getTag();
		}	
		
		List<Double> score_item = myScoresPer.get(position);
		// A null entry is not filled in, so the row keeps the views it was inflated or recycled
		// with.
		if(score_item!=null){
			double scoreSum = 0;
			// Score views are only added to an empty row, so a recycled row is cleared first and
			// refilled with the numbers and total of its own position.
			viewHolder.layout_q_options.removeAllViews();
			viewHolder.layout_score_options.removeAllViews();
			if(viewHolder.layout_score_options.getChildCount()==0){
				// Labels and scores are added in the same order, so the two layouts line up column
				// by column. For [8.0, 9.5] the row shows 1 and 2 over 8.0 and 9.5, with a total
				// of 17.5.
				for (int i = 0; i < score_item.size(); i++) {
					scoreSum+=score_item.get(i);
					TextView tv_firstclass = getScoreItem(String.valueOf(i+1));
					TextView tv_score = getScoreItem(String.valueOf(score_item.get(i)));
					viewHolder.layout_q_options.addView(tv_firstclass);
					viewHolder.layout_score_options.addView(tv_score);		
				}
				viewHolder.tv_score_all.setText(String.valueOf(scoreSum));
			}

		}
		return viewItem;
	}
	
	/**
	 * Builds one fixed-width, centred cell; the 22 px text size and 60 px width are raw pixel
	 * values set before AutoUtils.auto runs on the view.
	 */
	private TextView getScoreItem(String score){
		TextView tv_item = new TextView(mContext);
		tv_item.setText(score);
		tv_item.setTextColor(mContext.getResources().getColor(R.color.txt_nol_zw));
		tv_item.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
		tv_item.setWidth(60);
		tv_item.setGravity(Gravity.CENTER);
		AutoUtils.auto(tv_item);
		return tv_item;
	}

	class ViewHolder {
		private TextView tv_score_all;
		private LinearLayout layout_q_options;
		private LinearLayout layout_score_options;
	}


}
