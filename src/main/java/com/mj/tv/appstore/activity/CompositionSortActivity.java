/*
 * Shows a three-level category tree on a TV-style screen and lists the papers under the chosen
 * third-level entry. onCreate reads optional preselect ids from the "path" extra and fetches the
 * tree on a worker thread. The handler receives that result as code 200 and a paper list as code
 * 300, and renders each on the thread that created it. Picking a first-level button filters
 * second-level entries by parent id and rebuilds that row, which filters the third level the same
 * way. Picking a third-level entry fetches its papers. Scrolling the papers down hides the header
 * rows, and back presses scroll to the top or close the page.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.PaperAdapter;
import com.mj.tv.appstore.adapter.SecondLevelAdapter;
import com.mj.tv.appstore.adapter.FirstLevelAdapter;
import com.mj.tv.appstore.adapter.ThirdLevelAdapter;
import com.mj.tv.appstore.util.AnimationFactory;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.pojo.CompositionBean;
import com.mj.tv.appstore.pojo.CompositionSortBean;
import com.mj.tv.appstore.view.CenterLayoutManager;
import com.mj.tv.appstore.view.StrokeTextTypeView;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the adapter listener interfaces, so the adapters can call back into loadSecondLevel,
 * loadThirdLevel, loadPaperList and scrollPaperTo.
 */
public class CompositionSortActivity extends BaseActivity implements View.OnClickListener, PaperAdapter.PaperAdapterListener,
        SecondLevelAdapter.SecondLevelAdapterListener, FirstLevelAdapter.FirstLevelAdapterListener, ThirdLevelAdapter.ThirdLevelAdapterListener {

    /**
     * The three level recyclers get adapters and horizontal layout managers, but the selectable
     * rows the user actually sees are the RadioButtons added to the RadioGroups below.
     */
    private RecyclerView firstLevelRecycler, secondLevelRecycler, paperRecycler, thirdLevelRecycler;
    /**
     * Header rows that the scroll listener hides and shows together, and that loadSecondLevel and
     * loadThirdLevel hide when a level has no entries.
     */
    private LinearLayout secondLevelLayout, firstLevelLayout, thirdLevelLayout;
    private StrokeTextTypeView levelOneLabel, levelTwoLabel, levelThreeLabel;

    private FirstLevelAdapter firstLevelAdapter;
    private SecondLevelAdapter secondLevelAdapter;
    private ThirdLevelAdapter thirdLevelAdapter;
    private PaperAdapter paperAdapter;

    private RadioGroup firstLevelGroup, secondLevelGroup, thirdLevelGroup;

    /**
     * Rebuilt on each load of their level. The click handlers look buttons up by index in these
     * arrays, so an array must match its list entry for entry.
     */
    private RadioButton[] firstLevelButtons, secondLevelButtons, thirdLevelButtons;

    /**
     * Whole first-level list from the parsed tree. The second and third lists are cleared and
     * refilled in place with only the children of the current parent.
     */
    private List<CompositionSortBean.FirtTreeListBean> firstLevelList = new ArrayList<>();
    private List<CompositionSortBean.SecondTreeListBean> secondLevelList = new ArrayList<>();
    private List<CompositionSortBean.ThirdTreeListBean> thirdLevelList = new ArrayList<>();
    private CenterLayoutManager centerLayoutManager;

    private List<CompositionBean.PapersBean> papers = new ArrayList<>();

    /**
     * The parsed tree. It stays null until the code 200 result arrives, and both load methods do
     * nothing while it is null.
     */
    private CompositionSortBean sortBean;

    /**
     * Ids to preselect, taken from the "path" extra. An empty string means none was given. Each
     * one is set to null after it is used, so later reloads of that level do not jump back to it.
     */
    private String firstLevelId = "", secondLevelId = "", thirdLevelId = "";

    /**
     * scrolling is true only while a fling is settling. headerVisible lets the scroll listener
     * hide the headers just once per fling, until the idle state resets it.
     */
    private boolean scrolling = false;
    private boolean headerVisible = true;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the raw response text from ApiClient. It may be null or empty, and both
            // render methods skip that case.
            String result = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    renderSortTree(result);
                    break;
                case 300:
                    renderPapers(result);
                    break;
            }
        }
    };

    private String TAG = "TAG";

    /**
     * Replaces the paper list, adapter and layout manager on every result. scrollPaperTo uses
     * centerLayoutManager, so it needs at least one paper list to have arrived first.
     */
    private void renderPapers(String result) {
        if (!TextUtils.isEmpty(result)) {
            CompositionBean compositionBean = JsonParser.fromJson(result, CompositionBean.class);
            if (compositionBean != null) {
                papers = compositionBean.getPapers();
                paperAdapter = new PaperAdapter(this, papers, this);
                paperRecycler.setAdapter(paperAdapter);
                centerLayoutManager = new CenterLayoutManager(this, 2);
                paperRecycler.setLayoutManager(centerLayoutManager);
                paperRecycler.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the first-level row from the tree. It focuses the first button, applies any
     * preselected first-level id, and fills the three path labels from the first entry's class
     * path.
     */
    private void renderSortTree(String result) {
        if (!TextUtils.isEmpty(result)) {
            CompositionSortBean tree = JsonParser.fromJson(result, CompositionSortBean.class);
            if (tree != null) {
                firstLevelList = tree.getFirtTreeList();
                sortBean = tree;
                // firstLevelId is passed while it may still hold the preselect id, because the
                // preselect loop below only clears it afterwards.
                firstLevelAdapter = new FirstLevelAdapter(this, firstLevelList, this, firstLevelId);
                firstLevelRecycler.setAdapter(firstLevelAdapter);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                firstLevelRecycler.setLayoutManager(linearLayoutManager);
                if (firstLevelList != null && firstLevelList.size() > 0) {
                    // One RadioButton per first-level entry. Index i in this array matches index i
                    // in firstLevelList.
                    firstLevelButtons = new RadioButton[firstLevelList.size()];
                    for (int i = 0; i < firstLevelList.size(); i++) {
                        StateListDrawable stateListDrawable = new StateListDrawable();
                        firstLevelButtons[i] = new RadioButton(this);
                        // First-level button ids start at 18; the second level uses 18 as its focus-up target
                        firstLevelButtons[i].setId(i + 18);
                        firstLevelButtons[i].setText(firstLevelList.get(i).getTree_name());
                        firstLevelButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
                        // StateListDrawable uses the first state set that matches, so the focused
                        // sets must come before the checked-only ones. A focused and checked
                        // button gets sort_focus. A checked button without focus gets
                        // sort_no_focus. A button that is neither has no matching entry and shows
                        // no background.
                        stateListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_focus));
                        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.sort_focus));
                        stateListDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                        stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                        firstLevelButtons[i].setBackgroundDrawable(stateListDrawable);
                        // A drawable wrapping a null bitmap hides the radio circle, so only the
                        // styled text background shows.
                        firstLevelButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

                        firstLevelButtons[i].setGravity(Gravity.CENTER);
                        // The dimension is already in pixels, so the size is set with
                        // COMPLEX_UNIT_PX to avoid scaling it a second time.
                        firstLevelButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_13));
                        firstLevelButtons[i].setTextColor(getResources().getColor(R.color.paper_title_first));

                        firstLevelButtons[i].setClickable(true);
                        firstLevelButtons[i].setFocusable(true);
                        firstLevelButtons[i].setFocusableInTouchMode(true);

                        RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.w_50));
                        params.setMargins((int) getResources().getDimension(R.dimen.w_5), 0, (int) getResources().getDimension(R.dimen.w_5), 0);
                        firstLevelButtons[i].setPadding((int) getResources().getDimension(R.dimen.w_15), 0, (int) getResources().getDimension(R.dimen.w_15), 0);
                        firstLevelButtons[i].setLayoutParams(params);

                        firstLevelButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                            }
                        });
                        // The click handler uses this copy of i, which stays fixed, to find its
                        // own button.
                        final int index = i;
                        firstLevelButtons[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectFirstLevel(firstLevelButtons[index]);
                            }
                        });
                        firstLevelGroup.addView(firstLevelButtons[i]);
                    }
                    // Default focus goes to the first button. Selecting a preselected entry below
                    // then moves focus to that entry instead.
                    firstLevelButtons[0].requestFocus();
                    // For example, with firstLevelId "11" the loop finds the entry whose tree id
                    // is 11, selects it (which loads its second level), and sets the id to null.
                    // The id must be numeric, because Integer.parseInt is applied to it.
                    if (!TextUtils.isEmpty(firstLevelId)) {
                        for (int i = 0; i < firstLevelList.size(); i++) {
                            if (firstLevelList.get(i).getTree_id() == Integer.parseInt(firstLevelId)) {
                                selectFirstLevel(firstLevelButtons[i]);
                                firstLevelId = null;
                                break;
                            }
                        }
                    }
                }
                // Only entry 0's class path is read. Each backslash becomes a comma before
                // splitting, so a path "A\B\C" gives three labels A, B and C. Any other segment
                // count leaves the labels unchanged.
                if (firstLevelList != null && !firstLevelList.isEmpty() && firstLevelList.get(0) != null && !TextUtils.isEmpty(firstLevelList.get(0).getClass_path())) {
                    String[] strings = firstLevelList.get(0).getClass_path().replaceAll("\\\\", ",").split(",");
                    if (strings != null && strings.length == 3) {
                        levelOneLabel.setText(strings[0]);
                        levelTwoLabel.setText(strings[1]);
                        levelThreeLabel.setText(strings[2]);
                    }
                }
            }
        }
    }

    /**
     * Matches by view id rather than by reference. It focuses and checks the match, unchecks every
     * other button, and loads the second level for that entry. If nothing matches, index stays 0
     * and the first entry's children are loaded.
     */
    private void selectFirstLevel(RadioButton firstLevelButton) {

        int index = 0;

        for (int i = 0; i < firstLevelButtons.length; i++) {
            if (firstLevelButtons[i].getId() == firstLevelButton.getId()) {
                firstLevelButtons[i].requestFocus();
                firstLevelButtons[i].setChecked(true);
                index = i;
            } else {
                firstLevelButtons[i].setChecked(false);
            }
        }

        loadSecondLevel(firstLevelList.get(index).getTree_id());


    }

    /**
     * Same matching as selectFirstLevel, using the third-level array. The parameter name hides the
     * field, hence the this. prefix. It ends by fetching the paper list for the chosen entry's
     * path.
     */
    private void selectThirdLevel(RadioButton thirdLevelButtons) {

        int index = 0;

        for (int i = 0; i < this.thirdLevelButtons.length; i++) {
            if (this.thirdLevelButtons[i].getId() == thirdLevelButtons.getId()) {
                this.thirdLevelButtons[i].requestFocus();
                this.thirdLevelButtons[i].setChecked(true);
                index = i;
            } else {
                this.thirdLevelButtons[i].setChecked(false);
            }
        }

        loadPaperList(thirdLevelList.get(index).getPath());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_sort);
        // Registers the current activity through a SoftReference, so AppManager does not keep the
        // activity alive after it closes.
        AppManager.getInstance().setCurrentActivity(new SoftReference<>(this));

        firstLevelRecycler = findViewById(R.id.ry_first_level);
        secondLevelRecycler = findViewById(R.id.ry_second_level);
        secondLevelLayout = findViewById(R.id.lin_second_level);
        thirdLevelLayout = findViewById(R.id.lin_thrid_level);
        firstLevelLayout = findViewById(R.id.lin_first);
        thirdLevelRecycler = findViewById(R.id.ry_third_level);
        paperRecycler = findViewById(R.id.recy_text);
        levelOneLabel = findViewById(R.id.tv_level1);
        levelTwoLabel = findViewById(R.id.tv_level2);
        levelThreeLabel = findViewById(R.id.tv_level3);
        firstLevelGroup = findViewById(R.id.rg_1);
        secondLevelGroup = findViewById(R.id.rg_2);
        thirdLevelGroup = findViewById(R.id.rg_3);

        // The path holds the ids of the first, second and third level to preselect
        String path = getIntent().getStringExtra("path");
        if (!TextUtils.isEmpty(path)) {
            // Removes the first backslash, turns the rest into commas and splits. For example
            // "\9\11\22\33" becomes "9,11,22,33", giving four parts. The first part is skipped and
            // 11, 22 and 33 become the level ids. Any other part count leaves all three ids empty.
            String[] ids = path.replaceFirst("\\\\", "").replaceAll("\\\\", ",").split(",");
            if (ids != null && ids.length == 4) {
                firstLevelId = ids[1];
                secondLevelId = ids[2];
                thirdLevelId = ids[3];
            }
        }

        // The network call runs off the main thread. Its result, which may be null, is posted as
        // code 200 so renderSortTree runs on the handler's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String tree = ApiClient.getSortTree(getIntent().getStringExtra("type"));
                handler.obtainMessage(200, tree).sendToTarget();
            }
        }).start();


        paperRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // SETTLING marks a fling in progress. IDLE ends it and allows the headers to be
                // hidden again on the next fling.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        scrolling = true;
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        scrolling = false;
                        headerVisible = true;
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only a downward step of more than 10 pixels during a fling hides the headers.
                // Slow drags and upward scrolls never hide them. headerVisible makes the hide and
                // its hint toast happen once per fling.
                if (dy > 10) {
                    if (scrolling && headerVisible) {
                        headerVisible = false;
                        secondLevelLayout.setVisibility(View.GONE);
                        firstLevelLayout.setVisibility(View.GONE);
                        thirdLevelLayout.setVisibility(View.GONE);
                        firstLevelLayout.setAnimation(AnimationFactory.hideAnimation());
                        secondLevelLayout.setAnimation(AnimationFactory.hideAnimation());
                        thirdLevelLayout.setAnimation(AnimationFactory.hideAnimation());
                        Toast toast = Toast.makeText(CompositionSortActivity.this, "按返回键回到顶部，连续按两次返回键退出当前页面", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.TOP, 0, 100);
                        toast.show();
                    }
                }

                // canScrollVertically(-1) is false once the list is at its top. The headers are
                // shown again on every scroll callback there, whatever state the flag is in.
                if (!recyclerView.canScrollVertically(-1)) {
                    secondLevelLayout.setVisibility(View.VISIBLE);
                    firstLevelLayout.setVisibility(View.VISIBLE);
                    thirdLevelLayout.setVisibility(View.VISIBLE);
                    firstLevelLayout.setAnimation(AnimationFactory.showAnimation());
                    secondLevelLayout.setAnimation(AnimationFactory.showAnimation());
                    thirdLevelLayout.setAnimation(AnimationFactory.showAnimation());
                }


            }
        });
        // Shows the same back-key hint as the scroll listener when the screen first opens.
        Toast toast = Toast.makeText(this, "按返回键回到顶部，连续按两次返回键退出当前页面", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP, 0, 100);
        toast.show();

    }

    @Override
    public void onClick(View v) {
        // Reads the id but does nothing with it, so a click routed to this activity's listener has
        // no effect.
        v.getId();
    }

    @Override
    public void onPaperIdle(int position) {

    }

    /**
     * Collects the second-level entries whose parent id matches, then rebuilds the second row.
     * getSecondTreeList must not be null, because it is iterated directly.
     */
    @Override
    public void loadSecondLevel(int parentId) {
        if (sortBean != null) {
            if (secondLevelList != null)
                secondLevelList.clear();
            List<CompositionSortBean.SecondTreeListBean> list1 = sortBean.getSecondTreeList();
            for (CompositionSortBean.SecondTreeListBean bean : list1) {
                if (bean.getParent_id() == parentId) {
                    secondLevelList.add(bean);
                }
            }

            // With no children, the second row, the third row and the paper list are all hidden.
            // No buttons are rebuilt, so the old arrays stay in place.
            if (secondLevelList.size() == 0) {
                secondLevelLayout.setVisibility(View.GONE);
                thirdLevelLayout.setVisibility(View.GONE);
                paperRecycler.setVisibility(View.GONE);
            } else
                secondLevelLayout.setVisibility(View.VISIBLE);

            secondLevelAdapter = new SecondLevelAdapter(this, secondLevelList, this, secondLevelId);
            secondLevelRecycler.setAdapter(secondLevelAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            secondLevelRecycler.setLayoutManager(linearLayoutManager);
            if (secondLevelList != null && secondLevelList.size() > 0) {
                // Clears the previous parent's buttons before adding new ones, otherwise the rows
                // would pile up across selections.
                secondLevelGroup.removeAllViews();
                secondLevelButtons = new RadioButton[secondLevelList.size()];
                for (int i = 0; i < secondLevelList.size(); i++) {
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    secondLevelButtons[i] = new RadioButton(this);
                    // Second-level ids start at 291. The third level points focus-up at 291, which
                    // is the first second-level button.
                    secondLevelButtons[i].setId(i + 291);
                    secondLevelButtons[i].setText(secondLevelList.get(i).getTree_name());
                    secondLevelButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
                    // Pressing up on any second-level button moves focus to id 18, which is the
                    // first first-level button, whatever button is checked there.
                    secondLevelButtons[i].setNextFocusUpId(18);
                    stateListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_focus));
                    stateListDrawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.sort_focus));
                    stateListDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                    stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                    secondLevelButtons[i].setBackgroundDrawable(stateListDrawable);
                    secondLevelButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

                    secondLevelButtons[i].setGravity(Gravity.CENTER);
                    secondLevelButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_13));
                    secondLevelButtons[i].setTextColor(getResources().getColor(R.color.paper_title_second));

                    secondLevelButtons[i].setClickable(true);
                    secondLevelButtons[i].setFocusable(true);
                    secondLevelButtons[i].setFocusableInTouchMode(true);

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.w_50));
                    params.setMargins((int) getResources().getDimension(R.dimen.w_5), 0, (int) getResources().getDimension(R.dimen.w_5), 0);
                    secondLevelButtons[i].setLayoutParams(params);
                    secondLevelButtons[i].setPadding((int) getResources().getDimension(R.dimen.w_15), 0, (int) getResources().getDimension(R.dimen.w_15), 0);

                    secondLevelButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                        }
                    });
                    final int index = i;
                    secondLevelButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSecondLevel(secondLevelButtons[index]);
                        }
                    });
                    secondLevelGroup.addView(secondLevelButtons[i]);
                }

                // Applies the preselected second-level id once, which cascades into loadThirdLevel
                // for that entry, then sets the id to null.
                if (!TextUtils.isEmpty(secondLevelId)) {
                    for (int i = 0; i < secondLevelList.size(); i++) {
                        if (secondLevelList.get(i).getTree_id() == Integer.parseInt(secondLevelId)) {
                            selectSecondLevel(secondLevelButtons[i]);
                            secondLevelId = null;
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Checks and focuses the matching second-level button, unchecks the rest and loads that
     * entry's third level. If no id matches, it falls back to index 0.
     */
    private void selectSecondLevel(RadioButton secondLevelButton) {


        int index = 0;

        for (int i = 0; i < secondLevelButtons.length; i++) {
            if (secondLevelButtons[i].getId() == secondLevelButton.getId()) {
                secondLevelButtons[i].requestFocus();
                secondLevelButtons[i].setChecked(true);
                index = i;
            } else {
                secondLevelButtons[i].setChecked(false);
            }
        }

        loadThirdLevel(secondLevelList.get(index).getTree_id());


    }

    /**
     * Filters third-level entries by parent id and rebuilds the third row. getThirdTreeList must
     * not be null. An empty result hides the paper list along with the row.
     */
    @Override
    public void loadThirdLevel(int parentId) {
        if (sortBean != null) {
            if (thirdLevelList != null)
                thirdLevelList.clear();
            List<CompositionSortBean.ThirdTreeListBean> list1 = sortBean.getThirdTreeList();
            for (CompositionSortBean.ThirdTreeListBean bean : list1) {
                if (bean.getParent_id() == parentId) {
                    thirdLevelList.add(bean);
                }
            }

            if (thirdLevelList.size() == 0) {
                paperRecycler.setVisibility(View.GONE);
                thirdLevelLayout.setVisibility(View.GONE);
            } else {
                thirdLevelLayout.setVisibility(View.VISIBLE);
            }
            thirdLevelAdapter = new ThirdLevelAdapter(this, thirdLevelList, this, thirdLevelId);
            thirdLevelRecycler.setAdapter(thirdLevelAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            thirdLevelRecycler.setLayoutManager(linearLayoutManager);
            if (thirdLevelList != null && thirdLevelList.size() > 0) {
                thirdLevelGroup.removeAllViews();
                thirdLevelButtons = new RadioButton[thirdLevelList.size()];
                for (int i = 0; i < thirdLevelList.size(); i++) {
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    thirdLevelButtons[i] = new RadioButton(this);
                    // Third-level ids start at 4660, which keeps them apart from the first-level
                    // range starting at 18 and the second-level range starting at 291.
                    thirdLevelButtons[i].setId(i + 4660);
                    thirdLevelButtons[i].setText(thirdLevelList.get(i).getTree_name());
                    thirdLevelButtons[i].setTypeface(Typeface.DEFAULT_BOLD);
                    // Up from any third-level button goes to id 291, which is the first
                    // second-level button.
                    thirdLevelButtons[i].setNextFocusUpId(291);
                    stateListDrawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_focus));
                    stateListDrawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(R.drawable.sort_focus));
                    stateListDrawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                    stateListDrawable.addState(new int[]{android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                    thirdLevelButtons[i].setBackgroundDrawable(stateListDrawable);
                    thirdLevelButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

                    thirdLevelButtons[i].setGravity(Gravity.CENTER);
                    thirdLevelButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_13));
                    thirdLevelButtons[i].setTextColor(getResources().getColor(R.color.paper_title_third));

                    thirdLevelButtons[i].setClickable(true);
                    thirdLevelButtons[i].setFocusable(true);
                    thirdLevelButtons[i].setFocusableInTouchMode(true);

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.w_50));
                    params.setMargins((int) getResources().getDimension(R.dimen.w_5), 0, (int) getResources().getDimension(R.dimen.w_5), 0);
                    thirdLevelButtons[i].setLayoutParams(params);
                    thirdLevelButtons[i].setPadding((int) getResources().getDimension(R.dimen.w_15), 0, (int) getResources().getDimension(R.dimen.w_15), 0);

                    thirdLevelButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                        }
                    });
                    final int index = i;
                    thirdLevelButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectThirdLevel(thirdLevelButtons[index]);
                        }
                    });
                    thirdLevelGroup.addView(thirdLevelButtons[i]);
                }

                // Once the preselected third level has been consumed, select the first entry by default
                if (thirdLevelButtons != null && thirdLevelButtons.length > 0 && thirdLevelId == null) {
                    thirdLevelButtons[0].requestFocus();
                    selectThirdLevel(thirdLevelButtons[0]);
                }

                // If a preselected third-level id is still pending, the matching entry is selected
                // and its papers are fetched. The id is then set to null, so later loads use the
                // default-first branch above.
                if (!TextUtils.isEmpty(thirdLevelId)) {
                    for (int i = 0; i < thirdLevelList.size(); i++) {
                        if (thirdLevelList.get(i).getTree_id() == Integer.parseInt(thirdLevelId)) {
                            selectThirdLevel(thirdLevelButtons[i]);
                            thirdLevelId = null;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadPaperList(String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = ApiClient.getPaperList(path);
                handler.obtainMessage(300, result).sendToTarget();
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and scrolls
     * instead of closing.
     */
    private long lastBackPressTime = 0;

    // First back press scrolls the papers to the top, a second one within two seconds closes the page
    @Override
    public void onBackPressed() {
        // Example: a press at t=10000 scrolls to the top and stores 10000. A press at 11500 is
        // 1500 ms later, which is not over 2000, so the page finishes. A press at 12500 instead
        // would be 2500 ms later, so it would scroll again and store the new time.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000) {
            lastBackPressTime = currentTime;
            paperRecycler.smoothScrollToPosition(0);
        } else {
            finish();
        }
    }

    @Override
    public void scrollPaperTo(int position) {
        centerLayoutManager.smoothScrollToPosition(paperRecycler, new RecyclerView.State(), position);
    }
}
