// Stand-in of the LAME MP3 encoder wrapper (pocketdigi FLameUtils, a native library nobody serves): only the members
// the app calls. It has no encoder, so every conversion fails and the raw recording is kept.
package com.pocketdigi.utils;

public class FLameUtils {

    public FLameUtils(int numChannels, int sampleRate, int bitRate) {
    }

    public boolean raw2mp3(String rawPath, String mp3Path) {
        return false;
    }
}
