/*
 * Lets the user switch to one of six grades. Each button's grade value and name come from the
 * intent extras "grade1" to "grade6" and "name1" to "name6". A click stores that pair and asks for
 * confirmation. On confirm, a worker thread sends it with ApiClient.updateGrade and posts the JSON
 * reply as message 200 to a main-thread handler. The handler shows a toast and closes the screen.
 * selectedGrade and selectedName must be set by the click before the dialog, since the worker
 * reads them when it runs.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.R;

import org.json.JSONObject;

public class ChangeGradeActivity extends Activity implements View.OnClickListener{
    private Button grade1Button, grade2Button,grade3Button, grade4Button,grade5Button, grade6Button;
    private String grade1Value,grade2Value,grade3Value,grade4Value,grade5Value,grade6Value;
    private String name1Value,name2Value,name3Value,name4Value,name5Value,name6Value;
    /**
     * apkType and oldObjectId come from the intent once in onCreate and are passed unchanged with
     * each update.
     */
    private String apkType,oldObjectId;
    /**
     * Written on the main thread by onClick and read by the worker thread started from the dialog.
     */
    private String selectedGrade,selectedName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_grade);
        grade1Button = (Button)findViewById(R.id.btn_grade_1);
        grade2Button = (Button)findViewById(R.id.btn_grade_2);
        grade3Button = (Button)findViewById(R.id.btn_grade_3);
        grade4Button = (Button)findViewById(R.id.btn_grade_4);
        grade5Button = (Button)findViewById(R.id.btn_grade_5);
        grade6Button = (Button)findViewById(R.id.btn_grade_6);

        grade1Button.setOnClickListener(this);
        grade2Button.setOnClickListener(this);
        grade3Button.setOnClickListener(this);
        grade4Button.setOnClickListener(this);
        grade5Button.setOnClickListener(this);
        grade6Button.setOnClickListener(this);

        grade1Value = getIntent().getStringExtra("grade1");
        grade2Value = getIntent().getStringExtra("grade2");
        grade3Value = getIntent().getStringExtra("grade3");
        grade4Value = getIntent().getStringExtra("grade4");
        grade5Value = getIntent().getStringExtra("grade5");
        grade6Value = getIntent().getStringExtra("grade6");
        name1Value = getIntent().getStringExtra("name1");
        name2Value = getIntent().getStringExtra("name2");
        name3Value = getIntent().getStringExtra("name3");
        name4Value = getIntent().getStringExtra("name4");
        name5Value = getIntent().getStringExtra("name5");
        name6Value = getIntent().getStringExtra("name6");
        apkType = getIntent().getStringExtra("apkType");
        oldObjectId = getIntent().getStringExtra("oldObjId");
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String content = (String) msg.obj;
            // A null or empty reply, or any other what code, does nothing, and the screen stays
            // open.
            if (msg.what == 200 && (!TextUtils.isEmpty(content))) {
                try {
                    JSONObject obj = new JSONObject(content);
                    // A reply lacking either key is ignored without a toast and the screen stays
                    // open; a JSON parse error is caught below.
                    if (obj.has("resultCode") && obj.has("resultMsg")) {
                        String resultCode = obj.getString("resultCode");
                        // Only the code "0000" counts as success; any other code shows a fixed
                        // error toast and closes the screen.
                        if (TextUtils.isEmpty(resultCode) || !"0000".equals(resultCode)) {
                            Toast.makeText(ChangeGradeActivity.this, "系统繁忙，请退出应用，重新打开", Toast.LENGTH_LONG).show();
                            finish();
                        }
                        else {
                            // On success the server's own resultMsg is shown to the user before
                            // closing.
                            String resultMsg = obj.getString("resultMsg");
                            Toast.makeText(ChangeGradeActivity.this, resultMsg, Toast.LENGTH_LONG).show();
                            finish();
                        }

                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The grade argument is only the label shown in the dialog; the value sent comes from
     * selectedGrade.
     */
    private void showSwitchGradeDialog(String grade){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("切换年级");
        builder.setMessage("确定要切换"+grade+"吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The update is a network call, so it runs off the main thread, and its result
                // returns through the handler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The session id extra is read from the intent at this moment, next to the
                        // literal field name "grade".
                        String result = ApiClient.updateGrade(apkType, oldObjectId,
                                selectedGrade, "grade",
                                getIntent().getStringExtra("JSESSIONID"), selectedName);
                        handler.obtainMessage(200, result).sendToTarget();
                    }
                }).start();
            }
        });
        // Cancel does no work beyond closing the dialog, so the stored selection simply waits for
        // the next click.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        // Each button sets the value and name from its own extras and shows the matching Chinese
        // grade label.
        if (v.getId() == R.id.btn_grade_1){
            selectedGrade = grade1Value;
            selectedName = name1Value;
            showSwitchGradeDialog("一年级");
        }
        else if (v.getId() == R.id.btn_grade_2){
            selectedGrade = grade2Value;
            selectedName = name2Value;
            showSwitchGradeDialog("二年级");
        }
        else if (v.getId() == R.id.btn_grade_3){
            selectedGrade = grade3Value;
            selectedName = name3Value;
            showSwitchGradeDialog("三年级");
        }
        else if (v.getId() == R.id.btn_grade_4){
            selectedGrade = grade4Value;
            selectedName = name4Value;
            showSwitchGradeDialog("四年级");
        }
        else if (v.getId() == R.id.btn_grade_5){
            selectedGrade = grade5Value;
            selectedName = name5Value;
            showSwitchGradeDialog("五年级");
        }
        else if (v.getId() == R.id.btn_grade_6){
            selectedGrade = grade6Value;
            selectedName = name6Value;
            showSwitchGradeDialog("六年级");
        }
    }
}
