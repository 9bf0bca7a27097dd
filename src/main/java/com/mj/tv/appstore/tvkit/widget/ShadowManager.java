/*
 * Keeps a single process-wide ShadowManagerImpl, created on the first getInstance call. That
 * instance holds the context from that first call and ignores contexts passed later. Subclasses
 * remove a MovieView's cached shadow file and load its shadow into a ShadowView.
 */
package com.mj.tv.appstore.tvkit.widget;

import android.content.Context;

public abstract class ShadowManager {
	
	private static ShadowManager mShadowManager = null ;
	
	private Context mContext ;
	
	private boolean isReloadAdd ; 
	
	public static final ShadowManager getInstance(Context _ctx){
		if(mShadowManager == null ){
			mShadowManager = new ShadowManagerImpl(_ctx);
		}
		return mShadowManager ;
	}
	
	public ShadowManager(Context _ctx){
		this.mContext = _ctx ;
	}
	
	public Context getContext() {
		return mContext;
	}
	public boolean isReloadAdd() {
		return isReloadAdd;
	}
	
	public void setReloadAdd(boolean isReloadAdd) {
		this.isReloadAdd = isReloadAdd;
	}
	
	public abstract void removeShadowCacheFile(MovieView mMoviveView);
	/**
	 * 加载阴影图片
	 */
	public abstract void loadShadowAsyn(final MovieView mMoviveView,final ShadowView mShadowMoviveView);
	
}
