/*
 * Callback that fills a dialog's views through a ViewHolder.
 */
package com.student.chatmodule.zdialog;

public interface ViewConvertListener {
    void convertView(ViewHolder holder, BaseDialog dialog);
}
