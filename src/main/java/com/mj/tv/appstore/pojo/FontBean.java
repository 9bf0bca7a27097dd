package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * A word and the pinyin of each of its characters, as the word views draw them.
 */
public class FontBean {

    private String font;
    private List<String> pinyin;

    /**
     * The pinyin list holds one reading per character of font, in the same order.
     */
    public FontBean(String font, List<String> pinyin) {
        this.font = font;
        this.pinyin = pinyin;
    }

    public String getFont() {
        return font;
    }

    public List<String> getPinyin() {
        return pinyin;
    }
}
