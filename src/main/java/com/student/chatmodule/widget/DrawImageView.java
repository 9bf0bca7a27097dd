/*
 * Lets the user draw freehand strokes over the view's image, with undo, redo, an eraser and export
 * to bytes or a PNG file. Finished strokes are painted into an offscreen bitmap (mBitmap via
 * mCanvas) that onDraw copies to screen, while the stroke in progress is drawn straight from
 * mPath. Each finished pen stroke is kept as a DrawPath in savePath so undo can rebuild the
 * bitmap, and undone strokes wait in deletePath for redo. The bitmap and canvas exist only after
 * onSizeChanged, so drawing needs the view laid out first.
 */
package com.student.chatmodule.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.student.chatmodule.R;
import com.student.chatmodule.utils.MyBitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class DrawImageView extends AppCompatImageView {

    /**
     * View size recorded in onSizeChanged; undo rebuilds its bitmap at this size and setBg scales
     * the background to it.
     */
    private int w;
    private int h;
    private Context context;
    private static final String TAG = "DrawImage";
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Path mPath;
    private Paint mBitmapPaint;
    /**
     * Set by a second finger; while true, moves and the lift are ignored until the next
     * ACTION_DOWN.
     */
    private boolean milPainter = false; //是否是多点触控

    private Paint mEraserPaint;
    private Paint paint;

    private static final float TOUCH_TOLERANCE = 2;

    /**
     * A color resource id, not a color value, kept so setEraser(false) can restore the pen color.
     */
    private int colorCode = R.color.p_dgrey_zw;

    // 画笔数据结构
    class DrawPath {
        Path path;// 路径
        /**
         * This is the shared paint object, which setPaintColor, setPaintStrokeWidth and setEraser
         * change in place. Color and size are copied out so they can be reapplied on replay: a
         * black width-6 stroke followed by a switch to red still replays black at 6.
         */
        Paint paint;
        int color;// 画笔颜色
        float size;// 画笔尺寸
    }

    /**
     * Pen and Eraser are the two values mModel takes; erase() changes the paint but not mModel.
     */
    private int Pen = 1;

    private int Eraser = 2;

    private DrawPath drawPath;// 当前路径
    private int mModel = Pen;//画笔

    /**
     * Drawing happens only while this is true; it starts false, so touches are consumed without
     * drawing until setDrawFlag(true).
     */
    private boolean drawFlag;

    // 记录操作步骤
    private List<DrawPath> savePath;// 路径保存
    /**
     * Both lists act as stacks from their ends: only strokes finished in pen mode enter savePath,
     * and deletePath only receives what undoByStep removes.
     */
    private List<DrawPath> deletePath;// 删除的路径保存-撤回时使用，用于返回重做

    private float mX, mY;// 触摸事件的X、Y坐标的变量

    public DrawImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawImageView(Context context) {
        super(context);

        init(context);
    }

    public DrawImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        this.context = context;
        brush();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        mPath = new Path();
        savePath = new ArrayList<>();
        deletePath = new ArrayList<>();
    }

    /**
     * Replaces the stroke bitmap with a blank one of the new size, so painted strokes vanish from
     * the screen although savePath still holds them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.w = w;
        this.h = h;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        Log.e(TAG, "bitmap create");
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        Log.e(TAG, "bitmap change");
        //设置背景图片
        super.setImageBitmap(bm);
    }

    public void drawText(String text){
        // Draws at the fixed point (300, 300) with the current paint straight into the bitmap; the
        // text is not in savePath, so undo's rebuild drops it.
        mCanvas.drawText(text,300,300,paint);
    }

    //将背景绘制到画布上
    private void setBg(){
        // Bakes the background into the stroke bitmap. The background drawable, or else the
        // drawing cache, is scaled onto the full w by h area, with the cache enabled only during
        // this call.
        int dps = this.w;
        int dpe = this.h;
        this.setDrawingCacheEnabled(true);
        Bitmap temp;
        Drawable tempDrawable = getBackground();
        if(tempDrawable != null){
            //从drawable对象获取bitmap
            temp = drawableToBitmap(tempDrawable);
        }else{
            //从ImageView中获得bitmap
            temp = this.getDrawingCache();
        }
        if(temp != null){
            Log.e(TAG,"bitmap isn't null");
        }else{
            Log.e(TAG,"bitmap is null");
        }
        if(mCanvas != null){
            Log.e(TAG,"mCanvas isn't null");
            mCanvas.drawBitmap(temp,new Rect(0,0,temp.getWidth(),temp.getHeight()),new Rect(0,0,dps,dpe),mBitmapPaint);
        }
        this.setDrawingCacheEnabled(false);

    }

    //将drawable转化成bitmap
    public Bitmap drawableToBitmap(Drawable drawable)
    {
        // The bitmap takes the drawable's intrinsic size, or the view size when the drawable has
        // none.
        int bw = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : w;
        int bh = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : h;
        // Opaque drawables get RGB_565, which has no alpha channel; any other opacity keeps
        // ARGB_8888 so transparency survives.
        Bitmap bitmap = Bitmap.createBitmap(bw, bh, drawable
                .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, bw, bh);
        drawable.draw(canvas);
        return bitmap;
    }

    //将已绘制的内容叠加到bitmap上
    private void drawStrokesOn(Bitmap target) {
        // The stroke bitmap is stretched to the target's size: a 1080 by 800 stroke layer on a 540
        // by 400 background is drawn at half scale.
        if (mBitmap != null) {
            new Canvas(target).drawBitmap(mBitmap, null,
                    new Rect(0, 0, target.getWidth(), target.getHeight()), mBitmapPaint);
        }
    }

    public void setDrawFlag(boolean drawFlag) {
        this.drawFlag = drawFlag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // Returning true for every action, even ones that do nothing, keeps the whole gesture
        // coming to this view.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN://支持多点触摸
                // A second finger ends drawing for this gesture; the partial path stays in mPath,
                // shown by onDraw but never written to the bitmap or savePath.
                milPainter = true;
                return true;

            case MotionEvent.ACTION_DOWN://画面落下
                milPainter = false;
                if (drawFlag) {
                    mPath = new Path();// 初始化路径
                    drawPath = new DrawPath();
                    drawPath.path = mPath;
                    // The stroke keeps a reference to the shared paint object together with its
                    // current color and width.
                    drawPath.paint = paint;
                    drawPath.color = paint.getColor();
                    drawPath.size = paint.getStrokeWidth();

                    touch_start(x, y);
                    invalidate();//刷新，在ui线程中进行
                }
                break;

            case MotionEvent.ACTION_MOVE://按压
                if (drawFlag) {
                    if (!milPainter) {
                        touch_move(x, y);
                        invalidate();
                    }

                }
                break;

            case MotionEvent.ACTION_UP://画面抬起，离开

                if (drawFlag) {
                    if (!milPainter) {
                        touch_up();
                        invalidate();
                    }

                }
                break;
        }
        return true;
    }

    /**
     * 将画布和路径 画在自定义的view上
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mPath is null between strokes, so only the committed bitmap is shown then.
        canvas.drawBitmap(mBitmap, 0, 0, mBitmapPaint);
        if (mPath != null) {
            canvas.drawPath(mPath, paint);//在path上绘制一个函数
        }
    }

    /**
     * 手指点下屏幕时调用
     */
    private void touch_start(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);//移动到特定的x、y开始绘制
        mX = x;
        mY = y;
        // In eraser mode the path is applied to the bitmap at once, so erasing shows while the
        // finger moves, not only at lift.
        if (mModel == Eraser) {// 橡皮擦开始需要保存路径
            mCanvas.drawPath(mPath, mEraserPaint);
        }

    }

    /**
     * 手指在屏幕上滑动时调用
     */
    private void touch_move(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // Moves shorter than 2 px on both axes are skipped. Otherwise a quadratic curve runs to
        // the midpoint with the previous point as control: from (10, 10) to (20, 14) it ends at
        // (15, 12), and (20, 14) becomes the previous point.
        if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            if (mModel == Eraser) {// 橡皮擦时需要保存路径
                mCanvas.drawPath(mPath, mEraserPaint);
            }

        }

    }

    /**
     * 当手指离开屏幕时调用
     */
    private void touch_up() {
        // The closing line reaches the last recorded point, which the curve's midpoint end stopped
        // short of.
        mPath.lineTo(mX, mY);//保证画面连续
        // Pen strokes are committed and pushed for undo. Eraser strokes change only the bitmap, so
        // an undo rebuild brings erased pen strokes back. mPath is nulled in every branch so
        // onDraw stops drawing the live path.
        if (mModel == Pen) {// 画笔抬起需要保存路径
            mCanvas.drawPath(mPath, paint);
            savePath.add(drawPath);
            mPath = null; // 重新置空
        } else if (mModel == Eraser) {// 橡皮擦抬起 还原画笔
            mCanvas.drawPath(mPath, mEraserPaint);
            mPath = null;
        } else {
            mCanvas.drawPath(mPath, paint);
            savePath.add(drawPath);
            mPath = null;// 重新置空
        }

    }

    /**
     * 设置橡皮
     */
    public void setEraser(boolean b) {
        // A transparent pen paint keeps the live eraser path invisible in onDraw, while
        // mEraserPaint does the actual clearing in the bitmap.
        if (b){
            mModel = Eraser;
            Log.v("allMark","设置透明");
            paint.setColor(Color.TRANSPARENT);
        }else{
            mModel = Pen;
            setPaintColor(colorCode);
        }
    }

    /**
     * 撤回
     */
    public void undoByStep() {
        // inv() first redraws the background into the current bitmap. A fresh w by h bitmap then
        // replaces it, and each remaining stroke is replayed with a copy of its paint and its
        // stored color and width. The removed stroke goes to deletePath.
        inv();
        if (savePath != null && savePath.size() > 0) {
            mBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBitmap);

            DrawPath draw = savePath.get(savePath.size() - 1);

            deletePath.add(draw);

            savePath.remove(savePath.size() - 1);

            Iterator<DrawPath> iter = savePath.iterator();
            while (iter.hasNext()) {
                DrawPath drawPath = iter.next();
                Paint paint = new Paint(drawPath.paint);
                paint.setColor(drawPath.color);// 画笔颜色
                paint.setStrokeWidth(drawPath.size);// 粗细
                mCanvas.drawPath(drawPath.path, paint);

            }
            invalidate();// 刷新

        } else {
            Toast.makeText(context, "已全部撤销完毕！", Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * 撤回
     */

    public int undo() {

        // Drops every saved stroke at once and leaves deletePath untouched, so redo cannot bring
        // them back; returns 0 when strokes were cleared and 1 when there were none.
        inv();

        if (savePath != null && savePath.size() > 0) {

            mBitmap = Bitmap.createBitmap(w, h,
                    Bitmap.Config.ARGB_8888);
            mCanvas.setBitmap(mBitmap);// 重新设置画布，相当于清空画布

            savePath.clear();// 清空已保存的路径列表

            invalidate();

            return 0;
        } else {
            return 1;
        }
    }



    /**
     * 重做
     */
    public void redo() {
        // The restored stroke is drawn over the current bitmap instead of through a full rebuild.
        if (deletePath.size() > 0) {
            // 将删除的路径列表中的最后一个，也就是最顶端路径取出（栈）.
            DrawPath dp = deletePath.get(deletePath.size() - 1);

            // The stroke is drawn with its stored color and size.
            savePath.add(dp);
            Paint paint = new Paint(dp.paint);
            paint.setColor(dp.color);
            paint.setStrokeWidth(dp.size);
            mCanvas.drawPath(dp.path, paint);// 将要恢复的路径重画一遍
            deletePath.remove(deletePath.size() - 1);// 将恢复的路径从删除的路径列表中删除
            invalidate();
        }
    }

    /**
     * 使用画笔
     */
    public void brush() {
        // Resets both paints. With DST_IN the destination is scaled by the source alpha, so the
        // eraser's alpha 0 clears every pixel its path covers.
        paint = new Paint();
        paint.setAntiAlias(true);// 抗锯齿
        paint.setDither(true);// 防抖动
        paint.setColor(0xff000000);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);// 图形接合样式
        paint.setStrokeWidth(6);

        mEraserPaint = new Paint();
        mEraserPaint.setAlpha(0);
        mEraserPaint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.DST_IN));
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeWidth(30);

    }

    /**
     *  设置画笔宽度
     */
    public void setPaintStrokeWidth(int width){
        // Clamps the width to 1..10: 0 becomes 1, 15 becomes 10, and 4 stays 4.
        if (paint != null){
            if (width<=1 ){
                paint.setStrokeWidth(1);
            }else if (width>=10){
                paint.setStrokeWidth((10));
            }else {
                paint.setStrokeWidth((width));
            }
        }

    }

    public void setPaintColor(int color){
        Log.v("allMark","设置画笔颜色="+color);
        if (paint!=null){
            // getColor resolves the resource id into an ARGB value, and the id itself goes to
            // colorCode.
            paint.setColor(getResources().getColor(color));
            colorCode = color;
        }
    }

    /**
     * 橡皮
     */
    public void erase() {
        // This switches to a new paint set up for erasing. Saved strokes keep the paint they
        // were drawn with.
        paint = new Paint();

        // mModel stays unchanged, so in Pen mode touch_up saves these strokes in savePath, and
        // undo or redo replays them as erasing.
        paint.setColor(Color.TRANSPARENT);//透明色
        paint.setAntiAlias(false);//关闭抗锯齿
        paint.setStyle(Paint.Style.STROKE);//设置画笔样式
        paint.setStrokeWidth(30);//橡皮宽度
        paint.setStrokeJoin(Paint.Join.ROUND);//设置画笔转弯处的连接风格

        paint.setStrokeCap(Paint.Cap.ROUND);//设置画笔以此边为中心线（线段的边）2裁剪线段的边，ROUND形成一个半圆形的边，SQUARE形成一个正方形的边。
        paint.setAlpha(0);//不透明度，范围[0~255]
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

    }

    /**
     * 清空画板
     */
    public void clear() {
        // Both stacks are emptied, so neither undo nor redo can restore anything; inv() then
        // paints the background back into the cleared bitmap.
        savePath.clear();
        deletePath.clear();
        if (mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        inv();



    }

    /**
     * 更新View
     */
    private void inv() {
        // Because setBg writes into mCanvas, every refresh through here bakes the background into
        // the stroke bitmap.
        setBg();
        invalidate();// 刷新
    }

    /**
     * 获取当前View的的Bitmap字节
     */
    public byte[] getBitmapBytes() {
        // Without a background the drawing cache, which already shows everything, is used; the
        // cache is switched off again before returning.
        this.setDrawingCacheEnabled(true);
        Bitmap temp;
        // With a background drawable, the drawn content is laid over it. Returns null if no
        // bitmap is available.
        Drawable tempDrawable = getBackground();
        if (tempDrawable != null) {
            temp = drawableToBitmap(tempDrawable);
            drawStrokesOn(temp);
        } else {
            temp = this.getDrawingCache();
        }

        byte[] res = null;
        if (temp != null) {
            Log.e(TAG, "get bitmap");
            res = MyBitmapUtil.Bitmap2Bytes(temp);
        } else {
            Log.e(TAG, "not bitmap");
        }
        this.setDrawingCacheEnabled(false);
        return res;

    }

    /**
     * 保存图片到本地
     */
    public String saveBitmap() {
        // The name is a second-precision timestamp plus paint.png, and an existing file of that
        // name is deleted, so two saves within one second keep only the later image.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String photoName = sdf.format(new Date(System.currentTimeMillis()))
                + "paint.png";//构建时间戳名称
        String allPath = getRootFile() + "/Painter/";//组装出总路径,函数本质上就是return Environment.getExternalStorageDirectory();
        // mkdir creates only the last directory level, under the root from getRootFile.
        File parentFile = new File(allPath);//建立file文件对象
        File file = new File(allPath, photoName);

        if (!parentFile.exists()) {//不存在这个文件目录，创建目录
            parentFile.mkdir();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
        this.setDrawingCacheEnabled(true);
        Bitmap temp;
        Drawable tempDrawable = getBackground();
        if (tempDrawable != null) {
            temp = drawableToBitmap(tempDrawable);
            drawStrokesOn(temp);
        } else {
            temp = this.getDrawingCache();
        }
        if (temp != null) {
            Log.e(TAG, "get bitmap");
            FileOutputStream fos;
            try {
                // A failed open or write is logged and null is returned.
                fos = new FileOutputStream(file);
                temp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                this.setDrawingCacheEnabled(false);
                return null;
            } catch (IOException e1) {
                e1.printStackTrace();
                this.setDrawingCacheEnabled(false);
                return null;
            }

        } else {
            Log.e(TAG, "not bitmap");
        }
        this.setDrawingCacheEnabled(false);
        return allPath + photoName;
    }

    /**
     * 保存图片到本地
     */
    public String saveBitmap(Bitmap bitmap) {
        // Uses the same naming and directory steps as saveBitmap(), but writes the given bitmap
        // instead of composing the view.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String photoName = sdf.format(new Date(System.currentTimeMillis()))
                + "paint.png";//构建时间戳名称
        String allPath = getRootFile() + "/Painter/";//组装出总路径,函数本质上就是return Environment.getExternalStorageDirectory();
        File parentFile = new File(allPath);//建立file文件对象
        File file = new File(allPath, photoName);

        if (!parentFile.exists()) {//不存在这个文件目录，创建目录
            parentFile.mkdir();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }


        Bitmap temp;

            temp = bitmap;

        if (temp != null) {
            Log.e(TAG, "get bitmap");
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                temp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
                return null;
            } catch (IOException e1) {
                e1.printStackTrace();
                return null;
            }

        } else {
            Log.e(TAG, "not bitmap");
        }
        this.setDrawingCacheEnabled(false);
        return allPath + photoName;
    }


    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED, otherwise null.
     */
    public static File getRootFile() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
            return Environment.getExternalStorageDirectory();// 获取SD卡根目录
        } else {
            return null;
        }

    }
}
