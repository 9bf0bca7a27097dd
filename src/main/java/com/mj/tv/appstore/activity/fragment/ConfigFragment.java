package com.mj.tv.appstore.activity.fragment;

/**
 * A tab page of the ZW home and Home_V4: the topics the server lists under the tab's kind, as KindPageFragment shows them.
 */
public class ConfigFragment extends KindPageFragment {
}
