/*
 * Shows one picture full screen from the file path in the "Answer_to_ShowPictrueActivity" extra. A
 * path that FileUtil.getFileEnd reports as ".gif", in any letter case, is decoded into the GIF
 * view. Any other path goes to the zoomable IntensifyImageView. Tapping the GIF, a single tap on
 * the image, or the close button finishes the activity.
 */
package com.student.chatmodule.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.student.chatmodule.R;
import com.student.chatmodule.utils.FileUtil;

import java.io.IOException;

import me.kareluo.intensify.image.IntensifyImageView;
import me.kareluo.intensify.image.IntensifyImage;

import pl.droidsonroids.gif.GifImageView;
import pl.droidsonroids.gif.GifDrawable;

/**
 * 显示大图界面
 */

public class ShowPictrueActivity extends AppCompatActivity implements View.OnClickListener {


    private IntensifyImageView divBigPicture;//图片显示
    private GifImageView divGifPicture;     //GIF图片显示
    private ImageView img_close;            //关闭按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pictrue);

        divBigPicture = (IntensifyImageView)findViewById(R.id.div_big_picture);
        divGifPicture = (GifImageView)findViewById(R.id.div_gif_picture);
        img_close = (ImageView)findViewById(R.id.img_close);

        // In the GIF branch below, this listener is replaced by the one that finishes directly.
        divGifPicture.setOnClickListener(this);
        img_close.setOnClickListener(this);

        //判断是否为gif图
        String ulrPath = getIntent().getStringExtra("Answer_to_ShowPictrueActivity");
        // The constant is on the left, so a null extension compares as not equal instead of
        // throwing, and the path goes to the image view.
        if(".gif".equalsIgnoreCase(FileUtil.getFileEnd(ulrPath))){
            //显示的是gif图片
            divGifPicture.setVisibility(View.VISIBLE);
            divBigPicture.setVisibility(View.GONE);
            try {
                // A decode failure is only printed, leaving the GIF view empty while the activity
                // stays open.
                GifDrawable gifFromAssets = new GifDrawable(ulrPath);
                divGifPicture.setImageDrawable(gifFromAssets);
            } catch (IOException e) {
                e.printStackTrace();
            }

            divGifPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish(); //关闭界面
                }
            });

        }else{
            divBigPicture.setVisibility(View.VISIBLE);
            divGifPicture.setVisibility(View.GONE);
            divBigPicture.setImage(ulrPath);

            divBigPicture.setOnSingleTapListener(new IntensifyImage.OnSingleTapListener() {
                @Override
                public void onSingleTap(boolean back) {
                    finish();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Since the two ids differ, only the close button finishes here; GIF taps use the listener
        // set in onCreate.
        if(id != R.id.div_gif_picture && id == R.id.img_close){
            finish();
        }
    }
}
