/*
 * Shows a screen where the user picks one of three lookup modes, types text, and is sent to a
 * result activity that gets the text as the "word" extra. A local HTTP server is started, and a QR
 * code of its address lets another device open a companion page. onCreate wires the views and
 * listeners, then starts the server; if that start fails, it falls back to a system-chosen port
 * and redraws the QR code. In parallel, a background thread checks the idiom database. When the
 * database is empty, the Handler runs messages 200, 300 and 400 in turn to parse idiom.json from
 * assets, insert it on a worker thread and close the loading dialog. Focus on a mode button
 * switches englishMode, the labels and the QR target page, and the confirm handler routes on that
 * mode.
 */
package com.mj.tv.appstore.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mj.payment.utils.QrCodeUtils;
import com.mj.tv.appstore.R;
import com.mj.tv.appstore.app.AppManager;
import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.utils.DialogUtils;
import com.mj.tv.appstore.utils.LocalHttpServer;
import com.mj.tv.appstore.dao.IdiomDataBase;
import com.mj.tv.appstore.pojo.IdiomBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.lang.reflect.Type;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillWordActivity extends BaseActivity {

    private RadioGroup modeGroup;
    private RadioButton[] radioButtons;
    private RadioButton idiomRadio;
    private RadioButton wordRadio;
    private TextView tipText;
    private EditText wordInput;
    private Button confirmButton;
    private RadioButton englishRadio;
    private TextView descText;
    /**
     * Set by the mode buttons' focus listeners. It makes the QR code point at engWord.html. It
     * also changes the confirm routing, so a single non-letter goes to EnglistWordActivity with
     * type 2 instead of WordActivity.
     */
    private boolean englishMode = false;
    private LocalHttpServer httpServer;
    private ImageView qrImage;
    /**
     * Port embedded in every QR URL. onCreate replaces it with a system-chosen port only when the
     * first server start throws.
     */
    private int port = 19018;
    /**
     * Created on the UI thread when an import begins, and set back to null when message 400
     * dismisses it.
     */
    private Dialog loadingDialog;
    /**
     * Written by the thread spawned for message 200 and read by the thread spawned for message
     * 300. The message hop between them keeps the read after the write.
     */
    private List<IdiomBean> idioms;
    /**
     * Holds the result of queryFirst, set on a background thread. Null means the idiom table has
     * no row yet, and that is what triggers the import in message 200.
     */
    private IdiomBean todayIdiom;

    // 200: database checked, 300: idiom JSON parsed, 400: import finished
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String str = (String) msg.obj;
            switch (msg.what) {
                case 200:
                    // The import runs only when the first query found nothing, so a populated
                    // database never reaches 300 or 400 and no dialog appears.
                    if (todayIdiom == null) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The dialog has to be built on the UI thread. This Handler was
                                // created on the main thread, so this runnable is queued there
                                // before message 300 is sent, which puts the show ahead of the
                                // dismiss in message 400.
                                FillWordActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadingDialog = DialogUtils.createLoadingDialog(FillWordActivity.this, "加载中", true);
                                        if (loadingDialog != null) {
                                            loadingDialog.show();
                                        }
                                    }
                                });
                                Gson gson = new Gson();
                                Type listType = new TypeToken<List<IdiomBean>>() {
                                }.getType();
                                // Parses the whole asset, which readAssetText returns as one
                                // string, into the shared idiom list. A failed asset read gives
                                // Gson an empty string.
                                idioms = gson.fromJson(readAssetText(FillWordActivity.this, "idiom.json"), listType);
                                handler.obtainMessage(300).sendToTarget();
                            }
                        }).start();

                    }
                    break;
                case 300:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The insert runs on its own worker so the main thread stays free.
                            // Message 400 is sent only after insertAll returns.
                            IdiomDataBase.getDatabase(getApplicationContext()).getIdiomDao().insertAll(idioms);
                            handler.obtainMessage(400).sendToTarget();
                        }
                    }).start();

                    break;
                case 400:
                    // createLoadingDialog may return null, so the dismiss is guarded just as the
                    // show was.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    break;
            }
        }
    };
    private LinearLayout containerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_word);
        AppManager.getInstance().addActivity(new SoftReference<>(this));
        httpServer = new LocalHttpServer(this);
        // Starts the database check before the views are looked up. Its result arrives as message
        // 200 on the main thread, which is only processed after onCreate returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IdiomBean item = IdiomDataBase.getDatabase(getApplicationContext()).getIdiomDao().queryFirst();
                todayIdiom = item;
                handler.obtainMessage(200).sendToTarget();
            }
        }).start();

        modeGroup = (RadioGroup) findViewById(R.id.rg_1);
        tipText = (TextView) findViewById(R.id.tv_tip);
        idiomRadio = (RadioButton) findViewById(R.id.rb_idiom);
        wordRadio = (RadioButton) findViewById(R.id.rb_word);
        englishRadio = (RadioButton) findViewById(R.id.rb_eng);
        descText = (TextView) findViewById(R.id.tv_tip2);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        wordInput = (EditText) findViewById(R.id.edt_word);
        qrImage = (ImageView) findViewById(R.id.iv_code);
        // In a StateListDrawable the first entry whose states all match wins. That is why the
        // focused entries come first and the unfocused-but-checked entry shows the current image.
        // The empty state set must stay last as the fallback; xh and yy below use the same order.
        StateListDrawable cy = new StateListDrawable();
        cy.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_cy_focus));
        cy.addState(new int[]{android.R.attr.state_focused},
                getResources().getDrawable(R.drawable.icon_fill_word_cy_focus));
        cy.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_cy_current));
        cy.addState(new int[]{android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_cy_focus));
        cy.addState(new int[]{}, getResources().getDrawable(R.drawable.icon_fill_word_cy_default));

        StateListDrawable xh = new StateListDrawable();
        xh.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_xh_focus));
        xh.addState(new int[]{android.R.attr.state_focused},
                getResources().getDrawable(R.drawable.icon_fill_word_xh_focus));
        xh.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_xh_current));
        xh.addState(new int[]{android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_xh_focus));
        xh.addState(new int[]{}, getResources().getDrawable(R.drawable.icon_fill_word_xh_default));

        StateListDrawable yy = new StateListDrawable();
        yy.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_yy_focus));
        yy.addState(new int[]{android.R.attr.state_focused},
                getResources().getDrawable(R.drawable.icon_fill_word_yy_focus));
        yy.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_yy_current));
        yy.addState(new int[]{android.R.attr.state_checked},
                getResources().getDrawable(R.drawable.icon_fill_word_yy_focus));
        yy.addState(new int[]{}, getResources().getDrawable(R.drawable.icon_fill_word_yy_default));

        // An empty BitmapDrawable replaces the radio indicator, so each button shows only its
        // state-list background.
        englishRadio.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        wordRadio.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        idiomRadio.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        idiomRadio.setBackgroundDrawable(cy);
        wordRadio.setBackgroundDrawable(xh);
        englishRadio.setBackgroundDrawable(yy);

        // Gaining focus, not clicking, switches mode, so moving across the buttons with a remote
        // changes mode as it goes. Each switch clears the input, checks only this button and
        // redraws the QR code with the current port value.
        idiomRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    englishMode = false;
                    wordInput.setText("");
                    tipText.setText("输入成语：");
                    wordInput.setHint("");
                    idiomRadio.requestFocus();
                    idiomRadio.setChecked(true);
                    englishRadio.setChecked(false);
                    wordRadio.setChecked(false);
                    descText.setText("3万多个成语，包含发音、解释、出自典故、近义词、反义词、例句等数据，50多万词语，可查词语的发音、解释、例子、出自、近义词、反义词等数据，包含成语、俗语等。");
                    String result = "http://" + getLocalIp() + ":" + port + "/word.html";
                    Bitmap bitmap = QrCodeUtils.createQrCode(result, 250, 250, null);
                    qrImage.setImageBitmap(bitmap);
                }
            }
        });
        wordRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    englishMode = false;
                    wordInput.setText("");
                    tipText.setText("输入汉字：");
                    wordInput.setHint("");
                    wordRadio.requestFocus();
                    idiomRadio.setChecked(false);
                    englishRadio.setChecked(false);
                    wordRadio.setChecked(true);
                    descText.setText("2万多汉字，包含汉字的发音、部首、结构、笔顺、五笔、英文、解释、内容、多音字等。50多万词语，可查词语的发音、解释、例子、出自、近义词、反义词等数据，包含成语、俗语等。");
                    String result = "http://" + getLocalIp() + ":" + port + "/word.html";
                    Bitmap bitmap = QrCodeUtils.createQrCode(result, 250, 250, null);
                    qrImage.setImageBitmap(bitmap);
                }
            }
        });
        englishRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    englishMode = true;
                    wordInput.setText("");
                    tipText.setText("输入英文：");
                    englishRadio.requestFocus();
                    idiomRadio.setChecked(false);
                    englishRadio.setChecked(true);
                    wordRadio.setChecked(false);
                    wordInput.setHint("自动识别：英译中\\中译英");
                    descText.setText("基于有道词典，内容专业权威。60万专业词汇标注， 完整收录牛津、韦氏、柯林斯等多部权威词典,词库大而全,查词快又准。 涵盖词汇释义、音标、纯正标准发音、例句、近义词、反义词等。");
                    // English mode is the only one that points the QR code at engWord.html.
                    String result = "http://" + getLocalIp() + ":" + port + "/engWord.html";
                    Bitmap bitmap = QrCodeUtils.createQrCode(result, 250, 250, null);
                    qrImage.setImageBitmap(bitmap);
                }
            }
        });

        // Chooses the initially focused mode: 1 focuses wordRadio, 2 idiomRadio and 3
        // englishRadio. A missing extra reads as 0, and 0 or any other value leaves focus to the
        // layout.
        int index = getIntent().getIntExtra("index", 0);
        if (index == 1) {
            wordRadio.requestFocus();
        } else if (index == 2) {
            idiomRadio.requestFocus();
        } else if (index == 3) {
            englishRadio.requestFocus();
        }

        confirmButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmButton.setBackgroundResource(R.drawable.icon_fill_word_comfirm_focus);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.icon_fill_word_comfirm_no_focus);
                }
            }
        });

        wordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    wordInput.setBackgroundResource(R.drawable.icon_fill_word_edt_focus);
                } else {
                    wordInput.setBackgroundResource(R.drawable.icon_fill_word_edt_no_focus);
                }
            }
        });
        // On TV the button must take focus for D-pad navigation and for its focus background.
        // Elsewhere it is not focusable, so a tap triggers the click at once instead of first
        // taking focus.
        if ("TV".equals(DeviceUtils.getDeviceType(this))) {
            confirmButton.setFocusableInTouchMode(true);
            confirmButton.setFocusable(true);
        } else {
            confirmButton.setFocusableInTouchMode(false);
            confirmButton.setFocusable(false);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check runs on the untrimmed text. Input of only spaces therefore
                // passes here, trims to length 0, matches neither length branch, and nothing
                // happens.
                if (TextUtils.isEmpty(wordInput.getText().toString())) {
                    Toast.makeText(FillWordActivity.this, "请输入汉字、成语或英文单词", Toast.LENGTH_SHORT).show();
                } else {
                    String text = wordInput.getText().toString().trim();
                    // A digit anywhere in the text rejects it in every mode, with the same toast
                    // as empty input.
                    if (hasDigit(text)) {
                        Toast.makeText(FillWordActivity.this, "请输入汉字、成语或英文单词", Toast.LENGTH_SHORT).show();
                    } else {
                        // Routing depends on trimmed length, mode and ASCII letters. A single
                        // letter such as "a" is refused in both modes. A single non-letter opens
                        // WordActivity, or EnglistWordActivity with type 2 in English mode.
                        if (text.length() == 1) {
                            if (!englishMode) {
                                if (!hasEnglishLetter(text)) {
                                    Intent intent = new Intent(FillWordActivity.this, WordActivity.class);
                                    intent.putExtra("word", text);
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(FillWordActivity.this, "请输入英文单词", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (!hasEnglishLetter(text)) {
                                    Intent intent = new Intent(FillWordActivity.this, EnglistWordActivity.class);
                                    intent.putExtra("word", text);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);

                                } else {
                                    Toast.makeText(FillWordActivity.this, "请输入英文单词", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } else if (text.length() > 1) {
                            // With two or more characters, any ASCII letter sends the text to
                            // EnglistWordActivity with type 1 in both modes, e.g. "ab". With no
                            // letter, the idiom and character modes open TermsActivity, while
                            // English mode uses EnglistWordActivity with type 2.
                            if (!englishMode) {
                                if (!hasEnglishLetter(text)) {
                                    Intent intent = new Intent(FillWordActivity.this, TermsActivity.class);
                                    intent.putExtra("word", text);
                                    startActivity(intent);
                                }else{
                                    Intent intent = new Intent(FillWordActivity.this, EnglistWordActivity.class);
                                    intent.putExtra("word", text);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            } else {
                                if (!hasEnglishLetter(text)) {
                                    Intent intent = new Intent(FillWordActivity.this, EnglistWordActivity.class);
                                    intent.putExtra("word", text);
                                    intent.putExtra("type", 2);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(FillWordActivity.this, EnglistWordActivity.class);
                                    intent.putExtra("word", text);
                                    intent.putExtra("type", 1);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The server is started after every listener is set. A failure here is the only path that
        // changes port.
        try {
            httpServer.start();
        } catch (IOException e) {
            // Default port is taken: pick a free one, restart and refresh the QR code
            try {
                // Binding a UDP socket to port 0 asks the system for an unused port number, which
                // is then reused for the HTTP server.
                port = new DatagramSocket(0).getLocalPort();
                // The static field is updated before the second start is attempted.
                LocalHttpServer.serverPort = port;
                try {
                    httpServer.start();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                // This is called from onCreate on the UI thread, so the runnable runs immediately.
                // It redraws the QR code with the new port for the page englishMode selects, since
                // any earlier code carried the old port.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (englishMode) {
                            String result = "http://" + getLocalIp() + ":" + port + "/engWord.html";
                            Bitmap bitmap = QrCodeUtils.createQrCode(result, 250, 250, null);
                            qrImage.setImageBitmap(bitmap);
                        } else {
                            String result = "http://" + getLocalIp() + ":" + port + "/word.html";
                            Bitmap bitmap = QrCodeUtils.createQrCode(result, 250, 250, null);
                            qrImage.setImageBitmap(bitmap);
                        }
                    }
                });
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();

        }
    }

    private boolean hasDigit(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            boolean flag = false;
            // matches() must cover the whole string, so the surrounding .* let one digit sit
            // anywhere: "abc1" gives true and "abc" false. Because . does not match line
            // terminators, text containing a newline gives false.
            Pattern p = Pattern.compile(".*[0-9]{1,}.*");
            Matcher m = p.matcher(content);
            flag = m.matches();
            return flag;
        }
    }

    private boolean hasEnglishLetter(String content) {
        boolean flag = false;
        if (TextUtils.isEmpty(content)) {
            return false;
        } else {
            // Only ASCII a–z and A–Z count, so full-width Latin letters return false, while mixed
            // text such as "中a" returns true.
            Pattern p = Pattern.compile(".*[a-zA-Z]+.*");
            Matcher m = p.matcher(content);
            flag = m.matches();
            return flag;
        }
    }

    /**
     * Reads an asset line by line and joins the lines without separators, so line breaks are lost.
     * If opening or reading throws, whatever was read so far is returned, possibly an empty
     * string.
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder total = new StringBuilder();
        try {
            AssetManager mAssetManager = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(mAssetManager.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return total.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the server started in onCreate so it does not outlive this screen.
        if (httpServer != null) {
            httpServer.stop();
        }
    }


    /**
     * Returns the first IPv4 address, in interface enumeration order, that is neither loopback nor
     * link-local. Returns null when no such address exists or the enumeration throws.
     */
    public String getLocalIp() {
        String ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (en_netInterface.hasMoreElements()) {
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    InetAddress nextElement = en_ip.nextElement();
                    if (nextElement instanceof Inet4Address
                            && !nextElement.isLoopbackAddress() && !nextElement.isLinkLocalAddress())
                        return (ip = nextElement.getHostAddress());
                }
            }
        } catch (SocketException e) {
            Log.e("localip", e.toString());
        }
        // Reached only when no address qualified or the enumeration threw, so ip is still null
        // here.
        return ip;
    }

    /**
     * Formats the Wi-Fi connection's address, which WifiManager reports as an int. Unlike
     * getLocalIp, it looks only at the Wi-Fi connection.
     */
    public static String getWifiIp(Context context) {
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ip = intToIp(wm.getConnectionInfo().getIpAddress());
        return ip;
    }

    /**
     * The int holds the first octet in its lowest byte, so the bytes are read from low to high:
     * 0x0100A8C0 yields 192.168.0.1. Masking with 0xff after each shift discards the sign bits
     * that the arithmetic shift brings in.
     */
    private static String intToIp(int paramInt) {
        return (paramInt & 0xff) + "." + (0xff & paramInt >> 8) + "."
                + (0xff & paramInt >> 16) + "." + (0xff & paramInt >> 24);
    }

    private void initData() {}

}
