/*
 * Shows the dictionary entry for one word. A worker thread queries WordApi with the intent's
 * "type" (default 1) and "word", and posts the raw reply as message 200. On the main thread,
 * showWordResult parses it into an EngWordBean and fills the views. Explanations, word forms and
 * web phrases go into one numbered HTML list in the explanation panel, and translations go into
 * the Chinese line. When both UK and US phonetics exist, each gets a label and a focusable play
 * icon, and all icons share one MediaPlayer that playAudio resets for every URL and onDestroy
 * releases.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mj.payment.util.JsonParser;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.util.WordApi;
import com.mj.tv.appstore.pojo.EngWordBean;
import com.mj.tv.appstore.view.MyTextView;

import java.lang.ref.SoftReference;

public class EnglistWordActivity extends BaseActivity implements View.OnClickListener{


    private MyTextView wordView;
    private TextView chineseText;
    private LinearLayout phoneticLayout;//音标
    private LinearLayout exampleLayout;//释意
    private LinearLayout englishLayout;//英英释意
    private TextView exampleTab;//释意tab;
    private TextView englishTab;//英英释意tab
    private ImageView backButton;

    /**
     * Created once in initViews and reused for every play click until onDestroy releases it.
     */
    private MediaPlayer mediaPlayer;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String res=(String)msg.obj;
            switch (msg.what){
                case 200:
                    showWordResult(res);
                    break;
            }
        }
    };

    /**
     * Shows nothing unless the reply is non-empty and its error code is "0"; exceptions raised
     * while building are printed.
     */
    private void showWordResult(String res){
        try {
            if (!TextUtils.isEmpty(res)){
                EngWordBean bean= JsonParser.fromJson(res,EngWordBean.class);
                if(bean!=null&&bean.getErrorCode().equals("0")){
                    StringBuffer sb=new StringBuffer();
                    // One counter runs across explanations, word forms and web phrases, so two
                    // explanations, one form and one phrase are numbered 1 to 4 in a single list.
                    int num=0;
                    if(bean.getBasic()!=null&&bean.getBasic().getExplains()!=null) {
                        for (String explain : bean.getBasic().getExplains()) {
                            num++;
                            sb.append(num + "、");
                            sb.append(explain);
                            sb.append("<br>");
                        }
                    }
                    StringBuffer cnsb=new StringBuffer();
                    // Translations are joined with single spaces; if there are none, the Chinese
                    // line keeps whatever it showed before.
                    if(bean.getTranslation()!=null&&bean.getTranslation().size()>0){
                        for (String transaction:bean.getTranslation()){
                            cnsb.append(transaction);
                            cnsb.append(" ");
                        }
                        chineseText.setText(cnsb.toString());
                    }
                    if(bean.getBasic()!=null&&bean.getBasic().getWfs()!=null){
                        for (EngWordBean.BasicBean.WfsBean wfsBean:bean.getBasic().getWfs()) {
                            num++;
                            sb.append(num + "、");
                            sb.append(wfsBean.getWf().getName() + "：");
                            sb.append(wfsBean.getWf().getValue() + "<br>");
                        }
                    }
                    if(bean.getWeb()!=null&&bean.getWeb().size()>0){
                        for (int i = 0; i < bean.getWeb().size(); i++) {
                            num++;
                            sb.append(num + "、");
                            sb.append(bean.getWeb().get(i).getKey() + "：");
                            // Web values are joined with "、" and nothing follows the last, so key
                            // k with values a, b, c gives "k：a、b、c".
                            for (int j = 0; j < bean.getWeb().get(i).getValue().size(); j++) {
                                if (j == bean.getWeb().get(i).getValue().size() - 1) {
                                    sb.append(bean.getWeb().get(i).getValue().get(j));
                                } else {
                                    sb.append(bean.getWeb().get(i).getValue().get(j) + "、");
                                }
                            }
                            sb.append("<br>");
                        }
                    }
                    // Html.fromHtml turns each "<br>" into a line break. TV devices get size w_20
                    // and other devices w_16.
                    TextView resultTextView = new TextView(this);
                    resultTextView.setText(Html.fromHtml(sb.toString()));
                    resultTextView.setTextColor(Color.WHITE);
                    if ("TV".equals(DeviceUtils.getDeviceType(this))) {
                        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_20));
                    } else {
                        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.w_16));
                    }
                    exampleLayout.addView(resultTextView);
                    // The phonetic row is built only when both UK and US phonetics are present; if
                    // either is empty, neither is shown.
                    if(!TextUtils.isEmpty(bean.getBasic().getUkphonetic())&&!TextUtils.isEmpty(bean.getBasic().getUsphonetic())) {
                        for (int i = 0; i < 2; i++) {
                            MyTextView phoneticTextView = new MyTextView(this);
                            phoneticTextView.validateText(this,"tnr");
                            if (i == 0) {
                                phoneticTextView.setText("英式：/" + bean.getBasic().getUkphonetic() + "/");
                            } else if (i == 1) {
                                phoneticTextView.setText("美式：/" + bean.getBasic().getUsphonetic() + "/");
                            }
                            phoneticTextView.setTextColor(Color.WHITE);
                            phoneticTextView.setTextSize(27);
                            phoneticTextView.setGravity(Gravity.CENTER);
                            ImageView imageView = new ImageView(this);
                            // Icon size and margins are raw pixels, not dimension resources.
                            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(45, 45);
                            textParams.gravity = Gravity.CENTER;
                            textParams.leftMargin = 5;
                            textParams.rightMargin = 5;
                            imageView.setLayoutParams(textParams);
                            // The two icons get consecutive ids; the first one matches the
                            // up-focus target set on the explanation tab in onCreate, and down
                            // from either icon returns to that tab.
                            imageView.setId(65670+i);
                            imageView.setTag(i + 100);
                            imageView.setNextFocusDownId(R.id.iv_cal_shiyi);
                            imageView.setClickable(true);
                            imageView.setFocusable(true);
                            imageView.setFocusableInTouchMode(true);
                            // Copies the loop counter into a local so the click listener captures
                            // a value that does not change.
                            int selectIndex = i;
                            // index 0 is the British phonetic, index 1 the American one
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // If the matching speech URL is missing, the click does
                                    // nothing.
                                    if (selectIndex == 0 && bean.getBasic() != null && bean.getBasic().getUkspeech() != null) {
                                        playAudio(bean.getBasic().getUkspeech());
                                    } else if (selectIndex == 1 && bean.getBasic() != null && bean.getBasic().getUsspeech() != null) {
                                        playAudio(bean.getBasic().getUsspeech());
                                    }
                                }
                            });
                            imageView.setBackgroundResource(R.drawable.word_play_selector);
                            // Each pass adds a label and then its icon, so the row reads UK label,
                            // UK icon, US label, US icon.
                            phoneticLayout.addView(phoneticTextView);
                            phoneticLayout.addView(imageView);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_englist_word);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        initViews();

        new Thread(new Runnable() {
            @Override
            public void run() {
                String res= WordApi.query(getIntent().getIntExtra("type",1),getIntent().getStringExtra("word"));
                handler.obtainMessage(200,res).sendToTarget();
            }
        }).start();

        // These views are assigned after the worker starts, but the reply is handled on the main
        // thread only after onCreate returns, so showWordResult sees them set.
        chineseText= (TextView) findViewById(R.id.tv_cn);
        phoneticLayout = (LinearLayout) findViewById(R.id.lin_yinbiao);
        // Panel visibility changes only when a tab gains focus; losing focus leaves the current
        // panel shown.
        exampleTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    exampleLayout.setVisibility(LinearLayout.VISIBLE);
                    englishLayout.setVisibility(LinearLayout.GONE);
                }
            }
        });
        exampleTab.setNextFocusUpId(65670);
        englishTab.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    exampleLayout.setVisibility(LinearLayout.GONE);
                    englishLayout.setVisibility(LinearLayout.VISIBLE);
                }
            }
        });
    }

    private void playAudio(String url){
        try {
            // stop and reset return the shared player to idle, which setDataSource requires, so a
            // new click interrupts any sound that is playing.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                // Prepares in the background, so loading the URL does not block the UI; playback
                // starts from the prepared callback. A bad URL is caught and printed, and nothing
                // plays.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.seekTo(0);
                        startPlayer();
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initViews(){
        backButton = (ImageView)findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        wordView = (MyTextView) findViewById(R.id.tv_word);
        exampleLayout = (LinearLayout) findViewById(R.id.lin_shiyi);
        englishTab = (TextView) findViewById(R.id.tv_eng);
        exampleTab = (TextView) findViewById(R.id.iv_cal_shiyi);
        englishLayout = (LinearLayout) findViewById(R.id.lin_eng);
        // The explanation tab takes focus first, before its focus listener is set in onCreate.
        exampleTab.requestFocus();
        mediaPlayer = new MediaPlayer();
        // The word is shown at once from the intent, before the query returns.
        wordView.setText(getIntent().getStringExtra("word"));


    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; it closes the screen.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void startPlayer() {
        // Calling start on a player that is already playing is skipped.
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the player before the activity is torn down, so playback does not
        // outlive the screen.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        super.onDestroy();
    }
}
