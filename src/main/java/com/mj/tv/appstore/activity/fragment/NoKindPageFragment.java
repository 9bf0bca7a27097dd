package com.mj.tv.appstore.activity.fragment;

/**
 * The page of a menu entry without a kind in the MbLy, WM and NewTest homes: the user, the paid days left and the bound phone, as DefaultConfigFragment shows them.
 */
public class NoKindPageFragment extends DefaultConfigFragment {
}
