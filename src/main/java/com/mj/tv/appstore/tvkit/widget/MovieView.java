/*
 * An ImageView tile for a TV grid that loads its picture through the app's image loader, draws a
 * focus glow around it and works with a companion ShadowView. On attach it looks for a ShadowView
 * sibling in its MovieLayout parent. Once the picture loads, it passes itself and that shadow view
 * to the ShadowManager singleton to build the shadow. On focus change it either raises itself and
 * marks the parent selected (when a shadow view is bound) or falls back to ToolUtils focus images,
 * and onDraw adds the glow only while focused.
 */
package com.mj.tv.appstore.tvkit.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mj.tv.appstore.R;
import com.mj.tv.appstore.tvkit.KitApplication;
import com.mj.tv.appstore.tvkit.util.HttpHelper;
import com.mj.tv.appstore.tvkit.util.UrlFormatUtil;
import com.mj.tv.appstore.utils.ToolUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.L;

/**
 * onDraw allocates a draw filter, and in debug mode a ColorDrawable, on every frame, so Lint's
 * allocation warning is silenced.
 */
@SuppressLint("DrawAllocation")
public class MovieView extends ImageView{
	
	private int cornerRadiusPixels = 10 ;
	
	private Animation scaleSmallAnimation;
	
	private Animation scaleBigAnimation;
	
	/**
	 * Glow drawable painted around the image while focused; while it is null, onDraw draws no
	 * glow.
	 */
	Drawable mGDrawable;
	
	private String mImageFile;
	
	private ShadowView mShadowView;
	
	private ImageLoader mImageLoader;
	
	private String TAG = "MovieView";
	
	/**
	 * Number of times the glow is drawn per frame; each pass paints over the previous one.
	 */
	private int mDrawGYCount = 2;
	/**
	 * Pixels added to each side of the image bounds to size the glow; init replaces this initial 2
	 * with 65 unless the layout supplies another value.
	 */
	private int mDrawGYPading = 2;
	
	/**
	 * Number of children the MovieLayout parent must have before findByShadowView searches it.
	 */
	private int mChildCount = 2;
	
	private boolean debugDraw = false;
	
	public MovieView(Context context) {
		super(context);
		init(null, 0);
	}
	public MovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	public MovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	/**
	 * Reads the MoviceView attributes when inflated from XML and makes the view focusable for
	 * D-pad and touch. It then fetches the shared ImageLoader, builds the shadow options and
	 * clears any cached shadow file for this view. Without attrs, only the glow count and padding
	 * are reset, so mChildCount keeps its field value of 2.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		if(attrs != null){
			TypedArray a = getContext().obtainStyledAttributes(
					attrs, R.styleable.MoviceView, defStyle, 0);
			mDrawGYCount = a.getInt(R.styleable.MoviceView_DrawGCount, 2);
			mDrawGYPading = a.getInt(R.styleable.MoviceView_DrawGPading, 65);
			mChildCount = a.getInt(R.styleable.MoviceView_ChildCount, 2);
			a.recycle();
		}else{
			mDrawGYCount = 2;
			mDrawGYPading = 65 ;
		}
		setFocusable(Boolean.TRUE);
		setFocusableInTouchMode(Boolean.TRUE);
		// If the application instance is missing, the loader stays null and both image load
		// methods do nothing.
		if(KitApplication.getInstance()!=null){
			mImageLoader = KitApplication.getInstance().getImageLoader();
		}
		buildImageShadowOptionis();
		// Uses the application context because the ShadowManager singleton keeps the context from
		// the call that first creates it.
		ShadowManager _sm = ShadowManager.getInstance(this.getContext().getApplicationContext());
		if(_sm!=null){
			_sm.removeShadowCacheFile(this);
		}
	}
	
	/**
	 * Binds the first child whose simple class name is ShadowView, but only when the parent is a
	 * MovieLayout with exactly mChildCount children; otherwise mShadowView keeps its earlier
	 * value. Because matching is by simple name, a subclass with a different name is not picked
	 * up.
	 */
	protected void findByShadowView(){
		ViewParent _p = this.getParent();
		if(_p!=null&&MovieLayout.class.isInstance(_p)){
			MovieLayout _group = (MovieLayout) _p ;
			if(_group.getChildCount() == mChildCount){
				for (int i = 0; i < _group.getChildCount(); i++) {
					View _view  = _group.getChildAt(i);
					if(_view!=null&&_view.getClass().getSimpleName().equals(ShadowView.class.getSimpleName())){
						setShadowView((ShadowView)_view);
						break ;
					}
				}
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Runs on each attach, so a tile placed in a MovieLayout picks up its ShadowView at that
		// point.
		findByShadowView();
		if(mGDrawable!=null){
			mGDrawable.setVisible(this.getVisibility() == View.VISIBLE, false);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mGDrawable!=null){
			// Hiding the glow while detached lets a drawable that animates stop.
			mGDrawable.setVisible(Boolean.FALSE, false);
		}
	}
	
	/**
	 * With a shadow view, a focused tile is raised above its siblings and the parent's selected
	 * state follows focus on both gain and loss. Without one, ToolUtils swaps the focus image. On
	 * gain this is skipped only when the parent is a ViewGroup holding this view alone; on loss
	 * the image is always cleared.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		if(mShadowView!=null){
			if(gainFocus){
				this.bringToFront();
			} 
			View rootView  = (View) this.getParent();
			rootView.setSelected(gainFocus);
		}else{
			if(gainFocus){
				View rootView  = (View) this.getParent();
				if(rootView!=null&&ViewGroup.class.isInstance(rootView)){
					ViewGroup _vg = ((ViewGroup)rootView) ;
					if(_vg.getChildCount()!=1){
						ToolUtils.setFocusImage(this.getContext(), this, true);
					}
				}else{
					ToolUtils.setFocusImage(this.getContext(), this, true);
				}
			}else{
				ToolUtils.setFocusImage(this.getContext(), this, false);
			}
		}
		this.postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	  if(canvas!=null){
		  canvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
	  }
		  if(mGDrawable!=null&&this.isFocused()&&this.getDrawable()!=null){
			  Rect _rect = this.getDrawable().getBounds();
			  mGDrawable.setBounds(_rect.left - mDrawGYPading, _rect.top-mDrawGYPading, _rect.right + mDrawGYPading, _rect.bottom + mDrawGYPading);
			  if(debugDraw){
				  ColorDrawable _cd =new ColorDrawable(Color.RED); 
				  _cd.setBounds(mGDrawable.getBounds());
				  _cd.draw(canvas);
			  }
			  View pv = (View) this.getParent();
			  pv.postInvalidate();
			  for (int i = 0; i < mDrawGYCount; i++) {
				  mGDrawable.draw(canvas);
			  }
		  }
		  super.onDraw(canvas);
		  // Debug mode paints the glow again on top of the picture, so its reach shows over the
		  // image as well as in the red fill underneath.
		  if(debugDraw&&mGDrawable!=null&&this.isFocused()&&this.getDrawable()!=null){
			  Rect _rect = this.getDrawable().getBounds();
			  mGDrawable.setBounds(_rect.left - mDrawGYPading, _rect.top-mDrawGYPading, _rect.right + mDrawGYPading, _rect.bottom + mDrawGYPading);
			  View pv = (View) this.getParent();
			  pv.postInvalidate();
			  for (int i = 0; i < mDrawGYCount; i++) {
				  mGDrawable.draw(canvas);
			  }
		  }
	}
	
	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		// Redraw once a view animation ends so the final state is painted.
		this.invalidate();
	}
	
	public ShadowView getShadowView() {
		return mShadowView;
	}
	
	private DisplayImageOptions mShadowOptions = null ;
	/**
	 * Shadow loads use the memory cache only and clear the ShadowView before each load, so an
	 * earlier shadow is not left showing.
	 */
	private void buildImageShadowOptionis(){
		if(mShadowOptions==null){
			mShadowOptions = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.cacheInMemory(true)
			.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}
	}
	
	public void setShadowView(ShadowView mShadowView) {
		this.mShadowView = mShadowView;
	}
	
	/**
	 * The animation is loaded on first use and reused afterwards.
	 */
	private void zoomIn(View _view) {
		if(scaleSmallAnimation==null){
			scaleSmallAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_small);
		}
		_view.startAnimation(scaleSmallAnimation);
	}

	private void zoomOut(View _view) {
		if(scaleBigAnimation==null){
			scaleBigAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_scale_big);
		}
		_view.startAnimation(scaleBigAnimation);
	}
	
	/**
	 * Loads a shadow image from a file into mShadowView; without both a loader and a bound shadow
	 * view nothing happens. When the load completes and this tile still has focus, the parent's
	 * selected state is set again.
	 */
	public void loadShadowAsyn(String file){
		if(mImageLoader!=null&&mShadowView!=null){
			mImageLoader.displayImage(
					UrlFormatUtil.formatUrlFile(file),
					mShadowView,
					mShadowOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							if(MovieView.this.isFocused()&&mShadowView!=null){
								View rootView  = (View) MovieView.this.getParent();
								rootView.setSelected(MovieView.this.isFocused());
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}

					});
		}
		
	}
	
	public int getCornerRadiusPixels() {
		return cornerRadiusPixels;
	}

	public void setCornerRadiusPixels(int cornerRadiusPixels) {
		this.cornerRadiusPixels = cornerRadiusPixels;
	}
	private DisplayImageOptions options = null;
	/**
	 * Built once: memory cache only, ARGB_8888 bitmaps, corners rounded by a fixed 10 pixels.
	 */
	private void buildImageOptionis() {
		if(options==null){
			options = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		}
	}
	
	public String getImageFile() {
		return mImageFile;
	}
	
	public void setImageFile(String mImageFile) {
		L.i(TAG, "-setImageFile-->"+mImageFile);
		this.mImageFile = mImageFile;
		// 加载图片
		loadImageAysn(mImageFile);
	}
	
	/**
	 * Builds the shadow file name from the view id, an underscore, the encrypted image name if one
	 * is set, then width x height. Example: id 5, no image, 200 by 300 px gives 5_200x300.png.
	 * Before layout both sizes are 0, so the name changes once the view is measured.
	 */
	public String getShadowFileName(){
		StringBuilder _builder = new StringBuilder();
		_builder.append(getId());
		_builder.append("_");
		if(mImageFile!=null){
			_builder.append(HttpHelper.toEncryptedName(mImageFile));
		}
		_builder.append(getWidth());
		_builder.append("x");
		_builder.append(getHeight());
		_builder.append(".png");
		return _builder.toString();
	}
	
	/**
	 * Drawing cache is enabled before the shadow request, the same order the load-complete path
	 * uses.
	 */
	public void reloadShadow(){
		this.setDrawingCacheEnabled(Boolean.TRUE);
		if(mShadowView!=null){
			ShadowManager _sm = ShadowManager.getInstance(getContext());
			if(_sm!=null){
				_sm.loadShadowAsyn(MovieView.this, getShadowView());
			}
		}
	}
	
	/**
	 * Load attempts started since the last success, shared by every load call on this view.
	 */
	int count = 0 ;
	/**
	 * count rises in onLoadingStarted and resets on success, and a failure retries while count is
	 * below 4. If each attempt reports a start, starts 1 to 3 fail and retry, and start 4 fails
	 * and stops. Success and the final failure both request the shadow.
	 */
	public void loadImageAysn(final String file) {
		if(mImageLoader!=null){
			buildImageOptionis();
			mImageLoader.displayImage(file, this,options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					MovieView movieView = (MovieView) view ;
					movieView.setImageBitmap(loadedImage);
					MovieView.this.setDrawingCacheEnabled(Boolean.TRUE);
					if(mShadowView!=null){
						ShadowManager _sm = ShadowManager.getInstance(getContext().getApplicationContext());
						if(_sm!=null){
							_sm.loadShadowAsyn(MovieView.this, getShadowView());
						}
					}
					count = 0 ;
				}
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					super.onLoadingStarted(imageUri, view);
					++count;
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					if(count < 4 ){
						// Retries with the same file; the new attempt's start increments count
						// again.
						loadImageAysn(file);
					}else{
						if(mShadowView!=null){
							ShadowManager _sm = ShadowManager.getInstance(getContext().getApplicationContext());
							if(_sm!=null){
								_sm.loadShadowAsyn(MovieView.this, getShadowView());
							}
						}
					}
				}
			});
		}
	}
	
	public int getDrawGYCount() {
		return mDrawGYCount;
	}
	
	public void setDrawGYCount(int mDrawGYCount) {
		this.mDrawGYCount = mDrawGYCount;
		this.postInvalidate();
	}
	public boolean isDebugDraw() {
		return debugDraw;
	}
	public void setDebugDraw(boolean debugDraw) {
		this.debugDraw = debugDraw;
		this.postInvalidate();
	}
	public int getChildCount() {
		return mChildCount;
	}
	/**
	 * Takes effect on the next findByShadowView, at attach time; despite the name, this is not a
	 * count of this view's children.
	 */
	public void setChildCount(int mChildCount) {
		this.mChildCount = mChildCount;
		this.postInvalidate();
	}
}
