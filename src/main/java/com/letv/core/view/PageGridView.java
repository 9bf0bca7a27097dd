/*
 * Lays out adapter items as fixed-size blocks in pages of gridRows by gridColumns, places the
 * pages side by side and scrolls horizontally one page at a time. setAdapter and the other setters
 * reset the view and post a message to scrollHandler, whose handling runs updateLayout: it
 * recycles children that are out of range, and fillPages builds the missing ones through
 * makeAndAddView, reusing views from per-type stacks. childPositions, mapping each attached item
 * view to its adapter position, is the state that nearly every method reads. Scrolling is driven
 * by a Scroller that the handler steps frame by frame, and global focus changes scroll the grid to
 * the page holding the focused child. An optional header view takes page 0 and moves all data one
 * page later; layout only works once onSizeChanged has given the view a width.
 */
package com.letv.core.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import com.letv.core.R;
import com.letv.core.activity.ContentPageInterface;
import com.letv.core.log.Logger;
import com.letv.core.scaleview.ScaleCalculator;
import com.letv.core.utils.FocusViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class PageGridView extends AdapterView<ListAdapter> implements
        ViewTreeObserver.OnGlobalFocusChangeListener {

    /**
     * Current data source; its observer is swapped in setAdapter so only one adapter is ever
     * observed.
     */
    protected ListAdapter adapter;

    /**
     * Attached item views mapped to their adapter positions; the header is never put here, so
     * lookups by position only find data items.
     */
    protected final Map<View, Integer> childPositions = new HashMap();

    /**
     * Height of one page's block area, rows plus the gaps between them, from computeLayoutMetrics.
     */
    protected int contentHeight;

    /**
     * X offset of page 0's first column; getPageStartX and getPageForX both shift by it.
     */
    protected int contentPaddingHorizontal;

    /**
     * Top of the first row, and half of the extra height onMeasure adds around the grid.
     */
    protected int contentPaddingVertical;

    /**
     * Width of one page's columns and inner gaps, without the gap to the next page.
     */
    protected int contentWidth;

    /**
     * Only 0 or 1 pass readAttributes; 0 centres a page in the view when scrolling to it, 1 aligns
     * it to a left margin and makes getCurrentPageIndex measure from content width.
     */
    protected int gravity;

    /**
     * 0 fills a page row by row, any other value fills it column by column; see the position
     * formula in fillPages.
     */
    protected int orientation;

    /**
     * Gap between the content of one page and the next; pageWidth adds it to contentWidth.
     */
    protected int pageHorizontalSpacing;

    /**
     * Told the current page and page count after a jump, a finished smooth scroll, a new adapter,
     * or a same-page selection.
     */
    protected PageScrollListener pageListener;

    /**
     * Horizontal distance from one page's start to the next page's start.
     */
    protected int pageWidth;

    /**
     * One stack of reusable views per adapter view type, keyed by type index and rebuilt on each
     * setAdapter.
     */
    protected final SparseArray<Stack<View>> recycledViews = new SparseArray();

    /**
     * Holds the current scroll animation; nothing polls it except message 0 of scrollHandler.
     */
    protected Scroller scroller;

    /**
     * Animation resource for appearing items; a value of 0 or less turns item animation off.
     */
    private int animationId;

    /**
     * 1 limits the item animation to its first run, other values replay it on every fill.
     */
    private int animationShowType = 0;

    /**
     * Block width plus horizontal spacing, the step from one column's left edge to the next.
     */
    protected int columnStride;

    /**
     * Block height plus vertical spacing, the step from one row's top to the next.
     */
    protected int rowStride;

    /**
     * True scrolls and searches focus by whole pages; false scrolls just enough to show a child
     * and searches only fully visible children.
     */
    protected boolean lastPageGravitySameAsOthers;

    /**
     * Set once a batch of items has been animated; with animationShowType 1 it turns further
     * animation off.
     */
    private boolean hasShowedAnimation = false;

    /**
     * Message 0 steps the scroll, 1 runs updateLayout, 2 runs refreshLayout after a data change,
     * and 3 runs updateLayout only when no scroll is running.
     */
    private final Handler scrollHandler;

    /**
     * Rows per page; a page holds gridRows times gridColumns items.
     */
    protected int gridRows;

    protected int gridColumns;

    protected int gridBlockWidth;

    protected int gridBlockHeight;

    protected int gridHorizontalSpacing;

    protected int gridVerticalSpacing;

    /**
     * Items per page, gridRows times gridColumns; divides positions into pages.
     */
    protected int gridSize;

    /**
     * Found lazily in the container and told of each scroll so it can follow.
     */
    private AbsFocusView focusView;

    /**
     * Decides how many pages around the visible one fillPages creates and recycleOffscreenChildren
     * keeps.
     */
    private FillViewMode fillViewMode = FillViewMode.DEFAULT;

    //是否需要重新布局
    private boolean needsRelayout;
    //滑动速度（像素/秒）
    private int scrollSpeed;

    /**
     * Turns adapter changes into handler messages so refreshes always run on the main thread.
     */
    private final DataSetObserver adapterObserver;

    //翻页时页面左侧的留白，小于0时不使用
    private int pageMarginLeft = -1;

    /**
     * fillPages switches on the ordinal, so the order of these constants matters: 0 always
     * preloads, 1 preloads except on the first fill of page 0, and any other value never does.
     */
    public enum FillViewMode {
        DEFAULT,//加载当前页和前后相邻页面
        //局部加载 true/false之间切换加载
        QUIICKLY_INIT,//在false状态下加载当前页面视图
        //在true状态下加载当前页和相邻两个页面。
        NO_PRELOAD//加载当前页面并不预加载前后页面。
    }

    /**
     * Item children overlapping the viewport, rebuilt by updateVisibleViews each time a scroll has
     * finished.
     */
    private final Map<View, Integer> visibleViews = new HashMap();
    /**
     * Id of the view inside the header that takes focus when paging back to page 0; 0 or less
     * focuses the header itself.
     */
    private int headViewFocusId = 0;

    /**
     * 正在执行布局，子view改变的事件不重新刷新view，避免造成循环
     */
    private boolean layouting = false;

    /**
     * 滚动结束后、布局刷新前为true，此时拦截左右按键
     */
    private boolean scrollSettled = false;
    /**
     * Horizontal travel a touch must exceed before it counts as a swipe.
     */
    private int touchSlop;
    /**
     * True once the current gesture is treated as a page swipe; while set, moves are intercepted
     * from the children.
     */
    private boolean touchScrolling;
    /**
     * X of the last touch down, moved forward once a swipe starts.
     */
    private float touchDownX;

    private View headerView;
    /**
     * True while the header is a child; fillPages attaches it only once per pass through page 0.
     */
    private boolean headerAttached;
    /**
     * Extra width the header spreads beyond the block area on each side.
     */
    private int headerMarginH;
    /**
     * Extra height the header spreads beyond the block area above and below.
     */
    private int headerMarginV;

    /**
     * Position of the item child holding focus, or null when focus is outside the item children.
     */
    protected Integer focusPosition;
    /**
     * Last selected position; -1 until a focus change or a selection call sets it.
     */
    protected int selectedPosition = -1;
    /**
     * Position to focus once refreshLayout has recreated its view; makeAndAddView consumes it.
     */
    private Integer pendingFocus;

    /**
     * Selection asked for before the view had a size; onSizeChanged applies it.
     */
    private Integer pendingSelection = null;

    private final String tag = "PageGridView";

    /**
     * False from setAdapter until the first updateLayout; while false, data-change notifications
     * are ignored because the following layout reads the data anyway.
     */
    private boolean layoutReady;

    public PageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Posted messages keep layout and scroll steps on the thread that created this view and
        // let a pending message 1 be dropped in favour of a later one.
        scrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        super.handleMessage(msg);
                        return;
                    case 0:
                        // Advances the scroller to this frame's offset and applies it, which also
                        // runs onScrollChanged.
                        if (!scroller.isFinished()) {
                            scroller.computeScrollOffset();
                            int currX = scroller.getCurrX();
                            setNewXValue(currX);
                        }
                        if (focusView == null) {
                            focusView = FocusViewUtil
                                    .findFocusViewOfContainer(PageGridView.this);
                        }
                        // A running scroll re-posts itself for the next frame; it only relayouts
                        // as well when the neighbouring pages were not preloaded.
                        if (!scroller.isFinished()) {
                            scrollHandler.sendEmptyMessage(0);
                            if (!needsRelayout)
                                return;
                        } else {
                            if (pageListener != null) {
                                pageListener.onPageChanged(getCurrentPageIndex(), getPageCount());
                            }
                        }
                        // Until updateLayout clears it, dispatchKeyEvent swallows left and right
                        // so no focus search runs against the old set of children.
                        scrollSettled = true;
                        sendEmptyMessage(1);
                        return;
                    case 1:
                        removeMessages(1);
                        updateLayout();
                        return;
                    case 2:
                        removeMessages(1);
                        refreshLayout();
                        return;
                    // Falls out of the switch to the check below, so a layout only happens when no
                    // scroll is under way.
                    case 3:
                }
                if (scroller.isFinished()) {
                    updateLayout();
                }
            }
        };

        adapterObserver = new DataSetObserver() {
            // Replaces any queued plain layout with a full refresh, and does nothing before the
            // first layout.
            private void scheduleRefresh() {
                if (layoutReady) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessage(2);
                }
            }

            public void onChanged() {
                // Notifications may come from any thread; the handler runs the refresh on the
                // view's own thread.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    scheduleRefresh();
                } else {
                    scrollHandler.post(new Runnable() {
                        public void run() {
                            scheduleRefresh();
                        }
                    });
                }
            }

            public void onInvalidated() {
                // Invalidated data drops every child and returns to the first page.
                resetScrollState();
            }
        };

        initialize(context, attrs);
    }

    public PageGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Same handler as in the two-argument constructor: 0 steps the scroll, 1 lays out, 2
        // refreshes after a data change, 3 lays out if idle.
        scrollHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    default:
                        super.handleMessage(msg);
                        return;
                    case 0:
                        if (!scroller.isFinished()) {
                            scroller.computeScrollOffset();
                            int currX = scroller.getCurrX();
                            setNewXValue(currX);
                        }
                        if (focusView == null) {
                            focusView = FocusViewUtil
                                    .findFocusViewOfContainer(PageGridView.this);
                        }
                        if (!scroller.isFinished()) {
                            scrollHandler.sendEmptyMessage(0);
                            if (!needsRelayout)
                                return;
                        } else {
                            if (pageListener != null) {
                                pageListener.onPageChanged(getCurrentPageIndex(), getPageCount());
                            }
                        }
                        scrollSettled = true;
                        sendEmptyMessage(1);
                        return;
                    case 1:
                        removeMessages(1);
                        updateLayout();
                        return;
                    case 2:
                        removeMessages(1);
                        refreshLayout();
                        return;
                    case 3:
                }
                if (scroller.isFinished()) {
                    updateLayout();
                }
            }
        };

        // Same observer as in the two-argument constructor: changes refresh once layout is ready,
        // invalidation resets to page 0.
        adapterObserver = new DataSetObserver() {
            private void scheduleRefresh() {
                if (layoutReady) {
                    scrollHandler.removeMessages(1);
                    scrollHandler.sendEmptyMessage(2);
                }
            }

            public void onChanged() {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    scheduleRefresh();
                } else {
                    scrollHandler.post(new Runnable() {
                        public void run() {
                            scheduleRefresh();
                        }
                    });
                }
            }

            public void onInvalidated() {
                resetScrollState();
            }
        };

        initialize(context, attrs);
    }

    /**
     * Starts the item animation after startOffset and returns that offset plus the resource's own
     * start offset, so each call delays the next child; with a resource offset of 50 ms,
     * successive children start at 0, 50 and 100 ms.
     */
    private long startChildAnimation(View view, long startOffset) {
        long extraOffset = 0L;
        Animation animation = AnimationUtils.loadAnimation(getContext(), animationId);
        long originalOffset = animation.getStartOffset();
        extraOffset += originalOffset;
        animation.setStartOffset(startOffset);
        view.clearAnimation();
        view.startAnimation(animation);
        view.setVisibility(View.VISIBLE);
        return startOffset + extraOffset;
    }

    /**
     * Starts a smooth horizontal scroll whose length depends only on distance; message 0 then
     * drives it frame by frame.
     */
    private void animateScrollBetween(int fromX, int toX) {
        if (fromX == toX)
            return;
        int distance = toX - fromX;
        //按滑动速度计算动画时长（毫秒）
        int duration = (int) (1.0F * Math.abs(distance) / scrollSpeed * 1000.0F);
        // Ends any running scroll and removes its pending step so only one chain of step messages
        // is ever alive.
        stopScroller();
        scroller.startScroll(fromX, 0, distance, 0, duration);
        scrollHandler.sendEmptyMessage(0);
    }

    /**
     * 初始化数据
     */
    private void initialize(Context context, AttributeSet attrs) {
        initFocusAndTouch();
        readAttributes(context, attrs);
        computeLayoutMetrics();
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());

        registerFocusListener();
    }

    private void scrollHorizontal(int x) {
        scrollTo(x, getScrollY());
    }

    /**
     * 计算布局。根据Grid
     */
    private void computeLayoutMetrics() {
        columnStride = (gridBlockWidth + gridHorizontalSpacing);
        rowStride = (gridBlockHeight + gridVerticalSpacing);
        gridSize = (gridRows * gridColumns);
        contentWidth = (gridBlockWidth * gridColumns + gridHorizontalSpacing
                * (gridColumns - 1));

        contentHeight = (gridBlockHeight * gridRows + gridVerticalSpacing
                * (gridRows - 1));
        pageWidth = (contentWidth + pageHorizontalSpacing);
    }

    /**
     * 填充数据，刷新布局
     */
    private void refreshLayout() {
        boolean wasFocusable = isFocusable();
        Integer savedFocus = focusPosition;
        // Focus beyond the new end moves to the last item; with the old focus at 12 and 10 items
        // left it becomes 9.
        if (adapter != null && savedFocus != null && adapter.getCount() > 0) {
            if (focusPosition.intValue() < adapter.getCount()) {
                this.pendingFocus = focusPosition;
            } else {
                pendingFocus = adapter.getCount() - 1;
                focusPosition = pendingFocus;
            }
            // Briefly focusable so the container holds focus while its children are torn down and
            // rebuilt.
            setFocusable(true);
            //让容器获得焦点
            requestFocus();
        }
        //大于最后一页的处理
        if (getCurrentPageIndex() >= getPageCount()) {
            // A current page past the new end scrolls back to the last page.
            int pageCount = getPageCount();
            if (pageCount >= 1) {
                goToPage(pageCount - 1);
            }
        }

        //回收所有的view
        recycleAllChildren();
        //填充viewGroup数据
        updateLayout();
        //恢复原来的可聚焦状态
        setFocusable(wasFocusable);
        // Focus is dropped when there is no data or nothing inside the grid was focused before.
        if (adapter == null
                || adapter.getCount() == 0 || savedFocus == null) {
            clearFocus();
        }
    }

    //刷新
    private void updateLayout() {
        scrollSettled = false;
        layoutReady = true;
        // Stays set while children are added so onGlobalFocusChanged ignores the focus changes
        // they cause.
        layouting = true;
        //左右滑动、刷新都会回收超出边界view（Back）
        recycleOffscreenChildren();
        //调整边界view，（NEXT）
        fillPages();
        View focused = findFocus();
        if (focused != null) {
            // Moves the focused child to the end of the child list so it is drawn above its
            // neighbours.
            focused.bringToFront();
        }
        // In-between frames of a running scroll skip the animation and the visible-view report.
        if (scroller.isFinished()) {
            if (isAnimationEnabled()) {
                animateAppearingChildren();
            }
            updateVisibleViews();
            notifyVisibleViewsChanged();
        }
        layouting = false;
    }

    /**
     * item动画
     */
    private void animateAppearingChildren() {
        if (!isAnimationEnabled())
            return;
        // SparseArray keeps keys sorted, so hidden views come out in ascending position order.
        SparseArray hiddenViews = new SparseArray();
        int maxVisiblePosition = -1;
        Iterator iterator = this.childPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (((View) entry.getKey()).getVisibility() != View.VISIBLE) {
                hiddenViews.put(((Integer) entry.getValue()).intValue(),
                        entry.getKey());
            } else if (((Integer) entry.getValue()).intValue() > maxVisiblePosition) {
                maxVisiblePosition = ((Integer) entry.getValue()).intValue();
            }
        }
        int hiddenCount = hiddenViews.size();
        if (hiddenCount > 0) {
            int firstHiddenPosition = hiddenViews.keyAt(0);
            long offset = 0L;
            // Hidden items all after the visible ones animate from the lowest position up,
            // otherwise from the highest down, so the wave starts next to the items already shown;
            // visible up to 14 and hidden 15 to 29 runs 15 first.
            if (maxVisiblePosition < firstHiddenPosition) {
                int index = 0;
                while (true) {
                    if (index >= hiddenCount)
                        break;
                    offset = startChildAnimation((View) hiddenViews.valueAt(index), offset);
                    index++;
                }
            } else {
                int index = hiddenCount - 1;
                while (index >= 0) {
                    offset = startChildAnimation((View) hiddenViews.valueAt(index), offset);
                    index--;
                }
            }
            this.hasShowedAnimation = true;
        }
    }

    /**
     * 初始化焦点设置
     */
    private void initFocusAndTouch() {
        setFocusable(true);
        setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        setWillNotDraw(false);
        //触屏滑动最小距离
        this.touchSlop = ViewConfiguration.get(this.mContext).getScaledTouchSlop();
    }

    /*
     * 焦点改变监听
     */
    private void registerFocusListener() {
        unregisterFocusListener();
        getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    private void unregisterFocusListener() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
    }

    /**
     * Defers updateLayout to the handler instead of laying out inside the caller.
     */
    private void scheduleScrollCheck() {
        scrollHandler.sendEmptyMessage(1);
    }

    /**
     * Creates one empty stack for each view type from 0 to getViewTypeCount() - 1; a view type
     * outside that range gets no stack, so its views are created fresh each time.
     */
    private void rebuildRecycledViews() {
        //初始化回收view属性
        this.recycledViews.clear();
        if (this.adapter != null)
            //根据adapter的不同type设置回收空间
            for (int i = 0; ; i++) {
                if (i >= this.adapter.getViewTypeCount())
                    return;
                this.recycledViews.put(i, new Stack());
            }
    }

    /**
     * Returns to x 0 and stops any scroll before recycling, so every child goes back to the
     * stacks.
     */
    private void resetScrollState() {
        //滚动回起点
        scrollHorizontal(0);
        //停止scroller
        this.scroller.forceFinished(true);
        //停止滚动消息
        this.scrollHandler.removeMessages(0);
        //回收所有子view
        recycleAllChildren();
    }

    /**
     * Walks from the end because each removal shifts the indices of the children after it.
     */
    private void recycleAllChildren() {
        int i = getChildCount() - 1;
        while (i >= 0) {
            recycleChild(getChildAt(i));
            i--;
        }
    }

    private void stopScroller() {
        this.scroller.forceFinished(true);
        this.scrollHandler.removeMessages(0);
    }

    //回收所有离开屏幕view
    private void recycleOffscreenChildren() {
        int left = getScrollX();
        int right = getScrollX() + getWidth();
        if (fillViewMode != FillViewMode.NO_PRELOAD) {
            left -= this.pageWidth;
            right = right + this.pageWidth;
        }
        //逆序遍历child
        int index = getChildCount() - 1;
        while (index >= 0) {
            View child = getChildAt(index);
            if ((child.getRight() < left) || (child.getLeft() > right)) {
                recycleChild(child);
            }
            index--;
        }
    }

    private void setNewXValue(int x) {
        scrollHorizontal(x);
    }

    /**
     * Hands both sets to the listener as live key views of the maps, so the listener sees them
     * change on the next layout.
     */
    private void notifyVisibleViewsChanged() {
        if ((this.pageChangeListener != null) && (this.visibleViews != null) && (this.childPositions != null))
            this.pageChangeListener.onPageViewsChanged(this.visibleViews.keySet(), this.childPositions.keySet());
    }

    /**
     * A child counts as visible when its right edge or its left edge lies inside the viewport.
     */
    private void updateVisibleViews() {
        this.visibleViews.clear();
        int left = getScrollX();
        int right = left + getWidth();
        Iterator iterator = this.childPositions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            View child = (View) entry.getKey();
            int childLeft = child.getLeft();
            int childRight = child.getRight();
            if ((childRight > left && childRight <= right) || (childLeft < right && childLeft >= left)) {
                this.visibleViews.put(child, (Integer) entry.getValue());
            }
        }
    }

    /**
     * Limits which children the focus search may pick, so up and down stay on the current page.
     */
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        //当前页的左边界
        int pageLeft = getPageStartX(getCurrentPageIndex());
        //当前页内容的右边界
        int pageRight = contentWidth + pageLeft;
        // scroll的偏移
        int visibleLeft = getScrollX();
        //可见屏幕的右侧偏移
        int visibleRight = getScrollX() + getWidth();
        int childCount = this.getChildCount();
        //当前是否有焦点view
        boolean hasFocusedChild = findFocus() != null;
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            //已有焦点时横向移动可查找所有子view，否则只查找当前页（或可见区域）内的子view
            if (child.getVisibility() == View.VISIBLE
                    && ((hasFocusedChild && direction != View.FOCUS_UP && direction != View.FOCUS_DOWN)
                    || (this.lastPageGravitySameAsOthers
                    ? child.getRight() >= pageLeft && child.getLeft() <= pageRight
                    : child.getLeft() >= visibleLeft && child.getRight() <= visibleRight))) {
                child.addFocusables(views, direction, focusableMode);
            }
        }
    }

    /**
     * Maps an x coordinate to a page index; an x in the gap after a page's content counts as the
     * next page, so with padding 60, pageWidth 1100 and contentWidth 1040, x 1100 gives offset
     * 1040 and page 1.
     */
    protected int getPageForX(int x) {
        int pageWidth = this.pageWidth;
        int offset = x - this.contentPaddingHorizontal;
        return offset / pageWidth + (offset % pageWidth >= this.contentWidth ? 1 : 0);
    }

    /**
     * 创建填充left right中的所有view并填充，并添加到Group中
     */
    protected void fillPages() {
        if (this.adapter == null)
            return;

        //从Adapter中获取真正的view大小，这个count有可能为0，导致view不显示（多层嵌套的场景）
        int adapterCount = this.adapter.getCount();

        //一页view宽度
        int pageWidth = this.pageWidth;
        //列移步
        int colStride = this.columnStride;
        //行移步
        int rowStride = this.rowStride;
        //控件宽
        int gBlockW = this.gridBlockWidth;

        //scroll的位置，所有view都是相对位置，这些元素都是相对于这个值变化
        int scrollX = getScrollX();
        // 右边界结束的那个页面
        int lastScrollX = scrollX - contentPaddingHorizontal + getWidth();
        //第一个view所在的页面
        int pageStartIndex = getPageForX(scrollX);
        //最后一个View所在的页面，关注余数，也就是最后一页的view多少
        int pageLastIndex = lastScrollX / pageWidth;
        // As in getPageForX, a right edge that falls in the gap after a page's content moves on to
        // the next page.
        int lastPageRemainder = lastScrollX % pageWidth;
        if (lastPageRemainder >= contentWidth) {
            pageLastIndex++;
        }

        int gRows = this.gridRows;
        int gCols = this.gridColumns;
        int sGridSize = this.gridSize;
        int gOrientation = this.orientation;
        Map childPositions = this.childPositions;
        int viewTop = contentPaddingVertical;
        int contentWidth = this.contentWidth;

        int leftRight = getWidth() + getScrollX();
        int scrollMode = fillViewMode.ordinal();

        boolean shouldLoadPage;

        switch (scrollMode) {
            default:
                shouldLoadPage = false;
                break;
            case 0:
                shouldLoadPage = true;
                break;
            //第一次加载第一页时不预加载，其他情况预加载前后页面
            case 1:
                // QUIICKLY_INIT skips preloading only on the very first fill of page 0, when no
                // item views exist yet.
                if ((this.childPositions.size() == 0) && (pageStartIndex == 0))
                    shouldLoadPage = false;
                else
                    shouldLoadPage = true;
        }
        //是否需要重新布局（关闭预加载）
        this.needsRelayout = (!shouldLoadPage);

        // Widens both the page range and the pixel range by one page on each side so neighbours
        // are ready before they scroll in.
        if (shouldLoadPage) {
            //获取上一页数据
            if (pageStartIndex > 0) {
                pageStartIndex--;
            }
            //获取下一页数据
            if (pageLastIndex < getPageCount() - 1)
                pageLastIndex++;

            //左右各扩展一页的范围
            scrollX -= this.pageWidth;
            leftRight += this.pageWidth;
        }

        if (headerView == null) {
            //数据填充
            while (pageStartIndex <= pageLastIndex) {
                //当前页第一个item的位置
                int stride = sGridSize * pageStartIndex;
                //起始页面的起始x坐标
                int offsetX = getPageStartX(pageStartIndex);

                for (int col = 0; col < gCols; col++) {
                    //当前view的起始x坐标
                    int left = offsetX + col * colStride;
                    // Only columns overlapping the range get views; a column ending at or left of
                    // scrollX is skipped.
                    if (left + gBlockW > scrollX && left < leftRight) {
                        // Tells subclasses about each column in range, numbered across all pages.
                        onPageScrolled(left, pageStartIndex * gCols + col);

                        for (int row = 0; row < gRows; row++) {
                            int position;
                            // Example with 3 rows, 5 columns, page 1, row 2, column 3: row by row
                            // gives 15 + 2 * 5 + 3 = 28, column by column gives 15 + 3 * 3 + 2 =
                            // 26.
                            if (gOrientation == 0) {
                                position = stride + row * gCols + col;
                            } else {
                                position = stride + gRows * col + row;
                            }

                            // Positions already on screen are skipped, so repeated fills never
                            // duplicate a view; positions past the end leave their slot empty.
                            if (!childPositions.containsValue(Integer.valueOf(position))
                                    && position >= 0 && position < adapterCount) {
                                //position  每一个view的index
                                //left每一View的左边位置
                                makeAndAddView(left, row * rowStride + viewTop, position);
                            }
                        }
                    }
                }
                pageStartIndex++;
            }
        } else {
            // With a header, page 0 shows only the header and data page n - 1 is drawn on page n.
            while (pageStartIndex <= pageLastIndex) {
                int pageStartX = getPageStartX(pageStartIndex);
                if (pageStartIndex > 0) {
                    //第一页是headerView，数据从第二页开始
                    int stride = sGridSize * (pageStartIndex - 1);

                    for (int col = 0; col < gCols; col++) {
                        int offsetX = pageStartX + col * colStride;
                        if (offsetX + gBlockW > scrollX && offsetX < leftRight) {
                            for (int row = 0; row < gRows; row++) {
                                int position;
                                if (gOrientation == 0) {
                                    position = stride + row * gCols + col;
                                } else {
                                    position = stride + gRows * col + row;
                                }

                                if (!childPositions.containsValue(Integer.valueOf(position))
                                        && position >= 0 && position < adapterCount) {
                                    makeAndAddView(offsetX, row * rowStride + viewTop, position);
                                }
                            }
                        }
                    }
                } else if (!this.headerAttached) {
                    int headerRight = pageStartX + contentWidth;
                    attachHeaderView();
                }
                pageStartIndex++;
            }

        }
    }

    /**
     * Takes the header out of the child list; headerAttached lets the next fill of page 0 attach
     * it again.
     */
    private void detachHeaderView() {
        this.headerAttached = false;
        if (this.headerView != null) {
            this.headerView.clearAnimation();
            removeViewInLayout(this.headerView);
        }
    }

    /**
     * Attaches the header as the first child, covering page 0's block area widened by its margins;
     * with padding 60, margin 13 and contentWidth 1040 it spans x 47 to 1113.
     */
    private void attachHeaderView() {
        this.headerAttached = true;
        View header = this.headerView;
        int left = this.contentPaddingHorizontal - this.headerMarginH;
        int top = this.contentPaddingVertical - this.headerMarginV;
        //header占用内容区域并向四周扩展margin
        int width = this.contentWidth + this.headerMarginH * 2;
        int height = this.contentHeight + this.headerMarginV * 2;
        ViewGroup.LayoutParams layoutParams = header.getLayoutParams();
        if (layoutParams != null) {
            // Its layout params get the block size, but the measure and layout below give it the
            // full widened page size.
            layoutParams.width = gridBlockWidth;
            layoutParams.height = gridBlockHeight;
        } else {
            layoutParams = new ViewGroup.LayoutParams(this.gridBlockWidth, this.gridBlockHeight);
            header.setLayoutParams(layoutParams);
        }
        addViewInLayout(header, 0, layoutParams);
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        header.layout(left, top, width + left, height + top);
    }

    /**
     * Scrolls from the current x to the given x with the speed-based duration.
     */
    public void smoothScrollTo(int x) {
        animateScrollBetween(getScrollX(), x);
    }

    /**
     * Moves from the current page; an index outside the page range is ignored.
     */
    public void moveToPage(int page, boolean smooth) {
        scrollToPage(getCurrentPageIndex(), page, smooth);
    }

    /**
     * Scrolls just far enough to bring a partly hidden child into view, using the same side margin
     * a centred page would have.
     */
    protected void scrollToView(View view) {
        int left = view.getLeft();
        int scrollX = getScrollX();
        int target = 0;
        if (left < scrollX) {
            // Off the left edge: aligns the child's right edge with the right end of a centred
            // page, never below 0.
            int offset = view.getRight() - this.contentWidth - (getWidth() - this.contentWidth) / 2;
            if (offset >= 0)
                target = offset;
        } else if (view.getRight() > getScrollX() + getWidth()) {
            // Off the right edge: aligns the child's left edge with the left end of a centred
            // page, capped below.
            int offset = view.getLeft() - (getWidth() - this.contentWidth) / 2;
            int count;
            if (this.adapter != null) {
                count = this.adapter.getCount();
            } else {
                count = 0;
            }
            int pageCount = getPageCount();
            //所有页面的总宽度
            int totalWidth = this.contentPaddingHorizontal * 2 + this.pageWidth * pageCount - this.pageHorizontalSpacing;
            //最后一页占用的列数
            int lastPageColumns;
            if (this.orientation == 0) {
                // Row-by-row filling: the remainder's first row sets the used column count, at
                // most gridColumns.
                lastPageColumns = count % this.gridSize;
                if (lastPageColumns >= this.gridColumns)
                    lastPageColumns = this.gridColumns;
            } else {
                // Column-by-column filling: 23 items on 15-item pages of 3 rows leave 8, which
                // fill 3 columns.
                int remainder = count % this.gridSize;
                lastPageColumns = remainder / this.gridRows;
                if (remainder % this.gridRows != 0) {
                    lastPageColumns++;
                }
            }
            // The cap puts the last used column's right edge at the view's right edge, so
            // scrolling never shows empty columns past the data; a full last page uses the whole
            // width.
            target = (lastPageColumns > 0
                    ? totalWidth - (this.gridColumns - lastPageColumns) * this.columnStride
                    : totalWidth) - getWidth();
            if (offset <= target)
                target = offset;
        }
        smoothScrollTo(target);
    }

    //每个页面的起始位置，不包括头
    protected int getPageStartX(int index) {
        //每一页宽度*index + 左侧偏移
        return index * pageWidth + contentPaddingHorizontal;
    }

    /**
     * 回收子View
     */
    protected void recycleChild(View view) {
        if (view != this.headerView) {
            view.clearAnimation();
            removeViewInLayout(view);
            int position = this.childPositions.remove(view).intValue();
            // Positions no longer in the adapter after a shrink are dropped rather than stored for
            // reuse.
            if ((this.adapter != null) && (position >= 0) && (position < this.adapter.getCount())) {
                Stack stack = this.recycledViews.get(this.adapter.getItemViewType(position));
                if (stack != null)
                    stack.push(view);
            }
        } else {
            detachHeaderView();
        }
    }

    /**
     * Smooth scroll to the next page; past the last page nothing happens.
     */
    public void scrollToNextPage() {
        int i = getCurrentPageIndex();
        scrollToPage(i, i + 1, true);
    }

    /**
     * Smooth scroll to the previous page; before page 0 nothing happens.
     */
    public void scrollToPreviousPage() {
        int i = getCurrentPageIndex();
        scrollToPage(i, i - 1, true);
    }

    public void goToPage(int page) {
        moveToPage(page, true);
    }

    /**
     * Consumes every key without dispatching while a scroll runs, and left and right between the
     * end of a scroll and the following layout.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (this.scroller.isFinished()) {
            if ((!this.scrollSettled) || (event == null)
                    || ((event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT)
                    && (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT)))
                handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /**
     * Linear search of the attached children; null when the position has no view at present.
     */
    public View findViewByPosition(int position) {
        Iterator iterator = this.childPositions.entrySet().iterator();
        Map.Entry entry;
        do {
            if (!iterator.hasNext())
                return null;
            entry = (Map.Entry) iterator.next();
        }
        while (((Integer) entry.getValue()).intValue() != position);
        return (View) entry.getKey();
    }

    /**
     * Without a focused child it just scrolls; otherwise it focuses the first item of the next
     * page and the focus change scrolls to it.
     */
    public void focusNextPage() {
        if (this.scroller.isFinished()) {
            if (getFocusedChild() == null) {
                scrollToNextPage();
            } else {
                // With a header, page i holds data page i - 1; from page 1 the target is data page
                // 1, position 15 on a 15-item grid.
                int i = 1 + getCurrentPageIndex();
                if (headerView != null) {
                    i--;
                }
                View target = findViewByPosition(this.gridRows * this.gridColumns * i);
                // A next page whose views were not created yet gets no focus, and nothing moves.
                if (target != null)
                    target.requestFocus();
            }
        }
    }

    /**
     * Like focusNextPage but backwards; going back to page 0 with a header focuses the header or
     * the view inside it named by headViewFocusId.
     */
    public void focusPreviousPage() {
        if (this.scroller.isFinished()) {
            int i = getCurrentPageIndex();
            if (i > 0) {
                if (getFocusedChild() == null) {
                    scrollToPreviousPage();
                } else {
                    int j = i - 1;
                    View target;
                    if (j > 0) {
                        if (headerView != null) {
                            j--;
                        }
                        target = findViewByPosition(this.gridRows * this.gridColumns * j);
                    } else {
                        target = headerView;
                        if (target != null) {
                            if (headViewFocusId > 0) {
                                target = target.findViewById(headViewFocusId);
                            }
                        } else {
                            target = findViewByPosition(this.gridRows * this.gridColumns * j);
                        }
                    }
                    if (target != null)
                        target.requestFocus();
                }
            }
        }
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }

    public int getCount() {
        if (this.adapter != null) {
            return this.adapter.getCount();
        }
        return 0;
    }

    /**
     * Multiplies the page index by gridSize; the header page is not subtracted.
     */
    public int getCurrentPageFirstPosition() {
        int i = getCurrentPageIndex();
        return i * this.gridSize;
    }

    /**
     * Of the pages overlapping the viewport, picks the one whose content centre lies nearest the
     * reference centre, and 0 when none is found.
     */
    public int getCurrentPageIndex() {
        int scrollX = getScrollX();
        int width = getWidth();
        int pageWidth = this.pageWidth;
        int rightEdge = scrollX - this.contentPaddingHorizontal + this.getWidth();
        int page = this.getPageForX(scrollX);
        int lastPage = rightEdge / pageWidth;
        int remainder = rightEdge % pageWidth;
        int result = 0;
        if (remainder >= this.contentWidth) {
            ++lastPage;
        }

        // Left-aligned pages measure from the centre of a content-wide span at scrollX instead of
        // the view's centre.
        if (this.gravity != 0) {
            width = this.contentWidth;
        }

        //选取中心离参考点最近的页面
        int center = scrollX + width / 2;
        int minDistance = Integer.MAX_VALUE;

        for (; page <= lastPage; ++page) {
            int distance = Math.abs(center - this.getPageStartX(page) - this.contentWidth / 2);
            if (distance < minDistance) {
                minDistance = distance;
                result = page;
            }
        }

        return result;
    }

    public Integer getFocusPosition() {
        return this.focusPosition;
    }

    public int getGridColumns() {
        return this.gridColumns;
    }

    public int getGridRows() {
        return this.gridRows;
    }

    public int getGridSize() {
        return this.gridSize;
    }

    public View getHeaderView() {
        return this.headerView;
    }

    public int getOrientation() {
        return this.orientation;
    }

    /**
     * Rounds items up to whole pages and adds one for the header; 23 items on 15-item pages give
     * 2, or 3 with a header, and an empty adapter with a header gives 1.
     */
    public int getPageCount() {
        if (this.adapter != null) {
            int i = (int) Math.ceil(1.0F * this.adapter.getCount() / this.gridSize);
            if (this.headerView != null)
                ++i;
            return i;
        }
        return 0;
    }

    public int getSelectedItemPosition() {
        return this.selectedPosition;
    }

    public View getSelectedView() {
        return null;
    }

    /**
     * Registers again because the view tree observer can change between attachments.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerFocusListener();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterFocusListener();
    }

    /**
     * Follows focus moving inside the grid: scrolls its child into view and records its position
     * as focused and selected.
     */
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus changes caused by adding children during layout must not start scrolls.
        if (isLayouting()) {
            return;
        }
        if (FocusViewUtil.isParentAndChildRelation(this, newFocus)) {
            ViewParent parent = newFocus.getParent();
            View child = newFocus;
            //找到焦点所在的直接子view
            while (true) {
                if ((parent == null) || (!(parent instanceof View)) || (parent == this))
                    break;
                child = (View) parent;
                parent = child.getParent();
            }
            if (this.lastPageGravitySameAsOthers) {
                int currentPage = getCurrentPageIndex();
                // The page is taken at the child's horizontal centre.
                int targetPage = getPageForX(child.getLeft() + child.getWidth() / 2);
                if (targetPage != currentPage) {
                    scrollToPage(currentPage, targetPage, true);
                }
            } else if (!isViewFullyVisible(child)) {
                scrollToView(child);
            }
            // The header is not in the map, so focusing it leaves focusPosition null and selects
            // 0.
            this.focusPosition = this.childPositions.get(child);
            this.selectedPosition = (this.focusPosition != null ? this.focusPosition.intValue() : 0);
            if (getOnItemSelectedListener() != null)
                getOnItemSelectedListener().onItemSelected(this, child, this.selectedPosition, child.getId());
        } else {
            this.focusPosition = null;
        }
    }

    /**
     * Takes over the gesture once horizontal travel passes the slop, or at once if a scroll was
     * still running at touch down.
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_MOVE && touchScrolling) {
            intercept = true;
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = event.getX();
                    boolean scrolling;
                    if (!scroller.isFinished()) {
                        scrolling = true;
                    } else {
                        scrolling = false;
                    }
                    touchScrolling = scrolling;
                    break;
                case MotionEvent.ACTION_UP:
                    touchScrolling = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int distance = (int) Math.abs(event.getX() - touchDownX);
                    if (distance > touchSlop) {
                        touchScrolling = true;
                        // Resets the start point so the swipe distance is measured from where
                        // interception began.
                        touchDownX = event.getX();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touchScrolling = false;
                    break;
            }
            intercept = touchScrolling;
        }
        return intercept;
    }

    /**
     * Empty on purpose: makeAndAddView and attachHeaderView place every child themselves.
     */
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height the view takes the grid height plus padding on both sides; 3
        // rows of 150 px, 10 px gaps and 13 px padding give 26 + 450 + 20 = 496.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            int padding = 2 * this.contentPaddingVertical;
            int blockHeight = this.gridBlockHeight;
            int rows = this.gridRows;
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                    padding + blockHeight * rows + this.gridVerticalSpacing * (rows - 1), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Hook for subclasses, called by fillPages for each column in range with its left x and global
     * column index; the header branch does not call it.
     */
    protected void onPageScrolled(int left, int column) {
    }

    /**
     * Lets the focus view follow the focused item as the content scrolls.
     */
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (this.focusView == null) {
            this.focusView = FocusViewUtil.findFocusViewOfContainer(this);
            if (this.focusView == null) {
                return;
            }
        }
        this.focusView.onContainerScrolled();
    }

    /**
     * The first size is when layout can run; a selection asked for before this point is applied
     * afterwards.
     */
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        updateLayout();

        if (width > 0 && height > 0 && pendingSelection != null) {
            setSelection(pendingSelection);
        }
    }

    /**
     * Turns a horizontal swipe into one page turn when the finger lifts; all other events are
     * consumed.
     */
    public boolean onTouchEvent(MotionEvent event) {
        boolean hasChildren;
        switch (MotionEvent.ACTION_MASK & event.getAction()) {
            default:
                break;
            case MotionEvent.ACTION_DOWN:
                if (getChildCount() != 0) {
                    hasChildren = true;
                } else {
                    hasChildren = false;
                }
                // With no children the gesture is declined at touch down.
                touchScrolling = hasChildren;
                if (!touchScrolling) {
                    return false;
                }
                if (!this.scroller.isFinished()) {
                    this.scroller.abortAnimation();
                }
                touchDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //ACTION_UP 或 ACTION_CANCEL 时根据滑动方向翻页
                if (touchScrolling && getChildCount() > 0) {
                    float x = event.getX();
                    if (Math.abs(x - touchDownX) > touchSlop) {
                        // A swipe to the right, with x increasing, goes to the previous page.
                        this.navigatePage(x > touchDownX ? ContentPageInterface.PageDirect.PAGE_DIRECT_LEFT
                                : ContentPageInterface.PageDirect.PAGE_DIRECT_RIGHT);
                    }
                }
                break;
        }
        return true;
    }

    /**
     * Gets a view from the adapter, reusing one of the same view type, sizes it to one block and
     * places it at the given top-left corner.
     */
    protected void makeAndAddView(int left, int top, int position) {
        ListAdapter adapter = this.adapter;
        int itemViewType = adapter.getItemViewType(position);
        Stack recycledViewStack = this.recycledViews.get(itemViewType);
        View recycledView = null;
        if ((recycledViewStack != null) && (recycledViewStack.size() > 0))
            recycledView = (View) recycledViewStack.pop();

        View view = adapter.getView(position, recycledView, this);
        if (view == null) {
            Logger.d("PageGridView", "makeAndAddView: view = null");
            // A null view from the adapter stops layout with an exception.
            throw new RuntimeException("view must not be null, context = " + getContext());
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = gridBlockWidth;
            layoutParams.height = gridBlockHeight;
        } else {
            layoutParams = new ViewGroup.LayoutParams(this.gridBlockWidth, this.gridBlockHeight);
            view.setLayoutParams(layoutParams);
        }
        // Added without a layout request, so adding many children does not start a new layout
        // pass.
        addViewInLayout(view, getChildCount(), layoutParams);
        //添加进map
        this.childPositions.put(view, position);

        //测量,view的大小
        view.measure(View.MeasureSpec.makeMeasureSpec(this.gridBlockWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(this.gridBlockHeight, View.MeasureSpec.EXACTLY));
        //layout，放置view的位置
        view.layout(left, top, layoutParams.width + left, layoutParams.height + top);

        // Animated views start hidden and are shown by animateAppearingChildren, and in that case
        // focus is not restored here.
        if (isAnimationEnabled()) {
            view.setVisibility(View.INVISIBLE);
        } else {
            // Only the view for the focused or pending position takes focus; a pending focus then
            // becomes the focus position.
            if (((this.focusPosition == null) || (this.focusPosition.intValue() != position))
                    && ((this.pendingFocus == null) || (this.pendingFocus.intValue() != position))) {
                return;
            }
            view.requestFocus();
            if (this.pendingFocus != null) {
                this.focusPosition = this.pendingFocus;
                this.pendingFocus = null;
            }
        }
    }

    /**
     * True when an animation resource is set and it is either replayed each time or has not run
     * yet.
     */
    private boolean isAnimationEnabled() {
        if (this.animationId > 0) {
            return (this.animationShowType != 1) || (!this.hasShowedAnimation);
        }
        return false;
    }

    public boolean isLayouting() {
        return layouting;
    }

    /**
     * Scrolls so the target page sits at its gravity position; page indices outside 0 to pageCount
     * - 1 are ignored.
     */
    protected void scrollToPage(int start, int mCurrentPageIndex,
                                boolean smoothTo) {
        int pageCount = getPageCount();
        if (mCurrentPageIndex >= 0 && mCurrentPageIndex < pageCount) {
            int pageStartX = getPageStartX(mCurrentPageIndex);
            int mOffsetX;
            if (mCurrentPageIndex == 0) {
                // Page 0 rests at x 0, or leaves pageMarginLeft of space when that is set.
                if (pageMarginLeft < 0) {
                    mOffsetX = 0;
                } else {
                    mOffsetX = contentPaddingHorizontal - pageMarginLeft;
                }
            } else {
                int margin = 0;
                if (gravity == 0) {//center
                    //view中位置
                    margin = (getWidth() - contentWidth) / 2;
                } else {
                    margin = pageMarginLeft;
                    if (margin < 0) {
                        margin = pageHorizontalSpacing;
                    }
                }
                //如果不是第一页，需要按传入pageMarginLeft或者pageHorizontalSpacing
                mOffsetX = pageStartX - margin;
            }

            //Margin中的位置移动到屏幕中的位置
            if (smoothTo) {
                smoothScrollTo(mOffsetX);
            } else {
                // A jump stops any scroll, applies the x, lays out and notifies at once; a smooth
                // scroll notifies when it ends.
                stopScroller();

                setNewXValue(mOffsetX);
                updateLayout();
                //通知数据页面改变
                if (pageListener != null) {
                    pageListener.onPageChanged(mCurrentPageIndex, getPageCount());
                }
            }
        }
    }

    /**
     * True only when both edges lie inside the viewport.
     */
    protected boolean isViewFullyVisible(View view) {
        if ((view.getLeft() >= getScrollX())
                && (view.getRight() <= getScrollX() + getWidth()))
            return true;
        return false;
    }

    /**
     * Left focuses the previous page, right the next page.
     */
    public void navigatePage(ContentPageInterface.PageDirect pageDirect) {
        //向左或向右翻页
        switch (pageDirect) {
            case PAGE_DIRECT_LEFT:
                focusPreviousPage();
                break;
            case PAGE_DIRECT_RIGHT:
                focusNextPage();
                break;
        }
    }

    /**
     * Selects and focuses the position, jumping to its page without animation.
     */
    public void selectPositionAndFocus(int position, boolean load) {
        selectPositionAndScroll(position, load, false);
    }

    /**
     * 选中指定位置并让其获得焦点，必要时翻到所在页面
     */
    public void selectPositionAndScroll(final int position, final boolean load,
                                        boolean smoothScroll) {
        selectedPosition = position;
        if (load) {
            focusPosition = position;
            if (getWidth() > 0 && getHeight() > 0) {
                pendingSelection = null;
                int itemIndex = 0;
                // Focuses the item's view when it is attached, otherwise clears focus so
                // makeAndAddView can focus it after the jump.
                for (Map.Entry<View, Integer> entry : childPositions.entrySet()) {
                    if (entry.getValue() == position) {
                        entry.getKey().requestFocus();
                        itemIndex = 1;
                        break;
                    }
                }
                if (itemIndex == 0) {
                    this.clearFocus();
                }
                focusPosition = position;
                int currPage = getCurrentPageIndex();
                // With a header, data pages start one page later.
                int toPage = focusPosition / gridSize;
                if (headerView != null) {
                    toPage++;
                }
                // A different page is reached by a jump, which already notifies pageListener; on
                // the same page it is notified only when smoothScroll is set.
                if (currPage != toPage) {
                    moveToPage(toPage, false);
                } else if (smoothScroll && pageListener != null) {
                    pageListener.onPageChanged(toPage, getPageCount());
                }
            } else {
                pendingSelection = position;
            }
        }
    }

    /**
     * Replaces the data source, drops all children and view stacks, and posts a fresh layout.
     */
    public void setAdapter(ListAdapter listAdapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(this.adapterObserver);

        this.adapter = listAdapter;
        if (this.adapter != null)
            this.adapter.registerDataSetObserver(this.adapterObserver);

        resetScrollState();
        rebuildRecycledViews();
        // Data notifications are ignored until the posted layout has run.
        layoutReady = false;
        hasShowedAnimation = false;
        scheduleScrollCheck();

        // Tells the listener about page 0 at once, before the posted layout has built any view.
        if(pageListener != null && listAdapter != null && listAdapter.getCount() > 0) {
            pageListener.onPageChanged(0, getPageCount());
        }
    }

    /**
     * Takes effect at the next fill.
     */
    public void setFillViewMode(FillViewMode mode) {
        this.fillViewMode = mode;
    }

    /**
     * 这个headerview只能一个view，而且必须是第一个添加
     *
     * @param headerView
     */
    public void setHeaderView(View headerView) {
        detachHeaderView();
        this.headerView = headerView;
        resetScrollState();
        scheduleScrollCheck();
    }

    public void setHasShowedAnimation(boolean showed) {
        hasShowedAnimation = showed;
    }

    /**
     * Passing 0 or less turns item animation off.
     */
    public void setItemAnimation(int id) {
        animationId = id;
    }

    public void setListener(PageScrollListener listener) {
        this.pageListener = listener;
    }

    /**
     * Positions depend on the fill order, so a change discards every child and starts again from
     * page 0.
     */
    public void setOrientation(int orientation) {
        if (this.orientation == orientation)
            return;
        this.orientation = orientation;
        resetScrollState();
        scheduleScrollCheck();
    }

    /**
     * Reads the grid attributes with default sizes, checks gravity, then scales every size through
     * ScaleCalculator.
     */
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.PageGridView);
        Resources resources = context.getResources();
        ScaleCalculator scaler = ScaleCalculator.getInstance();

        this.contentPaddingHorizontal = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_contentPaddingHorizontal,
                resources.getDimensionPixelSize(R.dimen.dimen_60dp));
        this.contentPaddingVertical = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_contentPaddingVertical,
                resources.getDimensionPixelSize(R.dimen.dimen_13dp));
        this.gridBlockWidth = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_gridBlockWidth,
                resources.getDimensionPixelSize(R.dimen.dimen_200dp));
        this.gridBlockHeight = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_gridBlockHeight,
                resources.getDimensionPixelSize(R.dimen.dimen_150dp));
        this.gridColumns = array.getInteger(R.styleable.PageGridView_PageGridView_gridColumns, 5);
        this.gridRows = array.getInteger(R.styleable.PageGridView_PageGridView_gridRows, 3);
        this.gridHorizontalSpacing = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_gridHorizontalSpacing,
                resources.getDimensionPixelSize(R.dimen.dimen_10dp));
        this.gridVerticalSpacing = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_gridVerticalSpacing,
                resources.getDimensionPixelSize(R.dimen.dimen_10dp));
        this.pageHorizontalSpacing = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_pageHorizontalSpacing,
                resources.getDimensionPixelSize(R.dimen.dimen_60dp));
        this.scrollSpeed = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_scrollSpeed,
                resources.getDimensionPixelSize(R.dimen.dimen_2100dp));
        this.orientation = array.getInt(R.styleable.PageGridView_PageGridView_orientation, 0);
        // Both header margins default to the vertical content padding before scaling.
        this.headerMarginH = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_headerMarginHorizontal,
                this.contentPaddingVertical);
        this.headerMarginV = array.getDimensionPixelSize(
                R.styleable.PageGridView_PageGridView_headerMarginVertical,
                this.contentPaddingVertical);
        this.gravity = array.getInt(R.styleable.PageGridView_PageGridView_gravity, 0);
        this.lastPageGravitySameAsOthers = array.getBoolean(
                R.styleable.PageGridView_PageGridView_lastPageGravitySameAsOthers, true);
        // Keeps -1 when unset, so scrollToPage falls back to its other margins; this value is not
        // scaled.
        this.pageMarginLeft = array.getDimensionPixelOffset(
                R.styleable.PageGridView_PageGridView_pageMarginLeft, pageMarginLeft);

        this.animationId = array.getResourceId(R.styleable.PageGridView_PageGridView_animation, -1);
        this.animationShowType = array.getInt(
                R.styleable.PageGridView_PageGridView_animation_showType, 0);
        // Gravity outside 0 and 1 stops construction with an exception.
        if ((this.gravity != 0) && (this.gravity != 1)) {
            throw new RuntimeException(
                    "mGravity can only be GRAVITY_CENTER or GRAVITY_LEFT");
        }
        array.recycle();

        this.contentPaddingHorizontal = scaler.scaleWidth(this.contentPaddingHorizontal);
        this.contentPaddingVertical = scaler.scaleHeight(this.contentPaddingVertical);
        this.gridBlockWidth = scaler.scaleWidth(this.gridBlockWidth);
        this.gridBlockHeight = scaler.scaleHeight(this.gridBlockHeight);
        this.gridHorizontalSpacing = scaler.scaleWidth(this.gridHorizontalSpacing);
        this.gridVerticalSpacing = scaler.scaleHeight(this.gridVerticalSpacing);
        this.pageHorizontalSpacing = scaler.scaleWidth(this.pageHorizontalSpacing);
        // The scroll speed is scaled like a width, so durations match across screen sizes.
        this.scrollSpeed = scaler.scaleWidth(this.scrollSpeed);
        this.headerMarginH = scaler.scaleWidth(this.headerMarginH);
        this.headerMarginV = scaler.scaleHeight(this.headerMarginV);

    }

    //移动到选中的位置
    @Override
    public void setSelection(int position) {
        selectPositionAndFocus(position, true);
    }

    /**
     * Receives the page index, which counts the header page, and the total page count.
     */
    public static abstract interface PageScrollListener {
        public abstract void onPageChanged(int currentPage, int pageCount);
    }

    /**
     * Called after each settled layout with the visible item views and all attached item views;
     * the header is in neither set.
     */
    public interface PageChangeListener {
        public void onPageViewsChanged(Set<View> visibleViews,
                                       Set<View> allPageViews);
    }

    public void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    private PageChangeListener pageChangeListener;

    /**
     * Sets the view id focusPreviousPage looks up inside the header.
     */
    public void setHeadViewFocusId(int id) {
        headViewFocusId = id;
    }

}
