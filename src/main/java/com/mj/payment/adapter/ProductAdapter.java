/*
 * Supplies product rows to an adapter view from a list of string-keyed maps. Every getView call
 * inflates the row layout given to the constructor and loads the map's "bigPic" URL into the
 * product image with FinalBitmap. For channel types containing "MJ_" it also loads "oneQrPic" into
 * a second image.
 */
package com.mj.payment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mj.payment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商品信息的adapter
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProductAdapter extends BaseAdapter {
	private List<HashMap<String, Object>> listData;// 数据源
	private Context context;// 上下文
	private Integer resource;// 布局的资源id
	private String channelType;// 渠道来源
	public ProductAdapter(Context context,
			List<HashMap<String, Object>> listData, Integer resource, String channelType) {
		this.context = context;
		// A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
		this.listData = listData == null ? new ArrayList<HashMap<String, Object>>()
				: listData;
		this.resource = resource;
		this.channelType = channelType;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ViewHolder") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(resource, null);
		Viewholder viewholder = new Viewholder();
		viewholder.productImage = (ImageView) view
				.findViewById(R.id.iv_item_product);
		// Pressing up from the product image moves focus to the view with id btn_recharge_back.
		viewholder.productImage.setNextFocusUpId(R.id.btn_recharge_back);
		FinalBitmap.create(context).display(viewholder.productImage,
				listData.get(position).get("bigPic").toString());
		// Each map needs a non-null "bigPic", and "oneQrPic" is read only here: channelType
		// "MJ_TV" loads it while "TV" skips it, so channelType must not be null.
		if (channelType.contains("MJ_")) {
			viewholder.oneQRIV = (ImageView) view
					.findViewById(R.id.iv_item_product_mj_oneQR_IV);
			FinalBitmap.create(context).display(viewholder.oneQRIV,
					listData.get(position).get("oneQrPic").toString());
		}
		return view;
	}

	private class Viewholder {
		private ImageView productImage;
		private ImageView oneQRIV;
	}

}
