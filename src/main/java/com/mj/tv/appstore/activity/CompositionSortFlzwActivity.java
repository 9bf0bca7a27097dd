/*
 * Drives a three-level category picker for composition papers and the paper list under it.
 * onCreate reads an optional preset path, fetches the category tree on a worker thread and posts
 * the JSON to the UI-thread handler. showSortTree builds the first-level buttons. Each selection
 * cascades: selectFirstLevel calls showSecondLevel, selectSecondLevel calls showThirdLevel, and
 * selectThirdLevel calls loadPapersByPath, whose result comes back through the handler to
 * showPapers. The parsed tree in sortBean, the filtered level lists and the preset ids are state
 * shared by every step of that chain.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.FirstLevelAdapter;
import com.mj.tv.appstore.adapter.PaperAdapter;
import com.mj.tv.appstore.adapter.SecondLevelAdapter;
import com.mj.tv.appstore.adapter.ThirdLevelAdapter;
import com.mj.tv.appstore.util.AnimationFactory;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.pojo.CompositionBean;
import com.mj.tv.appstore.pojo.CompositionSortBean;
import com.mj.tv.appstore.view.CenterLayoutManager;
import com.mj.tv.appstore.view.StrokeTextTypeView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Each level has both a RecyclerView with its adapter and a RadioGroup of generated RadioButtons;
 * both are rebuilt from the same filtered list whenever the parent selection changes.
 */
public class CompositionSortFlzwActivity extends BaseActivity implements
		View.OnClickListener, PaperAdapter.PaperAdapterListener,
		SecondLevelAdapter.SecondLevelAdapterListener,
		FirstLevelAdapter.FirstLevelAdapterListener,
		ThirdLevelAdapter.ThirdLevelAdapterListener {

	private CenterLayoutManager centerLayoutManager;
	private RecyclerView firstLevelList;
	private FirstLevelAdapter firstLevelAdapter;
	private RecyclerView secondLevelList;
	private SecondLevelAdapter secondLevelAdapter;
	private LinearLayout linSecondLevel;
	private LinearLayout linFirst;
	private RecyclerView thirdLevelList;
	private LinearLayout linThirdLevel;
	private ThirdLevelAdapter thirdLevelAdapter;
	private RecyclerView paperList;
	private PaperAdapter paperAdapter;
	private StrokeTextTypeView tvLevel1, tvLevel2, tvLevel3;
	private RadioGroup rgFirstLevel;
	private RadioButton[] firstLevelButtons;
	private RadioGroup rgSecondLevel;
	private RadioButton[] secondLevelButtons;
	private RadioGroup rgThirdLevel;
	private RadioButton[] thirdLevelButtons;

	/**
	 * Full parsed tree kept after the first load; showSecondLevel and showThirdLevel filter its
	 * flat lists by parent_id and do nothing while it is still null.
	 */
	private CompositionSortBean sortBean;
	/**
	 * Working lists for the current selection; the second and third lists are cleared and refilled
	 * in place on every parent change.
	 */
	private List<CompositionSortBean.FirtTreeListBean> firstTreeList = new ArrayList<>();
	private List<CompositionSortBean.SecondTreeListBean> secondTreeList = new ArrayList<>();
	private List<CompositionSortBean.ThirdTreeListBean> thirdTreeList = new ArrayList<>();
	/** 上次按返回键的时间 */
	private long lastBackPressTime = 0;
	private List<CompositionBean.PapersBean> papers = new ArrayList<>();

	/**
	 * Preset tree ids taken from the "path" extra. Each is set to null once its level has
	 * auto-selected the matching button, so later rebuilds of that level no longer jump back to
	 * it.
	 */
	private String firstLevelId = "";
	private String secondLevelId = "";
	private String thirdLevelId = "";

	/**
	 * isScrolling is true only while a fling is settling; isLevelsVisible stops the hide step and
	 * the hint toast from repeating while the fling lasts.
	 */
	private boolean isScrolling = false;
	private boolean isLevelsVisible = true;
	
	/**
	 * Created on the main thread, so handleMessage runs on the UI thread; both worker threads post
	 * here and every view update happens in this handler.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the raw response string, which may be null or empty if the request
			// returned nothing; both show methods ignore such input.
			String result = (String) msg.obj;
			switch (msg.what) {
			case 200:
				showSortTree(result);
				break;
			case 300:
				showPapers(result);
				break;

			default:
				break;
			}

		};
	};
	private String TAG = "TAG";

	/**
	 * Replaces the paper list with a new adapter on each load, and makes the list visible again
	 * after a level with no children had hidden it.
	 */
	private void showPapers(String result) {
		if (!TextUtils.isEmpty(result)) {
			CompositionBean compositionBean = JsonParser
					.parse(result,
							CompositionBean.class);
			if (compositionBean != null) {
				papers = compositionBean.getPapers();
				paperAdapter = new PaperAdapter(this, papers, this);
				paperList.setAdapter(paperAdapter);
				// centerLayoutManager is assigned only here, so scrollToPosition depends on papers
				// having been shown at least once.
				centerLayoutManager = new CenterLayoutManager(this, 2);
				paperList.setLayoutManager(centerLayoutManager);
				paperList.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Runs once per onCreate, so the first-level RadioGroup is filled without being cleared first.
	 */
	private void showSortTree(String result) {
		if (!TextUtils.isEmpty(result)) {
			CompositionSortBean compositionSortBean = JsonParser
					.parse(result, CompositionSortBean.class);
			if (compositionSortBean != null) {
				// getFirtTreeList may return null, which leaves the buttons unbuilt, while the
				// adapter still receives that null list.
				firstTreeList = compositionSortBean.getFirtTreeList();
				sortBean = compositionSortBean;
				firstLevelAdapter = new FirstLevelAdapter(this, firstTreeList,
						this, firstLevelId);
				firstLevelList.setAdapter(firstLevelAdapter);

				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
						this);
				linearLayoutManager
						.setOrientation(LinearLayoutManager.HORIZONTAL);
				firstLevelList.setLayoutManager(linearLayoutManager);
				if (firstTreeList != null && firstTreeList.size() > 0) {
					// One button per first-level entry, with the same index as firstTreeList, so
					// the selection helpers can map a button back to its entry by index.
					firstLevelButtons = new RadioButton[firstTreeList.size()];
					for (int i = 0; i < firstTreeList.size(); i++) {
						StateListDrawable sld = new StateListDrawable();
						firstLevelButtons[i] = new RadioButton(this);
						// First-level ids run from 18 upward; second-level buttons use 18 as their
						// focus-up target, which is the first of these buttons.
						firstLevelButtons[i].setId(18 + i);
						firstLevelButtons[i].setText(firstTreeList.get(i)
								.getTree_name());
						firstLevelButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
						// StateListDrawable uses the first state set that matches, so focused
						// entries take sort_focus before the checked-only sets are tested; an
						// unfocused, unchecked button matches none and has no background.
						sld.addState(new int[] {
								android.R.attr.state_focused,
								android.R.attr.state_checked },
								getResources().getDrawable(R.drawable.sort_focus));
						sld.addState(new int[] { android.R.attr.state_focused },
								getResources().getDrawable(R.drawable.sort_focus));
						sld.addState(
								new int[] {
										-android.R.attr.state_focused,
										android.R.attr.state_checked },
										getResources().getDrawable(R.drawable.sort_no_focus));
						sld.addState(
								new int[] { android.R.attr.state_checked },
								getResources().getDrawable(R.drawable.sort_no_focus));

						firstLevelButtons[i].setBackgroundDrawable(sld);
						// An empty BitmapDrawable as the button drawable hides the radio circle,
						// so only the text and background show.
						firstLevelButtons[i]
								.setButtonDrawable(new BitmapDrawable((Bitmap) null));
						firstLevelButtons[i].setGravity(Gravity.CENTER);
						// getDimension already returns pixels, hence COMPLEX_UNIT_PX rather than
						// sp.
						firstLevelButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources()
								.getDimension(R.dimen.w_13));
						firstLevelButtons[i].setTextColor(getResources()
								.getColor(R.color.paper_title_first));
						firstLevelButtons[i].setFocusable(true);
						// With focusableInTouchMode on, the first tap only gives focus instead of
						// clicking, so it is turned off on devices that are not TVs, where a tap
						// must select at once.
						firstLevelButtons[i].setFocusableInTouchMode(true);
						// 电视上true 手机上false
						if (!"TV".equals(DeviceUtils
								.getDeviceType(this))) {
							firstLevelButtons[i].setFocusableInTouchMode(false);
						}
						LayoutParams layoutParams = new RadioGroup.LayoutParams(
								LayoutParams.WRAP_CONTENT, (int) getResources()
										.getDimension(R.dimen.w_50));
						layoutParams.setMargins((int) getResources()
								.getDimension(R.dimen.w_5), 0, (int) getResources()
								.getDimension(R.dimen.w_5), 0);
						firstLevelButtons[i].setPadding((int) getResources()
								.getDimension(R.dimen.w_15), 0, (int) getResources()
								.getDimension(R.dimen.w_15), 0);
						firstLevelButtons[i].setLayoutParams(layoutParams);
						firstLevelButtons[i]
								.setOnFocusChangeListener(new View.OnFocusChangeListener() {
									@Override
									public void onFocusChange(View v,
											boolean hasFocus) {
									}
								});
						// 添加radiobutton的点击事件
						final int finalI = i;
						// finalI captures the index for the listener; the loop variable itself
						// cannot be used inside the anonymous class.
						firstLevelButtons[i]
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										selectFirstLevel(firstLevelButtons[finalI]);
									}
								});
						rgFirstLevel.addView(firstLevelButtons[i]);
					}
					// 默认让第一个获得焦点
					firstLevelButtons[0].requestFocus();
					// A non-numeric preset id makes Integer.parseInt throw here. When an id
					// matches, selecting it starts the cascade, which in turn applies the second
					// and third presets.
					if (!TextUtils.isEmpty(firstLevelId)) {
						for (int i = 0; i < firstTreeList.size(); i++) {
							if (firstTreeList.get(i).getTree_id() == Integer
									.parseInt(firstLevelId)) {
								selectFirstLevel(firstLevelButtons[i]);
								firstLevelId = null;
								break;
							}
						}

					}

				}

				
				// Breadcrumb labels come from the first entry's class_path. Backslashes become
				// commas and the labels are set only for exactly three parts: "A\B\C" gives A, B
				// and C, while a leading backslash adds an empty first part, making four, so
				// nothing is set.
				if (firstTreeList != null && !firstTreeList.isEmpty() && firstTreeList.get(0) != null && !TextUtils.isEmpty(firstTreeList.get(0).getClass_path())) {
					String sortStr = firstTreeList.get(0).getClass_path().replaceAll("\\\\", ",");
					String[] split = sortStr.split(",");
					if (split != null && split.length == 3) {
						tvLevel1.setText(split[0]);
						tvLevel2.setText(split[1]);
						tvLevel3.setText(split[2]);
					}
				}
			}
		}

	}

	/**
	 * Checks and focuses the button whose id matches and unchecks all the others by hand. The
	 * matching index j, which stays 0 if nothing matches, picks the tree entry whose children are
	 * shown next.
	 */
	private void selectFirstLevel(RadioButton finalI2) {
		int j = 0;
		for (int i = 0; i < firstLevelButtons.length; i++) {
			if (firstLevelButtons[i].getId() == finalI2.getId()) {
				firstLevelButtons[i].requestFocus();
				firstLevelButtons[i].setChecked(true);
				j = i;
			} else {
				firstLevelButtons[i].setChecked(false);
			}

		}
		// 显示二级目录
		showSecondLevel(firstTreeList.get(j).getTree_id());

	}

	/**
	 * Same matching as selectFirstLevel, but it ends the cascade by loading the papers for the
	 * chosen third-level entry's path.
	 */
	private void selectThirdLevel(RadioButton finalI) {
		int j = 0;
		for (int i = 0; i < thirdLevelButtons.length; i++) {
			if (thirdLevelButtons[i].getId() == finalI.getId()) {
				thirdLevelButtons[i].requestFocus();
				thirdLevelButtons[i].setChecked(true);
				j = i;
			} else {
				thirdLevelButtons[i].setChecked(false);
			}

		}
		// 显示具体试卷
		loadPapersByPath(thirdTreeList.get(j).getPath());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_composition_sort);
		// Registers this activity with AppManager through a SoftReference, so the registry does
		// not hold it strongly.
		AppManager.getInstance().addActivity(new SoftReference<Context>(CompositionSortFlzwActivity.this));
		firstLevelList = (RecyclerView) findViewById(R.id.ry_first_level);
		secondLevelList = (RecyclerView) findViewById(R.id.ry_second_level);
		linSecondLevel = (LinearLayout) findViewById(R.id.lin_second_level);
		linThirdLevel = (LinearLayout) findViewById(R.id.lin_thrid_level);
		linFirst = (LinearLayout) findViewById(R.id.lin_first);
		thirdLevelList = (RecyclerView) findViewById(R.id.ry_third_level);
		paperList = (RecyclerView) findViewById(R.id.recy_text);
		tvLevel1 = (StrokeTextTypeView) findViewById(R.id.tv_level1);
		tvLevel2 = (StrokeTextTypeView) findViewById(R.id.tv_level2);
		tvLevel3 = (StrokeTextTypeView) findViewById(R.id.tv_level3);
		rgFirstLevel = (RadioGroup) findViewById(R.id.rg_1);
		rgSecondLevel = (RadioGroup) findViewById(R.id.rg_2);
		rgThirdLevel = (RadioGroup) findViewById(R.id.rg_3);
		Intent intent = getIntent();
		String path = intent.getStringExtra("path");
		// The first backslash is removed, the rest become commas, and ids are taken only when
		// exactly four parts remain. For example, "\A\7\12\30" becomes "A,7,12,30", giving first
		// 7, second 12 and third 30; part 0 is not used.
		if (!TextUtils.isEmpty(path)) {
			String[] split = path.replaceFirst("\\\\", "")
					.replaceAll("\\\\", ",").split(",");
			if (split != null && split.length == 4) {
				firstLevelId = split[1];
				secondLevelId = split[2];
				thirdLevelId = split[3];
			}

		}
		// The network call runs off the main thread; its result reaches showSortTree through
		// handler message 200.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ApiClient.getCompositionSortTree("2");
				handler.obtainMessage(200, result).sendToTarget();
			}
		}).start();
		
		 // Hides the three level rows during a downward fling of the paper list and shows them
		 // again once the list is back at the top.
		 paperList.addOnScrollListener(new RecyclerView.OnScrollListener() {
	            @Override
	            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
	                super.onScrollStateChanged(recyclerView, newState);
	                // IDLE also resets isLevelsVisible, so each new downward fling runs the hide
	                // step again and shows the hint toast again, even if the rows are still
	                // hidden.
	                switch (newState){
	                    case RecyclerView.SCROLL_STATE_IDLE:
	                        isScrolling = false;
	                        isLevelsVisible = true;
	                        break;
	                    case RecyclerView.SCROLL_STATE_DRAGGING:
	                        break;
	                    case RecyclerView.SCROLL_STATE_SETTLING:
	                        isScrolling = true;
	                        break;
	                }
	            }

	            @Override
	            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	                super.onScrolled(recyclerView, dx, dy);
	                
	                // dy above 10 pixels counts as a real downward movement; smaller moves and
	                // plain drags, where isScrolling is still false, leave the rows in place.
	                if (dy > 10) {
	                    // 向下滚动且正在滚动
	                    if (isScrolling && isLevelsVisible) {
	                        isLevelsVisible = false;
	                        linSecondLevel.setVisibility(View.GONE);
	                        linFirst.setVisibility(View.GONE);
	                        linThirdLevel.setVisibility(View.GONE);
	                        linFirst.setAnimation(AnimationFactory.hideAnimation());
	                        linSecondLevel.setAnimation(AnimationFactory.hideAnimation());
	                        linThirdLevel.setAnimation(AnimationFactory.hideAnimation());
	                        Toast toast = Toast.makeText(CompositionSortFlzwActivity.this, "按返回键回到顶部，连续按两次返回键退出当前页面", Toast.LENGTH_SHORT);
	                        toast.setGravity(Gravity.TOP, 0, 100); // 设置位置：顶部，横向偏移0，纵向偏移100
	                        toast.show();
	                    }
	                }
	                // canScrollVertically(-1) is false only when the list cannot move further up,
	                // that is, it is at the top.
	                if (!recyclerView.canScrollVertically(-1)) {
	                	// 回到顶部
	                	linSecondLevel.setVisibility(View.VISIBLE);
	                	linFirst.setVisibility(View.VISIBLE);
	                	linThirdLevel.setVisibility(View.VISIBLE);
	                	linFirst.setAnimation(AnimationFactory.showAnimation());
	                	linSecondLevel.setAnimation(AnimationFactory.showAnimation());
	                	linThirdLevel.setAnimation(AnimationFactory.showAnimation());
	                }

	                int completelyVisibleItemPosition = centerLayoutManager.findLastCompletelyVisibleItemPosition();
	                int range = paperAdapter.getItemCount();
	                
	            }
	        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	/**
	 * Rebuilds the second level for the chosen first-level id. An empty result hides the second
	 * row, the third row and the paper list so stale children do not remain on screen.
	 */
	@Override
	public void showSecondLevel(int treeId) {
		if (sortBean != null) {
			if (secondTreeList != null) {
				// The list is cleared in place rather than replaced, because the adapter made on
				// the previous call still holds a reference to it.
				secondTreeList.clear();
			}
			for (CompositionSortBean.SecondTreeListBean secondTreeListBean : sortBean
					.getSecondTreeList()) {
				if (secondTreeListBean.getParent_id() == treeId) {
					secondTreeList.add(secondTreeListBean);

				}
			}
            if (secondTreeList.size() == 0) {
            	linSecondLevel.setVisibility(View.GONE);
            	linThirdLevel.setVisibility(View.GONE);
            	paperList.setVisibility(View.GONE);
			}else {
				linSecondLevel.setVisibility(View.VISIBLE);
			}
			// The adapter receives secondLevelId, which is the preset value only until it has been
			// consumed and is null after that.
			secondLevelAdapter = new SecondLevelAdapter(this, secondTreeList,
					this, secondLevelId);
			secondLevelList.setAdapter(secondLevelAdapter);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					this);
			linearLayoutManager
					.setOrientation(LinearLayoutManager.HORIZONTAL);
			secondLevelList.setLayoutManager(linearLayoutManager);
			
			if (secondTreeList != null && secondTreeList.size() > 0) {
				// Old buttons are removed before the new array is built, so the group holds only
				// the children of the current first-level entry.
				rgSecondLevel.removeAllViews();
				secondLevelButtons = new RadioButton[secondTreeList.size()];

				for (int i = 0; i < secondTreeList.size(); i++) {
					StateListDrawable sld = new StateListDrawable();
					secondLevelButtons[i] = new RadioButton(this);
					// Second-level ids start at 291, and third-level buttons use 291 as their
					// focus-up target, which is the first button of this row.
					secondLevelButtons[i].setId(291 + i);
					secondLevelButtons[i].setText(secondTreeList.get(i)
							.getTree_name());
					 secondLevelButtons[i]
							.setTypeface(Typeface.DEFAULT_BOLD);
					// Pressing up from any second-level button moves focus to the first
					// first-level button (id 18).
					secondLevelButtons[i].setNextFocusUpId(18);
					sld.addState(new int[] {
							android.R.attr.state_focused,
							android.R.attr.state_checked },
							getResources().getDrawable(R.drawable.sort_focus));
					sld.addState(new int[] { android.R.attr.state_focused },
							getResources().getDrawable(R.drawable.sort_focus));
					sld.addState(
							new int[] {
									-android.R.attr.state_focused,
									android.R.attr.state_checked },
							getResources().getDrawable(R.drawable.sort_no_focus));
					sld.addState(
							new int[] { android.R.attr.state_checked },
							getResources().getDrawable(R.drawable.sort_no_focus));

					secondLevelButtons[i].setBackgroundDrawable(sld);
					secondLevelButtons[i]
							.setButtonDrawable(new BitmapDrawable((Bitmap) null));
					secondLevelButtons[i].setGravity(Gravity.CENTER);
					secondLevelButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources()
							.getDimension(R.dimen.w_13));
					secondLevelButtons[i].setTextColor(getResources()
							.getColor(R.color.paper_title_second));
					secondLevelButtons[i].setFocusable(true);
					secondLevelButtons[i].setFocusableInTouchMode(true);
					// 电视上true 手机上false
					if (!"TV".equals(DeviceUtils
							.getDeviceType(this))) {
						secondLevelButtons[i].setFocusableInTouchMode(false);
					}
					LayoutParams layoutParams = new RadioGroup.LayoutParams(
							LayoutParams.WRAP_CONTENT, (int) getResources()
									.getDimension(R.dimen.w_50));
					layoutParams.setMargins((int) getResources()
							.getDimension(R.dimen.w_5), 0, (int) getResources()
							.getDimension(R.dimen.w_5), 0);
					secondLevelButtons[i].setPadding((int) getResources()
							.getDimension(R.dimen.w_15), 0, (int) getResources()
							.getDimension(R.dimen.w_15), 0);
					secondLevelButtons[i].setLayoutParams(layoutParams);
					secondLevelButtons[i]
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
								}
							});
					// 添加radiobutton的点击事件
					final int finalI = i;
					secondLevelButtons[i]
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectSecondLevel(secondLevelButtons[finalI]);
								}
							});
					rgSecondLevel.addView(secondLevelButtons[i]);
				}

				if (!TextUtils.isEmpty(secondLevelId)) {
					for (int i = 0; i < secondTreeList.size(); i++) {
						if (secondTreeList.get(i).getTree_id() == Integer
								.parseInt(secondLevelId)) {
							selectSecondLevel(secondLevelButtons[i]);
							// Clearing the preset after use means later first-level changes do not
							// re-select this id.
							secondLevelId = null;
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Same matching as selectFirstLevel, but it rebuilds the third level from the chosen
	 * second-level entry.
	 */
	private void selectSecondLevel(RadioButton finalI3) {
		int j = 0;
		for (int i = 0; i < secondLevelButtons.length; i++) {
			if (secondLevelButtons[i].getId() == finalI3.getId()) {
				secondLevelButtons[i].requestFocus();
				secondLevelButtons[i].setChecked(true);
				j = i;
			} else {
				secondLevelButtons[i].setChecked(false);
			}

		}
		// 显示三级目录
		showThirdLevel(secondTreeList.get(j).getTree_id());

	}

	/**
	 * Mirrors showSecondLevel one level down: it filters by parent_id, hides the row and the
	 * papers when there are no children, and rebuilds the buttons.
	 */
	@Override
	public void showThirdLevel(int treeId) {
		if (sortBean != null) {
			if (thirdTreeList != null) {
				thirdTreeList.clear();
			}
			for (CompositionSortBean.ThirdTreeListBean thirdTreeListBean : sortBean
					.getThirdTreeList()) {
				if (thirdTreeListBean.getParent_id() == treeId) {
					thirdTreeList.add(thirdTreeListBean);

				}
			}
			// Hides the paper list too, so papers from a previous third-level choice are not left
			// showing.
			if (thirdTreeList.size() == 0) {
				paperList.setVisibility(View.GONE);
				linThirdLevel.setVisibility(View.GONE);
			}else {
				linThirdLevel.setVisibility(View.VISIBLE);
			}
			thirdLevelAdapter = new ThirdLevelAdapter(this, thirdTreeList,
					this, thirdLevelId);
			thirdLevelList.setAdapter(thirdLevelAdapter);

			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					this);

			linearLayoutManager
					.setOrientation(LinearLayoutManager.HORIZONTAL);

			thirdLevelList.setLayoutManager(linearLayoutManager);
			if (thirdTreeList != null && thirdTreeList.size() > 0) {
				rgThirdLevel.removeAllViews();
				thirdLevelButtons = new RadioButton[thirdTreeList.size()];

				for (int i = 0; i < thirdTreeList.size(); i++) {
					StateListDrawable sld = new StateListDrawable();
					thirdLevelButtons[i] = new RadioButton(this);
					// Third-level ids start at this base; up-navigation from this row targets 291,
					// the first second-level button.
					thirdLevelButtons[i].setId(0x1234 + i);
					thirdLevelButtons[i].setText(thirdTreeList.get(i)
							.getTree_name());
					thirdLevelButtons[i]
							.setTypeface(Typeface.DEFAULT_BOLD);
					thirdLevelButtons[i].setNextFocusUpId(291);
					sld.addState(new int[] {
							android.R.attr.state_focused,
							android.R.attr.state_checked },
							getResources().getDrawable(R.drawable.sort_focus));
					sld.addState(new int[] { android.R.attr.state_focused },
							getResources().getDrawable(R.drawable.sort_focus));
					sld.addState(
							new int[] {
									-android.R.attr.state_focused,
									android.R.attr.state_checked },
							getResources().getDrawable(R.drawable.sort_no_focus));
					sld.addState(
							new int[] { android.R.attr.state_checked },
							getResources().getDrawable(R.drawable.sort_no_focus));
					thirdLevelButtons[i].setBackgroundDrawable(sld);
					thirdLevelButtons[i]
							.setButtonDrawable(new BitmapDrawable((Bitmap) null));
					thirdLevelButtons[i].setGravity(Gravity.CENTER);
					thirdLevelButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources()
							.getDimension(R.dimen.w_13));
					thirdLevelButtons[i].setTextColor(getResources()
							.getColor(R.color.paper_title_third));
					thirdLevelButtons[i].setFocusable(true);
					thirdLevelButtons[i].setFocusableInTouchMode(true);
					// 电视上true 手机上false
					if (!"TV".equals(DeviceUtils
							.getDeviceType(this))) {
						thirdLevelButtons[i].setFocusableInTouchMode(false);
					}
					LayoutParams layoutParams = new RadioGroup.LayoutParams(
							LayoutParams.WRAP_CONTENT, (int) getResources()
									.getDimension(R.dimen.w_50));
					layoutParams.setMargins((int) getResources()
							.getDimension(R.dimen.w_5), 0, (int) getResources()
							.getDimension(R.dimen.w_5), 0);
					thirdLevelButtons[i].setLayoutParams(layoutParams);
					thirdLevelButtons[i].setPadding((int) getResources()
							.getDimension(R.dimen.w_15), 0, (int) getResources()
							.getDimension(R.dimen.w_15), 0);
					thirdLevelButtons[i]
							.setOnFocusChangeListener(new View.OnFocusChangeListener() {
								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
								}
							});
					// 添加radiobutton的点击事件
					final int finalI = i;
					thirdLevelButtons[i]
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									selectThirdLevel(thirdLevelButtons[finalI]);
								}
							});

					rgThirdLevel.addView(thirdLevelButtons[i]);
				}
				// The first entry is auto-selected only once thirdLevelId is null, meaning a
				// preset was consumed. With no path extra it stays "", so nothing is picked here
				// on the first load.
				if (thirdLevelButtons != null && thirdLevelButtons.length > 0 && thirdLevelId == null) {
					thirdLevelButtons[0].requestFocus();
					selectThirdLevel(thirdLevelButtons[0]);

				}
				// Runs only while a preset is still pending. A match selects it and clears the
				// preset, and the papers for that entry then load.
				if (!TextUtils.isEmpty(thirdLevelId)) {
					for (int i = 0; i < thirdTreeList.size(); i++) {
						if (thirdTreeList.get(i).getTree_id() == Integer
								.parseInt(thirdLevelId)) {
							selectThirdLevel(thirdLevelButtons[i]);
							thirdLevelId = null;
							break;
						}
					}
				}
			}
		}

	}

	/**
	 * Fetches on a worker thread; the response string reaches showPapers as handler message 300.
	 * path is effectively final, so the Runnable can capture it.
	 */
	@Override
	public void loadPapersByPath(String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = ApiClient.getCompositionPapers(path);
				handler.obtainMessage(300, result).sendToTarget();
			}
		}).start();
	}

	@Override
	public void onItemSelected(int position) {
	}

	/**
	 * Every key, ENTER and BACK included, falls through to the superclass handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
			break;
		case KeyEvent.KEYCODE_BACK:

			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	 /**
	  * First press, or one more than 2000 ms after the last recorded press, scrolls the papers to
	  * the top; a second press within 2000 ms closes the page. For example, presses at t and
	  * t+1500 ms close it, while presses at t and t+2500 ms only scroll twice.
	  */
	 @Override
	    public void onBackPressed() {
	        long currentTime = System.currentTimeMillis();
	        long timeInterval = 2000; // 设置时间间隔阈值，例如 2 秒

	        // The comparison is strict, so a gap of exactly 2000 ms still counts as a double press
	        // and closes the page.
	        if (currentTime - lastBackPressTime > timeInterval) {
	            // 如果当前按键时间与上次按键时间的间隔大于设定阈值
	            // 更新上次按返回键的时间
	            lastBackPressTime = currentTime;
	            // 执行回到顶端操作
	            paperList.smoothScrollToPosition(0);
	        } else {
	            // 否则关闭当前页面
	        	finish();
	        }
	    }

	/**
	 * Scrolls smoothly through centerLayoutManager with a new, empty RecyclerView.State.
	 */
	@Override
	public void scrollToPosition(int position) {
		 centerLayoutManager.smoothScrollToPosition(paperList, new RecyclerView.State(), position);
	}

}
