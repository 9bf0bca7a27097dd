/*
 * Draws a dashed underline under every row of an AppCompatEditText and, while the mask is on, a
 * stretched mask image over the rows, all before the normal text drawing. onDraw decides how many
 * rows to draw and calls drawLines for the mask images. It then draws each underline at the length
 * measureLineWidth returns. showMask and hideMask set the flag that drawLines checks and force a
 * redraw.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.Log;

import com.mj.tv.appstore.R;

public class LinedEditText extends AppCompatEditText {

    private Paint mPaint = new Paint();


    private Paint linePaint = new Paint();
    private Path mPath;
    private boolean maskEnabled=false;
    private Canvas canvasCache;
    private int lineOffset;
    private float textScale;
    private boolean toggleState=false;

    public LinedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);


        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(3);  //设置画笔宽度
        linePaint.setStyle(Paint.Style.STROKE);  //空心效果
        //设置虚线
        linePaint.setPathEffect(new DashPathEffect(new float[]{5,5}, 0));

        mPath = new Path();


        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(20);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);



    }

    @Override
    protected void onDraw(Canvas canvas) {
        linePaint.setColor(Color.WHITE);


        int lineCount = getLineCount();// 获取行数
        int height=getHeight();
        int lineHeight = getLineHeight();// 获取行高
        // Rows are also counted from the view height, so the lines fill the whole view even when
        // the text is short: height 400 and line height 50 give 400/50+1 = 9 rows.
        int count=height / lineHeight + 1;
        if (lineCount<count)
            lineCount=count;
        int baseline = getCompoundPaddingTop();// 获取基线
        drawLines(canvas,baseline,lineHeight,lineCount);

        for (int i = 0; i < lineCount; i++) {
            // baseline grows before each line is drawn, so row i's underline sits at the top
            // padding plus (i+1) line heights.
            baseline += lineHeight;

            mPath.reset();
            mPath.moveTo(0, baseline);
            mPath.lineTo(measureLineWidth(i), baseline);

            canvas.drawPath(mPath,linePaint);



            canvas.save();

        }

        super.onDraw(canvas);

        canvas.restore();


    }



    private float measureLineWidth(int i) {

        String text = getText().toString();
        Log.e("aaaaaaaaa",text);

        float lineWidth=0;

        // Rows past the text layout's last line are empty, so their underline spans the full view
        // width; a text row of width 0 also gets the full width below.
        if (i >= getLayout().getLineCount())
            return getWidth();

        lineWidth= getLayout().getLineWidth(i); // 获取该行的宽度

        if(lineWidth==0)
        {
            int width = getWidth();
        }

        if (lineWidth==0)
        {
            return getWidth();
        }


        return lineWidth;
    }
    public void toggleLines(){
        toggleState=!toggleState;

        if (toggleState)
            invalidate();
    }
    public void showMask(){
        maskEnabled=true;

        if (maskEnabled){
            invalidate();
        }
    }
    public void hideMask(){
        maskEnabled=false;

        if (!maskEnabled){
            invalidate();
        }
    }
    public void drawLines(Canvas canvas,int baseline,int lineHeight,int lineCount){

        try {
            if (!maskEnabled)
                return;

            Bitmap maskBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.icon_msk);

            // Masks lineCount-2 rows. Each image is stretched to its row's underline width and to
            // 1.3 times the image's own height, then drawn 2 px from the left and 5 px below the
            // row's top.
            for (int i=0;i< lineCount-2;i++){
                int width = (int) measureLineWidth(i);

                int height=maskBitmap.getHeight();


                Bitmap bitmap=scaleBitmap(maskBitmap,width,(int) (height*1.3));

                canvas.drawBitmap(bitmap,2,baseline+5,null);

                baseline+=lineHeight;
            }
        }catch (Exception e){
            // A failure here is logged and swallowed, so onDraw still goes on to draw the lines
            // and the text.
            Log.e("aaaaaaaaaaa",e.getMessage());
        }





    }
    /**
     * Scales with a matrix and filtering; for example, a 100x20 image taken to 300x26 uses scale
     * factors 3.0 and 1.3.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float)width/w);
        float scaleHeight = ((float)height/h);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        return newbmp;
    }
}
