/*
 * A drawing screen where the user sketches over a whiteboard view, optionally with a camera photo
 * laid over it, then hands the saved drawing back to the screen that opened it. A single onClick
 * handler serves both the toolbar and the colour popup. Most branches only change the paintSize or
 * paintColor index and then fall through to setPaint, which pushes stroke width and colour into
 * the drawing view and redraws the toolbar icons. The camera flow keeps the photo's file name in
 * IMAGE_FILE_NAME across recreation. onActivityResult then rewrites the photo upright and shows it
 * in ivHomeworkPic.
 */
package com.student.chatmodule.view.homework;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.student.chatmodule.R;
import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.utils.AutoUtils;
import com.student.chatmodule.utils.MyBitmapUtil;
import com.student.chatmodule.utils.PermissionCompat;
import com.student.chatmodule.widget.DrawImageView;
import com.student.chatmodule.zdialog.BaseDialog;
import com.student.chatmodule.zdialog.CommonDialog;
import com.student.chatmodule.zdialog.ViewConvertListener;
import com.student.chatmodule.zdialog.ViewHolder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressWarnings("deprecation")
public class HomeWorkDrawPictureActivity extends AppCompatActivity implements View.OnClickListener {
    private DrawImageView divDrawPic;
    private ImageView ivCamera, ivBack, ivUndo, ivUndoAll, ivEraser, ivPaint13, ivPaint9, ivPaint5, ivPaint3, ivPaint1, ivHomeworkPic, ivChooseColor, ivBlue, ivOrred, ivYellow, ivGreen, ivFushia, ivNude, ivWhite, ivOffgrey, ivDgrey;
    private boolean isEraser = false;
    /**
     * Index into paintSizeArray and ivPaint, not a pixel width; the default 1 selects the 3 px
     * pen.
     */
    private int paintSize = 1;
    /**
     * Stroke widths in the same order as the ivPaint buttons, so one index picks both the width
     * and the button to highlight.
     */
    private int[] paintSizeArray = new int[]{1, 3, 5, 9, 13};
    /**
     * Colour resources indexed by paintColor; the order matches the values onClick assigns (0 dark
     * grey, 1 blue, through 8 off-grey) and the rows of drawableArray.
     */
    private int[] paintColorArray = new int[]{
            R.color.p_dgrey_zw,
            R.color.p_blue_zw,
            R.color.p_orred_zw,
            R.color.p_yellow_zw,
            R.color.p_green_zw,
            R.color.p_fushia_zw,
            R.color.p_nude_zw,
            R.color.p_white_zw,
            R.color.p_offgrey_zw,
    };
    /**
     * Index into paintColorArray and the row of drawableArray; 0 is dark grey.
     */
    private int paintColor = 0;
    /**
     * Pen buttons in ascending width, filled in initView, so ivPaint[i] pairs with
     * paintSizeArray[i].
     */
    private ImageView[] ivPaint;
    /**
     * Pen icons indexed as [colour][size]; for example paintColor 1 and paintSize 3 give the blue
     * 9 px icon. Row 0 also serves as the neutral icon set that resetPaint applies to every
     * button.
     */
    private int[][] drawableArray = new int[][]{
            {   R.mipmap.btn_whiteboard_pen1px_dgrey,
                R.mipmap.btn_whiteboard_pen3px_dgrey,
                R.mipmap.btn_whiteboard_pen5px_dgrey,
                R.mipmap.btn_whiteboard_pen9px_dgrey,
                R.mipmap.btn_whiteboard_pen13px_dgrey,
                },
            {   R.mipmap.btn_whiteboard_pen1px_blue,
                    R.mipmap.btn_whiteboard_pen3px_blue,
                    R.mipmap.btn_whiteboard_pen5px_blue,
                    R.mipmap.btn_whiteboard_pen9px_blue,
                    R.mipmap.btn_whiteboard_pen13px_blue,
            },
            {   R.mipmap.btn_whiteboard_pen1px_orred,
                    R.mipmap.btn_whiteboard_pen3px_orred,
                    R.mipmap.btn_whiteboard_pen5px_orred,
                    R.mipmap.btn_whiteboard_pen9px_orred,
                    R.mipmap.btn_whiteboard_pen13px_orred,
            },
            {   R.mipmap.btn_whiteboard_pen1px_yellow,
                    R.mipmap.btn_whiteboard_pen3px_yellow,
                    R.mipmap.btn_whiteboard_pen5px_yellow,
                    R.mipmap.btn_whiteboard_pen9px_yellow,
                    R.mipmap.btn_whiteboard_pen13px_yellow,
            },
            {   R.mipmap.btn_whiteboard_pen1px_green,
                    R.mipmap.btn_whiteboard_pen3px_green,
                    R.mipmap.btn_whiteboard_pen5px_green,
                    R.mipmap.btn_whiteboard_pen9px_green,
                    R.mipmap.btn_whiteboard_pen13px_green,
            },
            {   R.mipmap.btn_whiteboard_pen1px_fushia,
                    R.mipmap.btn_whiteboard_pen3px_fushia,
                    R.mipmap.btn_whiteboard_pen5px_fushia,
                    R.mipmap.btn_whiteboard_pen9px_fushia,
                    R.mipmap.btn_whiteboard_pen13px_fushia,
            },
            {   R.mipmap.btn_whiteboard_pen1px_nude,
                    R.mipmap.btn_whiteboard_pen3px_nude,
                    R.mipmap.btn_whiteboard_pen5px_nude,
                    R.mipmap.btn_whiteboard_pen9px_nude,
                    R.mipmap.btn_whiteboard_pen13px_nude,
            },
            {   R.mipmap.btn_whiteboard_pen1px_white,
                    R.mipmap.btn_whiteboard_pen3px_white,
                    R.mipmap.btn_whiteboard_pen5px_white,
                    R.mipmap.btn_whiteboard_pen9px_white,
                    R.mipmap.btn_whiteboard_pen13px_white,
            },
            {   R.mipmap.btn_whiteboard_pen1px_offgrey,
                    R.mipmap.btn_whiteboard_pen3px_offgrey,
                    R.mipmap.btn_whiteboard_pen5px_offgrey,
                    R.mipmap.btn_whiteboard_pen9px_offgrey,
                    R.mipmap.btn_whiteboard_pen13px_offgrey,
            },
    };
    private LinearLayout layout_done;
    /**
     * Universal Image Loader display options for the camera photo, built once in initImageLoader.
     */
    private DisplayImageOptions options;
    /**
     * Colour picker popup, created in initMyPop; onClick shows it from the colour button and
     * dismisses it after other taps.
     */
    private PopupWindow colorWindow;
    /**
     * Inflated popup content; it is kept so it can be measured before each showing.
     */
    private View popupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_work_draw_picture);
        AutoUtils.auto(this);
        // Restores the camera file name so that onActivityResult can still find the photo if the
        // activity was recreated while the camera app was in front.
        if (savedInstanceState != null) {
            IMAGE_FILE_NAME = savedInstanceState.getString("IMAGE_FILE_NAME");
        }
        initView();
    }

    private void initView() {
        divDrawPic = (DrawImageView) findViewById(R.id.div_draw_pic);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivUndo = (ImageView) findViewById(R.id.iv_undo);
        ivUndoAll = (ImageView) findViewById(R.id.iv_undo_all);
        ivEraser = (ImageView) findViewById(R.id.iv_eraser);
        ivPaint13 = (ImageView) findViewById(R.id.iv_paint_13);
        ivPaint9 = (ImageView) findViewById(R.id.iv_paint_9);
        ivPaint5 = (ImageView) findViewById(R.id.iv_paint_5);
        ivPaint3 = (ImageView) findViewById(R.id.iv_paint_3);
        ivPaint1 = (ImageView) findViewById(R.id.iv_paint_1);
        ivHomeworkPic = (ImageView) findViewById(R.id.iv_homework_pic);
        ivChooseColor = (ImageView) findViewById(R.id.iv_choose_color);
        layout_done = (LinearLayout) findViewById(R.id.layout_done);
        // Ordered to match paintSizeArray and the columns of drawableArray; setPaint depends on
        // this order, so it must be built before setPaint runs.
        ivPaint = new ImageView[]{ivPaint1, ivPaint3, ivPaint5, ivPaint9, ivPaint13};
        // Applies the default pen (3 px, dark grey) to the view and the toolbar before any tap.
        setPaint();

        ivCamera.setOnClickListener(this);
        ivUndo.setOnClickListener(this);
        ivUndoAll.setOnClickListener(this);
        ivEraser.setOnClickListener(this);
        ivPaint13.setOnClickListener(this);
        ivPaint9.setOnClickListener(this);
        ivPaint5.setOnClickListener(this);
        ivPaint3.setOnClickListener(this);
        ivPaint1.setOnClickListener(this);
        ivChooseColor.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        layout_done.setOnClickListener(this);

        divDrawPic.setDrawFlag(true);
        initImageLoader();
        initMyPop();
        colorWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Caches the photo in memory only and decodes it as RGB_565, which uses 2 bytes per pixel
     * instead of 4. EXIF orientation is honoured when displaying.
     */
    private void initImageLoader() {
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * initPopView has to run first because it reads views from popupView, which the PopupWindow
     * then wraps.
     */
    private void initMyPop() {
        popupView = getLayoutInflater().inflate(R.layout.layout_pop_color, null);
        initPopView();
        // The last argument makes the popup focusable, so it takes touches and key events while it
        // is open.
        colorWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        colorWindow.setTouchable(true);
        colorWindow.setOutsideTouchable(true);
        // An empty bitmap background, combined with outside touchability, lets a tap outside the
        // popup close it on older platform versions.
        colorWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
    }

    private void initPopView() {
        ivBlue = (ImageView) popupView.findViewById(R.id.iv_blue);
        ivOrred = (ImageView) popupView.findViewById(R.id.iv_orred);
        ivYellow = (ImageView) popupView.findViewById(R.id.iv_yellow);
        ivGreen = (ImageView) popupView.findViewById(R.id.iv_green);
        ivFushia = (ImageView) popupView.findViewById(R.id.iv_fushia);
        ivNude = (ImageView) popupView.findViewById(R.id.iv_nude);
        ivWhite = (ImageView) popupView.findViewById(R.id.iv_white);
        ivOffgrey = (ImageView) popupView.findViewById(R.id.iv_offgrey);
        ivDgrey = (ImageView) popupView.findViewById(R.id.iv_dgrey);
        ivBlue.setOnClickListener(this);
        ivOrred.setOnClickListener(this);
        ivYellow.setOnClickListener(this);
        ivGreen.setOnClickListener(this);
        ivFushia.setOnClickListener(this);
        ivNude.setOnClickListener(this);
        ivWhite.setOnClickListener(this);
        ivOffgrey.setOnClickListener(this);
        ivDgrey.setOnClickListener(this);
    }

    /**
     * Saving runs on the shared executor, keeping the bitmap write off the main thread; the
     * caller's position extra is echoed back (0 if none was passed) so it can tell which item the
     * drawing belongs to.
     */
    private void commitPicture() {
        RuntimeInfomation.executorService.submit(new Runnable() {
            @Override
            public void run() {
                Intent mIntent = new Intent();
                mIntent.putExtra("HomeWorkDrawPictureActivity_position", getIntent().getIntExtra("HomeWorkDrawPictureActivity_position", 0));
                // Returns the saved image path, or null when saving failed.
                String imagePath = divDrawPic.saveBitmap();
                mIntent.putExtra("HomeWorkDrawPictureActivity_imagePath", imagePath);
                // Result code 14 is what the caller has to check for; a drawing that could not be
                // saved sets no result. Both setResult and finish are called from the executor thread.
                if (imagePath != null) {
                    setResult(MessageCode.Activity_HomeWorkDrawPicture_Result, mIntent);
                }
                finish();
            }
        });
    }

    /**
     * Picks a timestamped file in the public DCIM folder, records its name in IMAGE_FILE_NAME and
     * asks the camera app to write the picture there.
     */
    private void openCamera() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_SS");
            Date dateString = new Date(System.currentTimeMillis());
            IMAGE_FILE_NAME = "temp_" + fileFormat.format(dateString) + ".jpg";
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, new File(path, IMAGE_FILE_NAME).getAbsolutePath());
                fileUri = getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            } else {
                fileUri = Uri.fromFile(new File(path, IMAGE_FILE_NAME));
            }
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            // The result comes back to onActivityResult under CAMERA_REQUEST_CODE.
            startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
        } else {
            // Tells the user to check that an SD card is inserted.
            showMyToast("请确认已经插入SD卡");
        }
    }

    /**
     * Confirmation dialog for clearing the board. The left button only dismisses; the right button
     * calls undo on the drawing view and shows an "all undone" toast when it returns 1.
     */
    private void showWarningDialog() {
        CommonDialog.newInstance()
                .setLayoutId(R.layout.layout_my_dialog)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(final ViewHolder holder, final BaseDialog dialog) {
                        TextView tv_title = holder.getView(R.id.tv_title);
                        tv_title.setText("删除提醒");
                        TextView tv_massage = holder.getView(R.id.tv_massage);
                        tv_massage.setText("画板即将清空，是否确认删除?");
                        TextView tv_left = holder.getView(R.id.tv_left);
                        tv_left.setText("取消");
                        holder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView tv_right = holder.getView(R.id.tv_right);
                        tv_right.setText("确认");
                        holder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (divDrawPic != null) {
                                    if (divDrawPic.undo() == 1) {
                                        showMyToast("已全部撤销完毕！");
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .setShowBottom(false)
                .show(getSupportFragmentManager());
    }

    //重置画笔状态
    private void resetPaint() {
        // Shows every pen button with its dark grey icon and a transparent background, so no pen
        // appears selected.
        for (int i = 0; i < ivPaint.length; i++) {
            ivPaint[i].setImageResource(drawableArray[0][i]);
            ivPaint[i].setBackgroundResource(R.color.trans_zw);
        }
    }

    //设置画笔状态
    private void setPaint() {
        // Starts from the neutral state and turns the eraser off, so selecting any pen or colour
        // leaves eraser mode.
        resetPaint();
        divDrawPic.setEraser(false);
        ivEraser.setBackgroundResource(R.color.trans_zw);
        // Only the cell where j equals paintSize and i equals paintColor is applied. For paintSize
        // 2 and paintColor 4, button ivPaint[2] gets the green 5 px icon and the highlight
        // background, and the view gets width 5 and the green colour. An index outside the arrays
        // highlights nothing and leaves the view's pen unchanged.
        for (int j = 0; j < ivPaint.length; j++) {
            if (paintSize == j) {
                for (int i = 0; i < paintColorArray.length; i++) {
                    if (paintColor == i) {
                        Log.d("paint", "画笔 = " + j + "--" + i);
                        ivPaint[j].setImageResource(drawableArray[i][j]);
                        ivPaint[j].setBackgroundResource(R.mipmap.bg_whiteboard_tools_sel_3);
                        divDrawPic.setPaintStrokeWidth(paintSizeArray[paintSize]);
                        divDrawPic.setPaintColor(paintColorArray[paintColor]);
                    }
                }
            }
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name in the saved state; onCreate reads it back under the
        // same key.
        outState.putString("IMAGE_FILE_NAME", IMAGE_FILE_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Branches that do not return fall through to setPaint and colorWindow.dismiss at the end,
        // so any such tap reapplies the current pen, leaves eraser mode and closes the colour
        // popup.
        int id = v.getId();
        if (id == R.id.iv_camera) {
            // The camera opens only after the permission check reports success; otherwise the user
            // is asked to enable the camera permission.
            PermissionCompat.checkCameraPermission(this, new PermissionCompat.OnCameraPermissionListener() {
                @Override
                public void onGrantResult(boolean success) {
                    if (!success) {
                        showMyToast("请打开相机权限");
                    } else {
                        openCamera();
                    }
                }
            });
        } else if (id == R.id.iv_undo) {
            // While a photo is shown, the first undo tap only hides it; strokes are undone one at
            // a time once it is gone.
            if (ivHomeworkPic.getVisibility() == View.VISIBLE) {
                ivHomeworkPic.setVisibility(View.GONE);
                return;
            } else {
                if (divDrawPic != null) {
                    divDrawPic.undoByStep();
                }
            }
        } else if (id == R.id.iv_undo_all) {
            showWarningDialog();

        } else if (id == R.id.iv_eraser) {
            // Clears the pen highlight and highlights the eraser button instead.
            resetPaint();
            ivEraser.setBackgroundResource(R.mipmap.bg_whiteboard_tools_sel_3);
            divDrawPic.setEraser(true);
            return; // the setPaint below would switch the eraser off again
        } else if (id == R.id.iv_paint_13) {
            // Each pen button stores its position in ivPaint, from 4 for 13 px down to 0 for 1 px.
            paintSize = 4;
            setPaint();
        } else if (id == R.id.iv_paint_9) {
            paintSize = 3;
            setPaint();
        } else if (id == R.id.iv_paint_5) {
            paintSize = 2;
            setPaint();
        } else if (id == R.id.iv_paint_3) {
            paintSize = 1;
            setPaint();

        } else if (id == R.id.iv_paint_1) {
            paintSize = 0;
            setPaint();
        } else if (id == R.id.layout_done) {
            commitPicture();
        } else if (id == R.id.iv_choose_color) {
            // Passing 0 for both measure specs means UNSPECIFIED, so the popup is measured at its
            // wrap-content size before it has ever been shown.
            popupView.measure(0, 0);
            int width = popupView.getMeasuredWidth();
            int height = popupView.getMeasuredHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Places the popup's top-left corner its own height above the button and a quarter of
            // its width to the left. For a button at (400, 1200) and a popup of 320 by 160, that
            // gives (320, 1040).
            colorWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - width / 4, location[1] - height);
            return; // the dismiss below would close the colours at once
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_blue) {
            // Each colour swatch sets the paintColorArray index and shows the matching icon on the
            // colour button; the fall-through to setPaint then applies it.
            paintColor = 1;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_blue);
        } else if (id == R.id.iv_orred) {
            paintColor = 2;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_orred);
        } else if (id == R.id.iv_yellow) {
            paintColor = 3;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_yellow);
        } else if (id == R.id.iv_green) {
            paintColor = 4;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_green);
        } else if (id == R.id.iv_fushia) {
            paintColor = 5;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_fushia);
        } else if (id == R.id.iv_nude) {
            paintColor = 6;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_nude);
        } else if (id == R.id.iv_white) {
            paintColor = 7;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_white);
        } else if (id == R.id.iv_offgrey) {
            paintColor = 8;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_offgrey);
        } else if (id == R.id.iv_dgrey) {
            paintColor = 0;
            ivChooseColor.setImageResource(R.mipmap.ic_colorborad_dgrey);
        }
        // Shared tail for every branch that did not return.
        setPaint();
        colorWindow.dismiss();
    }

    /**
     * Request code that pairs openCamera's startActivityForResult with the case in
     * onActivityResult.
     */
    private static final int CAMERA_REQUEST_CODE = 10;
    /**
     * Name of the photo file in the public DCIM folder; it is set by openCamera and survives
     * recreation through the saved state.
     */
    private String IMAGE_FILE_NAME;
    /**
     * Path of the last photo taken, rebuilt from DCIM and IMAGE_FILE_NAME.
     */
    private String photoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than cancel is handled, because the camera writes the picture to the
        // file passed as EXTRA_OUTPUT.
        if (resultCode != RESULT_CANCELED)
            switch (requestCode) {
                case CAMERA_REQUEST_CODE:
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                        // Rebuilds the same path that openCamera gave the camera app.
                        File file = new File(path, IMAGE_FILE_NAME);
                        photoPath = Uri.fromFile(file).getPath();
                        int degree = MyBitmapUtil.getBitmapDegree(photoPath);
                        // The bitmap is rotated by the degree read from the file on the line
                        // above, so the rewritten photo is upright.
                        Bitmap bitmap = MyBitmapUtil.rotateBitmapByDegree(BitmapFactory.decodeFile(photoPath), degree);
                        // The original file is deleted and recreated so the rotated bitmap
                        // replaces it under the same name.
                        if (file.exists()) {
                            file.delete();
                        }
                        try {
                            file.createNewFile();
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                            // Re-encodes at JPEG quality 100, and the bitmap is recycled once the
                            // stream is closed.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                            bitmap.recycle();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The loader is initialised with the default configuration just before
                        // use, and the display options built in initImageLoader are applied to
                        // this image.
                        ImageLoader imageLoader = ImageLoader.getInstance();
                        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
                        // The loader takes a URI, so the plain file path is prefixed with the file
                        // scheme.
                        imageLoader.displayImage("file://" + photoPath, ivHomeworkPic, options);
                        // Making the photo visible here is what lets the next undo tap hide it
                        // before any stroke is undone.
                        ivHomeworkPic.setVisibility(View.VISIBLE);
                    } else {
                        // Tells the user that no storage card was found, so the photo cannot be
                        // stored.
                        Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void quitInfo(int position) {

    }


    protected void showMyToast(String str)
    {
        // Null or empty messages are skipped, so no empty toast is shown.
        if (!TextUtils.isEmpty(str))
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }
}
