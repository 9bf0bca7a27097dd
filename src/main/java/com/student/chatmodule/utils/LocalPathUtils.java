/*
 * Returns an app-specific directory named fileName, on external storage when it is mounted and
 * under internal files otherwise, creating it when absent. Each call logs the chosen path.
 */
package com.student.chatmodule.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class LocalPathUtils {
	public static String getMyPath(Context context, String fileName) {
		String filePath = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {// 判断当前sdcard是否可用
			filePath = context.getExternalFilesDir(fileName).getAbsolutePath();
		} else {
			filePath = context.getFilesDir() + File.separator + fileName;
		}

		File file = new File(filePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		Log.v("myFilePath", "pic_path = " + filePath);
		return filePath;
	}
}
