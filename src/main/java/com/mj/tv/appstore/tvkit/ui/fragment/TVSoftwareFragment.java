package com.mj.tv.appstore.tvkit.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.HomeAdapter;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.tvkit.base.fragment.TVFragment;
import com.mj.tv.appstore.tvkit.widget.TVGridView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 软件页: the items of one home menu entry in a grid. The entry's kind names the server config
 * that lists them; an item opens its topic.
 */
public class TVSoftwareFragment extends TVFragment {

	private TVGridView gridView;

	private Config config;
	private int position;
	private String apkType, channelType, authority;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showItems((String) msg.obj);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tv_fragment_grid, container, false);
		gridView = (TVGridView) view.findViewById(R.id.tv_fragment_grid_gv);

		config = (Config) getArguments().getSerializable("config");
		position = getArguments().getInt("position");
		apkType = getArguments().getString("apkType");
		channelType = getArguments().getString("channelType");
		authority = getArguments().getString("JSESSIONID");
		loadItems();
		return view;
	}

	private void loadItems() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SJDsdkManager.config(config.getKind(), apkType, channelType, null, authority);
				handler.obtainMessage(200, result).sendToTarget();
			}
		}).start();
	}

	private void showItems(String result) {
		// the page may have been left before the answer came
		if (TextUtils.isEmpty(result) || "null".equals(result) || getActivity() == null) {
			return;
		}
		try {
			JSONArray array = new JSONArray(result);
			List<Config> items = new ArrayList<Config>();
			for (int i = 0; i < array.length(); i++) {
				items.add((Config) FinalJson.changeToObject(array.getString(i), Config.class));
			}
			gridView.setAdapter(new HomeAdapter(getActivity(), items, position, gridView.getNumColumns(),
					R.layout.tv_fragment_grid_item));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
