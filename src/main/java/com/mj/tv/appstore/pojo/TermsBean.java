package com.mj.tv.appstore.pojo;

/**
 * The word service's answer for a term or idiom: reading, meanings, origin, example, English and
 * the near (jin) and opposite (fan) words, space separated.
 */
public class TermsBean {

    /**
     * Null if the answer has no result object.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String pinyin;
        private String basiccontent;
        private String comefrom;
        private String content;
        private String example;
        private String english;
        /**
         * jin and fan each hold several words separated by spaces, so split them to list the
         * words.
         */
        private String jin;
        private String fan;

        public String getPinyin() {
            return pinyin;
        }

        public String getBasiccontent() {
            return basiccontent;
        }

        public String getComefrom() {
            return comefrom;
        }

        public String getContent() {
            return content;
        }

        public String getExample() {
            return example;
        }

        public String getEnglish() {
            return english;
        }

        public String getJin() {
            return jin;
        }

        public String getFan() {
            return fan;
        }
    }
}
