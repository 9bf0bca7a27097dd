/*
 * Runs a prize-wheel screen: it fetches the user's draw counts on a background thread and shows
 * how many draws remain, and a pointer click opens a hidden "click" dialog while it asks the
 * server for a draw. Each network result comes back through the handler on the main thread, as
 * message 1 (draw info) or message 3 (draw result). The draw result plays an animated GIF on the
 * wheel once; when that ends, or the GIF fails to load, message 2 closes the click dialog and then
 * either shows a no-prize toast or opens the winning dialog. A payment result with "back" equal to
 * -1 reloads the info.
 */
package com.mj.payment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mj.payment.R;
import com.mj.sdk.api.ApiClient;
import com.mj.sdk.config.RequestCodes;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * Keeps the draw state between the background requests and the handler, so the handler can pass it
 * on to the dialogs.
 */
public class TurnActivity extends BaseActivity {

    private String apkType;
    private String channelType;
    private String sessionId;
    private String uCode;
    /**
     * Set from the draw result; in message 2, "7" and "8" mean no prize and any other value opens
     * the winning dialog.
     */
    private String prizeLevel;
    /**
     * Stored as the server's string; the winning dialog turns it into an integer.
     */
    private String activityListId;
    /**
     * Comes from the draw info and goes to the winning dialog, which works out the prize validity
     * dates from it.
     */
    private String start_time;
    private String dynamicPicUrl;
    private String prizeImageUrl;
    private String activityId;
    /**
     * Passed to the "null_num" dialog, which shows its buy button only when this is false.
     */
    private boolean isFree = false;
    //抽奖总数量
    private Integer lotteryTotalNum = 0;
    //抽奖剩余数量
    private Integer lotteryRemainNum = 0;
    //从支付界面返回后置为"true"
    private String paymentOpened = "false";
    private ImageView getNumButton;
    private ImageView ruleButton;
    private TextView lotteryNumText;
    private LinearLayout backgroundLayout;
    private ImageView turnImage;
    private ImageView pointerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn);
        apkType = getIntent().getStringExtra("apkType");
        channelType = getIntent().getStringExtra("channelType");
        sessionId = getIntent().getStringExtra("JSESSIONID");
        uCode = getIntent().getStringExtra("uCode");
        backgroundLayout = (LinearLayout) findViewById(R.id.act_turn_llayout_bg);
        // A missing extra gives 0, so the default background is kept.
        Integer width = getIntent().getIntExtra("width", 0);
        Integer height = getIntent().getIntExtra("height", 0);
        backgroundLayout.setBackgroundResource(R.drawable.app_new_bg);
        // The larger background is used only when both sizes are large enough: 2048x1536 switches
        // to it, while 1920x1080 keeps app_new_bg.
        if (width >= 2048 && height >= 1536) {
            backgroundLayout.setBackgroundResource(R.drawable.turn_bg);
        }
        lotteryNumText = (TextView) findViewById(R.id.act_tv_turn_lottery_num);
        ruleButton = (ImageView) findViewById(R.id.act_iv_turn_rule_btn);
        getNumButton = (ImageView) findViewById(R.id.act_iv_turn_get_num_btn);
        // Both buttons share one size, read from dimension resources and rounded down to whole
        // pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.w_200),
                (int) getResources().getDimension(R.dimen.h_100));
        ruleButton.setLayoutParams(layoutParams);
        getNumButton.setLayoutParams(layoutParams);
        turnImage = (ImageView) findViewById(R.id.act_iv_turn_turn);
        pointerImage = (ImageView) findViewById(R.id.act_iv_pointer_image);
        // One listener class handles every clickable view and tells them apart by view id.
        ruleButton.setOnClickListener(new ClickListener());
        getNumButton.setOnClickListener(new ClickListener());
        pointerImage.setOnClickListener(new ClickListener());
        // Shows the pointer in its focused or default look as focus moves, since the pointer is
        // reached by focus as well as touch.
        pointerImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                pointerImage.setVisibility(View.VISIBLE);
                if (!hasFocus) {
                    Glide.with(TurnActivity.this).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(pointerImage);
                } else {
                    Glide.with(TurnActivity.this).load(R.drawable.turn_pointer_default_focus).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(pointerImage);
                }
            }
        });
        // Loads the first counts; the text stays as laid out until message 1 arrives.
        loadTurnInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the payment screen with "back" equal to -1 counts as a purchase.
        // After that, paymentOpened stays "true" for every later info request, because nothing
        // sets it back.
        if (requestCode == RequestCodes.PAYMENT_REQUEST_CODE && data.getExtras().getInt("back") == -1) {
            paymentOpened = "true";
            loadTurnInfo();
        }
    }

    /**
     * 处理抽奖信息、中奖展示及抽奖结果
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message codes: 1 carries the draw-info JSON, 2 shows the draw outcome, and 3 carries
            // the draw-result JSON.
            switch (msg.what) {
                case 1:
                    String resultStr = (String) msg.obj;
                    parseTurnInfo(resultStr);
                    break;
                case 2:
                    pointerImage.setVisibility(View.VISIBLE);
                    pointerImage.setClickable(true);
                    // Closes the hidden "click" dialog opened by the pointer click; that dialog
                    // stores itself in this static field when it is created.
                    TurnDialogActivity.dialogActivity.finish();
                    if (TextUtils.equals("7", prizeLevel) || TextUtils.equals("8", prizeLevel)) {
                        Toast.makeText(TurnActivity.this, "抱歉，未中奖，再接再厉！", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Sends on the values saved by handleDrawResult. Message 2 is always handled
                    // after the message 3 that set them, so they are already in place.
                    Intent intent = new Intent(TurnActivity.this, TurnDialogActivity.class);
                    intent.putExtra("pageType", "winning");
                    intent.putExtra("prize_level", prizeLevel);
                    intent.putExtra("prize_img_url", prizeImageUrl);
                    intent.putExtra("start_time", start_time);
                    intent.putExtra("activityListId", activityListId);
                    intent.putExtra("activityId", activityId);
                    startActivity(intent);
                    break;
                case 3:
                    handleDrawResult((String) msg.obj);
                    break;
            }
        }
    };

    /**
     * Does the network call off the main thread and hands the result, which may be empty, to
     * message 1 so that views are only changed on the main thread.
     */
    public void loadTurnInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr = ApiClient.getLotteryInfo(apkType, channelType, paymentOpened, sessionId);
                handler.sendMessage(handler.obtainMessage(1, resultStr));
            }
        }).start();
    }

    public void parseTurnInfo(String resultStr) {
        // An empty reply keeps the counts from before.
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // Each key is optional, and a missing key keeps its old value. If parsing fails part
            // way through, the fields read so far stay updated, but the count text does not
            // change.
            if (jsonObject.has("isFree")) {
                isFree = jsonObject.getBoolean("isFree");
            }
            if (jsonObject.has("lotteryTotalNum")) {
                lotteryTotalNum = jsonObject.getInt("lotteryTotalNum");
            }
            if (jsonObject.has("lotteryRemainNum")) {
                lotteryRemainNum = jsonObject.getInt("lotteryRemainNum");
            }
            if (jsonObject.has("start_time")) {
                start_time = jsonObject.getString("start_time");
            }
            // Shows the remaining count, for example 3 becomes "3".
            lotteryNumText.setText(lotteryRemainNum + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 抽中接口
     */
    public void requestDraw() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String resultStr = ApiClient.drawLottery(apkType, channelType, sessionId);
                // The draw result is parsed in handleDrawResult through message 3.
                handler.sendMessage(handler.obtainMessage(3, resultStr));
            }
        }).start();
    }

    private void closeClickDialog() {
        // Null when no dialog has been created yet.
        if (TurnDialogActivity.dialogActivity != null) {
            TurnDialogActivity.dialogActivity.finish();
        }
    }

    public void handleDrawResult(String resultStr) {
        // With no reply, only the hidden click dialog is closed, so the wheel becomes usable
        // again.
        if (TextUtils.isEmpty(resultStr)) {
            closeClickDialog();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // This key is required: if it is missing, a JSONException jumps to the catch below,
            // which closes the click dialog.
            lotteryRemainNum = jsonObject.getInt("lotteryRemainNum");
            lotteryNumText.setText(lotteryRemainNum + "");
            if (jsonObject.has("prize_level")) {
                prizeLevel = jsonObject.getString("prize_level");
            }
            if (jsonObject.has("activityListId")) {
                activityListId = jsonObject.getString("activityListId");
            }
            // Message 2, which closes the click dialog and shows the outcome, is only scheduled
            // from this branch, through one of the two Glide callbacks.
            if (jsonObject.has("dynamic_pic")) {
                dynamicPicUrl = jsonObject.getString("dynamic_pic");
                Glide.with(this).asGif().load(dynamicPicUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                        listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide. The reveal is
                                // scheduled at once on this path.
                                handler.sendEmptyMessage(2);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Glide hands back the loaded GIF drawable here, and the reveal
                                // timing is worked out from it.
                                return scheduleWinReveal((GifDrawable) resource, model, target, dataSource, isFirstResource);
                            }

                            // 通过反射读取GIF每帧时长，播放一遍结束后再显示抽奖结果
                            public boolean scheduleWinReveal(GifDrawable gd, Object model, Target<GifDrawable> target, DataSource source, boolean isFirstResource) {
                                try {

                                    // Reads a chain of private Glide members: GifDrawable.state,
                                    // then GifState.frameLoader, then GifFrameLoader.gifDecoder.
                                    // It then calls GifDecoder.getDelay(int) to get each frame's
                                    // delay in milliseconds.
                                    Field fState = GifDrawable.class.getDeclaredField("state");
                                    fState.setAccessible(true);

                                    Field fFrameLoader = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                                    fFrameLoader.setAccessible(true);

                                    Field fGifDecoder = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                                    fGifDecoder.setAccessible(true);

                                    Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                                    Object objGifDecoder = fGifDecoder.get(fFrameLoader.get(fState.get(gd)));
                                    Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                                    getDelay.setAccessible(true);

                                    // Plays the GIF only once, so the summed delay below matches
                                    // the time until it stops.
                                    gd.setLoopCount(1);
                                    int duration = 0;
                                    // Adds up all frame delays. For example, 20 frames of 100 ms
                                    // give a 2000 ms wait before message 2.
                                    for (int i = 0, count = gd.getFrameCount(); i < count; i++) {
                                        duration += ((int) getDelay.invoke(objGifDecoder, i));
                                    }

                                    //handler发送延迟消息
                                    handler.sendEmptyMessageDelayed(2, duration);
                                } catch (Exception e) {
                                    // If any reflective step fails, for example because a Glide
                                    // member is missing, the outcome is shown at once instead of
                                    // after the animation.
                                    handler.sendEmptyMessage(2);
                                }
                                // Returning false lets Glide put the GIF into turnImage as usual.
                                return false;
                            }
                        }).into(turnImage);
                turnImage.setClickable(false);
            }
            // These keys are read after the GIF load starts, but message 2 only runs after this
            // message finishes, so they are set before they are used.
            if (jsonObject.has("static_pic")) {
                prizeImageUrl = jsonObject.getString("static_pic");
            }
            if (jsonObject.has("activityId")) {
                activityId = jsonObject.getString("activityId");
            }

        } catch (Exception e) {
            // Malformed JSON or a missing lotteryRemainNum lands here; closing the click dialog
            // frees the screen.
            e.printStackTrace();
            closeClickDialog();
        }

    }

    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the dialog in rule mode and passes on the session and package extras.
            if (v.getId() == R.id.act_iv_turn_rule_btn) {
                Intent intent = new Intent(TurnActivity.this, TurnDialogActivity.class);
                intent.putExtra("pageType", "rule");
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", sessionId);
                intent.putExtra("number", 0);
                intent.putExtra("packageName", getIntent().getStringExtra("packageName"));
                intent.putExtra("days", getIntent().getStringExtra("days"));
                intent.putExtra("uCode", uCode);
                startActivity(intent);
            } else if (v.getId() == R.id.act_iv_turn_get_num_btn) {
                // Opened for a result so that onActivityResult can reload the counts after a
                // purchase.
                Intent intent = new Intent(TurnActivity.this, PaymentPageActivity.class);
                intent.putExtra("apkType", apkType);
                intent.putExtra("channelType", channelType);
                intent.putExtra("JSESSIONID", sessionId);
                intent.putExtra("number", 0);
                intent.putExtra("packageName", getIntent().getStringExtra("packageName"));
                intent.putExtra("days", getIntent().getStringExtra("days"));
                intent.putExtra("isOpenPayment", true);
                startActivityForResult(intent, RequestCodes.PAYMENT_REQUEST_CODE);
            } else if (v.getId() == R.id.act_iv_pointer_image) {
                // With no draws left, the pointer goes back to its default look and the "null_num"
                // dialog opens instead of a draw.
                if (lotteryRemainNum == 0) {
                    pointerImage.setVisibility(View.VISIBLE);
                    Glide.with(TurnActivity.this).load(R.drawable.turn_pointer_default).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(pointerImage);
                    Intent dialogIntent = new Intent(TurnActivity.this, TurnDialogActivity.class);
                    dialogIntent.putExtra("isFree", isFree);
                    dialogIntent.putExtra("pageType", "null_num");
                    startActivity(dialogIntent);
                } else {
                    pointerImage.setVisibility(View.VISIBLE);
                    // Clears any earlier wheel background before the result GIF is loaded into it.
                    turnImage.setBackgroundResource(0);

                    // The "click" dialog hides its root layout, so it works as an invisible cover
                    // while the draw request is running.
                    Intent dialogIntent = new Intent(TurnActivity.this, TurnDialogActivity.class);
                    dialogIntent.putExtra("pageType", "click");
                    startActivity(dialogIntent);
                    requestDraw();
                }
            }
        }
    }
}
