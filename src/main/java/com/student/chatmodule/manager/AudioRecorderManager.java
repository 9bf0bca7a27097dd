/*
 * Records microphone audio to a file in a given directory: initRecorder builds the AudioRecord,
 * startRecord starts capture and hands a new randomly named .lmar file to a background writer
 * thread, and stopRecord or cancelRecord end it. The writer loops while isRecording is true and
 * mRecord is non-null. Each pass reads 160 samples, encodes them through JNAPCM and appends the
 * encoded bytes to the file. Each good block also yields a loudness level from 1 to 7 for the
 * listener, and failures go to initAudioIOException. Callers and the writer thread share
 * isRecording, mRecord and mListener.
 */
package com.student.chatmodule.manager;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.mediaJNA.JNAPCM;
import com.student.chatmodule.utils.WriteLogUtil;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorderManager {


	private static AudioRecorderManager mInstance = null;
	private AudioRecord mRecord;
	/**
	 * Set by startRecord and cleared by stopRecord; the writer thread polls it to know when to
	 * stop.
	 */
	boolean isRecording = false;
	/**
	 * Samples read per loop, and also the size of the encoded byte block written each time.
	 */
	private int bufferSize = 160;

	/* 路径 */
	private String currFilePath;
	private String mdir;

	public AudioRecorderManager(String mDir) {
		this.mdir = mDir;
	}

	/**
	 * @param mDir
	 *            文件输出目录
	 * @return AudioRecorderManager 实例
	 */
	public static AudioRecorderManager getInstance(String mDir) {
		// The mDir of the first call wins; directories passed on later calls are ignored.
		if (mInstance == null) {
			synchronized (AudioRecorderManager.class) {
				if (mInstance == null) {
					mInstance = new AudioRecorderManager(mDir);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 初始化 AudioRecorder.
	 */
	public void initRecorder() {
		// Mono input at 8000 Hz, 16-bit PCM, with a buffer of at least bufferSize bytes and no less
		// than the device minimum; must run before startRecord, which does nothing while mRecord is null.
		int minSize = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
		mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(bufferSize, minSize));
	}

	/**
	 * 开始录制
	 */
	public void startRecord() {
		if (mRecord != null && !isRecording) {
			isRecording = true;
			// If startRecording fails, the listener and log are told, but the file and writer
			// thread are still set up below.
			try {
				mRecord.startRecording();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				//初始化/IO错误
				if(mListener != null){
					mListener.initAudioIOException(true);
				}
				WriteLogUtil.writeLog("录音：\n"+e.getMessage(), true);
			}
			File dir = new File(mdir);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			String strfileName = getGeneratePath();
			File file = new File(mdir, strfileName);
			currFilePath = file.getAbsolutePath();
			startBufferedWrite(file);
		}
	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		if (isRecording && mRecord != null) {
			isRecording = false;
			try {
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				//初始化/IO错误
				if(mListener != null){
					mListener.initAudioIOException(true);
				}
				WriteLogUtil.writeLog("录音：\n"+e.getMessage(), true);
			}
		}
	}

	/**
	 * 取消录制
	 *
	 */
	public void cancelRecord() {
		// Does nothing after stopRecord, since stopRecord sets mRecord to null.
		if (mRecord != null) {
			stopRecord();
			// stopRecord cleared isRecording and mRecord, which ends the writer loop; the file
			// from the last startRecord is then removed.
			File file = new File(currFilePath);
			if (file.exists())
				file.delete();
		}
	}

	private void startBufferedWrite(final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DataOutputStream output = null;
				try {
					output = new DataOutputStream(new BufferedOutputStream(
							new FileOutputStream(file)));
					int i = 0;
					while (isRecording && mRecord != null) {
						int numberRead = 0;
						int count = 0;
						short[] buffer = new short[bufferSize];
						numberRead = mRecord.read(buffer, 0, buffer.length);
						byte[] tmpArr = new byte[bufferSize];
						// The encoder is set up once per process, guarded by the shared
						// RuntimeInfomation flag.
						if(!RuntimeInfomation.isInitPCM){
							RuntimeInfomation.isInitPCM = true;
							JNAPCM.INSTANCE.pcm_init();
						}
						JNAPCM.INSTANCE.pcm_encode(buffer, numberRead, tmpArr);
						// A read result of -3 counts as a failure; any other result, including a
						// short read, writes the full 160-byte block.
						if (-3 != numberRead) {
							if(mListener != null){
								mListener.initAudioIOException(false);	
							}
							output.write(tmpArr, 0, tmpArr.length);

							// Level is the sum of squares over 160 samples, divided by the samples
							// read and by 10000, capped at 150 and scaled to 1..7. For 160 samples
							// of 1000 the sum is 160000000, the mean 1000000 and mdb 100, and
							// 7*100/150 gives 4.
							for (int j = 0; j < tmpArr.length; j++) {
								count += buffer[j] * buffer[j]; // 平方再求和
							}
							int mdb;
							if (numberRead != 0) {
								mdb = Math.abs(count / numberRead) / 10000;
							} else {
								mdb = 0;
							}
							
							if(mListener != null){
								if(mdb >150)
									mdb = 150;
								mdb = 7*mdb / 150; //除于150，7个等级
								if(mdb == 0)
									mdb = 1;
								mListener.getCurSoundLevel(mdb);
							}
						} else {
							// 连续读取失败超过10次视为错误
							i++;
							// The counter is never reset after a good read, so the loop ends at
							// the eleventh failed read of the session, and only while a listener
							// is set.
							if(mListener != null && i>10){
								mListener.initAudioIOException(true);
								break;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					//初始化/IO错误
					if(mListener != null){
						mListener.initAudioIOException(true);
					}
					WriteLogUtil.writeLog("录音：\n"+e.getMessage(), true);
				} finally {
					// Flush and close run however the loop ended, so buffered bytes reach the
					// file; their errors are dropped.
					if (output != null) {
						try {
							output.flush();
						} catch (IOException e) {
							// ignored
						}
						try {
							output.close();
						} catch (IOException e) {
							// ignored
						}
					}
				}
			}
		}).start();
	}

	/**
	 * 随机生成文件的名称
	 */
	private String getGeneratePath() {

		// A random UUID name keeps each recording from overwriting an earlier one in mdir.
		String fileName = UUID.randomUUID().toString() + ".lmar";
		return fileName;
	}

	public String getCurFilePath() {
		return currFilePath;
	}

	public void setCurFilePath(String curFilePath) {
		this.currFilePath = curFilePath;
	}

	public void addSoundLevelListener(SoundLevelListener listener) {
		this.mListener = listener;
	}
	
	private SoundLevelListener mListener;

	public interface SoundLevelListener {
		
		/**
		 * <p>Title: getCurSoundLevel</p>
		 * <p>Description: 返回当前分贝数</p>
		 * @param curSoundLevel
		 * 范围:[1,7],int
		 */
		public void getCurSoundLevel(int curSoundLevel);
		
		/**
		 * <p>Title: initAudioIOException</p>
		 * <p>Description：录音切换音效时初始化报错或IO读写错误</p>
		 * @param b
		 * true表示初始化报错或IO读写错误,false表示恢复正常
		 */
		public void initAudioIOException(boolean b);
	}
}
