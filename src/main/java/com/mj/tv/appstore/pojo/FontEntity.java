package com.mj.tv.appstore.pojo;

/**
 * A word on a result screen with its state: 0 written, 1 not written, 2 written wrong.
 */
public class FontEntity {

    private String font;
    private int type;

    /**
     * There are no setters, so a changed state needs a new entity.
     */
    public FontEntity(String font, int type) {
        this.font = font;
        this.type = type;
    }

    public String getFont() {
        return font;
    }

    public int getType() {
        return type;
    }
}
