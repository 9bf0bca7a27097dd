/*
 * Shows a horizontally scrolling strip of focusable tabs for D-pad navigation, with one inflated
 * tab view per entry of a TabAdapter inside an inner TvLinearLayout. The adapter comes from
 * bindAdapter, or from bindViewPager, which wraps a ViewPager's adapter and listens to its page
 * changes. Tab focus, the ViewPager's current page and selectedIndex keep each other in step: a
 * focused tab selects its page, and a selected page marks and scrolls to its tab. Left and right
 * keys step between tabs here, and leaving the strip releases focus so that re-entry lands on the
 * selected tab.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrilor.sdk.util.ThemeColors;
import com.obrilor.sdk.account.R;
import com.obrilor.sdk.internal.ui.widget.FocusListeners.OnFocusGainListener;
import com.obrilor.sdk.internal.ui.widget.FocusListeners.OnFocusLostListener;
import com.obrilor.sdk.internal.ui.widget.FocusListeners.OnTriggerBoundaryListener;

import java.util.ArrayList;

/**
 * Acts as the page-change listener of a bound ViewPager and as the focus listener of every tab it
 * inflates.
 */
public class TvTabIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnFocusChangeListener {

    /**
     * Index of the selected tab; it is -1 until populateTabs clamps it into range, and key
     * handling reads it to find the neighbour tabs.
     */
    private int selectedIndex = -1;

    private TvLinearLayout tabContainer;
    private TabAdapter adapter;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnItemSelectedListener itemSelectedListener;
    private int initialPosition;
    /**
     * Pending centering scroll, kept so that a newer selection can cancel an older scroll before
     * it runs.
     */
    private Runnable scrollRunnable;

    private OnFocusLostListener focusLostListener;
    private OnTriggerBoundaryListener boundaryListener;
    private LayoutInflater inflater;
    /**
     * Focus flag that hasFocus reports in place of real view focus; when true, setCurrentItem also
     * moves focus to the new tab.
     */
    private boolean focused;
    private int leftPadding;
    private int topPadding;
    private int iconTopPadding;
    private int rightPadding;
    private int bottomPadding;
    private int innerMargin;
    private int iconRightMargin;
    private Drawable focusDrawable;
    private int textSize;

    public TvTabIndicator(Context context) {
        this(context, null);
    }

    /**
     * Reads tab paddings, margins and text size from the Indicator styleable; without attributes
     * they stay zero, and the text size keeps the layout default.
     */
    public TvTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = LayoutInflater.from(context);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
            textSize = a.getDimensionPixelSize(R.styleable.Indicator_textSize, 0);
            leftPadding = a.getDimensionPixelSize(R.styleable.Indicator_innerLeftPadding, 0);
            topPadding = a.getDimensionPixelSize(R.styleable.Indicator_innerTopPadding, 0);
            iconTopPadding = a.getDimensionPixelSize(R.styleable.Indicator_innerIconTopPadding, 0);
            rightPadding = a.getDimensionPixelSize(R.styleable.Indicator_innerRightPadding, 0);
            bottomPadding = a.getDimensionPixelSize(R.styleable.Indicator_innerBottomPadding, 0);
            innerMargin = a.getDimensionPixelSize(R.styleable.Indicator_innerMargin, 0);
            iconRightMargin = a.getDimensionPixelSize(R.styleable.Indicator_innerMarginRightIcon, 0);
            a.recycle();
        }

        Log.d("TvTabIndicator", "TvTabIndicator mLeftPadding:" + leftPadding + ",mTopPadding:" + topPadding + ",mRightPadding:" + rightPadding + ",mBottomPadding:" + bottomPadding);
        setHorizontalScrollBarEnabled(false);
        // Children are not clipped, so a focus frame drawn past a tab's bounds stays visible.
        setClipChildren(false);
        setFadingEdgeLength(getResources().getDimensionPixelSize(R.dimen.dimen_100px));
        setHorizontalFadingEdgeEnabled(true);

        // The container is padded by the focus drawable's padding, which leaves room around the
        // tabs for that frame.
        IndicatorDrawable cornerFocusDrawable = new IndicatorDrawable(context.getResources(), R.drawable.indicator_focus);
        Rect focusRect = cornerFocusDrawable.getPadding();
        tabContainer = new TvLinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Focus entering the container through its focus hook is forwarded to the selected tab.
        tabContainer.setOnFocusGainListener(new OnFocusGainListener() {
            @Override
            public void onFocusGained(int direction) {
                requestTabFocus();
            }
        });
        tabContainer.setPadding(focusRect.left, focusRect.top, focusRect.right, focusRect.bottom);
        addView(tabContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Inflates one tab, styles it from the attribute values and appends it to the container, so
     * callers must add tabs in index order.
     */
    private void addTab(int index, String title, String titlePrefix, Drawable drawable) {
        View tabView = inflater.inflate(R.layout.tv_tab_view_layout, tabContainer, false);
        TabLayout tab = (TabLayout) tabView.findViewById(R.id.tab_layout);
        TextView tv = (TextView) tabView.findViewById(R.id.tab_title);
        tv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
        ImageView img = (ImageView) tabView.findViewById(R.id.tab_icon);

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
        // Only the right margin is set, which gives innerMargin of space between neighbouring
        // tabs.
        lp.setMargins(0, 0, innerMargin, 0);
        tab.setLayoutParams(lp);

        if (focusDrawable != null) {
            tab.setFocusDrawable(focusDrawable);
        }

        if (textSize > 0) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Each tab reports focus changes to onFocusChange, which reads the two tags set below to
        // learn its index and whether it has an icon.
        tab.setOnFocusChangeListener(this);

        tab.setTag(R.integer.tv_tab_index, index);
        if (TextUtils.isEmpty(titlePrefix)) {
            tv.setText(title);
        } else {
            // The prefix is painted in the theme color; for prefix "3 " and title "Movies" the
            // span covers characters 0 to 2 of "3 Movies".
            SpannableString str = new SpannableString(titlePrefix + title);
            ThemeColorSpan span = new ThemeColorSpan(ThemeColors.getThemeColor(getContext()));
            str.setSpan(span, 0, titlePrefix.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(str);
        }

        // A tab with an icon uses iconRightMargin as its title's right padding and is tagged so
        // that the icon hides while the tab is focused.
        if (drawable != null) {
            img.setVisibility(View.VISIBLE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) img.getLayoutParams();
            marginLayoutParams.setMargins(0, iconTopPadding, 0, 0);
            img.setLayoutParams(marginLayoutParams);
            img.setImageDrawable(drawable);
            tab.setTag(R.integer.tv_tab_icon, true);
            tv.setPadding(leftPadding, topPadding, iconRightMargin, bottomPadding);
        } else {
            tab.setTag(R.integer.tv_tab_icon, false);
        }

        // The first tab always starts with its icon hidden, whatever the adapter returned.
        if (index == 0) {
            img.setVisibility(View.GONE);
        }

        tabContainer.addView(tabView);
    }

    /**
     * Centers the tab at the given position in the visible width after the next layout pass,
     * because child positions are only valid once laid out.
     */
    private void scrollToTab(final int position) {
        View view = tabContainer.getChildAt(position);
        // Only the latest request runs; an earlier pending scroll is dropped.
        if (scrollRunnable != null) {
            removeCallbacks(scrollRunnable);
        }
        scrollRunnable = new Runnable() {
            @Override
            public void run() {
                // Example: tab left 600, tab width 200 and strip width 1000 give 600 - 400 = 200,
                // which puts the tab at 400 to 600 on screen with its middle at 500.
                final int scrollPosition = view.getLeft() - (getWidth() - view.getWidth()) / 2;
                smoothScrollTo(scrollPosition, 0);
                scrollRunnable = null;
            }
        };
        post(scrollRunnable);
    }

    /**
     * Rebuilds every tab from the adapter, then clamps selectedIndex and reapplies it; the adapter
     * must be non-null, so bind one first.
     */
    public void populateTabs() {
        tabContainer.removeAllViews();

        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            String title = adapter.getTabTitle(i);
            if (title == null) {
                title = "";
            }
            // The prefix and icon may be null; addTab then shows the plain title and no icon.
            String titlePrefix = adapter.getTitlePrefix(i);
            Drawable drawable = adapter.getTabIcon(i);
            addTab(i, title, titlePrefix, drawable);
        }

        // A value at or past count is moved to the last tab.
        if (selectedIndex >= count) {
            // Example: with 5 tabs, 7 becomes 4 and -1 becomes 0; with no tabs, 0 becomes -1 and
            // -1 becomes 0, and setCurrentItem then finds no child to select.
            selectedIndex = count - 1;
        } else if (selectedIndex < 0) {
            selectedIndex = 0;
        }

        setCurrentItem(selectedIndex);
        requestLayout();
    }

    /**
     * Binds the tabs to the pages of a ViewPager.
     *
     * @param viewPager        viewPager whose adapter supplies the tabs
     * @param initialPosition  initial display item
     */
    public void bindViewPager(ViewPager viewPager, int initialPosition) {
        if (viewPager == null) {
            return;
        }
        // Clearing the pager's listener means that moving it to initialPosition below fires no
        // onPageSelected here; the listener is attached again afterwards.
        viewPager.setOnPageChangeListener(null);

        final PagerAdapter pagerAdapter = viewPager.getAdapter();
        if (pagerAdapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        this.viewPager = viewPager;
        // Wraps the pager adapter: count and page titles pass through, and tabs get no icon and no
        // prefix.
        adapter = new TabAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public Drawable getTabIcon(int position) {
                return null;
            }

            @Override
            public String getTitlePrefix(int position) {
                return null;
            }

            @Override
            public String getTabTitle(int position) {
                CharSequence title = pagerAdapter.getPageTitle(position);
                return title != null ? title.toString() : null;
            }
        };
        this.initialPosition = initialPosition;
        // initialPosition is not range-checked here; populateTabs clamps it.
        selectedIndex = initialPosition;
        this.viewPager.setCurrentItem(initialPosition);
        viewPager.setOnPageChangeListener(this);
        populateTabs();
    }

    /**
     * Ignores a null or empty adapter and keeps the current tabs. An out-of-range initialPosition
     * leaves the previous selection, which populateTabs then clamps.
     */
    public void bindAdapter(TabAdapter adapter, int initialPosition) {
        if (adapter != null && adapter.getCount() > 0) {
            if (initialPosition >= 0 && initialPosition < adapter.getCount()) {
                selectedIndex = initialPosition;
                this.initialPosition = initialPosition;
            }
            this.adapter = adapter;
            populateTabs();
        }
    }

    /**
     * Marks the strip focused and focuses the selected tab, if a child exists at that index.
     */
    public void requestTabFocus() {
        Log.d("TvTabIndicator", "gainFocus mSelectedTabIndex=" + selectedIndex);
        focused = true;
        View curTab = tabContainer.getChildAt(selectedIndex);
        if (curTab != null) {
            curTab.requestFocus();
        }
    }

    public TabLayout getTabLayout(int index) {
        View v = tabContainer.getChildAt(index);
        if (v != null) {
            return (TabLayout) v.findViewById(R.id.tab_layout);
        }
        return null;
    }

    /**
     * Clears the flag and marks the container, so the next focus search into the strip sees only
     * the container, whose requestFocus then forwards to the selected tab.
     */
    public void releaseFocus() {
        focused = false;
        tabContainer.markForFocus();
    }

    /**
     * Only key-down events are steered; a direction of 0 means a non-D-pad key, which skips the
     * focus handling below and goes straight to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("TvTabIndicator", "dispatchKeyEvent keycode=" + event.getKeyCode());
            int direction = 0;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    direction = View.FOCUS_LEFT;
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    direction = View.FOCUS_RIGHT;
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    direction = View.FOCUS_UP;
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    direction = View.FOCUS_DOWN;
                    break;
            }

            if (direction == View.FOCUS_LEFT) {
                // Left on the first tab is consumed unless a boundary listener returns false, in
                // which case the ordinary focus search below decides. Otherwise the left neighbour
                // gets focus, and its onFocusChange moves the selection.
                if (selectedIndex <= 0) {
                    if (boundaryListener == null || boundaryListener.onBoundaryReached(direction)) {
                        return true;
                    }
                } else {
                    TabLayout tab = getTabLayout(selectedIndex - 1);
                    if (tab != null) {
                        tab.requestFocus();
                        return true;
                    }
                }
            } else if (direction == View.FOCUS_RIGHT) {
                // Same rule as for left, mirrored for the last tab and the right neighbour.
                if (selectedIndex >= tabContainer.getChildCount() - 1) {
                    if (boundaryListener == null || boundaryListener.onBoundaryReached(direction)) {
                        return true;
                    }
                } else {
                    TabLayout tab = getTabLayout(selectedIndex + 1);
                    if (tab != null) {
                        tab.requestFocus();
                        return true;
                    }
                }
            }

            // Up and down, and any left or right not consumed above, search for the next focus
            // target from the view that has focus now.
            View v = findFocus();
            Log.d("TvTabIndicator", "dispatchKeyEvent findFocus:" + v);
            if (direction > 0 && v != null) {
                View nextFocus = v.focusSearch(direction);
                Log.d("TvTabIndicator", "dispatchKeyEvent focusSearch=" + nextFocus);
                // Finding no target in that direction counts as reaching the edge.
                if (nextFocus == null) {
                    if (boundaryListener == null || boundaryListener.onBoundaryReached(direction)) {
                        return true;
                    }
                } else if (nextFocus != null && !(nextFocus instanceof TextView && nextFocus.getTag(R.integer.tv_tab_index) != null)) {
                    releaseFocus();
                    if (focusLostListener != null) {
                        focusLostListener.onFocusLost(direction);
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public int getSeletedTabIndex() {
        return selectedIndex;
    }

    /**
     * Reports the tracked flag, so it stays true while focus passes between tabs and after
     * requestTabFocus.
     */
    @Override
    public boolean hasFocus() {
        return focused;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Tags are read without null checks, so only views prepared by addTab may use this
        // listener.
        int index = (Integer) v.getTag(R.integer.tv_tab_index);
        boolean showIcon = (Boolean) v.getTag(R.integer.tv_tab_icon);
        Log.d("TvTabIndicator", "onFocusChange index=" + index + ",showIcon:" + showIcon + ", hasFocus=" + hasFocus);
        if (hasFocus) {
            int oldSelectedIndex = selectedIndex;
            int currentIndex = (Integer) v.getTag(R.integer.tv_tab_index);
            // With a ViewPager bound, selection goes through the pager, whose onPageSelected calls
            // setCurrentItem; otherwise the selection is applied directly. The listener gets the
            // index from before the change.
            if (currentIndex != oldSelectedIndex) {
                if (viewPager == null) {
                    setCurrentItem(currentIndex);
                } else {
                    viewPager.setCurrentItem(currentIndex);
                }

                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(v, oldSelectedIndex, currentIndex);
                }
            }
            // Icon tabs show their icon only while unfocused.
            if (showIcon) {
                ImageView img = (ImageView) v.findViewById(R.id.tab_icon);
                if (img != null) {
                    img.setVisibility(View.GONE);
                }
            }
        } else {
            if (showIcon) {
                ImageView img = (ImageView) v.findViewById(R.id.tab_icon);
                if (img != null) {
                    img.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Keeps the tabs in step when the user swipes pages, then forwards to the outside listener.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    public void setAdapter(TabAdapter adapter) {
        bindAdapter(adapter, 0);
    }

    /**
     * Marks the tab at idx selected, clears the rest and scrolls to it; an idx outside the tabs
     * selects none and scrolls nowhere.
     */
    public void setCurrentItem(int idx) {
        Log.d("TvTabIndicator", "setCurrentItem idx=" + idx);
        // Set before requestFocus below, so the resulting onFocusChange sees no index change and
        // does not drive the pager again.
        selectedIndex = idx;
        int childCount = tabContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = tabContainer.getChildAt(i);
            boolean isSeleced = (i == idx);
            v.setSelected(isSeleced);
            if (isSeleced) {
                if (focused) {
                    v.requestFocus();
                }

                /* need to scroll to specified tab */
                scrollToTab(idx);
            }
        }
    }

    /**
     * Sets the flag that hasFocus reports, without moving focus on any view.
     */
    public void setFocus(boolean focus) {
        focused = focus;
    }

    public void setFocusDrawable(Drawable d) {
        focusDrawable = d;
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    /**
     * Replaces the container's default hook, which called requestTabFocus.
     */
    public void setOnFocusGainListener(OnFocusGainListener listener) {
        tabContainer.setOnFocusGainListener(listener);
    }

    public void setOnFocusLostListener(OnFocusLostListener listener) {
        this.focusLostListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTriggerBoundaryListener(OnTriggerBoundaryListener listener) {
        this.boundaryListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, 0);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View tab, int oldPosition, int newPosition);
    }

    /**
     * Tab row that, once marked, stands in for all its tabs during one focus search and passes the
     * focus it receives to the selected tab.
     */
    public static class TvLinearLayout extends LinearLayout {
        private boolean markChildFocus = false;

        private OnFocusGainListener focusGainListener;

        public TvLinearLayout(Context context) {
            this(context, null);
        }

        public TvLinearLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            setClipChildren(false);
            setClipToPadding(false);
        }

        /**
         * One-shot flag, cleared when the next marked requestFocus completes.
         */
        public void markForFocus() {
            markChildFocus = true;
        }

        /**
         * While marked, it offers only itself as a focus target, so focus coming from outside
         * lands here rather than on the nearest tab.
         */
        @Override
        public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
            Log.d("TvTabIndicator", "TvLinearLayout addFocusables mMarkChildFocus=" + markChildFocus);
            if (markChildFocus) {
                if (views == null) {
                    return;
                }
                views.add(this);
            } else {
                super.addFocusables(views, direction, focusableMode);
            }
        }

        @Override
        public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
            Log.d("TvTabIndicator", "TvLinearLayout requestFocus");
            if (markChildFocus) {
                // Assumes its parent is a TvTabIndicator: it marks that indicator focused, focuses
                // its selected tab, runs the gain hook, then drops the mark so later searches see
                // the tabs again.
                TvTabIndicator tabIndicator = (TvTabIndicator) getParent();
                tabIndicator.setFocus(true);
                View view = getChildAt(tabIndicator.getSeletedTabIndex());
                if (view != null) {
                    view.requestFocus();
                }
                if (focusGainListener != null) {
                    focusGainListener.onFocusGained(direction);
                }
                markChildFocus = false;
                return true;
            } else {
                return super.requestFocus(direction, previouslyFocusedRect);
            }
        }

        public void setOnFocusGainListener(OnFocusGainListener listener) {
            this.focusGainListener = listener;
        }
    }

}
