/*
 * Parses a JSON string into an instance of the given class with a new Gson on each call; the
 * caller casts the result.
 */
package com.mj.tv.appstore.utils;

import com.google.gson.Gson;

/**
 * Json转换处理
 */
public class JsonUtils {

    public static Object changeToObject(String json,Class clss){
        Gson gson =new Gson();
        return gson.fromJson(json, clss);
    }
}
