/*
 * Checks internet reachability by opening an HTTP connection to a fixed public site. It
 * disconnects in every case and turns any exception into false.
 */
package com.student.chatmodule.utils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络连通检测
 */
public class NetworkUtil {

    /** True when www.baidu.com answers an HTTP request within 3 seconds. */
    public static boolean pingBaidu() {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL("http://www.baidu.com").openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);
            // Connect and read each get 3000 ms, so a slow answer can take about 6 s in total. Any
            // HTTP status counts as reachable; getResponseCode gives -1 only for a reply that
            // isn't valid HTTP.
            return conn.getResponseCode() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
