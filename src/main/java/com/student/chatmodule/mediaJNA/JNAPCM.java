package com.student.chatmodule.mediaJNA;

import com.sun.jna.Library;
import com.sun.jna.Native;

/**
 * JNA binding of the voice codec library "pcm": 8000 Hz 16-bit samples, one byte each when encoded.
 */
public interface JNAPCM extends Library {

    /**
     * The library is loaded when the interface is first used. If it cannot be found, that first
     * use fails.
     */
    JNAPCM INSTANCE = Native.load("pcm", JNAPCM.class);

    int pcm_init();

    /**
     * One byte per sample, so 160 samples (20 ms at 8000 Hz) need an out of at least 160 bytes.
     */
    int pcm_encode(short[] pcm, int n, byte[] out);

    int pcm_decode(byte[] in, int n, short[] out);
}
