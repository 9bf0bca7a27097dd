package com.mj.tv.appstore.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * The server's content of one English unit: each word or sentence with its meaning (word_match),
 * a phrase or example that goes with it (group_words) and the voice that reads it.
 */
public class EnglishSententsBean implements Serializable {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /**
     * Must stay Serializable: the outer class holds a list of these, and serializing it serializes
     * them too.
     */
    public static class ResultBean implements Serializable {
        private String word;
        private String word_match;
        private String group_words;
        /**
         * The audio of this word or sentence.
         */
        private String voice_path;

        public String getWord() {
            return word;
        }

        public String getWord_match() {
            return word_match;
        }

        public String getGroup_words() {
            return group_words;
        }

        public String getVoice_path() {
            return voice_path;
        }
    }
}
