package com.mj.tv.appstore.activity.fragment;

/**
 * A tab page of the MbLy home: the topics the server lists under the tab's kind, as KindPageFragment shows them.
 */
public class PageFragment extends KindPageFragment {
}
