/*
 * Plays an audio file on its own thread. It reads the file in 160-byte chunks, decodes each chunk
 * to 16-bit samples through JNAPCM and writes them to an AudioTrack. The constructor creates and
 * starts the track, and start(path) opens the file and launches run(). pause() and comeon() change
 * a shared running flag that run() waits on. close() stops the track, closes the file and passes
 * the stored AnimationModel to the finished callback. Decoder setup is guarded by the static
 * RuntimeInfomation.isInitPCM flag, which all instances share.
 */
package com.student.chatmodule.mediaJNA;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.model.AnimationModel;

import java.io.File;
import java.io.FileInputStream;

/**
 * 解码音频文件并播放
 */
public class ChatAudioPlayer extends Thread {
    private AudioTrack audioTrack = null;
    /**
     * Volatile because run() reads it outside the lock, while pause(), comeon() and close() write
     * it from other threads.
     */
    private volatile boolean flagRunning = false;
    private FileInputStream fis = null;
    /**
     * The file's byte length cast to int; run() stops once the bytes it has read reach this value.
     */
    private int fileLen = 0;
    /**
     * Bytes read per chunk, and also the length of the decoded short array, so each chunk writes
     * 160 samples to the track.
     */
    private int bufferSize = 160;
    private PlayerFinishedCallBack callBack;
    private AnimationModel model;

    public ChatAudioPlayer() {
        // Plays 8000 Hz, 16-bit PCM as a stream, with at least the platform's minimum buffer size.
        // play() is called here, so samples written later in run() are heard as soon as they are
        // written.
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_DEFAULT,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, AudioTrack.getMinBufferSize(8000,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
        audioTrack.play();
    }

    /**
     * Sets the flag before super.start(), so run() starts playing at once instead of waiting;
     * super.start() runs run() on the new thread.
     */
    public void start(String path) {
        flagRunning = true;
        File file = new File(path);
        if (file.exists()) {
            try {
                fileLen = (int) file.length();
                fis = new FileInputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.start();
    }

    @Override
    public void run() {
        try {
            int readLen = 0;
            try {
                //一边播放，一边读取
                while (true) {
                    if (!flagRunning) {
                        synchronized (this) {
                            // The flag is checked again after each wake-up, so a wake-up that
                            // leaves the flag false goes back to waiting.
                            while (!flagRunning) {
                                wait();
                            }
                        }
                    }
                    //定义输入输出的buffer
                    byte[] recData = new byte[bufferSize];
                    // A read may return fewer than 160 bytes; n is added to readLen, and -1 at end
                    // of file ends the loop.
                    int n = fis.read(recData);
                    if (n < 0) {
                        break;
                    }
                    readLen += n;
                    short[] output = new short[bufferSize];
                    // Because the flag is static, pcm_init runs only for the first player to reach
                    // this point, not once per instance.
                    if (!RuntimeInfomation.isInitPCM) {
                        RuntimeInfomation.isInitPCM = true;
                        JNAPCM.INSTANCE.pcm_init();
                    }
                    //直接解码成short短整型然后给audioTrack播放
                    JNAPCM.INSTANCE.pcm_decode(recData, bufferSize, output);
                    // close() on another thread sets audioTrack to null, so this check ends the
                    // loop instead of writing to a released track.
                    if (audioTrack == null) {
                        break;
                    }
                    audioTrack.write(output, 0, output.length);
                    // Example: a 400-byte file is read as 160, 160 and 80 bytes; after the third
                    // read readLen is 400, equal to fileLen, so the loop ends.
                    if (readLen >= fileLen) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // close() runs on every exit from run(), so the finished callback fires after normal
            // end, close() or failure.
            close();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // The player thread, not the caller, waits in run() until comeon() calls notifyAll on this
        // same object.
        synchronized (this) {
            //把运行标志设置为false 让 while 循环停止
            flagRunning=false;
        }
    }

    /**
     * 继续
     */
    public void comeon() {
        // Locks the same object that run() waits on; notifyAll may only be called while holding
        // that lock.
        synchronized (this) {
            //把运行标志设置为true
            flagRunning = true;
            //唤醒等待的线程
            notifyAll();
        }
    }

    /**
     * Both values are kept until close(), which passes model to callBack; if this is never called,
     * close() invokes no callback.
     */
    public void setClosedCallBack(AnimationModel model, PlayerFinishedCallBack callBack) {
        this.model = model;
        this.callBack = callBack;
    }

    public AnimationModel getModel() {
        return model;
    }

    /**
     * 结束播放，释放资源并回调
     */
    public void close() {
        try {
            flagRunning = false;
            // Interrupting wakes the player thread if it is blocked in wait() after pause().
            interrupt();
            if (audioTrack != null) {
                audioTrack.stop();
                audioTrack.release();
                audioTrack = null;
            }
            if (fis != null) {
                fis.close();
                fis = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, the callback fires even if stop, release or closing the
            // file throws.
            if (callBack != null) {
                callBack.callBack(model);
            }
        }
    }

    public interface PlayerFinishedCallBack {
        void callBack(AnimationModel model);
    }
}
