/*
 * Draws a dashed underline under every row of an AppCompatEditText and, while the mask is on, a
 * mask image stretched over every row, before the normal text drawing. onDraw works out the row
 * count and calls drawLines for the masks. It then draws each underline at the length
 * measureLineWidth gives. showMask and hideMask set the flag drawLines reads and invalidate so the
 * change shows.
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

public class LinedEditText2 extends AppCompatEditText {

    private Paint mPaint = new Paint();


    private Paint linePaint = new Paint();
    private Path mPath;
    private boolean maskEnabled=false;
    private Canvas canvasCache;
    private int lineOffset;
    private float textScale;
    private boolean toggleState=false;

    public LinedEditText2(Context context, AttributeSet attrs) {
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
        // The row count is at least height/lineHeight+1, so the lines cover the whole view: height
        // 300 and line height 40 give 300/40+1 = 8 rows, even for one line of text.
        int count=height / lineHeight + 1;
        if (lineCount<count)
            lineCount=count;
        int baseline = getCompoundPaddingTop();// 获取基线
        // The masks are drawn first, so the underlines and then the text land on top of them.
        drawLines(canvas,baseline,lineHeight,lineCount);

        for (int i = 0; i < lineCount; i++) {
            // Incrementing before drawing puts row i's underline at the top padding plus (i+1)
            // line heights.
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



    /**
     * lineWidth only changes when j equals i, so the result is row i's own layout width if it is
     * above 0. Otherwise, or when i is past the last text line, the full view width is used. For
     * example, with row widths 200, 0 and 150, i=0 gives 200, while i=1 and i=5 give getWidth().
     */
    private float measureLineWidth(int i) {

        float lineWidth=0;

        for (int j=0;j<getLineCount();j++){

            float lineWidth2 = getLayout().getLineWidth(j); // 获取该行的宽度

            if (lineWidth<lineWidth2){
                Log.e("aaaaaaaaa",getText().toString());
                if (i==j){
                    lineWidth = getLayout().getLineWidth(j); // 获取该行的宽度
                }
            }

        }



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
        // The flag flips on every call, but a redraw is requested only when it turns true.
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

            // Unlike the per-row underlines' length rule, every counted row gets a mask, stretched
            // to that row's width and 1.3 times the image height, drawn 2 px in and 5 px below the
            // row top.
            for (int i=0;i< lineCount;i++){
                int width = (int) measureLineWidth(i);

                int height=maskBitmap.getHeight();


                Bitmap bitmap=scaleBitmap(maskBitmap,width,(int) (height*1.3));

                canvas.drawBitmap(bitmap,2,baseline+5,null);

                baseline+=lineHeight;
            }
        }catch (Exception e){
            // Any exception, such as from decoding or scaling, is logged and drawing carries on
            // without the remaining masks.
            Log.e("aaaaaaaaaaa",e.getMessage());
        }





    }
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
