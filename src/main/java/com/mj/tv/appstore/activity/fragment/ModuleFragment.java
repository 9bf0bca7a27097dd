package com.mj.tv.appstore.activity.fragment;

/**
 * A module tab page of the WM home: the topics the server lists under the tab's kind, as KindPageFragment shows them.
 */
public class ModuleFragment extends KindPageFragment {
}
