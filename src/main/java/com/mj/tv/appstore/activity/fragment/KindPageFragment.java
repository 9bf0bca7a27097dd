/*
 * Shows the topics the server lists under a tab's kind in a grid. onCreateView fetches the list on
 * a worker thread using kind(args) and the apkType, channelType and JSESSIONID arguments, and the
 * handler passes the answer to showTopics. showTopics parses a JSON array into Configs for a
 * ZtGridAdapter. A click opens LayerPageActivity for the clicked topic. The subclasses shown reuse
 * it unchanged, and kind is protected so a subclass can choose the kind another way.
 */
package com.mj.tv.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.LayerPageActivity;
import com.mj.tv.appstore.adapter.ZtGridAdapter;
import com.mj.tv.appstore.pojo.Config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A tab page of the gk_zt home: the topics the server lists under the tab's kind.
 */
public class KindPageFragment extends Fragment {

	private GridView ztGrid;

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showTopics((String) msg.obj);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gkzt_page, container, false);
		ztGrid = (GridView) view.findViewById(R.id.fragment_gkzt_page_gv_zt);
		final Bundle args = getArguments();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both kind(args) and getActivity() are evaluated on the worker thread.
				String result = ApiClient.getConfig(kind(args), args.getString("apkType"), args.getString("channelType"),
						null, args.getString("JSESSIONID"), getActivity(), null);
				handler.obtainMessage(0, result).sendToTarget();
			}
		}).start();
		return view;
	}

	/** The kind of the tab, from its menu entry. */
	protected String kind(Bundle args) {
		// Expects a Config under "config"; its kind picks the server list.
		return ((Config) args.getSerializable("config")).getKind();
	}

	private void showTopics(String result) {
		// An empty answer, or one that arrives after the fragment has left its activity, leaves
		// the grid empty.
		if (TextUtils.isEmpty(result) || getActivity() == null) {
			return;
		}
		try {
			// An answer that is not a JSON array throws, is printed in the catch, and leaves the
			// grid empty.
			JSONArray array = new JSONArray(result);
			List<Config> topics = new ArrayList<Config>();
			for (int i = 0; i < array.length(); i++) {
				topics.add(JsonParser.fromJson(array.getString(i), Config.class));
			}
			ztGrid.setAdapter(new ZtGridAdapter(getActivity(), topics));
			ztGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
					// the new generation's topics open through LayerPageActivity, which picks the page by the topic's template
					Intent intent = new Intent(getActivity(), LayerPageActivity.class);
					// The clicked entry is whatever ZtGridAdapter returns for that position, cast
					// to Config.
					intent.putExtra("ztid", ((Config) parent.getItemAtPosition(position)).getEntityId());
					intent.putExtra("apkType", getArguments().getString("apkType"));
					// otherApkType gets the same value as apkType.
					intent.putExtra("otherApkType", getArguments().getString("apkType"));
					intent.putExtra("channelType", getArguments().getString("channelType"));
					startActivity(intent);
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
