package com.mj.tv.appstore.util;

import com.mj.sdk.utils.Constans;
import com.mj.sdk.utils.HttpClientUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Chinese dictionary of the look-up screens, on the app's server (Constans.DOAMON, so the
 * yey_yy.server setting points it too): a character answers as WordBean, a term or idiom as
 * TermsBean.
 */
public class WordApi2 {

    /** Blocks; returns the answer's JSON, or null when the request fails. */
    public static String queryWord(String word) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("word", word);
        return post("word/query", params);
    }

    /** Posts the form to the path under the server's base URL; null when the request fails. */
    static String post(String path, Map<String, String> params) {
        try {
            // The path is appended directly to Constans.DOAMON; no slash is added between them.
            return HttpClientUtils.post(Constans.DOAMON + path, "UTF-8", params);
        } catch (Exception e) {
            // Every exception becomes null, which the query methods pass on to their callers.
            e.printStackTrace();
            return null;
        }
    }
}
