/*
 * Works as a routing screen. It reads the "ztid" extra, fetches that topic on a worker thread and
 * posts the raw response to ResultHandler as message 1000 on the main thread. The handler parses
 * the response into TopicsRes, and when it has a template id, openTopicActivity picks the next
 * screen from that id. That method forwards the topic and some of this activity's own extras, then
 * finishes this activity. If the extra is empty, the response is empty or has no template id, or
 * the id is not one of the handled ones, no navigation happens and this activity stays open.
 */
package com.mj.tv.appstore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mj.payment.util.JsonParser;
import com.mj.sdk.api.ApiClient;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.pojo.TopicsRes;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

public class LayerPageActivity extends BaseActivity {



    private String extraInfo;
    private String entityId;
    /**
     * Written by the worker thread; the handler reads the copy carried in the message, not this
     * field.
     */
    private String result;
    /**
     * Built in onCreate before initView, so the worker thread always has a target to post to.
     */
    private ResultHandler resultHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A no-argument Handler binds to the current thread's looper, and this runs on the main
        // thread, so handleMessage runs there too.
        resultHandler = new ResultHandler(this);
        initView();
        AppManager.getInstance().register(new SoftReference(this));
    }

    private void initView() {
        // A missing or empty "ztid" means no request is sent and nothing else in this class runs.
        entityId = getIntent().getStringExtra("ztid");
        if (!TextUtils.isEmpty(entityId)) {
            // 另起线程请求数据
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call is blocking, which is why it sits off the main thread; apk
                    // type comes from prefs with an empty default, while channel and authority
                    // come from the base session.
                    LayerPageActivity.this.result = ApiClient.fetchTopic(
                            entityId,
                            (String) PrefsHelper.get(getApplication(), "apk_type",""),
                            session.getChannelType(),
                            session.getAuthority());
                    Log.d("TAGTemplateId","result:"+LayerPageActivity.this.result+"|entityId:"+entityId);
                    // Even a null or empty result is posted; handleMessage drops it with its
                    // isEmpty check.
                    resultHandler.obtainMessage(1000, LayerPageActivity.this.result).sendToTarget();

                }
            }).start();
        }

    }

    /*****************************************************
     *   接收网络数据接口
     ******************************************************/
    private class ResultHandler extends Handler {
        private final WeakReference<LayerPageActivity> packetInfoActivityWeakReference;

        //构造方法
        public ResultHandler(LayerPageActivity activity) {
            this.packetInfoActivityWeakReference = new WeakReference<LayerPageActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    // Empty payloads are ignored silently; a parsed result that lacks the topics
                    // object, the template or the template id is only logged.
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        TopicsRes topics = JsonParser.fromJson((String) msg.obj, TopicsRes.class);
                        if (null != topics&&null!=topics.getTemplate()&&!TextUtils.isEmpty(topics.getTemplate().getId())) {
                            openTopicActivity(topics);
                        } else {
                            Log.d("TAGTemplateId","topics == null");
                        }
                    }
                    break;

            }
        }

    }

    /**
     * Two template ids go to TwoPage01Activity, along with the common caller extras; one goes to
     * GkZtTestPageActivity and one to WMDetailActivity, with only the topic. Any other id is
     * logged and the method returns before starting anything.
     */
    private void openTopicActivity(TopicsRes topics) {
        Intent intent = new Intent();
        Log.d("TAGTemplateId",topics.getTemplate().getId());

        //标志面版的第三级页面的组件ID
        if("11001102".equals(topics.getTemplate().getId())||"11001100".equals(topics.getTemplate().getId()) ){
            intent.setClass(LayerPageActivity.this, TwoPage01Activity.class);
            intent.putExtra("topics",topics);

            //公共的字段传递
            intent.putExtra("channelType",getIntent().getStringExtra("channelType"));//渠道type

            intent.putExtra("apkType",getIntent().getStringExtra("apkType"));
            // A missing flag on this activity's intent is forwarded as false.
            intent.putExtra("isFree",getIntent().getBooleanExtra("isFree",false));
            // This is the running app's own package name, not a value forwarded from the caller.
            intent.putExtra("packageName",this.getPackageName());
            intent.putExtra("extern",getIntent().getBooleanExtra("extern",false));
            intent.putExtra("gradeCode",getIntent().getStringExtra("gradeCode"));
            intent.putExtra("stageCode",getIntent().getStringExtra("stageCode"));

        }else if("11001103".equals(topics.getTemplate().getId())){
            intent.setClass(LayerPageActivity.this, GkZtTestPageActivity.class);
            intent.putExtra("topics",topics);
        }else if ("11001105".equals(topics.getTemplate().getId())) {
            intent.setClass(LayerPageActivity.this, WMDetailActivity.class);
            intent.putExtra("topics", topics);
        } else {
            Log.d("TAGTemplateId","unknown template id");
            return;
        }



        //第三层公共的地方
        intent.putExtra("ztid",getIntent().getStringExtra("ztid"));//入口ID
        intent.putExtra("otherApkType",getIntent().getStringExtra("otherApkType"));//其它apkType

        // The activity finishes right after starting the target, so back from that screen skips
        // this one.
        startActivity(intent);
        finish();
    }
       @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any message still queued for the handler when the activity is destroyed.
        if(null != resultHandler){
            resultHandler.removeCallbacksAndMessages(null);
        }
    }
}
