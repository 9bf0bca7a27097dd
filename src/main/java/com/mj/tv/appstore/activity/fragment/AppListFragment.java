package com.mj.tv.appstore.activity.fragment;

/**
 * The page of a menu entry without a kind in Home_V4 and Home_V5: the user, the paid days left and the bound phone, as DefaultConfigFragment shows them.
 */
public class AppListFragment extends DefaultConfigFragment {
}
