/*
 * Writes one timestamped line to a log file on external storage. Any failure is printed and
 * swallowed.
 */
package com.student.chatmodule.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

/**
 * 日志写入文件 (external storage, StudentMachine/log.txt)
 */
public class WriteLogUtil {

    public static void writeLog(String msg, boolean append) {
        File dir = new File(Environment.getExternalStorageDirectory(), "StudentMachine");
        dir.mkdirs();
        // append false truncates the file first, so only this line remains. The writer closes even
        // when the write fails.
        try (FileWriter writer = new FileWriter(new File(dir, "log.txt"), append)) {
            writer.write(DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss") + " " + msg + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
