package com.mj.tv.appstore.activity.fragment;

/**
 * A tab page of Home_V4 (ZEASN channels) and Home_V5: the topics the server lists under the tab's kind, as KindPageFragment shows them.
 */
public class ConfigFragment2 extends KindPageFragment {
}
