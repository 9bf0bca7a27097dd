/*
 * Shows the installed apps kept by the application table in a grid, and launches one when it is
 * clicked. The fragment registers as a table listener when its view is created and unregisters
 * when the view is destroyed. On each change the table calls onDataChage, which sends a message to
 * the handler. The handler then calls showApps, which reloads the list and refreshes the adapter
 * on the handler's thread. Both the adapter and the click listener read the apps field, which
 * showApps replaces as a whole.
 */
package com.mj.tv.appstore.tvkit.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.tvkit.base.fragment.TVFragment;
import com.mj.tv.appstore.tvkit.dao.ApplicationTable;
import com.mj.tv.appstore.tvkit.dao.ApplicationTable.AppInfoProto;
import com.mj.tv.appstore.tvkit.util.UrlFormatUtil;
import com.mj.tv.appstore.tvkit.widget.MovieView;
import com.mj.tv.appstore.tvkit.widget.TVGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件页: the apps installed on the box, as the application table keeps them, in a grid; an item
 * starts its app.
 */
public class TVSoftwareFragment extends TVFragment implements ApplicationTable.OnTableListener {

	private TVGridView gridView;

	/**
	 * Starts empty so the adapter can count before the first read; each reload replaces the list
	 * instead of changing it.
	 */
	private List<AppInfoProto> apps = new ArrayList<AppInfoProto>();

	/** The table reports new rows from its worker thread; the grid is read again here. */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// The message's content is ignored; any message triggers a full reload.
		public void handleMessage(Message msg) {
			showApps();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tv_fragment_grid, container, false);
		gridView = (TVGridView) view.findViewById(R.id.tv_fragment_grid_gv);
		gridView.setAdapter(new AppAdapter());
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The position indexes the current list, the same one the adapter draws from.
				AppInfoProto app = apps.get(position);
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				// Package name and activity class name as the table stores them; the intent
				// targets that activity directly.
				intent.setClassName(app.getPname(), app.getCname());
				// Starts the app in its own task rather than on top of this screen's task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		// Registering before the first read means a change that lands just after it is still
		// reported.
		ApplicationTable.getInstance().addOnTableListener(this);
		// The first fill happens here, synchronously, before the view is returned.
		showApps();
		return view;
	}

	@Override
	public void onDestroyView() {
		// Unregisters before the view goes, so a later change no longer reaches this fragment.
		ApplicationTable.getInstance().removeOnTableListener(this);
		super.onDestroyView();
	}

	@Override
	public void onDataChage() {
		// Only a signal; the reload runs on the thread that created the handler, not on the
		// caller's.
		handler.sendEmptyMessage(0);
	}

	private void showApps() {
		// Reads the whole table on the calling thread each time and swaps in the new list before
		// notifying the adapter.
		apps = ApplicationTable.getInstance().readAllList();
		((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
	}

	private class AppAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return apps.size();
		}

		@Override
		public Object getItem(int position) {
			return apps.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled cell is reused; its name and icon are both set again below, so nothing
			// from the old item remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tv_fragment_grid_item, parent, false);
			}
			final AppInfoProto app = apps.get(position);
			MovieView icon = (MovieView) convertView.findViewById(R.id.tv_fragment_grid_item_up_iv);
			((TextView) convertView.findViewById(R.id.tv_fragment_grid_item_name_tv)).setText(app.getText());
			icon.setImageFile(UrlFormatUtil.formatUrlFile(app.getIcon()));
			icon.setFocusable(false); // the grid keeps the focus and clicks the selected item
			return convertView;
		}
	}
}
