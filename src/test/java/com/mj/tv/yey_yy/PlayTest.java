/*
 * Tests video authorisation and the player under Robolectric against the stub server. startOn sets
 * the device's ANDROID_ID and runs the splash, and course builds the authorisation intent that a
 * course list sends; the activity that screen starts next is either the payment screen or
 * PlayerActivity with the video URL. ShadowMediaPlayer is given a duration for each URL before the
 * player opens it. play also calls surfaceCreated on the fake holder's callbacks so playback can
 * start. Tests check the pause overlay, the time labels, result code 10001, and the play log the
 * authorisation screen sends once the player returns.
 */
package com.mj.tv.yey_yy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mj.app.player.PlayerActivity;
import com.mj.payment.activity.Payment_V2_Activity;
import com.mj.stub.server.OttServer;
import com.mj.tv.appstore.activity.MainActivity;
import com.mj.tv.appstore.activity.VideoAuthActivity;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** J6: the video authorisation (free, paid, unpaid, renewed session), the player and the play-time log. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Registered with ShadowMediaPlayer before playback and compared with the playerURL the
     * authorisation screen hands on.
     */
    private static final String RED = "http://media.example/yey_yy/v_songs_3_1.mp4";
    private static final String YELLOW = "http://media.example/yey_yy/v_songs_3_2.mp4";

    private OttServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
    }

    /** The splash on that device: it authenticates it and stores the channel and apk type, as at every start. */
    private static void startOn(String deviceId) {
        // Set before the splash, so the device id sent to the server matches the one passed to
        // markPaid and found in the logs.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        AppRun.next(AppRun.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("channelType", "DangBei").putExtra("apkType", "yey_yy")));
    }

    /** The video authorisation for a course of the Songs grade, as a course list starts it. */
    private static Intent course(String videoId, boolean free) {
        return new Intent(RuntimeEnvironment.getApplication(), VideoAuthActivity.class)
                .putExtra("course_play_video_id", videoId).putExtra("course_play_grade_id", "g_yey_songs")
                .putExtra("play_video_list_course", "zt_songs_3").putExtra("IS_FREE", free)
                .putExtra("orderFrom", "topicsPage");
    }

    @Test
    public void aPaidCourseAsksForPaymentUntilPaidThenPlaysAndItsTimeIsLogged() {
        startOn("box-play-paid");
        // 60000 ms gives the video a one-minute duration when the player prepares it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(YELLOW), new MediaInfo(60000, 0));
        Intent toPayment = AppRun.next(AppRun.open(course("v_songs_3_2", false)));
        assertEquals(Payment_V2_Activity.class.getName(), toPayment.getComponent().getClassName());
        assertEquals("zt_songs_3", toPayment.getStringExtra("entityId"));

        // Once the device is paid, the same course must go to the player instead of the payment
        // screen.
        server.markPaid("box-play-paid", 30);
        Activity auth = AppRun.open(course("v_songs_3_2", false));
        Intent toPlayer = AppRun.next(auth);
        assertEquals(PlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(YELLOW, toPlayer.getStringExtra("playerURL"));

        PlayerActivity player = AppRun.open(toPlayer);
        // Back finishes the player with 10001; the authorisation screen waits for that result,
        // then finishes and sends exactly one play log.
        player.onBackPressed();
        assertEquals(10001, shadowOf(player).getResultCode());
        assertFalse(auth.isFinishing());
        int logs = server.logs().size();
        shadowOf(auth).receiveResult(toPlayer, 10001, null);
        assertTrue(auth.isFinishing());
        AppRun.idleUntil(() -> server.logs().size() == logs + 1);
        Map<String, String> log = server.logs().get(logs);
        assertEquals("v_songs_3_2", log.get("entityId"));
        assertEquals("1", log.get("play_video_type"));
        assertEquals("box-play-paid", log.get("deviceId"));
    }

    @Test
    public void freeCoursesPlayWithoutAskingAndARefusedSessionIsRenewed() {
        startOn("box-play-renew");
        // Neither a free course nor the stored isFree flag may ask the server for the grade's
        // videos, so the count stays unchanged.
        int asked = server.requests("/ott/user/video/g_yey_songs/");
        assertEquals(RED, AppRun.next(AppRun.open(course("v_songs_3_1", true))).getStringExtra("playerURL"));
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isFree", true);
        assertEquals(YELLOW, AppRun.next(AppRun.open(course("v_songs_3_2", false))).getStringExtra("playerURL"));
        assertEquals(asked, server.requests("/ott/user/video/g_yey_songs/"));

        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "isFree", false);
        server.markPaid("box-play-renew", 30);
        // With sessions expired, the paid course must cost exactly one new /ott/auth/ request and
        // still reach the player.
        server.expireSessions();
        int auths = server.requests("/ott/auth/");
        Intent toPlayer = AppRun.next(AppRun.open(course("v_songs_3_2", false)));
        assertEquals(PlayerActivity.class.getName(), toPlayer.getComponent().getClassName());
        assertEquals(auths + 1, server.requests("/ott/auth/"));
    }

    /** The player on a video of that length, its surface ready. */
    private static PlayerActivity play(MediaInfo media) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RED), media);
        PlayerActivity player = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("playerURL", RED));
        SurfaceView surface = player.findViewById(R.id.player_sfv_id);
        // The fake surface never creates itself, so each registered callback is told directly that
        // the surface exists.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        return player;
    }

    private static void press(Activity screen, int key) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
    }

    @Test
    public void thePlayerPlaysPausesSeeksAndReplaysAtTheEnd() {
        PlayerActivity player = play(new MediaInfo(60000, 0));
        TextView total = player.findViewById(R.id.player_total_time_tv_id);
        // The 60000 ms duration is shown as 01:00.
        AppRun.idleUntil(() -> "01:00".equals(total.getText().toString()));

        View pause = player.findViewById(R.id.player_pause_id);
        press(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, pause.getVisibility());
        press(player, KeyEvent.KEYCODE_ENTER);
        assertEquals(View.GONE, pause.getVisibility());

        SeekBar bar = player.findViewById(R.id.player_seekBar_id);
        bar.requestFocus();
        // With the seek bar focused, five DPAD_RIGHT presses bring the shown play time to 00:03.
        for (int i = 0; i < 5; i++) {
            press(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        assertEquals("00:03", ((TextView) player.findViewById(R.id.player_play_time_tv_id)).getText().toString());

        // Running the clock 60 s reaches the end, which shows the pause overlay; PLAY_PAUSE
        // replays, and a screen-off broadcast pauses again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, pause.getVisibility());
        press(player, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(View.GONE, pause.getVisibility());
        player.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, pause.getVisibility());
    }

    @Test
    public void aPlayerErrorReleasesTheVideoAndBackStillReturns() {
        MediaInfo media = new MediaInfo(60000, 0);
        // An error with what 1 and extra 0 at 5 s; idling 6 s passes it, and the overlay shows.
        // ENTER and back must still work, back ending with 10001.
        media.scheduleErrorAtOffset(5000, 1, 0);
        PlayerActivity player = play(media);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        View pause = player.findViewById(R.id.player_pause_id);
        assertEquals(View.VISIBLE, pause.getVisibility());
        press(player, KeyEvent.KEYCODE_ENTER);
        player.onBackPressed();
        assertEquals(10001, shadowOf(player).getResultCode());
    }
}
