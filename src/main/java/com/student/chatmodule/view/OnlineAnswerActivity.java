/*
 * Drives a teacher Q&A session. Button clicks and network events queue blocking SIP, XML and MSRP
 * work on RuntimeInfomation.executorService, and results come back as Messages to mHandler on the
 * main thread, which alone updates the views. Registration must succeed first: every other button
 * is ignored until userdao holds a token. Sending a file is two-phase: offerFile files the model
 * under its MsgID in sending, and the server's MSRP_CREATE_RSP lets sendFile take it out and start
 * the transfer. fileLabels holds each transfer's chat line until its finish message arrives.
 */
package com.student.chatmodule.view;

import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.OpenableColumns;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.student.chatmodule.R;
import com.student.chatmodule.core.MessageCode;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.enums.RegisterState;
import com.student.chatmodule.model.ChatModel;
import com.student.chatmodule.model.IMFileModel;
import com.student.chatmodule.model.IMResponse;
import com.student.chatmodule.model.Userdao;
import com.student.chatmodule.net.SipLayer;
import com.student.chatmodule.utils.DateUtils;
import com.student.chatmodule.xml.IMXmlBuilder;
import com.student.chatmodule.zBroadcastReceiver.NetReceiver;
import com.student.chatmodule.widget.CustomRecordButton;
import com.student.chatmodule.zmsrp.MsrpLayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线答疑: registers over SIP, asks a teacher (grade and subject from the extras "grade" and "subject"), chats by
 * text, by file and by voice (MSRP) and hangs up. SipLayer, MsrpLayer and IMXmlResolver post their codes to getmHandler().
 */
public class OnlineAnswerActivity extends AppCompatActivity implements View.OnClickListener,
        NetReceiver.OnNetConnectChangedListener {

    private TextView tvState;
    private TextView tvChat;
    private EditText etAccount;
    private EditText etPassword;
    private EditText etTopic;
    private EditText etMessage;
    /** files asked to be sent, by MsgID, until the server opens their MSRP channel */
    private final Map<String, IMFileModel> sending = new HashMap<>();
    /**
     * ChatModel doesn't override equals or hashCode here, so keys match by identity. The finish
     * message must carry the very ChatModel instance stored in the transfer's model. The map is
     * only touched on the main thread.
     */
    private final Map<ChatModel, String> fileLabels = new HashMap<>();
    private NetReceiver netReceiver;
    /**
     * Set on the first register click. onDestroy uses it to skip SIP teardown on a screen that
     * never started SIP.
     */
    private boolean sipStarted;
    /** the file going out over MSRP now, whose progress is shown */
    private volatile IMFileModel transferring;

    /**
     * Bound to the main looper so the SIP and MSRP threads can post codes here and the views are
     * changed only on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MessageCode.SIP_REGISTER_RESPONSE:
                    // msg.obj is the SIP status as an Integer. 200 shows the registered user's
                    // real name; any other code, for example 403, is shown in the refusal text.
                    int code = (Integer) msg.obj;
                    tvState.setText(code == 200
                            ? getString(R.string.online_registered, RuntimeInfomation.userdao.getReal_name())
                            : getString(R.string.online_refused, code));
                    break;
                case MessageCode.SIP_REGISTER_TIMEOUT:
                    tvState.setText(R.string.online_offline);
                    break;
                case MessageCode.MSG_QUEUE_SESSION:
                case MessageCode.MSG_TRANSFER_SESSION:
                case MessageCode.MSG_CREATE_SESSION_RSP:
                    tvState.setText(String.valueOf(msg.obj));
                    break;
                case MessageCode.MSG_ENTRY_SESSION:
                    tvState.setText(getString(R.string.online_teacher, msg.obj));
                    break;
                case MessageCode.MSG_SESERVER_RSP:
                    // The server's code arrives as a String; a value other than "200" leaves the
                    // status text as it was.
                    if ("200".equals(msg.obj)) {
                        tvState.setText(R.string.online_channel);
                    }
                    break;
                case MessageCode.MSG_SEND_MESSAGE_INFO:
                    chat(getString(R.string.online_from_teacher, ((IMResponse) msg.obj).getContent()));
                    break;
                case MessageCode.MSG_SEND_RESOURCE_INFO:
                    chat(getString(R.string.online_from_teacher, ((IMFileModel) msg.obj).getFileName()));
                    break;
                case MessageCode.MSRP_CREATE_RSP:
                    sendFile((IMResponse) msg.obj);
                    break;
                case MessageCode.MSRP_CREATE_REQ:
                    receiveFile((IMFileModel) msg.obj);
                    break;
                case MessageCode.MSRP_DESTORY_REQ:
                    // The layer was filed under this MsgID by sendFile or receiveFile; an unknown
                    // id yields null and nothing is closed.
                    MsrpLayer layer = MsrpLayer.MsrpFileMap.get(((IMResponse) msg.obj).getMsgID());
                    if (layer != null) {
                        layer.closeSocket();
                    }
                    break;
                case MessageCode.SESSION_DESTORY_REQ:
                    tvState.setText(R.string.online_ended);
                    break;
                case MessageCode.MSRP_FILE_ADAPTER_REFRESH:
                    // The volatile field is read once into a local, so the null check and the
                    // progress read see the same transfer.
                    IMFileModel model = transferring;
                    if (model != null) {
                        tvState.setText(getString(R.string.online_sending, model.getModel().getDataLen()));
                    }
                    break;
                case MessageCode.MSRP_FILE_FINISH_REFRESH:
                    // Removing the label both shows it and drops the entry, so finished transfers
                    // don't pile up in the map.
                    chat(fileLabels.remove(msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_answer);
        tvState = (TextView) findViewById(R.id.tv_online_state);
        tvChat = (TextView) findViewById(R.id.tv_online_chat);
        etAccount = (EditText) findViewById(R.id.et_online_account);
        etPassword = (EditText) findViewById(R.id.et_online_password);
        etTopic = (EditText) findViewById(R.id.et_online_topic);
        etMessage = (EditText) findViewById(R.id.et_online_message);
        findViewById(R.id.btn_online_register).setOnClickListener(this);
        findViewById(R.id.btn_online_ask).setOnClickListener(this);
        findViewById(R.id.btn_online_send).setOnClickListener(this);
        findViewById(R.id.btn_online_file).setOnClickListener(this);
        findViewById(R.id.btn_online_hangup).setOnClickListener(this);
        ((CustomRecordButton) findViewById(R.id.btn_online_voice)).setRecordFinishListener(
                new CustomRecordButton.AudioRecordFinishListener() {
                    @Override
                    public void recordFinished(float seconds, String filePath) {
                        // A recording made before a token exists is simply not sent.
                        if (RuntimeInfomation.userdao != null && RuntimeInfomation.userdao.getToken() != null) {
                            offerFile(new File(filePath), "audio");
                        }
                    }

                    @Override
                    public void recordStart() {
                    }
                });
        netReceiver = new NetReceiver();
        netReceiver.setOnNetConnectChangedListener(this);
        // Registered here and unregistered in onDestroy, so the listener lives exactly as long as
        // the screen.
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onWifi(boolean connected) {
        onNetChanged(connected);
    }

    @Override
    public void onMobile(boolean connected) {
        onNetChanged(connected);
    }

    /** Lost: say so; back: register again with the token. */
    private void onNetChanged(boolean connected) {
        // Losing the network only changes the text. Reconnecting re-registers with the saved token
        // and no account or password, and only once a token exists.
        if (!connected) {
            tvState.setText(R.string.online_offline);
        } else if (RuntimeInfomation.userdao != null && RuntimeInfomation.userdao.getToken() != null) {
            background(new Runnable() {
                @Override
                public void run() {
                    SipLayer.getInstance(OnlineAnswerActivity.this)
                            .sendRequestRegister(RegisterState.tokenRegister, null, null, null);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The account and password are read here on the UI thread, because views may not be
        // touched from the executor task.
        if (id == R.id.btn_online_register) {
            tvState.setText(R.string.online_registering);
            sipStarted = true;
            // A fresh Userdao replaces any earlier login's data before the new registration
            // starts.
            RuntimeInfomation.userdao = new Userdao();
            final String account = etAccount.getText().toString();
            final String password = etPassword.getText().toString();
            background(new Runnable() {
                @Override
                public void run() {
                    SipLayer.getInstance(OnlineAnswerActivity.this)
                            .sendRequestRegister(RegisterState.initRegister, account, password, null);
                }
            });
        } else if (RuntimeInfomation.userdao == null || RuntimeInfomation.userdao.getToken() == null) {
            // Every button other than register reaches this guard, so ask, send, file and hang-up
            // do nothing until userdao holds a token.
            return;
        } else if (id == R.id.btn_online_ask) {
            final String topic = etTopic.getText().toString();
            // Missing extras give grade and subject 0.
            final int grade = getIntent().getIntExtra("grade", 0);
            final int subject = getIntent().getIntExtra("subject", 0);
            background(new Runnable() {
                @Override
                public void run() {
                    new IMXmlBuilder().createSessionReqBuilder(grade, subject,
                            DateUtils.getDateFormat("yyyy-MM-dd HH:mm:ss"), topic, 0);
                }
            });
        } else if (id == R.id.btn_online_send) {
            final String content = etMessage.getText().toString();
            // The field is cleared and the user's own line is shown at once, before the background
            // send has run.
            etMessage.setText("");
            chat(getString(R.string.online_me, content));
            background(new Runnable() {
                @Override
                public void run() {
                    IMXmlBuilder.msgInfoBuilder(content);
                }
            });
        } else if (id == R.id.btn_online_file) {
            // The picked item comes back to onActivityResult under this same request code.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), MessageCode.FILE_REQUEST_CODE);
        } else if (id == R.id.btn_online_hangup) {
            background(new Runnable() {
                @Override
                public void run() {
                    IMXmlBuilder.destroySessionReqBuilder();
                }
            });
            // The state reads ended right away, without waiting for the server's
            // SESSION_DESTORY_REQ.
            tvState.setText(R.string.online_ended);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker can return null data, so the URI is fetched defensively before the
        // checks.
        Uri uri = data == null ? null : data.getData();
        if (requestCode != MessageCode.FILE_REQUEST_CODE || resultCode != RESULT_OK || uri == null) {
            return;
        }
        String type = getContentResolver().getType(uri);
        final Uri picked = uri;
        // A MIME type such as "image/png" gives "image". Anything else, including an unknown null
        // type such as a plain file URI may give, becomes "file".
        final String acceptTypes = type != null && type.startsWith("image") ? "image" : "file";
        background(new Runnable() {
            @Override
            public void run() {
                final File file;
                try {
                    // A file: URI already names a path; any other scheme is copied into the cache,
                    // off the main thread because it does I/O. An IOException silently drops the
                    // pick.
                    file = "file".equals(picked.getScheme()) ? new File(picked.getPath()) : copyToCache(picked);
                } catch (IOException e) {
                    return;
                }
                // offerFile writes fileLabels, which is only used on the main thread, so the
                // result hops back there.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        offerFile(file, acceptTypes);
                    }
                });
            }
        });
    }

    /** Copies the picked content into the cache folder, so that it can be sent as a file. */
    private File copyToCache(Uri uri) throws IOException {
        // The last path segment is the fallback name; the provider's display name replaces it when
        // one is given.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // getName strips any directory parts, so the copy lands directly in the cache folder. For
        // example, "docs/a.pdf" becomes "a.pdf". A later pick with the same name overwrites it,
        // and a null name becomes "null".
        File file = new File(getCacheDir(), new File(String.valueOf(name)).getName());
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /** Asks the server for an MSRP channel for this file; it is sent when the channel opens. */
    private void offerFile(final File file, String acceptTypes) {
        final IMFileModel model = new IMFileModel();
        // The full local path is kept for MsrpLayer, while the server request below receives only
        // the bare file name.
        model.setFileName(file.getPath());
        model.setAcceptTypes(acceptTypes);
        model.setModel(new ChatModel());
        // The label is filed now; it is shown only when a finish message for this ChatModel
        // arrives.
        fileLabels.put(model.getModel(), getString(R.string.online_file_sent, file.getName()));
        background(new Runnable() {
            @Override
            public void run() {
                // The request is sent while holding the lock, so a fast reply handled by sendFile
                // on another executor task waits here until the model is filed under its MsgID.
                synchronized (sending) {
                    String msgId = IMXmlBuilder.createMsrpReqBuilder(model.getAcceptTypes(), file.getName());
                    model.setMsgID(msgId);
                    sending.put(msgId, model);
                }
            }
        });
    }

    /** The server opened the MSRP channel asked for: send the file over it. */
    private void sendFile(final IMResponse rsp) {
        background(new Runnable() {
            @Override
            public void run() {
                IMFileModel model;
                synchronized (sending) {
                    model = sending.remove(rsp.getMsgID());
                }
                // The entry was already removed, so a refused or unknown offer is dropped, not
                // retried.
                if (model == null || !"200".equals(rsp.getResultCode())) {
                    return;
                }
                MsrpLayer layer = new MsrpLayer(OnlineAnswerActivity.this, model, RuntimeInfomation.IMIP, IMXmlBuilder.IM_MSRP_Port);
                // Filing the layer under its MsgID lets a later MSRP_DESTORY_REQ find and close
                // its socket.
                MsrpLayer.MsrpFileMap.put(model.getMsgID(), layer);
                // Set before sending so progress refreshes show this file. A later send replaces
                // it, so only the newest transfer's progress is displayed.
                transferring = model;
                layer.msrpSendFile();
            }
        });
    }

    /** The teacher sends a file: accept it into the cache folder. */
    private void receiveFile(final IMFileModel model) {
        // Only the bare name from the teacher's path is kept, and the file is placed in this app's
        // cache folder.
        String name = new File(model.getFileName()).getName();
        model.setFileName(new File(getCacheDir(), name).getPath());
        model.setModel(new ChatModel());
        fileLabels.put(model.getModel(), getString(R.string.online_file_received, name));
        background(new Runnable() {
            @Override
            public void run() {
                MsrpLayer layer = new MsrpLayer(OnlineAnswerActivity.this, model, RuntimeInfomation.IMIP, IMXmlBuilder.IM_MSRP_Port);
                MsrpLayer.MsrpFileMap.put(model.getMsgID(), layer);
                // The layer is filed before the acceptance is sent, so it already exists when the
                // server starts the transfer or asks to close it.
                IMXmlBuilder.createMsrpRspBuilder(model.getMsgID());
            }
        });
    }

    private void chat(String line) {
        tvChat.append(line + "\n");
    }

    private void background(Runnable task) {
        RuntimeInfomation.executorService.submit(task);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(netReceiver);
        if (!sipStarted) {
            return;
        }
        // Computed on the UI thread before queueing, so the task acts on the login state at the
        // moment the screen closed.
        final boolean registered = RuntimeInfomation.userdao != null && RuntimeInfomation.userdao.getToken() != null;
        background(new Runnable() {
            @Override
            public void run() {
                // the SIP layer keeps this screen as its context: it goes with the screen
                if (registered) {
                    // A registered user is logged out; an attempt that never got a token only has
                    // its SIP layer removed.
                    SipLayer.getInstance(OnlineAnswerActivity.this).logoutSip();
                } else {
                    SipLayer.getInstance(OnlineAnswerActivity.this).removeSipLayer();
                }
            }
        });
    }
}
