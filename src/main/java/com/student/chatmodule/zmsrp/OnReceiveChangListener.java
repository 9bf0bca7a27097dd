package com.student.chatmodule.zmsrp;

import android.content.Context;

/**
 * Callbacks from an MSRP connection: incoming text, progress in bytes, and the end of a send or a
 * receive.
 */
public interface OnReceiveChangListener {

    /**
     * 接收到新消息
     *
     * @param xml
     */
    void onReceiveMessage(Context context, String xml);

    /**
     * 发送进度变化
     *
     * @param currentSize
     * @param totalSize
     */
    void onSendProgressChanged(long currentSize, long totalSize);

    /**
     * 接收进度变化
     *
     * @param currentSize
     * @param totalSize
     */
    void onReceiveProgressChanged(long currentSize, long totalSize);

    /**
     * 文件发送完毕报告
     *
     * @param requestCode
     */
    void onFileSendFinishReport(String requestCode);

    /**
     * 接收发送方文件接收结束，并返回发送成功的报告
     *
     * @param messageID
     * @param sendFrom
     * @param sendTo
     */
    void onFileReceivedFinished(String messageID, String sendFrom, String sendTo);

}
