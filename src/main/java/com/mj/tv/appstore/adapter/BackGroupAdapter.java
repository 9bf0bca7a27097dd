/*
 * Shows a list of background images, given as drawable resource ids, and marks the one saved under
 * the "app_backgroud" preference with an overlay view. getView binds each image and shows the
 * overlay only when the row's id matches the stored preference, so every redraw rereads that
 * preference. setViewIamge ends in notifyDataSetChanged, which triggers such a redraw.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class BackGroupAdapter extends BaseAdapter {
	
	private List<Integer> datas;
	private Context context;
	/**
	 * Holds the holder of the most recently bound row, shared between getView and setViewIamge.
	 */
	Viewholder viewholder = null;

	public BackGroupAdapter(Context context, List<Integer> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<Integer>() : datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_backgroup_image, null);
			viewholder = new Viewholder();
			viewholder.ivRecord = (ImageView) convertView.findViewById(R.id.iv_item_record_record);
			viewholder.view = (RelativeLayout) convertView.findViewById(R.id.ll_viewYinying);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		viewholder.ivRecord.setImageResource(datas.get(position));

		// The id and the preference are compared as text, so a stored value matches when its
		// string form equals the id's string form.
		if(datas.get(position).toString().equals(SharedPreferencesUtils.getParam(
				context, "app_backgroud", 0).toString())){
			
			viewholder.view.setVisibility(View.VISIBLE);
		}else{
			viewholder.view.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	
	public void setViewIamge(int selected){
		for (int i=0; i < datas.size();i++){
			if (selected == i) {
				viewholder.view.setVisibility(View.VISIBLE);
				System.out.println("view is true :"+selected);
			}else {
				viewholder.view.setVisibility(View.GONE);
			}
		}
		// Redraws the visible rows, and getView then resets every overlay from the stored
		// preference.
		notifyDataSetChanged();
		
	}

	private class Viewholder {
		private ImageView ivRecord;
		private RelativeLayout view;
	}
}
