/*
 * Serves two screens with one class. The RecyclerView side, made by the four-argument constructor,
 * shows one ProductCenterBean picture per item. A click on an item sends its entityId to the
 * listener, and a focused item asks the listener to scroll its row to it. The ListAdapter side,
 * made by the two-argument constructor, shows one picture URL per string in a grid. Each
 * constructor leaves the other side's list empty, so the other kind of view sees no items.
 */
package com.mj.tv.appstore.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.ProductCenterBean;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 产品列表. The user center shows it in a grid (ListAdapter): each item the picture of a product
 * address. The product center shows it in a RecyclerView: each item a product line, whose apk
 * type (entityId) goes to the listener on a click; a focused item asks the listener to scroll to it.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.Holder> implements ListAdapter {

	/** The product center: picks an apk type, and scrolls the row (type) to a position. */
	public interface OnApkTypeSelectedListener {
		void onSelectApkType(String apkType);

		/**
		 * type tells the listener which row the position belongs to.
		 */
		void scrollToPosition(int position, int type);
	}

	private List<String> datas;
	private Context context;
	/**
	 * Empty by default, so an adapter from the grid constructor reports no RecyclerView items.
	 */
	private List<ProductCenterBean> products = new ArrayList<ProductCenterBean>();
	private OnApkTypeSelectedListener listener;
	private int type;
	/**
	 * Holds the grid observers registered through ListAdapter.
	 */
	private final DataSetObservable observable = new DataSetObservable();

	public ProductAdapter(Context context, List<String> datas) {
		this.context = context;
		this.datas = datas == null ? new ArrayList<String>() : datas;
	}

	public ProductAdapter(Context context, List<ProductCenterBean> products, OnApkTypeSelectedListener listener, int type) {
		// Passing null makes datas an empty list, so the ListAdapter side counts 0 for a
		// product-center adapter.
		this(context, null);
		this.products = products;
		this.listener = listener;
		this.type = type;
	}

	public void setData(List<ProductCenterBean> products) {
		this.products = products;
		notifyDataSetChanged();
	}

	// ---- the product center's row ----

	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_product, parent, false);
		// Lets remote navigation focus each product and so fire its focus listener.
		view.setFocusable(true);
		return new Holder(view);
	}

	@Override
	public void onBindViewHolder(final Holder holder, int position) {
		final ProductCenterBean product = products.get(position);
		FinalBitmap.create(context).display(holder.productImage, product.getPicture());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onSelectApkType(product.getEntityId());
			}
		});
		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Sends back the row's type together with the position read at event time.
					listener.scrollToPosition(holder.getAdapterPosition(), type);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return products.size();
	}

	static class Holder extends RecyclerView.ViewHolder {
		private final ImageView productImage;

		Holder(View view) {
			super(view);
			productImage = (ImageView) view.findViewById(R.id.iv_item_product);
		}
	}

	// ---- the user center's grid ----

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
			// A new cell is inflated only when no view is offered for reuse. Its holder goes into
			// the tag, so a reused view skips findViewById.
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

	/**
	 * ListAdapter's item-view-type and stable-ids methods are met by RecyclerView.Adapter's public
	 * methods of the same signature. This returns 1 because every cell uses the same layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Every grid cell can be selected and clicked.
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observable.unregisterObserver(observer);
	}
}
