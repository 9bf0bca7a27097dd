/*
 * Wraps android.util.Log so that every level goes through one method gated by the haveLog switch.
 */
package com.student.chatmodule.utils;

import android.util.Log;

public class LogUtils {

	public static final boolean haveLog = true;
	public static final String MYTAG = "testMark";
	
	public static void e(String TAG,String mag){
		log(TAG,mag,"e");
	}

	public static void w(String TAG,String mag){
		log(TAG,mag,"w");
	}

	public static void d(String TAG,String mag){
		log(TAG,mag,"d");
	}
	
	public static void i(String TAG,String mag){
		log(TAG,mag,"i");
	}
	
	public static void v(String TAG,String mag){
		log(TAG,mag,"v");
	}
	
	/**
	 * Each level letter maps to one Log method; an unknown letter logs nothing, and haveLog set to
	 * false silences every call.
	 */
	private static void log(String TAG,String mag,String level){
		if(LogUtils.haveLog){
			if("v".equals(level)){
				Log.v(TAG,mag);
			}else if("i".equals(level)){
				Log.i(TAG,mag);
			}else if("d".equals(level)){
				Log.d(TAG,mag);
			}else if("w".equals(level)){
				Log.w(TAG,mag);
			}else if("e".equals(level)){
				Log.e(TAG,mag);
			}
		}
	}
}
