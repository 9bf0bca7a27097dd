/*
 * Lays out topics in three rows, one per textbook edition. onCreateView finds the rows, reads the
 * arguments and calls loadItems. loadItems fetches the config named by the menu entry's entityId
 * on a worker thread, and the handler passes the answer to showItems. showItems puts each topic in
 * the row that matches its kind's index in EDITIONS and makes it open TopicsActivity. The first
 * topic placed becomes firstItem. Both showItems and setUserVisibleHint give it FIRST_ITEM_ID only
 * while this page is shown, so the titles' Right key finds the shown page's item.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mj.sdk.manager.SJDsdkManager;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.TopicsActivity;
import com.mj.tv.appstore.manager.view.CenterImage;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.utils.AnimUtils;

import java.util.Arrays;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.FinalJson;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 三合一首页模块: one row of topics per textbook edition (人教版, 苏教版, 北师大版). The menu
 * entry's entityId names the server config that lists the topics; each topic's kind says its
 * edition row.
 */
public class HomeFragment_V3 extends Fragment {

	/** The D-pad target of the menu titles in Home_V3_Activity (setNextFocusRightId(4369)): the shown page's first item. */
	private static final int FIRST_ITEM_ID = 4369;

	/**
	 * Null until showItems places a topic; onCreateView resets it for each new view.
	 */
	private View firstItem;

	/**
	 * The order matches the rows array: a kind at index 0 goes to the first row, 1 to the second
	 * and 2 to the third.
	 */
	private static final List<String> EDITIONS = Arrays.asList("xx_tb_rjb", "xx_tb_sjb", "xx_tb_bsd");

	private LinearLayout[] rows;

	private Config config;
	private String apkType, channelType, authority;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			showItems((String) msg.obj);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_v3, container, false);
		// A recreated view has no items yet, so the old view's item must not be tagged.
		firstItem = null;
		rows = new LinearLayout[] {
				(LinearLayout) view.findViewById(R.id.fragment_home_v3_rjb_hsv_lLayout),
				(LinearLayout) view.findViewById(R.id.fragment_home_v3_sjb_hsv_lLayout),
				(LinearLayout) view.findViewById(R.id.fragment_home_v3_bsd_hsv_lLayout) };

		config = (Config) getArguments().getSerializable("config");
		apkType = getArguments().getString("apkType");
		channelType = getArguments().getString("channelType");
		authority = getArguments().getString("JSESSIONID");
		loadItems();
		return view;
	}

	/** The pager tells which page is shown; only its first item carries the titles' target id. */
	@Override
	public void setUserVisibleHint(boolean shown) {
		super.setUserVisibleHint(shown);
		// The hint can arrive before any item exists; showItems then applies it when it places the
		// first item.
		if (firstItem != null) {
			// For example, when the pager moves away the item falls back to its layout id, and
			// another page's item can take 4369.
			firstItem.setId(shown ? FIRST_ITEM_ID : R.id.iv_item_home_image);
		}
	}

	private void loadItems() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = SJDsdkManager.config(config.getEntityId(), apkType, channelType, null, authority);
				// The handler ignores what, so 200 is only a label.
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
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			// Each image is sized from these two dimensions.
			int w = (int) getResources().getDimension(R.dimen.w_272);
			int h = (int) getResources().getDimension(R.dimen.h_157);
			for (int i = 0; i < array.length(); i++) {
				final Config item = (Config) FinalJson.changeToObject(array.getString(i), Config.class);
				// Kinds outside EDITIONS give -1 and are skipped; for example, "xx_tb_sjb" gives
				// 1, the middle row.
				int row = EDITIONS.indexOf(item.getKind());
				if (row < 0) {
					continue;
				}
				// The row is passed for layout parameters only; the view is attached at the end of
				// the loop.
				View itemView = inflater.inflate(R.layout.item_home_v3_image, rows[row], false);
				CenterImage image = (CenterImage) itemView.findViewById(R.id.iv_item_home_image);
				image.setTopImageId(R.drawable.white_light_101);
				image.setImageWH(w, h);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				FinalBitmap.create(getActivity()).display(image, item.getPicture());
				AnimUtils.setAnim(image, 1.05f);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), TopicsActivity.class);
						// The topic's entityId becomes the id TopicsActivity opens; apkType is
						// passed along unchanged.
						intent.putExtra("start_activity_zt_id", item.getEntityId());
						intent.putExtra("apkType", apkType);
						startActivity(intent);
					}
				});
				// This is the first topic in answer order that has a known kind, so it can sit in
				// any row: if the answer starts with a bsd topic, it is in the third row.
				if (firstItem == null) {
					firstItem = image;
					image.setId(getUserVisibleHint() ? FIRST_ITEM_ID : R.id.iv_item_home_image);
				}
				rows[row].addView(itemView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
