/*
 * Shows the items of one home tab. onCreateView reads the arguments and calls loadItems(false). On
 * a worker thread, loadItems fetches the config list for the tab's kind and posts it with what 1
 * if it re-authenticated first and 0 otherwise. showItems treats a JSON object as a refused
 * session and retries once with re-authentication. It splits a JSON array by index into the left
 * and right grids.
 */
package com.mj.tv.appstore.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.HomeAdapter;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页标签页: the items of one home tab. The tab's kind names the server config that lists them;
 * the first items are shown large on the left, the rest in the grid on the right.
 */
public class HomeFragment extends Fragment {

	private int position;
	private Config config;
	private String authority;

	private GridView leftGrid;
	private GridView rightGrid;

	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// what 1 marks an answer fetched after re-authentication, so a second refusal is not
			// retried.
			showItems((String) msg.obj, msg.what == 1);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_course, container, false);
		leftGrid = (GridView) view.findViewById(R.id.gv_home_activity_left_image);
		rightGrid = (GridView) view.findViewById(R.id.gv_home_activity_right_image);
		position = getArguments().getInt("position");
		config = (Config) getArguments().getSerializable("config");
		authority = getArguments().getString("authority");
		loadItems(false);
		return view;
	}

	/** Fetches the tab's items; after authenticating first when the session was refused. */
	private void loadItems(final boolean authorityFirst) {
		// The activity, TaskUtils and stored types are read on the main thread, before the worker
		// starts.
		final Activity activity = getActivity();
		final TaskUtils taskUtils = new TaskUtils(activity);
		final String apkType = (String) SharedPreferencesUtils.getParam(activity, "apk_type", "");
		final String channelType = (String) SharedPreferencesUtils.getParam(activity, "channel_type", "");
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (authorityFirst) {
					// The fresh session replaces the authority field, so any later loadItems call
					// here uses it too.
					authority = taskUtils.authority();
				}
				String result = SJDsdkManager.config(config.getKind(), apkType, channelType, null, authority);
				handler.obtainMessage(authorityFirst ? 1 : 0, result).sendToTarget();
			}
		}).start();
	}

	private void showItems(String result, boolean afterAuthority) {
		if (TextUtils.isEmpty(result) || getActivity() == null) {
			return;
		}
		try {
			// A JSON object means no item list came back; only an array is shown.
			if (result.trim().startsWith("{")) {
				// the session was refused: authenticate again and retry once
				if (new JSONObject(result).has("unlogined") && !afterAuthority) {
					loadItems(true);
				}
				// Every object answer ends here with the grids untouched, including a refusal on
				// the retry.
				return;
			}
			JSONArray array = new JSONArray(result);
			List<Config> left = new ArrayList<Config>();
			List<Config> right = new ArrayList<Config>();
			for (int i = 0; i < array.length(); i++) {
				// Items 0 to HOME_VIDEO_IAMGE_NUMBER−1 go left and the rest go right; a shorter
				// answer leaves the right grid empty.
				Config item = (Config) FinalJson.changeToObject(array.getString(i), Config.class);
				(i < Constans.HOME_VIDEO_IAMGE_NUMBER ? left : right).add(item);
			}
			// Both adapters get the tab's position; the left one gets its own item count and the
			// right one a fixed 2.
			leftGrid.setAdapter(new HomeAdapter(getActivity(), left, position, left.size(), R.layout.item_home_2_image));
			rightGrid.setAdapter(new HomeAdapter(getActivity(), right, position, 2, R.layout.item_home_4_image));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
