package com.mj.tv.appstore.manager.view;

/**
 * The page animation of Home_V4's pager: the depth animation of AnimDepthPageTransformer.
 */
public class PageTransformer extends AnimDepthPageTransformer {
}
