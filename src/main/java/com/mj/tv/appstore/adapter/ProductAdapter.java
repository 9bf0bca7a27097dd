package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mj.tv.appstore.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 用户中心的产品列表: 每一项是一张产品图片的地址
 */
public class ProductAdapter extends BaseAdapter {

	private List<String> datas;
	private Context context;

	public ProductAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<String>() : datas;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_product, null);
			viewholder = new Viewholder();
			viewholder.productImage = (ImageView) convertView.findViewById(R.id.iv_item_product);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		FinalBitmap.create(context).display(viewholder.productImage, datas.get(position));
		return convertView;
	}

	private class Viewholder {
		private ImageView productImage;
	}
}
