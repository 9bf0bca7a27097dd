/*
 * Supplies product rows to an adapter view from a list of string-keyed maps, showing only a
 * product picture per row. Each getView call inflates the constructor's layout and looks up five
 * views from it. It then hides the payment block and loads the map's "bigPic" URL into the product
 * image with FinalBitmap.
 */
package com.mj.payment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mj.payment.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 商品信息的adapter
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProductAdapter2 extends BaseAdapter {
	private List<HashMap<String, Object>> listData;// 数据源
	private Context context;// 上下文
	private Integer resource;// 布局的资源id
	private String apkType;// 应用分类

	public ProductAdapter2(Context context,
			List<HashMap<String, Object>> listData, Integer resource, String apkType) {
		this.context = context;
		// A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
		this.listData = listData == null ? new ArrayList<HashMap<String, Object>>()
				: listData;
		this.resource = resource;
		this.apkType = apkType;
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
		// The layout must contain iv_item_product and payment_item_llayout because both are
		// dereferenced below; the other three lookups are stored but not dereferenced, so a null
		// result from them does not throw here.
		viewholder.productImage = (ImageView) view
				.findViewById(R.id.iv_item_product);
		viewholder.wxQRIV = (ImageView) view
				.findViewById(R.id.payment_item_porduct_wxqr_iv);
		viewholder.paymentLlayout = (LinearLayout) view
				.findViewById(R.id.payment_item_llayout);
		viewholder.ivZhifubao = (WebView) view
				.findViewById(R.id.payment_item_product_wv);
		viewholder.paymentIconIv = (ImageView) view
				.findViewById(R.id.payment_item_porduct_iv_payment_icon);
		viewholder.productImage.setNextFocusUpId(R.id.btn_recharge_back);
		// GONE rather than INVISIBLE, so the hidden payment block takes no space and the row shows
		// the picture alone.
		viewholder.paymentLlayout.setVisibility(View.GONE);
		FinalBitmap.create(context).display(viewholder.productImage,
				listData.get(position).get("bigPic").toString());
		return view;
	}

	private class Viewholder {
		private ImageView productImage;
		private ImageView wxQRIV;
		private LinearLayout paymentLlayout;
		private WebView ivZhifubao;
		private ImageView paymentIconIv;
	}

}
