package com.mj.tv.appstore.tvkit.widget;

/**
 * 抽象缛瑟里的一些基本共性
 *
 */
public interface BasePagerTabStrip {
	
	/**
	 * 绑定ViewPager
	 * @param viewPager
	 */
	void setViewPager(VooleViewPager viewPager);

}
