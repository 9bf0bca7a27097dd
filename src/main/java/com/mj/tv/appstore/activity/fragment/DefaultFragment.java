package com.mj.tv.appstore.activity.fragment;

/**
 * A tab page of the WM home whose kind is not a module: the topics the server lists under the tab's
 * kind, as KindPageFragment shows them.
 */
public class DefaultFragment extends KindPageFragment {
}
