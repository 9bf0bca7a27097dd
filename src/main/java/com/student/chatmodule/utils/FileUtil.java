/*
 * Reads and writes whole files as byte arrays and answers small questions about files. Reading and
 * writing catch and print their own exceptions, so callers get null or nothing instead.
 * getFileSize is the only method that declares a thrown exception.
 */
package com.student.chatmodule.utils;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    public static byte[] setFileForBytes(String fileName) {  
        File file = new File(fileName);    
        try {    
          FileInputStream fi = new FileInputStream(file);    
          // Bytes are copied in 1000-byte chunks into a growable buffer until read returns -1, so
          // any file length works; a missing or unreadable file returns null.
          ByteArrayOutputStream bos=new ByteArrayOutputStream(1000);    
          byte[] b=new byte[1000];     
          int n;    
          while ((n = fi.read(b)) != -1) {    
            bos.write(b, 0, n);    
          }     
          fi.close();    
          bos.close(); 
          byte[] buffer=bos.toByteArray(); 
          return buffer;
        } catch (FileNotFoundException e) {    
          e.printStackTrace();    
        } catch (IOException e) {    
          e.printStackTrace();    
        }    
        return null;
	}
	
	/**
	 * Creates filePath and any missing parents, then writes data to fileName inside it, replacing
	 * earlier content; failures are printed, not thrown.
	 */
	public static void setBytesForFile(byte[] data, String filePath, String fileName) {
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		File file = null;
		try {
			File dir = new File(filePath);
			// Creates the directory when it does not exist yet.
			if (!dir.exists()) {// 判断文件目录是否存在
				dir.mkdirs();
			}
			// The platform separator places the file inside filePath.
			file = new File(filePath+File.separator+fileName);
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(data);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing bos flushes the buffered bytes into fos; without this the last bytes could
			// stay unwritten.
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	@SuppressWarnings("resource")
	public static long getFileSize(File f) throws Exception{
		long size = 0;
		if (f.exists())
		{
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			// available() on a freshly opened stream is taken as the size; a missing file is
			// created empty, logged, and reports 0.
			size = fis.available();
		}
		else
		{
			f.createNewFile();
			Log.e("获取文件大小", "文件不存在!");
		}
		return size;
	}
	
	public static String getFileEnd(String path){
		String end = "";
		File f = new File(path);
		if(f.exists()){
			String fileName = f.getName();
			// Returns the extension with its dot, lowercased, e.g. "Song.MP3" gives ".mp3"; a name
			// without a dot, or a missing file, gives "".
			int index = fileName.lastIndexOf(".");
			if(index < 0)
				return end;
			end = fileName.substring(index, fileName.length()).toLowerCase();
		}
		return end;
	}
}
