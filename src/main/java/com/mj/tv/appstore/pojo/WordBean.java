/*
 * Carries the word service's answer for one character as nested beans with getters only. The top
 * level wraps a single ResultBean. That bean holds text fields for the character's name, reading,
 * writing data and radical, plus lists for explanations and English meanings. Each ExplainBean
 * pairs one reading with its content, so a character with several readings has several explain
 * entries.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * The word service's answer for one character: name, readings, strokes, radical, structure,
 * explanations per reading and English meanings.
 */
public class WordBean {

    /**
     * Stays at Java's default null unless filled, so callers check it before reading any field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String name;
        private String pinyin;
        private String wubi;
        private String bishun;
        private String bushou;
        private String jiegou;
        private String bihua;
        private List<ExplainBean> explain;
        private List<String> english;

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getWubi() {
            return wubi;
        }

        public String getBishun() {
            return bishun;
        }

        public String getBushou() {
            return bushou;
        }

        public String getJiegou() {
            return jiegou;
        }

        public String getBihua() {
            return bihua;
        }

        public List<ExplainBean> getExplain() {
            return explain;
        }

        public List<String> getEnglish() {
            return english;
        }

        /**
         * One explanation: pinyin names the reading and content gives its meaning for that
         * reading.
         */
        public static class ExplainBean {
            private String pinyin;
            private String content;

            public String getPinyin() {
                return pinyin;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
