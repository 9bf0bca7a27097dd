/*
 * Robolectric tests that drive OnlineAnswerActivity against the in-process stub servers ChatServer
 * and ChatSipServer. They cover refused logins, registering again after connectivity broadcasts,
 * renewal by RegisterService and its alarm, filtering of incoming IM XML, voice recording and
 * playback through the PCM codec, and a full session of asking, chatting, sending files and voice,
 * then hanging up. Each test calls open() first, which sets the `screen` field that close() later
 * reads. Helpers type into the activity's views, click its buttons and wait through
 * AppRun.idleUntil until a status or chat text shows up. The stub server's registers() list is the
 * main way to observe what the client sent, and it is kept across tests, so tests read it by index
 * relative to its size.
 */
package com.student.chatmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.stub.server.ChatServer;
import com.mj.stub.server.ChatSipServer;
import com.mj.tv.yey_yy.AppRun;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.manager.AudioRecorderManager;
import com.student.chatmodule.mediaJNA.ChatAudioPlayer;
import com.student.chatmodule.mediaJNA.JNAPCM;
import com.student.chatmodule.model.AnimationModel;
import com.student.chatmodule.view.OnlineAnswerActivity;
import com.student.chatmodule.xml.IMXmlBuilder;
import com.student.chatmodule.xml.XMLResolver;
import com.student.chatmodule.zBroadcastReceiver.AlarmReceiver;
import com.student.chatmodule.zBroadcastReceiver.RegisterService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Online answering over SIP and MSRP (OnlineAnswerActivity, SipLayer, MsrpLayer), against ChatSipServer. */
@RunWith(OnlineAnswerTest.Runner.class)
public class OnlineAnswerTest {

    /** javax.sip stays outside Robolectric's sandbox, and SipFactory makes the stack's classes: they must stay too. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Starts from the default per-method configuration, so these two exclusions are the
            // only difference from a plain Robolectric run.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("gov.nist.")
                    .doNotAcquireClass("gov.nist.javax.sip.SipStackImpl") // a sandbox of its own: equals() sees classes only
                    .build();
        }
    }

    /**
     * Singleton stub SIP server; registers() records each registration outcome as text such as
     * "token 200", and forget(), isBound() and file() inspect or change its state.
     */
    private ChatSipServer sip;
    /**
     * Only open() assigns this, so close() relies on every test opening the activity first.
     */
    private ActivityController<OnlineAnswerActivity> screen;

    @Before
    public void servers() {
        // Only the call matters here; its result is not kept.
        ChatServer.get();
        sip = ChatSipServer.get();
    }

    @After
    public void close() {
        // Some tests destroy the activity themselves, and this check keeps it from being destroyed
        // a second time.
        if (!screen.get().isDestroyed()) {
            screen.destroy();
        }
        // Waits until the logged-in user is cleared, so the next test does not start already
        // registered.
        AppRun.idleUntil(() -> RuntimeInfomation.userdao == null);
    }

    private OnlineAnswerActivity open(int subject) {
        // setup() takes the activity through create, start and resume; the extras carry grade 3
        // and the chosen subject, and every test here passes subject 2.
        screen = Robolectric.buildActivity(OnlineAnswerActivity.class,
                new Intent().putExtra("grade", 3).putExtra("subject", subject)).setup();
        return screen.get();
    }

    @Test
    public void refusedRegistrations() {
        OnlineAnswerActivity a = open(2);
        // A wrong password is expected to give status 403, and an unknown account 404.
        login(a, "xm2001", "wrong");
        assertEquals("登录失败（403）", text(a, R.id.tv_online_state));
        login(a, "nobody", "pw2001");
        assertEquals("登录失败（404）", text(a, R.id.tv_online_state));
        a.findViewById(R.id.btn_online_ask).performClick(); // not registered: nothing is asked
        assertEquals("登录失败（404）", text(a, R.id.tv_online_state));
    }

    private void network(OnlineAnswerActivity a, boolean up) {
        network(a, up, ConnectivityManager.TYPE_WIFI);
    }

    private void network(OnlineAnswerActivity a, boolean up, int type) {
        // The NetworkInfo always reports itself available but connected only when up, with subtype
        // 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up);
        a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info));
        // Running the main looper delivers the broadcast to the activity's receiver, so callers
        // can assert on the status right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostConnectionRegistersAgain() {
        OnlineAnswerActivity a = open(2);
        login(a, "xm2001", "pw2001");
        // The token is saved before reconnecting, so the server can be told to forget this exact
        // registration later.
        String token = RuntimeInfomation.userdao.getToken();
        network(a, true);
        // The first connect broadcast leads to a re-registration with the token, which the server
        // accepts.
        AppRun.idleUntil(() -> sip.registers().get(sip.registers().size() - 1).equals("token 200"));
        long answered = System.currentTimeMillis() + 500; // the client still takes the server's answer in
        AppRun.idleUntil(() -> System.currentTimeMillis() > answered);
        network(a, false);
        assertEquals("网络断开，正在重新登录…", text(a, R.id.tv_online_state));
        sip.forget(token); // meanwhile the server lost the registration
        int before = sip.registers().size();
        network(a, true);
        waitFor(a, R.id.tv_online_state, "已登录：小明");
        AppRun.idleUntil(() -> sip.registers().size() >= before + 3); // the server notes each after answering
        // Once the token is refused (401), the client falls back to a SIP registration that is
        // first challenged with 401 and then accepted with 200.
        assertEquals(Arrays.asList("token 401", "sip 401", "sip 200"),
                sip.registers().subList(before, before + 3));
        // The token read after logging in again must be the one bound at the server.
        assertTrue(sip.isBound(RuntimeInfomation.userdao.getToken()));
    }

    @Test
    public void wifiLostAfterMobileDataCameUpStaysOnline() {
        OnlineAnswerActivity a = open(2);
        login(a, "xm2001", "pw2001");
        network(a, false, ConnectivityManager.TYPE_WIFI); // whichever network an earlier test left up goes
        network(a, false, ConnectivityManager.TYPE_MOBILE);
        // Bringing Wi-Fi up from a known all-down state makes the client register with its token.
        network(a, true, ConnectivityManager.TYPE_WIFI);
        AppRun.idleUntil(() -> sip.registers().get(sip.registers().size() - 1).equals("token 200"));
        long answered = System.currentTimeMillis() + 500; // the client still takes the server's answer in
        AppRun.idleUntil(() -> System.currentTimeMillis() > answered);
        assertEquals("已登录：小明", text(a, R.id.tv_online_state));
        // Losing Wi-Fi while mobile data is up must keep the status unchanged; only losing both
        // networks shows the reconnecting text.
        network(a, true, ConnectivityManager.TYPE_MOBILE); // the phone switches to mobile data
        network(a, false, ConnectivityManager.TYPE_WIFI);
        assertEquals("已登录：小明", text(a, R.id.tv_online_state));
        network(a, false, ConnectivityManager.TYPE_MOBILE);
        assertEquals("网络断开，正在重新登录…", text(a, R.id.tv_online_state));
    }

    @Test
    public void registerServiceRenewsOnItsAlarmUntilLogout() {
        OnlineAnswerActivity a = open(2);
        login(a, "xm2001", "pw2001");
        // Robolectric records started services without running them, so the test builds
        // RegisterService from the recorded intent and starts it by hand.
        Intent service = shadowOf(a.getApplication()).getNextStartedService();
        assertEquals(RegisterService.class.getName(), service.getComponent().getClassName());
        int before = sip.registers().size();
        Robolectric.buildService(RegisterService.class, service).create().startCommand(0, 1);
        AppRun.idleUntil(() -> sip.registers().size() > before);
        assertEquals("token 200", sip.registers().get(before));

        AlarmManager alarms = (AlarmManager) a.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // Renewal is scheduled 30 s ahead: triggerAtTime is elapsedRealtime plus 30000 ms, on the
        // wakeup elapsed-realtime clock.
        assertEquals(SystemClock.elapsedRealtime() + 30 * 1000, alarm.triggerAtTime);
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        // The alarm's PendingIntent carries action "register"; delivering it to AlarmReceiver must
        // start RegisterService again.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("register", fired.getAction());
        new AlarmReceiver().onReceive(a, fired);
        assertEquals(RegisterService.class.getName(),
                shadowOf(a.getApplication()).getNextStartedService().getComponent().getClassName());

        screen.destroy(); // logs out: the alarm goes
        AppRun.idleUntil(() -> shadowOf(alarms).peekNextScheduledAlarm() == null);
        // After logout the most recent registration record is still the accepted token.
        assertTrue(sip.registers().get(sip.registers().size() - 1).equals("token 200"));
    }

    @Test
    public void imMessagesOfOtherSessionsAndRepeatsAreDropped() {
        OnlineAnswerActivity a = open(2);
        // The client's current IM session is static state, set directly so the incoming messages
        // below can be matched against it.
        IMXmlBuilder.IM_SESSION_ID = "S77";
        String info = "<messageSession method=\"send_message_info\"><messageParam sessionid=\"%s\"><MsgID>%s</MsgID>"
                + "<Content>%s</Content></messageParam></messageSession>";
        // Of these four messages, the second repeats MsgID 9 and the third belongs to session S78,
        // so only "第一句" and "第二句" should reach the chat, each prefixed "老师：" and ending in a
        // newline.
        XMLResolver.messageXMLResolver(a, String.format(info, "S77", "9", "第一句"));
        XMLResolver.messageXMLResolver(a, String.format(info, "S77", "9", "重复"));
        XMLResolver.messageXMLResolver(a, String.format(info, "S78", "10", "别的会话"));
        XMLResolver.messageXMLResolver(a, String.format(info, "S77", "11", "第二句"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("老师：第一句\n老师：第二句\n", text(a, R.id.tv_online_chat));

        // A destroy request for another session id must leave the current session untouched.
        XMLResolver.messageXMLResolver(a, "<messageSession method=\"destroy_session_req\">"
                + "<messageParam sessionid=\"S70\"/></messageSession>"); // a late end of an earlier session
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S77", IMXmlBuilder.IM_SESSION_ID);
        // Ending the current session sets the status text and clears the static session id.
        XMLResolver.messageXMLResolver(a, "<messageSession method=\"destroy_session_req\">"
                + "<messageParam sessionid=\"S77\"/></messageSession>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("会话已结束", text(a, R.id.tv_online_state));
        assertNull(IMXmlBuilder.IM_SESSION_ID);
    }

    @Test
    public void voiceIsRecordedAndPlayedThroughTheCodec() throws Exception {
        open(2);
        // A sine wave of amplitude 8000 and a period of 20 samples gives 8 full cycles in 160
        // samples; for example i = 5 gives 8000 · sin(π/2) = 8000.
        short[] wave = new short[160];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (short) (8000 * Math.sin(i * 2 * Math.PI / 20));
        }
        voiceSource(wave);
        // The recorder writes into a "voice" folder under the activity's cache directory.
        AudioRecorderManager recorder = AudioRecorderManager.getInstance(new File(screen.get().getCacheDir(), "voice").getPath());
        recorder.initRecorder();
        recorder.startRecord();
        File voice = new File(recorder.getCurFilePath());
        // At 20 ms a read, 300 ms of recording gives about 15 reads of 160 samples.
        Thread.sleep(300);
        recorder.stopRecord();
        // The wait ends only once the file holds whole 160-byte blocks, one byte for each of the
        // 160 samples in a block.
        AppRun.idleUntil(() -> voice.length() > 0 && voice.length() % 160 == 0);
        // The source feeds the same wave on every read, so the first block can be compared sample
        // by sample with it.
        byte[] block = Arrays.copyOf(Files.readAllBytes(voice.toPath()), 160);
        short[] decoded = new short[160];
        JNAPCM.INSTANCE.pcm_decode(block, 160, decoded);
        for (int i = 0; i < 160; i++) {
            // The tolerance of 256 is 1/32 of the 8000 amplitude.
            assertTrue(Math.abs(decoded[i] - wave[i]) <= 256); // one byte a sample loses little
        }

        AnimationModel model = new AnimationModel(new AnimationDrawable(), 1, new ImageView(screen.get()));
        // A one-element array lets the lambda store the model it is called back with.
        AnimationModel[] played = new AnimationModel[1];
        ChatAudioPlayer player = new ChatAudioPlayer();
        // The player hands the model back through this callback when playback closes; the wait
        // below checks that it is the same instance.
        player.setClosedCallBack(model, m -> played[0] = m);
        player.start(voice.getPath());
        AppRun.idleUntil(() -> played[0] == model);

        File silence = new File(voice.getParentFile(), "silence.lmar"); // an empty recording ends at once
        assertTrue(silence.createNewFile());
        // A second model with id 2 is needed because played[0] already holds the first one, so
        // only this player's own callback can end the wait below.
        AnimationModel none = new AnimationModel(new AnimationDrawable(), 2, new ImageView(screen.get()));
        ChatAudioPlayer quiet = new ChatAudioPlayer();
        quiet.setClosedCallBack(none, m -> played[0] = m);
        quiet.start(silence.getPath());
        AppRun.idleUntil(() -> played[0] == none);
    }

    private String text(OnlineAnswerActivity a, int id) {
        // Reads the current text of any TextView by id.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void type(OnlineAnswerActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void login(OnlineAnswerActivity a, String account, String password) {
        type(a, R.id.et_online_account, account);
        type(a, R.id.et_online_password, password);
        a.findViewById(R.id.btn_online_register).performClick();
        // Waiting for either prefix lets the same helper serve both accepted and refused logins.
        AppRun.idleUntil(() -> text(a, R.id.tv_online_state).startsWith("已登录")
                || text(a, R.id.tv_online_state).startsWith("登录失败"));
    }

    private void waitFor(OnlineAnswerActivity a, int id, String part) {
        try {
            AppRun.idleUntil(() -> text(a, id).contains(part));
        } catch (AssertionError e) {
            // A timeout is rethrown with the view's current text, so a failure shows what the
            // screen said instead.
            throw new AssertionError("no \"" + part + "\" in: " + text(a, id));
        }
    }

    @Test
    public void registerAskChatSendFileAndHangUp() throws Exception {
        OnlineAnswerActivity a = open(2);
        login(a, "xm2001", "pw2001");
        assertEquals("已登录：小明", text(a, R.id.tv_online_state));

        type(a, R.id.et_online_topic, "三角形");
        a.findViewById(R.id.btn_online_ask).performClick();
        // After asking about the topic, the status must say that messages can now be sent.
        waitFor(a, R.id.tv_online_state, "可以发送消息");

        type(a, R.id.et_online_message, "三角形的内角和是多少？");
        a.findViewById(R.id.btn_online_send).performClick();
        waitFor(a, R.id.tv_online_chat, "老师：三角形的内角和是180度");
        waitFor(a, R.id.tv_online_chat, "收到文件：triangle.png");
        // The file the stub server pushes must be saved in the cache directory, byte for byte
        // equal to the server's data file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/triangle.png")),
                Files.readAllBytes(new File(a.getCacheDir(), "triangle.png").toPath()));

        File photo = new File(a.getCacheDir(), "homework.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7});
        a.findViewById(R.id.btn_online_file).performClick();
        // The file button must open a chooser with ACTION_GET_CONTENT for a result; the test
        // answers it with the 7-byte file's URI.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, OnlineAnswerActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(a, R.id.tv_online_chat, "文件已发送：homework.jpg");
        // Once the file is sent, the status shows the final progress of 100%.
        assertEquals("文件发送中 100%", text(a, R.id.tv_online_state));
        waitFor(a, R.id.tv_online_chat, "老师：收到文件 homework.jpg，共 7 字节。");
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7}, sip.file("homework.jpg"));

        // the system picker hands a content URI: its path names no file, the provider gives name and bytes
        Uri document = Uri.parse("content://com.example.documents/document/4711");
        // The resolver serves the three bytes for this URI, and the provider below answers the
        // name query with "answer.png", so the server should report 3 bytes.
        shadowOf(a.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(new byte[]{9, 8, 7}));
        ShadowContentResolver.registerProviderInternal(document.getAuthority(), new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] args, String o) {
                MatrixCursor names = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
                names.addRow(new Object[]{"answer.png"});
                return names;
            }
            public String getType(Uri uri) { return "image/png"; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String s, String[] args) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] args) { return 0; }
        });
        a.findViewById(R.id.btn_online_file).performClick();
        pick = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(pick, OnlineAnswerActivity.RESULT_OK, new Intent().setData(document));
        waitFor(a, R.id.tv_online_chat, "老师：收到文件 answer.png，共 3 字节。");
        assertArrayEquals(new byte[]{9, 8, 7}, sip.file("answer.png"));

        // Silent input from here on; recording also needs the two permissions granted below.
        voiceSource(new short[160]);
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        View voice = a.findViewById(R.id.btn_online_voice);
        // Pressing the voice button starts a recording and opens a dialog that holds a
        // Chronometer.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Chronometer countdown = ShadowDialog.getLatestDialog().findViewById(R.id.chronometer);
        for (int i = 0; i < 4; i++) { // held for 4 s: the record dialog counts down (its window gets no ticks here)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            countdown.getOnChronometerTickListener().onChronometerTick(countdown);
        }
        // Releasing the button 4000 ms after the press ends the recording, which is then sent like
        // any other file.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 4000, MotionEvent.ACTION_UP, 5, 5, 0));
        // The name of the voice file comes from the recorder's current file path.
        String name = new File(AudioRecorderManager.getInstance(null).getCurFilePath()).getName();
        waitFor(a, R.id.tv_online_chat, "文件已发送：" + name);
        waitFor(a, R.id.tv_online_chat, "老师：收到文件 " + name);

        // Hanging up ends the session at once, with no wait.
        a.findViewById(R.id.btn_online_hangup).performClick();
        assertEquals("会话已结束", text(a, R.id.tv_online_state));
    }

    /** The microphone hears these samples, 160 (20 ms) a read. */
    private static void voiceSource(short[] wave) {
        // Sets the sample source for every AudioRecord read in the test process, replacing any
        // source set earlier.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // Every read copies from the start of wave, so each read repeats the same samples,
                // and size must not exceed wave.length.
                System.arraycopy(wave, 0, data, offset, size);
                try {
                    // Sleeping 20 ms a read paces the recorder at roughly the speed a real
                    // microphone would deliver samples.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupted read reports no samples.
                    return 0;
                }
                return size;
            }
        });
    }
}
