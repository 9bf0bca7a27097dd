/*
 * Shows a topic's detail screen on a TV: cover, title and speaker come from the "topics" intent
 * extra, and a RecyclerView switches between the topic's pictures and its course list through two
 * radio buttons. On creation it fetches user info on a worker thread and posts it to the
 * main-thread handler as what 100. A non-empty end time turns the buy button into a watch button
 * that selects the course tab. The course list is fetched lazily the first time the second tab is
 * chosen (what 1000), grouped under kind headers and cached in course. D-pad up/down presses near
 * the list edges scroll it by 100 pixels, and the buy button otherwise opens the payment screen
 * for a result.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.mj.payment.util.JsonParser;
import com.mj.payment.activity.PaymentPageActivity;
import com.mj.tv.appstore.pojo.User;
import com.mj.sdk.api.ApiClient;
import com.mj.sdk.config.RequestCodes;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.adapter.recycler.CourseAdapter;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.ConfigVO;
import com.mj.tv.appstore.pojo.Course;
import com.mj.tv.appstore.pojo.CourseResultRes;
import com.mj.tv.appstore.pojo.Coursekind;
import com.mj.tv.appstore.pojo.TopicsRes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Uses the inherited apkType, channelType, sessionId, packageName and uri fields for the API and
 * payment calls.
 */
public class WMDetailActivity extends BaseActivity {

    private Context mContext;
    private String[] pictures;
    private CourseAdapter adapter;
    /**
     * 0 shows the picture list and 1 shows the course entries; it is passed to each new
     * CourseAdapter and checked by onKeyDown.
     */
    private int viewMode = 0;
    private String extraText;
    private RecyclerView recyclerView;
    private RadioButton firstRadioButton;
    private RadioButton secondRadioButton;

    /**
     * Raw course response, written on the worker thread in loadCourseDetail and posted to the
     * handler.
     */
    private String result;
    /**
     * Replaced by the parsed response in the 1000 branch; its result list is read only once
     * resultLoaded is true.
     */
    private Course course = new Course();
    private String entityId;//专题连接
    private ImageView buyButton;

    /**
     * Set only after a response with a "result" array parses without error, so until then each
     * selection of the second tab fetches again.
     */
    private boolean resultLoaded = false;

    public ConfigVO config;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    String userResult = (String) msg.obj;
                    handleUserInfo(userResult);
                    break;
                case 1000:
                    //专题
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        Log.d("TAGRESULE", msg.obj + "");
                        try {
                            JSONObject jsonObject = new JSONObject((String) msg.obj);
                            // The whole response is parsed into course first; its result list is
                            // then replaced by the grouped list built below.
                            course = JsonParser.fromJson((String) msg.obj, Course.class);
                            if (jsonObject.has("result")) {
                                List<CourseResultRes> courseResultList = new ArrayList<CourseResultRes>();
                                JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                                // Holds the last kind that got a header, so a header is inserted
                                // only when the kind changes between consecutive entries.
                                String kindname = "";
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CourseResultRes courseResultRes = JsonParser.fromJson(jsonArray.get(i).toString(), CourseResultRes.class);
                                    JSONObject jsonObjectCourse = jsonArray.optJSONObject(i).optJSONObject("coursekind");
                                    if (jsonObjectCourse != null && jsonObjectCourse.has("kindname")) {
                                        Coursekind coursekind = JsonParser.fromJson(jsonObjectCourse.toString(), Coursekind.class);
                                        // Example: entries with kinds A, A, B give header(A),
                                        // entry1, entry2, header(B), entry3; a header is an empty
                                        // CourseResultRes carrying only the kind.
                                        if (!courseResultRes.getCoursekind().getKindname().equals(kindname)) {
                                            //根据分类类型 不同 插入不同的数据
                                            CourseResultRes courseResultRes1 = new CourseResultRes();
                                            courseResultRes1.setCoursekind(coursekind);
                                            courseResultList.add(courseResultRes1);
                                            kindname = courseResultRes.getCoursekind().getKindname();
                                        }
                                        courseResultRes.setCoursekind(coursekind);
                                    }
                                    // Every entry is added whether or not it has a kind, so
                                    // entries without one follow the previous header.
                                    courseResultList.add(courseResultRes);
                                }
                                course.setResultRes(courseResultList);
                                resultLoaded = true;
                                // The list is shown only if the second tab is still checked when
                                // the response arrives; otherwise it stays cached for the next
                                // switch.
                                if (course.getResultRes() != null && secondRadioButton.isChecked()) {
                                    viewMode = 1;
                                    adapter = new CourseAdapter(mContext, viewMode, course.getResultRes());
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wm_detail);
        // Registers this activity with AppManager through a soft reference.
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        mContext = this;
        // init must run before loadData, because handleUserInfo changes buyButton, which init
        // assigns.
        init();
        loadData();
    }

    //获取用户信息
    public void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the main thread; its result is posted to the handler as
                // what 100.
                String result = ApiClient.getUserInfo(apkType, channelType, "0", sessionId);
                handler.obtainMessage(100, result).sendToTarget();
            }
        }).start();
    }

    public void handleUserInfo(String userResult) {
        if (!TextUtils.isEmpty(userResult)) {
            try {
                JSONObject jsonObject = new JSONObject(userResult);
                // A response with "unlogined" calls loadData again, so requests repeat until the
                // response no longer has that key.
                if (jsonObject.has("unlogined")) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("TAG", "unlogined");
                            loadData();
                        }
                    }).start();
                } else {
                    User user = JsonParser.fromJson(userResult, User.class);
                    String endtime = user != null ? user.getpEndTime() : null;
                    // With an end time the click listener set in init is replaced, so the button
                    // selects the course tab instead of opening payment.
                    if (!TextUtils.isEmpty(endtime)) {
                        buyButton.setImageDrawable(getResources().getDrawable(R.drawable.item_wm_button_watch_selector));

                        buyButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                secondRadioButton.setChecked(true);
                            }
                        });
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    private void init() {
        // The intent must carry a "topics" extra; without it topics is null and the split below
        // throws.
        TopicsRes topics = (TopicsRes) getIntent().getSerializableExtra("topics");
        entityId = getIntent().getStringExtra("ztid");
        // Pictures are one ";"-separated string, e.g. "a;b;c" gives three items in picture mode.
        pictures = topics.getPicture().split(";");
        ImageView imageView = (ImageView) findViewById(R.id.image);
        Glide.with(mContext).load(topics.getPic_cover()).into(imageView);
        TextView textView = (TextView) findViewById(R.id.text);
        TextView textView2 = (TextView) findViewById(R.id.text2);
        textView.setText(topics.getTitle());
        textView2.setText(topics.getSpeaker_title());
        // The screen starts in picture mode with viewMode 0.
        adapter = new CourseAdapter(mContext, viewMode, pictures);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        buyButton = (ImageView) findViewById(R.id.image2);
        // Up, left and down from the buy button point back to itself, so those keys keep focus on
        // it.
        buyButton.requestFocus();
        buyButton.setNextFocusUpId(R.id.image2);
        buyButton.setNextFocusLeftId(R.id.image2);//利用focus机制实现左右键改变
        buyButton.setNextFocusDownId(R.id.image2);

        firstRadioButton = (RadioButton) findViewById(R.id.radioButton);
        secondRadioButton = (RadioButton) findViewById(R.id.radioButton2);
        secondRadioButton.setNextFocusDownId(R.id.image2);
        secondRadioButton.setNextFocusLeftId(R.id.image2);
        firstRadioButton.setNextFocusLeftId(R.id.image2);//利用focus机制实现左右键改变
        firstRadioButton.setNextFocusUpId(R.id.radioButton);


        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent paySuccIntent = new Intent(mContext, PaymentPageActivity.class);
                paySuccIntent.putExtra("apkType", apkType);
                paySuccIntent.putExtra("channelType", channelType);
                paySuccIntent.putExtra("packageName", packageName);
                paySuccIntent.putExtra("JSESSIONID", uri.getAuthority());
                // Intent extras are keyed by name, so this prefs value replaces the packageName
                // put above.
                paySuccIntent.putExtra("packageName", (String) PrefsHelper.get(getApplication(), "packageName", ""));
                // The stored days value is sent as a string; it defaults to 0 when unset.
                paySuccIntent.putExtra("days", PrefsHelper.get(getApplication(), "days", 0) + "");
                startActivityForResult(paySuccIntent, RequestCodes.paymentRequestCode);
            }
        });

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radiogroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                if (radioButtonId == R.id.radioButton) {
                    buyButton.setNextFocusLeftId(R.id.image2);
                    viewMode = 0;
                    adapter = new CourseAdapter(mContext, viewMode, pictures);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else if (radioButtonId == R.id.radioButton2) {
                    // On the first selection the adapter is not changed here; the handler swaps it
                    // in when the response arrives.
                    if (!resultLoaded) {
                        loadCourseDetail();
                    } else {
                        viewMode = 1;
                        adapter = new CourseAdapter(mContext, viewMode, course.getResultRes());
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }

                    buyButton.setNextFocusLeftId(0);
                }
            }
        });
    }

    private void loadCourseDetail() {
        // With no "ztid" extra nothing is fetched, resultLoaded stays false and the list keeps
        // showing pictures.
        if (!TextUtils.isEmpty(entityId)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    result = ApiClient.getTopicCourses(entityId, "", "", uri.getAuthority());
                    handler.obtainMessage(1000, result).sendToTarget();
                }
            }).start();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (buyButton.isFocused() || firstRadioButton.isFocused()) {
                        // Scrolls the list up 100 pixels while focus sits on the buy button or the
                        // first tab, since the list itself is not focused then.
                        recyclerView.smoothScrollBy(0, -100);
                    }
                    // In course mode, scrolls up when the focused child's id equals the adapter's
                    // item id at position 1.
                    if (viewMode == 1 && recyclerView.getFocusedChild() != null && recyclerView.getFocusedChild().getId() == recyclerView.getAdapter().getItemId(1)) {
                        recyclerView.smoothScrollBy(0, -100);
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (buyButton.isFocused()) {
                        recyclerView.smoothScrollBy(0, 100);
                    }
                    // In course mode, scrolls down when the focused child's id equals the
                    // adapter's item id at the last position.
                    if (viewMode == 1 && recyclerView.getFocusedChild() != null && recyclerView.getFocusedChild().getId() == recyclerView.getAdapter().getItemId(recyclerView.getAdapter().getItemCount() - 1)) {
                        recyclerView.smoothScrollBy(0, 100);
                    }
                }
                break;
        }
        // Always passes the key on, so the normal focus moves still happen after any scroll.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCodes.paymentRequestCode) {
            // A result code of 1 and any other code each show their own long toast; other request
            // codes are ignored.
            if(resultCode == 1){
                Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(mContext, "", Toast.LENGTH_LONG).show();
            }
        }
    }
}
