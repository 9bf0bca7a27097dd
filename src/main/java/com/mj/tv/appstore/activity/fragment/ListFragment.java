package com.mj.tv.appstore.activity.fragment;

/**
 * A tab page of the NewTest home: the topics the server lists under the tab's kind, as KindPageFragment shows them.
 */
public class ListFragment extends KindPageFragment {
}
