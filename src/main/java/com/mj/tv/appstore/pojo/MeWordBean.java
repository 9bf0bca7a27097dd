package com.mj.tv.appstore.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The server's word list of a lesson: each word with its type (yw_sz, yw_xz or yw_cy), the pinyin
 * of its characters (word_match, space separated) and the voice that reads it.
 */
public class MeWordBean implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Serializable because the outer class is, and the outer list serializes these entries.
     */
    public static class ResultBean implements Serializable {
        private String word;
        /**
         * Space-separated pinyin, one per character, so a two-character word gives two syllables.
         */
        private String word_match;
        private String type;
        private String voice_path;

        public String getWord() {
            return word;
        }

        public String getWord_match() {
            return word_match;
        }

        public String getType() {
            return type;
        }

        public String getVoice_path() {
            return voice_path;
        }
    }
}
