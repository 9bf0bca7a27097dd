/*
 * Carries the word service's answer as nested beans that have getters only. The top level holds
 * the error code, the plain translations, one BasicBean for the dictionary entry and a list of
 * WebBean phrases. BasicBean nests WfsBean and WfBean, so each word form is reached as basic, then
 * wfs, then wf, and read as a name and value pair. No constructor or setter assigns these fields,
 * so their values come only from code that writes fields directly, such as a JSON parser.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * The word service's answer for an English word or a Chinese text to translate: errorCode "0" on
 * success, translations, basic meanings with phonetics, speech and word forms, and web phrases.
 */
public class EngWordBean {

    private String errorCode;
    private List<String> translation;
    private BasicBean basic;
    private List<WebBean> web;

    public String getErrorCode() {
        return errorCode;
    }

    public List<String> getTranslation() {
        return translation;
    }

    public BasicBean getBasic() {
        return basic;
    }

    public List<WebBean> getWeb() {
        return web;
    }

    public static class BasicBean {
        private List<String> explains;
        /**
         * British and American phonetics; the two speech fields below give the matching speech for
         * each accent.
         */
        private String ukphonetic;
        private String usphonetic;
        private String ukspeech;
        private String usspeech;
        /**
         * Each entry wraps one WfBean, matching a JSON list of objects that each hold a single wf
         * object.
         */
        private List<WfsBean> wfs;

        public List<String> getExplains() {
            return explains;
        }

        public String getUkphonetic() {
            return ukphonetic;
        }

        public String getUsphonetic() {
            return usphonetic;
        }

        public String getUkspeech() {
            return ukspeech;
        }

        public String getUsspeech() {
            return usspeech;
        }

        public List<WfsBean> getWfs() {
            return wfs;
        }

        public static class WfsBean {
            private WfBean wf;

            public WfBean getWf() {
                return wf;
            }

            public static class WfBean {
                private String name;
                private String value;

                public String getName() {
                    return name;
                }

                public String getValue() {
                    return value;
                }
            }
        }
    }

    /**
     * One web phrase: key is the phrase and value holds its meanings, so one key can carry several
     * meanings.
     */
    public static class WebBean {
        private String key;
        private List<String> value;

        public String getKey() {
            return key;
        }

        public List<String> getValue() {
            return value;
        }
    }
}
