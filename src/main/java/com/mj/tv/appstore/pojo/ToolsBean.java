/*
 * Holder for a list of tool entries, each a ResultBean with three free input strings and fields
 * for tool identity, buttons, path, link rule, order, publish flag and three version codes; all
 * access is through plain getters and setters.
 */
package com.mj.tv.appstore.pojo;

import java.util.List;

public class ToolsBean {

    /**
     * Null until setResult is called; getResult returns this same list object, so changes made
     * through it alter the bean.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be created and filled without an enclosing ToolsBean instance.
     */
    public static class ResultBean {
        /**
         * input1 to input3 get no meaning in this class; they are plain nullable strings.
         */
        private String input1;
        private String input2;
        private String input3;

        public String getInput1() {
            return input1;
        }

        public void setInput1(String input1) {
            this.input1 = input1;
        }

        public String getInput2() {
            return input2;
        }

        public void setInput2(String input2) {
            this.input2 = input2;
        }

        public String getInput3() {
            return input3;
        }

        public void setInput3(String input3) {
            this.input3 = input3;
        }

        /**
         * These fields are declared after the input accessors, but each still has its own getter
         * and setter further down.
         */
        private String tool_id;


        private String apk_type;
        private String subject;
        private String zhztinfoid;
        private String title;

        private String tool_name;
        /**
         * btn_default is a String and btn_current an Object here, the reverse of
         * ProductCenterBean's types, so code moving values between the two must convert by hand.
         */
        private String btn_default;
        private Object btn_current;
        private String btn_focused;
        private String path;
        private String linkrule;
        /**
         * displayorder is stored as given; nothing in this class sorts entries by it.
         */
        private int displayorder;
        /**
         * is_publish is an int, not a boolean, and reads 0 until set; ProductCenterBean spells its
         * counterpart ispublish.
         */
        private int is_publish;
        /**
         * These use the *_version_code spelling while ProductCenterBean uses *_versio_code, so
         * their accessor names differ and matching values must be mapped one by one.
         */
        private int app_version_code;
        private int pad_version_code;
        private int tv_version_code;
        private String kind;

        public String getTool_id() {
            return tool_id;
        }

        public void setTool_id(String tool_id) {
            this.tool_id = tool_id;
        }

        public String getApk_type() {
            return apk_type;
        }

        public void setApk_type(String apk_type) {
            this.apk_type = apk_type;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getZhztinfoid() {
            return zhztinfoid;
        }

        public void setZhztinfoid(String zhztinfoid) {
            this.zhztinfoid = zhztinfoid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTool_name() {
            return tool_name;
        }

        public void setTool_name(String tool_name) {
            this.tool_name = tool_name;
        }

        public String getBtn_default() {
            return btn_default;
        }

        public void setBtn_default(String btn_default) {
            this.btn_default = btn_default;
        }

        public Object getBtn_current() {
            return btn_current;
        }

        public void setBtn_current(Object btn_current) {
            this.btn_current = btn_current;
        }

        public String getBtn_focused() {
            return btn_focused;
        }

        public void setBtn_focused(String btn_focused) {
            this.btn_focused = btn_focused;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getLinkrule() {
            return linkrule;
        }

        public void setLinkrule(String linkrule) {
            this.linkrule = linkrule;
        }

        public int getDisplayorder() {
            return displayorder;
        }

        public void setDisplayorder(int displayorder) {
            this.displayorder = displayorder;
        }

        public int getIs_publish() {
            return is_publish;
        }

        public void setIs_publish(int is_publish) {
            this.is_publish = is_publish;
        }

        public int getApp_version_code() {
            return app_version_code;
        }

        public void setApp_version_code(int app_version_code) {
            this.app_version_code = app_version_code;
        }

        public int getPad_version_code() {
            return pad_version_code;
        }

        public void setPad_version_code(int pad_version_code) {
            this.pad_version_code = pad_version_code;
        }

        /**
         * The kind accessors sit between the pad and tv version accessors; their order has no
         * effect on behaviour.
         */
        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public int getTv_version_code() {
            return tv_version_code;
        }

        public void setTv_version_code(int tv_version_code) {
            this.tv_version_code = tv_version_code;
        }
    }
}
