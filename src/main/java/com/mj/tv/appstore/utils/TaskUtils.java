/*
 * Asks the auth endpoint for a session id on a background thread and passes the result to the
 * activity's taskLogin on the handler's thread. authority reads the stored session, puts device
 * id, channel and apk type in the URL path, sends device name and message as form fields and the
 * stored session as a cookie, and on a 200 reply saves any JSESSIONID cookie. It returns the new
 * session when one comes back, else the stored one, which may be empty.
 */
package com.mj.tv.appstore.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.mj.app.manager.SharedPreferencesManager;
import com.mj.sdk.utils.Constans;
import com.mj.tv.appstore.activity.BaseActivity;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * 验证任务工具类
 */
public class TaskUtils {
    /**
     * Reloaded from storage at each authority call, then replaced by a session the server returns.
     */
    private String sessionId;
    private SharedPreferencesManager preferencesManager;
    private Activity context;


    /**
     * The context must be a BaseActivity, since loginRet casts it.
     */
    public TaskUtils(Activity context){

        this.context = context;
        preferencesManager = new SharedPreferencesManager(context);
    }

    /**
     * 验证token是否存在的线程
     */
    public void authorityThread(){

        // The HTTP call runs off the main thread, where Android forbids network access.
        new Thread(){
            @Override
            public void run() {
                super.run();
                String sid = authority();
                Message msg = new Message();
                msg.obj = sid;
                handler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Built during construction, so it posts to the constructing thread, which needs a Looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String sid = (String) msg.obj;
            loginRet(sid);
        }
    };

    /**
     * 验证更新主界面内容
     * @param session
     */
    public void loginRet(String session){
        ((BaseActivity)context).taskLogin(session);
    }

    /**
     * 验证是否有token
     */
    public String authority(){

        // The stored session is the fallback returned when the request fails or sends no session.
        sessionId = preferencesManager.getAuthority();

        String channel = (String) SharedPreferencesUtils.getParam(context, ConfigUtils.CHANNEL_TYPE, "");
        String apkType = (String) SharedPreferencesUtils.getParam(context, ConfigUtils.APK_TYPE, "");//apk类型区分
        //设备id
        String userId = ToolUtils.createUniqueID(context);
        Log.i("TAG","机顶盒唯一标识符："+userId);
        DefaultHttpClient client = new DefaultHttpClient();
        // An empty channel or apk type leaves an empty path segment, for example auth/ID//.
        String authURL = Constans.DOAMON + "/auth/" + userId +"/"+channel+"/"+apkType;
        HttpPost httpPost = new HttpPost(authURL);
        List<NameValuePair> params = new ArrayList();
        params.add(new BasicNameValuePair("deviceName", SystemUtils.isPadOrPhone(context)));//机型
        params.add(new BasicNameValuePair("deviceMessage", (String)SharedPreferencesUtils.getParam(context, "DEVICEMESSAGE", "")));
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            if (!TextUtils.isEmpty(sessionId)) {
                // A cookie is sent only when a stored session exists.
                httpPost.setHeader("Cookie", "JSESSIONID =" + sessionId);
            }
            HttpResponse httpResponse = client.execute(httpPost);
            System.out.println("返回码:" + httpResponse.getStatusLine().getStatusCode());
            // Any other status keeps the stored session.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                CookieStore cookieStore = client.getCookieStore();
                List<Cookie> cookies = cookieStore.getCookies();
                // The client is new on each call, so its cookie store holds only this response's
                // cookies.
                for (int i = 0; i < cookies.size(); ++i) {
                    if ("JSESSIONID".equals(cookies.get(i).getName())) {
                        sessionId = cookies.get(i).getValue();
                        // Saved with the channel so later calls send it back.
                        preferencesManager.setAuthority(sessionId,channel);

                    }
                }

            }

        } catch (Exception e) {
            // A network failure also falls back to the stored session.
            e.printStackTrace();
        }

        return sessionId;
    }


}
