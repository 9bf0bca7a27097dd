/*
 * Formats a moment with a SimpleDateFormat pattern from the caller, taken either from the device
 * clock or from the HTTP Date header of a fixed web server. The network methods connect on the
 * calling thread, print any exception and return null in that case.
 */
package com.student.chatmodule.utils;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * DateUtils处理时间格式
 */
public class DateUtils {

    // 获取本地当前时间
    public static String getDateFormat(String time) {
        Date currentTime = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(time);
        return formatter.format(currentTime);
    }

    public static String getNetDateFormat(String time) {
        String fromatTime = null;
        try {
            URL url = new URL("http://www.baidu.com");
            URLConnection conn = url.openConnection();
            conn.connect();
            // 取得网站日期时间
            long date = conn.getDate();
            // getDate returns milliseconds since the epoch, or 0 when the response has no Date
            // header, which then formats as the epoch.
            Calendar current = Calendar.getInstance();
            current.setTimeInMillis(date);
            SimpleDateFormat formatter = new SimpleDateFormat(time);
            fromatTime = formatter.format(current.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fromatTime;
    }

    public static Date getNetDate() {
        Date netDate = null;
        try {
            URL url = new URL("http://www.baidu.com");
            URLConnection conn = url.openConnection();
            conn.connect();
            // 取得网站日期时间
            long date = conn.getDate();
            // A missing Date header yields 0, so the result is a Date at the epoch rather than
            // null.
            netDate = new Date(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netDate;
    }

}
