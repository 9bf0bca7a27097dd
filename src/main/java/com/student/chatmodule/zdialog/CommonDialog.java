/*
 * Concrete BaseDialog that hands view binding to a ViewConvertListener, so callers configure a
 * dialog by chaining newInstance, setLayoutId and setConvertListener instead of subclassing.
 */
package com.student.chatmodule.zdialog;

/**
 * A BaseDialog whose views are bound by a ViewConvertListener.
 */
public class CommonDialog extends BaseDialog {
    private ViewConvertListener convertListener;

    public static CommonDialog newInstance() {
        return new CommonDialog();
    }

    /**
     * Overridden to narrow the return type, so the chain can go on to setConvertListener.
     */
    @Override
    public CommonDialog setLayoutId(int layoutId) {
        super.setLayoutId(layoutId);
        return this;
    }

    public CommonDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialog dialog) {
        // With no listener the inflated layout is shown unbound.
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }
}
