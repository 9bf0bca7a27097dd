/*
 * Groups an AnimationDrawable, the ImageView that shows it and an int code for an audio file into
 * one value; ChatAudioPlayer stores it and hands it back unchanged to its finished callback.
 */
package com.student.chatmodule.model;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 播放amr时与动画的对象
 */
public class AnimationModel implements Serializable {
    /**
     * 动画
     */
    private AnimationDrawable myAnim;
    /**
     * 音频文件的code
     */
    private int code;
    /**
     * 动画的显示img
     */
    private ImageView img;

    /**
     * Stores the three references as given, with no copying or null checks.
     */
    public AnimationModel(AnimationDrawable myAnim,int code,ImageView img){
        this.myAnim =myAnim;
        this.code =code;
        this.img =img;
    }

    public AnimationDrawable getMyAnim() {
        return myAnim;
    }

    public void setMyAnim(AnimationDrawable myAnim) {
        this.myAnim = myAnim;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ImageView getImg() {
        return img;
    }

    public void setImg(ImageView img) {
        this.img = img;
    }
}
