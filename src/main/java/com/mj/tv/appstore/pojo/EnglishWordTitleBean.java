package com.mj.tv.appstore.pojo;

import java.util.List;

/**
 * The server's unit list of an English book: one entry per unit, in the book's order.
 */
public class EnglishWordTitleBean {

    /**
     * Entries keep the book's unit order, so the index is the unit's position.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String unit_name;

        public String getUnit_name() {
            return unit_name;
        }
    }
}
