/*
 * Adapter that fills each list cell with a course's picture and title from a list of
 * CourseResultRes. getView inflates the cell layout once per recycled view and caches its two
 * widgets in a ViewHolder kept in the view's tag, so later calls only rebind data. The picture
 * loads through FinalBitmap from the HD URL, or from the SD URL when HD is empty.
 */
package com.mj.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mj.app.entity.CourseResultRes;
import com.mj.app.player.R;
import com.mj.payment.manager.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PlayerAdapter extends BaseAdapter {
	
	private Context context;
	private List<CourseResultRes> datas;
	private float densityDpi;

	public PlayerAdapter(Context context, List<CourseResultRes> datas,float densityDpi) {
		this.context = context;
		// A null list is replaced by an empty one, so getCount returns 0 instead of failing.
		if (datas == null) {
			datas = new ArrayList<CourseResultRes>();
		}
		this.datas = datas;
		this.densityDpi = densityDpi;
	}
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.item_image, null);
			holder = new ViewHolder();
			holder.mCourseImage = (RoundImageView) view.findViewById(R.id.iv_item_image);
			holder.mCourseName = (TextView) view.findViewById(R.id.tv_item_course_datails_name);
			float textSize = context.getResources().getDimension(R.dimen.w_22);
			// getDimension returns pixels while setTextSize(float) takes scaled pixels, so the
			// value is scaled back by density: a 33 px dimension at densityDpi 240 becomes
			// 33*160/240 = 22, which shows as 33 px at the default font scale.
			holder.mCourseName.setTextSize(textSize*160/densityDpi);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		CourseResultRes resultRes = datas.get(position);
		if (!TextUtils.isEmpty(resultRes.getPictureHd())) {
			FinalBitmap.create(context).display(holder.mCourseImage, resultRes.getPictureHd());
		}else if(!TextUtils.isEmpty(resultRes.getPictureSd())){
			FinalBitmap.create(context).display(holder.mCourseImage, resultRes.getPictureSd());
		}
		holder.mCourseName.setText(resultRes.getTitle());
		return view;
	}

	private class ViewHolder {
		private RoundImageView mCourseImage;
		private TextView mCourseName;
	}
}
