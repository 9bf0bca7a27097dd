package com.mj.tv.appstore.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The English dictionary of the look-up screens, on the app's server like WordApi2: type 1 looks
 * an English word up, type 2 translates Chinese text into English; the answer is an EngWordBean.
 */
public class WordApi {

    /** Blocks; returns the answer's JSON, or null when the request fails. */
    public static String query(int type, String word) {
        Map<String, String> params = new HashMap<String, String>();
        // Sent as a decimal string: 1 for an English word, 2 for Chinese text.
        params.put("type", String.valueOf(type));
        params.put("word", word);
        return WordApi2.post("word/english", params);
    }
}
