package com.mj.tv.appstore.adapter;

import android.content.Context;

import com.mj.tv.appstore.pojo.Config;

import java.util.List;

/**
 * The teachers of a tab page, by name; highlighted like the topic grid.
 */
public class TeacherListAdapter extends ZtGridAdapter {

	/**
	 * Reuses ZtGridAdapter as is: teachers show by their Config title, highlighted at the focus
	 * position.
	 */
	public TeacherListAdapter(Context context, List<Config> teachers) {
		super(context, teachers);
	}
}
