/*
 * Lets the user pick one of six grades and then opens the payment screen with that grade's code.
 * onCreate reads the purchase parameters from the launching intent and starts a grade-dictionary
 * fetch on a background thread. The response is posted to the handler, parsed into dictionaryRes,
 * and grade 1's code is preselected. A button click looks up the chosen grade's code among the
 * entries whose apk type matches apkType, sends it with the other parameters to
 * Payment_V2_Activity, and finishes this screen.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mj.payment.util.JsonParser;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.pojo.DictionaryRes;

/**
 * 选择年级课程
 */
public class ChooseGradeActivity extends Activity implements View.OnClickListener {

    /**
     * Only dictionary entries whose apk_type equals this value are searched for grade codes; it is
     * also passed on to payment.
     */
    private String apkType;
    /**
     * 渠道类型
     */
    private String channelType;
    /**
     * Read from the "JSESSIONID" extra and passed on to payment under the same key.
     */
    private String sessionId;
    private int number;

    private String packageName;
    /**
     * Read as an int but passed on to payment as a String.
     */
    private int days;

    private String orderFrom;
    private String entityId;


    /**
     * All six buttons use this activity as their click listener, so onClick tells them apart by
     * view id.
     */
    private Button btnGrade1, btnGrade2, btnGrade3, btnGrade4, btnGrade5, btnGrade6;

    /**
     * 用户所选年级的编号
     */
    private String powerGrade = "";
    private boolean openPayment;
    /**
     * Null until the fetched response has been parsed; getGradeCode returns "" while it is null.
     */
    private DictionaryRes dictionaryRes;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        // Called on the thread whose looper the no-argument Handler bound to when the activity was
        // built. Only messages with code 10093, which fetchGradeDictionary sends with the raw
        // response, are handled; others are ignored.
        public void handleMessage(Message msg) {
            String res = (String) msg.obj;
            switch (msg.what) {
                case 10093:
                    onGradeDictionary((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Maps gradeType 1..6 to the dictionary names 一年级..六年级 and returns the diccode of the first
     * entry in list order whose apk type and name both match. For example, gradeType 3 with an
     * entry for apkType named 三年级 returns that entry's diccode. A missing dictionary, no match, or
     * a gradeType outside 1..6 returns "".
     */
    private String getGradeCode(int gradeType) {
        if (dictionaryRes != null && dictionaryRes.getResult() != null) {
            for (int index = 0; index < dictionaryRes.getResult().size(); index++) {
                if (dictionaryRes.getResult().get(index).getApk_type() != null && dictionaryRes.getResult().get(index).getApk_type().equals(apkType)) {
                    if (gradeType == 1) {
                        if (dictionaryRes.getResult().get(index).getDicname().equals("一年级")) {
                            return dictionaryRes.getResult().get(index).getDiccode();
                        }
                    } else if (gradeType == 2) {
                        if (dictionaryRes.getResult().get(index).getDicname().equals("二年级")) {
                            return dictionaryRes.getResult().get(index).getDiccode();
                        }
                    } else if (gradeType == 3) {
                        if (dictionaryRes.getResult().get(index).getDicname().equals("三年级")) {
                            return dictionaryRes.getResult().get(index).getDiccode();
                        }
                    } else if (gradeType == 4) {
                        if (dictionaryRes.getResult().get(index).getDicname().equals("四年级")) {
                            return dictionaryRes.getResult().get(index).getDiccode();
                        }
                    } else if (gradeType == 5) {
                        if (dictionaryRes.getResult().get(index).getDicname().equals("五年级")) {
                            return dictionaryRes.getResult().get(index).getDiccode();
                        }
                    } else if (gradeType == 6) {
                        if (dictionaryRes.getResult().get(index).getDicname().equals("六年级")) {
                            return dictionaryRes.getResult().get(index).getDiccode();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Null or empty responses are skipped. Exceptions are caught and printed, so a failed parse
     * leaves powerGrade at its previous value.
     */
    private void onGradeDictionary(String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                dictionaryRes = JsonParser.parseJson(result, DictionaryRes.class);
                // Preselects grade 1's code so powerGrade already holds a code before any button
                // is pressed.
                powerGrade = getGradeCode(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_grade);
        btnGrade1 = (Button) findViewById(R.id.btn_grade_1);
        btnGrade2 = (Button) findViewById(R.id.btn_grade_2);
        btnGrade3 = (Button) findViewById(R.id.btn_grade_3);
        btnGrade4 = (Button) findViewById(R.id.btn_grade_4);
        btnGrade5 = (Button) findViewById(R.id.btn_grade_5);
        btnGrade6 = (Button) findViewById(R.id.btn_grade_6);
        btnGrade1.setOnClickListener(this);
        btnGrade2.setOnClickListener(this);
        btnGrade3.setOnClickListener(this);
        btnGrade4.setOnClickListener(this);
        btnGrade5.setOnClickListener(this);
        btnGrade6.setOnClickListener(this);

        // Missing string extras come back as null; missing ints default to 0.
        Intent intent = getIntent();
        if (intent != null) {
            apkType = intent.getStringExtra("apkType");
            channelType = intent.getStringExtra("channelType");
            sessionId = intent.getStringExtra("JSESSIONID");
            number = intent.getIntExtra("number", 0);
            packageName = intent.getStringExtra("packageName");
            days = intent.getIntExtra("days", 0);
            // Defaults to true when the launcher does not supply the flag.
            openPayment = intent.getBooleanExtra("isOpenPayment", true);

            orderFrom = intent.getStringExtra("orderFrom");
            entityId = intent.getStringExtra("entityId");
        }
        // Started after the extras are read, so apkType is set before the response reaches
        // getGradeCode.
        fetchGradeDictionary();
    }

    public void fetchGradeDictionary() {
        // Runs the blocking fetch off the UI thread and hands its result to the handler, so
        // parsing and field updates happen on the handler's thread.
        new Thread(new Runnable() {
            public void run() {
                String result = ApiClient.fetchDictionary("setprice_apk_grade");
                handler.obtainMessage(10093, result).sendToTarget();
            }
        }).start();
    }


    /**
     * A click whose id matches none of the six buttons leaves powerGrade unchanged. Payment opens
     * in every case with whatever code is current, which is "" if the dictionary has not loaded.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_grade_1) {
            powerGrade = getGradeCode(1);
        } else if (v.getId() == R.id.btn_grade_2) {
            powerGrade = getGradeCode(2);
        } else if (v.getId() == R.id.btn_grade_3) {
            powerGrade = getGradeCode(3);
        } else if (v.getId() == R.id.btn_grade_4) {
            powerGrade = getGradeCode(4);
        } else if (v.getId() == R.id.btn_grade_5) {
            powerGrade = getGradeCode(5);
        } else if (v.getId() == R.id.btn_grade_6) {
            powerGrade = getGradeCode(6);
        }
        // 打开支付
        Intent intent = new Intent(this, Payment_V2_Activity.class);
        intent.putExtra("apkType", apkType);
        intent.putExtra("channelType", channelType);
        intent.putExtra("JSESSIONID", sessionId);
        intent.putExtra("number", 0);
        intent.putExtra("packageName", packageName);
        // Sent as text, for example 30 becomes "30", so the receiver must read it as a String
        // extra.
        intent.putExtra("days", days + "");
        intent.putExtra("isOpenPayment", true);
        intent.putExtra("orderFrom", "userCenterPage");
        intent.putExtra("entityId", "userCenterPageID");

        // Only the grade is set; stage and subject are sent as empty strings.
        intent.putExtra("power_stage", "");
        intent.putExtra("power_grade", powerGrade);
        intent.putExtra("power_subject", "");

        startActivity(intent);
        // Closes this screen so that going back from payment does not return to the grade choice.
        finish();

    }


}
