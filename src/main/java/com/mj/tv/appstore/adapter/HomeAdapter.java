/*
 * Shows home-page topic tiles from a list of Config entries in a grid, each tile a CenterImage
 * loaded from the entry's picture. Screen width and height are read once from preferences in the
 * constructor and pick the tile's focus scale. The layout resource given to the constructor picks
 * both the row layout and the tile size. Clicking a tile opens TopicsActivity for that entry's
 * entity id, and tiles in the first row send up-focus to a view id derived from titlePosition.
 */
package com.mj.tv.appstore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.activity.TopicsActivity;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;
import com.mj.tv.appstore.manager.view.CenterImage;
import com.mj.tv.appstore.pojo.Config;
import com.mj.tv.appstore.utils.AnimUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页Adapter
 */
public class HomeAdapter extends BaseAdapter {

	private Context context;
	private List<Config> datas;
	private int gridNumber;//当前列数
	private int titlePosition;//listView标题的ID 焦点移动使用
	
	private int height;//分辨率高
	private int width;//分辨率宽
	
	/**
	 * Reused by every tile's click handler; each click replaces it with a new Intent.
	 */
	private Intent intent;
	private int resource;

	/**
	 * 构造5个参数Adapter
	 * @param context
	 * @param datas
	 * @param position
	 * @param gridNumber
	 * @param resource 项目的布局文件
	 */
	public HomeAdapter(Context context, List<Config> datas,int position ,int gridNumber,int resource) {
		this.datas = datas == null ? new ArrayList<Config>() : datas;
		this.context = context;
		this.titlePosition = position;
		this.gridNumber = gridNumber;
		this.width =  (Integer) SharedPreferencesUtils.getParam(context, "tv_width", 0);
		this.height = (Integer) SharedPreferencesUtils.getParam(context, "tv_height", 0);
		this.resource = resource;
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
		Viewholder viewholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resource, null);
			viewholder = new Viewholder();
			viewholder.ivSmallImage = (CenterImage) convertView.findViewById(R.id.iv_item_home_image);
			convertView.setTag(viewholder);
		} else {
			viewholder = (Viewholder) convertView.getTag();
		}
		final Config config = datas.get(position);
		
		viewholder.ivSmallImage.setTopImageId(R.drawable.white_light_101);
		FinalBitmap.create(context).display(viewholder.ivSmallImage, config.getPicture());
		// The 1.05 scale is applied to every tile, and the two screen ranges below apply AnimUtils
		// again with a larger factor. For example, 1920x1080 falls in the first range and gets
		// 1.1, 1280x720 falls in the second and gets 1.07, and 1024x600 matches neither.
		AnimUtils.setAnim(viewholder.ivSmallImage,1.05f);
		if (height<1200 && height >900 && width >1800) {
			AnimUtils.setAnim(viewholder.ivSmallImage, 1.1f);		
		} else if (width<1350 && width >1100 && height >650) {
			AnimUtils.setAnim(viewholder.ivSmallImage, 1.07f);
		} 
		viewholder.ivSmallImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(context, TopicsActivity.class);
				intent.putExtra("start_activity_zt_id", config.getEntityId());
				context.startActivity(intent);
				// context must be an Activity for the cast below, and the transition runs only
				// when the SDK level is above 5.
				if (Integer.valueOf(Build.VERSION.SDK)> 5 ) {
					((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		
		// Default tile size; the 2-image and 4-image layouts each replace it with their own
		// dimensions.
		int w = (int) context.getResources().getDimension(R.dimen.w_272);
		int h = (int) context.getResources().getDimension(R.dimen.h_157);
		if (resource==R.layout.item_home_2_image) {
			w = (int) context.getResources().getDimension(R.dimen.w_300);
			h = (int) context.getResources().getDimension(R.dimen.h_495);
		}else if(resource==R.layout.item_home_4_image){
			w = (int) context.getResources().getDimension(R.dimen.w_282);
			h = (int) context.getResources().getDimension(R.dimen.h_238);
		}
		viewholder.ivSmallImage.setImageWH(w, h);
		viewholder.ivSmallImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		//判断是否在第一排 如果是第一排  添加标题id到上面
		if (position < gridNumber) {
			viewholder.ivSmallImage.setNextFocusUpId(titlePosition + 2184);
		} else {
			// Clearing the up-focus target matters because a recycled view from the first row
			// would otherwise keep the title target.
			viewholder.ivSmallImage.setNextFocusUpId(View.NO_ID);
		}
		return convertView;
	}
	

	private class Viewholder {
		private CenterImage ivSmallImage; // 图片
	}
}
