/*
 * Lets the user choose a grade and a subject from two rows of radio buttons built from server
 * dictionaries, then loads the matching books into a six-column grid. Requests are chained:
 * onCreate fetches the grade list (code 200), and handling it fetches the subject list (code 300).
 * After that, each grade or subject focus or click fetches books (code 400) once both codes are
 * known. All replies pass through one main-thread Handler, so the grade buttons are fully built
 * before the subject reply is handled. Each book request carries a sequence number, and only the
 * reply to the newest one updates the grid.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.DictionaryAdapter;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.pojo.Dictionary;
import com.mj.tv.appstore.pojo.DictionaryRes;

import java.lang.ref.SoftReference;
import java.util.List;

public class SelectBookActivity extends BaseActivity implements View.OnClickListener {


    private RecyclerView textRecyclerView;


    private RadioGroup gradeGroup;
    private RadioGroup subjectGroup;
    private RadioButton[] gradeButtons;
    private RadioButton[] subjectButtons;

    /**
     * dictionaryList holds the current book list and is replaced by each accepted code-400 reply.
     */
    private List<Dictionary> dictionaryList;

    private DictionaryAdapter dictionaryAdapter;

    /**
     * selectedGrade and selectedSubject hold the dictionary codes of the current choice, and
     * loadBooks does nothing until both are non-empty. gradeIndex and subjectIndex hold the
     * positions of the checked buttons.
     */
    private String selectedGrade = "";
    private String selectedSubject = "";

    private int gradeIndex = 0;
    private int subjectIndex = 0;

    /**
     * bookRequestId counts book requests. It is only changed and compared on the main thread, in
     * listeners and in the handler, so it needs no locking.
     */
    private int bookRequestId = 0;

    /**
     * initialGrade is the "grade" extra. initialGradeIndex is the position of the grade whose code
     * matches it, and it stays 0 when none match.
     */
    private String initialGrade = "";
    private int initialGradeIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_book);
        AppManager.getInstance().register(new SoftReference<>(this));

        textRecyclerView = (RecyclerView) findViewById(R.id.recy_text);
        gradeGroup = (RadioGroup) findViewById(R.id.rg_1);
        subjectGroup = (RadioGroup) findViewById(R.id.rg_2);

        // The grade dictionary is fetched off the main thread, and its reply is posted as code
        // 200.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ApiClient.fetchDictionary("tools_grade");
                handler.obtainMessage(200, response).sendToTarget();
            }
        }).start();

        // The adapter is created before any books arrive, and handleBookList later supplies the
        // list through setData. The grid has six columns.
        dictionaryAdapter = new DictionaryAdapter(this, dictionaryList);
        textRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        textRecyclerView.setAdapter(dictionaryAdapter);

        // initialGrade is read after the grade request starts. Its reply can only be handled after
        // onCreate returns, so the value is in place when handleGradeList compares codes.
        initialGrade = getIntent().getStringExtra("grade");
    }

    @Override
    public void onClick(View v) {
        // The switch has no cases, so a click routed here has no effect.
        switch (v.getId()) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key falls through to the default case and is passed to the base class unchanged.
        switch (keyCode) {
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String jsonContent = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    handleGradeList(jsonContent);
                    break;

                case 300:
                    handleSubjectList(jsonContent);
                    break;

                case 400:
                    // Only the reply whose arg1 matches the newest request id is shown. For
                    // example, a grade focus sends request 3 and a subject focus then sends
                    // request 4; if reply 3 arrives last, 3 does not equal 4 and it is dropped.
                    if (msg.arg1 == bookRequestId) {
                        handleBookList(jsonContent);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    private void handleBookList(String response) {
        // An empty response or a null parse result leaves the grid as it is. subjectIndex is
        // passed to the adapter along with each accepted list.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        DictionaryRes result = JsonParser.fromJson(response, DictionaryRes.class);
        if (result != null) {
            dictionaryList = result.getResult();
            dictionaryAdapter.setData(dictionaryList, subjectIndex);
        }
    }

    private void handleSubjectList(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        DictionaryRes result = JsonParser.fromJson(response, DictionaryRes.class);
        if (result != null) {
            final List<Dictionary> dictionaries = result.getResult();
            if (dictionaries != null && dictionaries.size() > 0) {
                // Subject buttons get ids 8806 + i, a range separate from the grade ids that start
                // at 4454. This lets each focus listener find its button by id.
                subjectButtons = new RadioButton[dictionaries.size()];

                for (int i = 0; i < dictionaries.size(); i++) {
                    StateListDrawable selector = new StateListDrawable();

                    subjectButtons[i] = new RadioButton(this);
                    subjectButtons[i].setId(8806 + i);
                    subjectButtons[i].setText(dictionaries.get(i).getDicname());

                    // Pressing up from any subject moves focus to the grade button that was
                    // selected when the subjects were built; for example, gradeIndex 2 maps to id
                    // 4456. This target is not updated when the grade changes later.
                    subjectButtons[i].setNextFocusUpId(gradeIndex+4454);

                    // StateListDrawable uses the first entry whose states all match, so the
                    // focused entries come first. A focused button shows sort_focus whether or not
                    // it is checked, an unfocused checked one shows sort_no_focus, and an
                    // unchecked unfocused one has no background.
                    selector.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_focus));
                    selector.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.sort_focus));
                    selector.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                    selector.addState(new int[] {android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                    // setting the background of RadioButton as Selector
                    subjectButtons[i].setBackgroundDrawable(selector);
                    // setting the button drawable as null
                    subjectButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

                    subjectButtons[i].setGravity(Gravity.CENTER);
                    // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX
                    // to avoid scaling it twice.
                    subjectButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w_13));
                    subjectButtons[i].setFocusable(true);
                    subjectButtons[i].setFocusableInTouchMode(true);

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                            (int) getResources().getDimension(R.dimen.w_100),
                            (int) getResources().getDimension(R.dimen.w_50)
                    );
                    params.setMargins((int)getResources().getDimension(R.dimen.w_5), 0, (int)getResources().getDimension(R.dimen.w_5), 0);
                    params.gravity = (Gravity.CENTER);

                    subjectButtons[i].setLayoutParams(params);
                    final int index = i;
                    // The listener looks up the focused button by id and selects it. Moving focus
                    // alone, without a click, therefore changes the subject and starts a book
                    // request.
                    subjectButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (subjectButtons != null) {
                                if (hasFocus) {
                                    for (int i = 0; i < subjectButtons.length; i++) {
                                        if (subjectButtons[i].getId() == v.getId()) {
                                            selectSubject(subjectButtons[i]);
                                            selectedSubject = dictionaries.get(i).getDiccode();
                                            loadBooks(selectedGrade, selectedSubject);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    });

                    // The click path uses the captured index instead of an id search, with the
                    // same effect as gaining focus.
                    subjectButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectSubject(subjectButtons[index]);
                            selectedSubject = dictionaries.get(index).getDiccode();
                            loadBooks(selectedGrade, selectedSubject);
                        }
                    });

                    subjectGroup.addView(subjectButtons[i]); // add to the radio group dynamically
                }
                // Focusing the first subject selects it through its focus listener. That sets
                // selectedSubject and, with a grade already chosen, requests the first book list.
                subjectButtons[0].requestFocus();
                subjectButtons[0].setChecked(true);
            }
        }
    }

    private void loadBooks(final String grade, final String subject) {
        // Returns without a request while either code is empty, for example while only grades are
        // loaded.
        if (TextUtils.isEmpty(grade) || TextUtils.isEmpty(subject)) return;

        // The counter is incremented before it is captured, so each thread carries its own id, and
        // the handler compares that id with the latest value.
        final int requestId = ++bookRequestId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ApiClient.fetchBooks("tools_book", grade, subject);
                handler.obtainMessage(400, requestId, 0, response).sendToTarget();
            }
        }).start();
    }

    private void handleGradeList(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        // The subject request starts before the grade buttons are built, but its reply is only
        // handled after this method returns, because both run through the main thread's queue. The
        // request is skipped for an empty reply but sent even if this reply then parses to no
        // grades.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = ApiClient.fetchDictionary("tools_subject");
                handler.obtainMessage(300, response).sendToTarget();
            }
        }).start();

        DictionaryRes result = JsonParser.fromJson(response, DictionaryRes.class);
        if (result != null) {
            final List<Dictionary> dictionaries = result.getResult();
            if (dictionaries != null && dictionaries.size() > 0) {
                gradeButtons = new RadioButton[dictionaries.size()];

                for (int i = 0; i < dictionaries.size(); i++) {
                    StateListDrawable selector = new StateListDrawable();

                    gradeButtons[i] = new RadioButton(this);
                    // Grade buttons get ids 4454 + i, the range that subject buttons use as their
                    // up-focus target.
                    gradeButtons[i].setId(4454 + i);
                    gradeButtons[i].setText(dictionaries.get(i).getDicname());

                    selector.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_focus));
                    selector.addState(new int[] {android.R.attr.state_focused}, getResources().getDrawable(R.drawable.sort_focus));
                    selector.addState(new int[] {-android.R.attr.state_focused, android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));
                    selector.addState(new int[] {android.R.attr.state_checked}, getResources().getDrawable(R.drawable.sort_no_focus));

                    // If several grades share the initial code, the last one wins. A match at
                    // index 0 has the same result as no match, and index 0 is focused in either
                    // case.
                    if (!TextUtils.isEmpty(initialGrade)) {
                        if (initialGrade.equals(dictionaries.get(i).getDiccode())) {
                            initialGradeIndex = i;
                        }
                    }
                    // setting the background of RadioButton as Selector
                    gradeButtons[i].setBackgroundDrawable(selector);
                    // setting the button drawable as null
                    gradeButtons[i].setButtonDrawable(new BitmapDrawable((Bitmap) null));

                    gradeButtons[i].setGravity(Gravity.CENTER);
                    gradeButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.w_13));
                    gradeButtons[i].setFocusable(true);
                    gradeButtons[i].setFocusableInTouchMode(true);

                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                            (int) getResources().getDimension(R.dimen.w_120),
                            (int) getResources().getDimension(R.dimen.w_50)
                    );
                    params.setMargins((int)getResources().getDimension(R.dimen.w_5), 0, (int)getResources().getDimension(R.dimen.w_5), 0);
                    params.gravity = (Gravity.CENTER);

                    gradeButtons[i].setLayoutParams(params);
                    final int index = i;

                    gradeButtons[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (gradeButtons != null) {
                                if (hasFocus) {
                                    for (int i = 0; i < gradeButtons.length; i++) {
                                        if (gradeButtons[i].getId() == v.getId()) {
                                            selectGrade(gradeButtons[i]);
                                            selectedGrade = dictionaries.get(i).getDiccode();
                                            loadBooks(selectedGrade, selectedSubject);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    });

                    gradeButtons[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectGrade(gradeButtons[index]);
                            selectedGrade = dictionaries.get(index).getDiccode();

                            loadBooks(selectedGrade, selectedSubject);
                        }
                    });
                    gradeGroup.addView(gradeButtons[i]); // add to the radio group dynamically
                }
                // Focusing the first grade sets selectedGrade through its focus listener. Because
                // subjects are not built yet, loadBooks stops early. If the initial grade matched
                // a later index, focus then moves there and that grade becomes the selection.
                gradeButtons[0].requestFocus();
                gradeButtons[0].setChecked(true);

                if (initialGradeIndex != 0) {
                    // The length check keeps the preset index inside the button array.
                    if (gradeButtons != null && gradeButtons.length > initialGradeIndex) {
                        gradeButtons[initialGradeIndex].requestFocus();
                        gradeButtons[initialGradeIndex].setChecked(true);
                    }
                }

            }
        }
    }

    /**
     * Focuses, checks and colors black the button whose id matches view, and records its position
     * in gradeIndex. All other buttons are unchecked and colored white. gradeButtons must already
     * be built.
     */
    private void selectGrade(RadioButton view) {
        for (int i = 0; i < gradeButtons.length; i++) {
            if (gradeButtons[i].getId() == view.getId()) {
                gradeButtons[i].requestFocus();
                gradeButtons[i].setChecked(true);
                gradeButtons[i].setTextColor(getResources().getColor(R.color.black));
                gradeIndex = i;
            } else {
                gradeButtons[i].setChecked(false);
                gradeButtons[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    /**
     * Works like selectGrade for subjects. The resulting subjectIndex is also handed to the
     * adapter with each accepted book list.
     */
    private void selectSubject(RadioButton view) {
        for (int i = 0; i < subjectButtons.length; i++) {
            if (subjectButtons[i].getId() == view.getId()) {
                subjectButtons[i].requestFocus();
                subjectButtons[i].setChecked(true);
                subjectButtons[i].setTextColor(getResources().getColor(R.color.black));
                subjectIndex = i;
            } else {
                subjectButtons[i].setChecked(false);
                subjectButtons[i].setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private String TAG = "TAG";
}
