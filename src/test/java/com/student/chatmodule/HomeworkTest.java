/*
 * Robolectric tests drive the chat module's homework screen, single-question screen, drawing
 * board, picture viewer, score popup adapter, HTTP layer and chat history database against the
 * ChatServer stub. Before each test, signIn registers a user and feeds the UM server's user-info
 * XML to the resolvers, so the static RuntimeInfomation fields hold the token, user and server
 * addresses that every screen reads. Helpers open a job and read its rows the way the ListView
 * builds them. They also deliver taps through the window, draw one stroke, and stand in a media
 * store so the camera's photo can be written where the app asked. The longest test answers a job,
 * waits for the drawing's FTP upload on a swapped executor, submits, then reopens the corrected
 * job. Where a test swaps the executor or the resources domain, it puts the old value back.
 */
package com.student.chatmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mj.stub.server.ChatServer;
import com.mj.tv.yey_yy.AppRun;
import com.student.chatmodule.adapter.HomeworkScorePopAdapter;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.db.ChatHistoryDB;
import com.student.chatmodule.enums.SourceOfJob;
import com.student.chatmodule.json.QuestionJson;
import com.student.chatmodule.model.ChatHistorydao;
import com.student.chatmodule.model.CloudDataModel;
import com.student.chatmodule.model.QuestionModel;
import com.student.chatmodule.model.Userdao;
import com.student.chatmodule.net.RHttpLayer;
import com.student.chatmodule.net.UHttpLayer;
import com.student.chatmodule.view.AnswerQuestionActivity;
import com.student.chatmodule.view.ShowPictrueActivity;
import com.student.chatmodule.view.homework.HomeWorkDrawPictureActivity;
import com.student.chatmodule.view.homework.HomeworkActivity;
import com.student.chatmodule.xml.UMSipXmlResolver;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Homework, question answering, drawing, pictures and the chat history of the chat module, against ChatServer. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    /**
     * Stub server from ChatServer.get(); the tests use it to register, look up uploaded files,
     * correct a job and read the commands the app sent.
     */
    private ChatServer server;

    /** Signed in as the SIP registration leaves it: a token, then the user and servers from the UM server. */
    @Before
    public void signIn() throws Exception {
        // The token from register is stored in userdao before the G_userinfo request, which is
        // sent with it; the XML reply then fills the server addresses and user fields checked in
        // theRegistrationReplyNamesTheUserAndTheServers.
        server = ChatServer.get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a device with an SD card
        // A new Userdao each time, so no user fields from an earlier test stay in the static
        // field.
        RuntimeInfomation.userdao = new Userdao();
        RuntimeInfomation.userdao.setToken(server.register("2001", "小明"));
        String xml = new UHttpLayer().doGet(RuntimeInfomation.UM_DOMAIN, "G_userinfo", RuntimeInfomation.userdao.getToken(), null);
        Element root = DocumentHelper.parseText(xml).getRootElement();
        UMSipXmlResolver.serverXMLResolver(root);
        UMSipXmlResolver.userInfoXMLResolver(root);
    }

    /**
     * Builds the job the screen receives: a content id for a job to answer, or a user content id
     * for an answered one (openJob(7, 0) is unfinished, openJob(0, id) is the corrected copy). It
     * waits until the list has an adapter, so callers can ask for rows at once.
     */
    private static HomeworkActivity openJob(long jobId, long userJobId) {
        CloudDataModel job = new CloudDataModel();
        job.setContentID(jobId);
        job.setUser_contentID(userJobId);
        // With this type name the leave toast reads "作业未完成,…"; without it, in
        // aJobWithoutATypeNameIsLeftLikeAnyOther, the same toast lacks the prefix.
        job.setBaseTypeName("作业");
        HomeworkActivity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeworkActivity.class)
                .putExtra("CloudDataModel_to_HomeWork", job).putExtra("SourceOfJob", SourceOfJob.Cloud));
        AppRun.idleUntil(() -> list(screen).getAdapter() != null);
        return screen;
    }

    /**
     * The adapter of this list is a HeaderViewListAdapter around the question adapter (see the
     * cast further down), so positions count the header.
     */
    private static ListView list(Activity screen) {
        return screen.findViewById(R.id.homework_list);
    }

    /**
     * One gesture from (10,10) to (80,60) over 90 ms, sent straight to the drawing view; all three
     * events share the down time t, so the view sees them as a single stroke.
     */
    private static void stroke(Activity board) {
        View canvas = board.findViewById(R.id.div_draw_pic);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 80, 60, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 80, 60, 0));
    }

    /** Taps the view where it shows, through its window as a finger does. */
    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle(); // the screen is laid out before the finger lands
        // A view that is hidden or off screen fails here, instead of the touch landing on whatever
        // lies under its spot.
        assertTrue(AppRun.onScreen(view));
        int[] at = new int[2];
        // The touch goes to the view's centre in window coordinates: a 100x40 view at (20,300) is
        // touched at (70,320).
        view.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching from the root view lets the window's own hit testing pick the target,
            // unlike performClick; for a popup the root is the popup's window.
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
        // Idles again so work the click posted to the main looper has run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a stroke, takes a photo with the camera and returns the picture, as the user does. */
    private static Intent draw(Intent start) throws Exception {
        HomeWorkDrawPictureActivity board = AppRun.open(start);
        stroke(board);
        Intent camera = photo(board);
        // The camera's result goes to the board with no data; the board must find the photo from
        // the path it gave the media store, and it then shows it in iv_homework_pic.
        shadowOf(board).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, board.findViewById(R.id.iv_homework_pic).getVisibility());
        tap(board.findViewById(R.id.layout_done));
        AppRun.idleUntil(board::isFinishing);
        // The board finishes with result code 14, the code the tests pass on to the homework and
        // answer screens; its result intent carries the drawing.
        assertEquals(14, shadowOf(board).getResultCode());
        return shadowOf(board).getResultIntent();
    }

    /** Opens the camera from the board and takes a 40x30 photo; returns the camera's intent, whose result is still due. */
    private static Intent photo(Activity board) throws Exception {
        // Camera permission is granted before the iv_camera tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A one-slot array so the anonymous provider can hand back the file path the app inserts.
        String[] photoPath = new String[1];
        // Registered under MediaStore.AUTHORITY so the app's insert reaches it: insert records the
        // DATA path and returns the table uri with id 1, and the other operations do nothing and
        // return null or 0.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            // the media store of a device the app targets (SDK 28): it takes the file path, which Robolectric's refuses
            public boolean onCreate() { return true; }
            public Uri insert(Uri uri, ContentValues values) {
                photoPath[0] = values.getAsString(MediaStore.Images.Media.DATA);
                return Uri.withAppendedPath(uri, "1");
            }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            public String getType(Uri uri) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        tap(board.findViewById(R.id.iv_camera));
        // The camera intent the board started for a result; the caller delivers that result once
        // the photo exists.
        Intent camera = shadowOf(board).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The photo is written where the app asked the media store to put it, parent folders
        // first. It is a 40x30 JPEG at quality 90, and the portrait test reads these sizes back
        // swapped.
        File photo = new File(photoPath[0]);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return camera;
    }

    /** A row or the header (-1) as the ListView asks its adapter for it. */
    private static View row(Activity screen, int position) {
        // Adding the header count maps -1 to the header: with one header, row(screen, 0) asks the
        // adapter for position 1. A null convertView builds a new view on each call, so a test
        // that must see a row change keeps one view.
        ListView list = list(screen);
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** Whether the view and every container above it are visible. */
    private static boolean shown(View view) {
        // Walks parents while they are Views, so the loop stops at the view root or at null; a
        // view built by row() and never attached counts as shown when all its own ancestors are
        // visible.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (((View) v).getVisibility() != View.VISIBLE) return false;
        }
        return true;
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void homeworkIsAnsweredUploadedSubmittedAndScored() throws Exception {
        HomeworkActivity screen = openJob(7, 0);
        // unfinished: each row offers only its own way to answer (choice, text, drawing, true/false), no key, no score
        int[] ways = {R.id.ll_choice_layout, R.id.edit_answer, R.id.ll_click_to_answer, R.id.tv_answer_true};
        // Row i must show ways[i] and hide the other three: row 1 shows edit_answer and hides the
        // choice layout, the drawing button and true/false; the "i/j" message names the failing
        // pair.
        for (int i = 0; i < ways.length; i++) {
            View row = row(screen, i);
            for (int j = 0; j < ways.length; j++) assertEquals(i + "/" + j, i == j, shown(row.findViewById(ways[j])));
            // An unfinished job shows no answer key, analysis or knowledge points, and below the
            // header hides the score.
            for (int key : new int[]{R.id.ll_click_item, R.id.tv_true_answer, R.id.tv_true_fenxi, R.id.tv_knowledge}) {
                assertFalse(shown(row.findViewById(key)));
            }
        }
        assertFalse(shown(row(screen, -1).findViewById(R.id.tv_score)));
        // a choice, a text answer, then a drawing with a photo
        ((LinearLayout) row(screen, 0).findViewById(R.id.ll_choice_layout)).getChildAt(1).performClick();
        ((EditText) row(screen, 1).findViewById(R.id.edit_answer)).setText("10");
        // The drawing row starts the board for a result, and draw() plays the user's part on it.
        row(screen, 2).findViewById(R.id.ll_click_to_answer).performClick();
        Intent toBoard = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent drawn = draw(toBoard);
        // The app's executor is kept in app and replaced by a cached pool, so the upload tasks can
        // be awaited and shut down; the old one is restored before submitting.
        ExecutorService app = RuntimeInfomation.executorService, uploads = Executors.newCachedThreadPool();
        RuntimeInfomation.executorService = uploads;
        // The board's result reaches the homework screen with code 14; the drawing question's
        // answer becomes a local file path.
        shadowOf(screen).receiveResult(toBoard, 14, drawn);
        // getWrappedAdapter skips the header, so item 2 is the drawing question of row 2.
        QuestionModel drawing = (QuestionModel) ((HeaderViewListAdapter) list(screen).getAdapter()).getWrappedAdapter().getItem(2);
        assertTrue(new File(drawing.getMyAnswer()).exists());
        // each time the list shows the row while the answer is the local file, the picture goes up by FTP
        AppRun.idleUntil(() -> drawing.getMyAnswer().startsWith(ChatServer.FILE_URL + "/"));
        RuntimeInfomation.executorService = app;
        uploads.shutdown(); // no bind uploads once the answer names the server's copy: the server's file is read after the rest end
        // Up to 30 seconds for the pool's tasks to end; false fails the test.
        assertTrue(uploads.awaitTermination(30, TimeUnit.SECONDS));

        // Submitting finishes the screen; the toast confirms success.
        screen.findViewById(R.id.tv_commit_work).performClick();
        AppRun.idleUntil(screen::isFinishing);
        assertEquals("作业提交成功", ShadowToast.getTextOfLatestToast());
        String path = drawing.getMyAnswer();
        // The answer now names the server's copy, and server.file maps that name to the stored
        // file, which must not be empty.
        assertTrue(server.file(path).toFile().length() > 0);

        // The server corrects the job with the given comment and returns the user job id;
        // reopening with content id 0 and that id shows the corrected job.
        long userJobId = server.correct(RuntimeInfomation.userdao.getToken(), "很好");
        HomeworkActivity scored = openJob(0, userJobId);
        View head = row(scored, -1);
        assertEquals("已批改", ((TextView) head.findViewById(R.id.tv_status)).getText().toString());
        assertTrue(shown(head.findViewById(R.id.tv_score)));
        assertEquals("7.0", ((TextView) head.findViewById(R.id.tv_score)).getText().toString());
        // The score detail opens a popup showing the same total and the comment; the close tap
        // goes through the popup's own window, after which it is no longer showing.
        head.findViewById(R.id.layout_score_detail).performClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("7.0", ((TextView) pop.findViewById(R.id.tv_plan_score_all)).getText().toString());
        assertEquals("很好", ((TextView) pop.findViewById(R.id.tv_comment)).getText().toString());
        tap(pop.findViewById(R.id.iv_close));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // the analysis names the knowledge points; a question is kept as a favourite
        View first = row(scored, 0);
        // Before 解析 is clicked the knowledge view holds "11"; after the click, idleUntil waits for
        // "加法" to replace it in this same view.
        TextView knowledge = first.findViewById(R.id.tv_knowledge);
        assertEquals("11", knowledge.getText().toString());
        assertEquals("解析", ((TextView) first.findViewById(R.id.tv_fenxi)).getText().toString());
        // The click goes to the kept view first, since a new row() would be a fresh view that
        // never saw the update.
        first.findViewById(R.id.ll_click_fenxi).performClick();
        AppRun.idleUntil(() -> "加法".equals(knowledge.getText().toString()));
        for (View v : new View[]{knowledge, first.findViewById(R.id.tv_true_answer), first.findViewById(R.id.tv_true_fenxi)}) {
            assertTrue(shown(v));
        }
        // With the analysis open, the row shows the correct answer and the worked analysis.
        assertEquals("B", ((TextView) first.findViewById(R.id.tv_true_answer)).getText().toString());
        assertEquals("3加4得7", ((TextView) first.findViewById(R.id.tv_true_fenxi)).getText().toString());
        // Favouriting turns the text colour to blue_txt_zw once the server replies, and the server
        // must have received command "631".
        first.findViewById(R.id.ll_click_shoucang).performClick();
        int starred = scored.getResources().getColor(R.color.blue_txt_zw);
        AppRun.idleUntil(() -> ((TextView) first.findViewById(R.id.tv_shoucang)).getCurrentTextColor() == starred);
        assertTrue(server.commands().contains("631"));
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void leavingAnUnfinishedJobSavesItsAnswersWithoutSubmitting() {
        HomeworkActivity screen = openJob(7, 0);
        ((EditText) row(screen, 1).findViewById(R.id.edit_answer)).setText("9");
        // the board left without saving hands back no data: the drawing question stays as it was
        row(screen, 2).findViewById(R.id.ll_click_to_answer).performClick();
        Intent toBoard = shadowOf(screen).getNextStartedActivityForResult().intent;
        HomeWorkDrawPictureActivity board = AppRun.open(toBoard);
        tap(board.findViewById(R.id.iv_back));
        // The board's own result code and intent are handed on unchanged, so the screen sees
        // exactly what the board returned.
        shadowOf(screen).receiveResult(toBoard, shadowOf(board).getResultCode(), shadowOf(board).getResultIntent());
        // Cleared so that only the commands sent on leaving are compared.
        server.commands().clear();
        tap(screen.findViewById(R.id.title_img_back));
        assertTrue(screen.isFinishing());
        AppRun.idleUntil(() -> "作业未完成,已答题目答案保存成功。".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving sends exactly "805" then "810", in that order, and no submit.
        assertEquals(List.of("805", "810"), server.commands());
    }

    @Test
    public void aJobWithoutATypeNameIsLeftLikeAnyOther() {
        CloudDataModel job = new CloudDataModel();
        job.setContentID(7);
        HomeworkActivity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeworkActivity.class)
                .putExtra("CloudDataModel_to_HomeWork", job).putExtra("SourceOfJob", SourceOfJob.Cloud));
        AppRun.idleUntil(() -> list(screen).getAdapter() != null);
        screen.findViewById(R.id.title_img_back).performClick();
        AppRun.idleUntil(() -> "未完成,已答题目答案保存成功。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theBoardUndoesErasesTakesAColourClearsWhenConfirmedAndLeavesByTaps() {
        HomeWorkDrawPictureActivity board = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), HomeWorkDrawPictureActivity.class));
        stroke(board);
        for (int i = 0; i < 2; i++) { // the second time there is nothing left to clear
            tap(board.findViewById(R.id.iv_undo_all));
            shadowOf(Looper.getMainLooper()).idle();
            // The first fragment is the confirm dialog titled 删除提醒; tv_right confirms it.
            View dialog = board.getSupportFragmentManager().getFragments().get(0).getView();
            assertEquals("删除提醒", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
            // No toast before either confirmation; the toast appears only after the second clear,
            // when nothing was left.
            assertNull(ShadowToast.getTextOfLatestToast());
            dialog.findViewById(R.id.tv_right).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("已全部撤销完毕！", ShadowToast.getTextOfLatestToast());
        // Confirming dismisses the dialog fragment.
        assertTrue(board.getSupportFragmentManager().getFragments().isEmpty());

        // one step back takes a stroke away, so the next finds nothing left ("已全部撤销完毕！" again); an eraser stroke is none
        stroke(board);
        tap(board.findViewById(R.id.iv_undo));
        // Counted after the first undo, so the next undo must add exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        tap(board.findViewById(R.id.iv_undo));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        ImageView eraser = board.findViewById(R.id.iv_eraser);
        tap(eraser);
        // Selecting the eraser gives it the selected tool background.
        assertEquals(R.mipmap.bg_whiteboard_tools_sel_3, shadowOf(eraser.getBackground()).getCreatedFromResId());
        stroke(board);
        tap(board.findViewById(R.id.iv_undo));
        // After an eraser stroke, undo adds one more toast.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        ImageView colour = board.findViewById(R.id.iv_choose_color);
        tap(colour);
        // The colour popup's blue choice sets the colour button's icon to ic_colorborad_blue.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_blue));
        assertEquals(R.mipmap.ic_colorborad_blue, shadowOf(colour.getDrawable()).getCreatedFromResId());
        tap(board.findViewById(R.id.iv_back));
        assertTrue(board.isFinishing());
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void theClearWarningIsShownAgainWhenTheBoardIsRecreated() {
        // setup() takes the board through create, start and resume.
        ActivityController<HomeWorkDrawPictureActivity> board = Robolectric.buildActivity(HomeWorkDrawPictureActivity.class).setup();
        // Opens the clear dialog before the recreation; after idling, the restored dialog must
        // show its confirm button.
        tap(board.get().findViewById(R.id.iv_undo_all));
        board.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = board.get().getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(shown(dialog.findViewById(R.id.tv_right)));
    }

    @Test
    public void aQuestionWithAnEmptyOptionListComesBackWholeFromAParcel() {
        QuestionModel question = new QuestionModel();
        // An empty option array and answer type 2 must survive the parcel round trip.
        question.setAnswerOption(new String[0]);
        question.setMyAnswerType(2);
        question.setMyAnswer("10");
        Parcel parcel = Parcel.obtain();
        question.writeToParcel(parcel, 0);
        // Reading starts again from the beginning, where writeToParcel began.
        parcel.setDataPosition(0);
        QuestionModel back = QuestionModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, back.getMyAnswerType());
        assertEquals("10", back.getMyAnswer());
    }

    @Test
    public void aReplySentInChunksIsRead() throws Exception {
        // Port 0 lets the system pick a free port, read back for the domain below.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            // The request body is read in full before the reply is sent.
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, 0); // no Content-Length: the body comes in chunks
            exchange.getResponseBody().write("{\"ResultCode\":\"SUCCESS\"}".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        chunked.start();
        String resources = RuntimeInfomation.RESOURCES_DOMAIN;
        // RESOURCES_DOMAIN is pointed at the local server and restored in finally, even when the
        // assertion fails.
        RuntimeInfomation.RESOURCES_DOMAIN = "127.0.0.1:" + chunked.getAddress().getPort();
        try {
            // A PUT must return the whole chunked body as its result.
            assertEquals("{\"ResultCode\":\"SUCCESS\"}", new RHttpLayer().doJsonRequest("PUT", "{}"));
        } finally {
            RuntimeInfomation.RESOURCES_DOMAIN = resources;
            chunked.stop(0);
        }
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aPortraitPhotoIsShownUprightAfterTheBoardWasRecreated() throws Exception {
        ActivityController<HomeWorkDrawPictureActivity> board = Robolectric.buildActivity(HomeWorkDrawPictureActivity.class).setup();
        Intent camera = photo(board.get());
        // The photo just written by photo() lies in the public DCIM folder.
        File taken = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles()[0];
        ExifInterface exif = new ExifInterface(taken.getPath()); // the camera held the device upright
        // EXIF orientation ROTATE_90 marks the photo as portrait without changing its pixels.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        board.recreate(); // the system needed the memory while the camera was in front
        // The result reaches the recreated board, which must still know the photo's path.
        shadowOf(board.get()).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, board.get().findViewById(R.id.iv_homework_pic).getVisibility());
        // BitmapFactory ignores EXIF, so a 30x40 decode means the board rewrote the 40x30 file
        // turned upright.
        Bitmap upright = BitmapFactory.decodeFile(taken.getPath());
        assertEquals(30, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }

    @Test
    public void aJobWithoutQuestionsOffersNoSubmit() {
        // Job 8 has no questions, so the list gets no footer to submit with and the header status
        // stays 未完成.
        ListView list = list(openJob(8, 0));
        assertEquals(0, list.getFooterViewsCount());
        assertEquals("未完成", ((TextView) row((Activity) list.getContext(), -1).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aReusedScoreRowShowsTheScoresOfItsNewRow() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Two rows: [1.0, 2.0] and [4.0].
        HomeworkScorePopAdapter scores = new HomeworkScorePopAdapter(list.getContext(),
                Arrays.asList(Arrays.asList(1.0, 2.0), Arrays.asList(4.0)));
        // Row 0's view is passed back as convertView for row 1; it must show total 4.0 and one
        // option view, not keep row 0's two.
        View row = scores.getView(1, scores.getView(0, null, list), list);
        assertEquals("4.0", ((TextView) row.findViewById(R.id.tv_score_all)).getText().toString());
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.layout_score_options)).getChildCount());
    }

    @Test
    public void theRegistrationReplyNamesTheUserAndTheServers() {
        // The values signIn's resolvers stored: user id and name from registration, the FTP host,
        // file path and port, and a resources domain equal to the UM domain.
        assertEquals("2001", RuntimeInfomation.userdao.getUserID());
        assertEquals("小明", RuntimeInfomation.userdao.getReal_name());
        assertEquals("127.0.0.1", RuntimeInfomation.FTP_IP);
        assertEquals(ChatServer.FILE_URL, RuntimeInfomation.FTP_FILE_PATH);
        assertEquals(server.ftpPort(), RuntimeInfomation.FTP_TCP_PORT);
        assertEquals(RuntimeInfomation.UM_DOMAIN, RuntimeInfomation.RESOURCES_DOMAIN);
    }

    @Test
    @Config(qualifiers = AppRun.TV)
    public void aQuestionIsAnsweredWithADrawingThatShowsBig() throws Exception {
        // The question type map is loaded from the server before the screen reads it.
        RuntimeInfomation.QuestionTypeMap = new QuestionJson().searchQuestionType();
        QuestionModel question = new QuestionModel();
        question.setType(4);
        question.setContent("画一个三角形");
        question.setAnswertype(1);
        question.setAnalyzeData("三条边");
        AnswerQuestionActivity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AnswerQuestionActivity.class)
                .putExtra("QuestionModel_to_AnswerQuestionActivity", question));
        // The title is the content with the prefix "1、".
        assertEquals("1、画一个三角形", ((TextView) screen.findViewById(R.id.tv_question_title)).getText().toString());
        assertFalse(shown(screen.findViewById(R.id.edit_answer)) || shown(screen.findViewById(R.id.tv_answer_true)));
        assertFalse(shown(screen.findViewById(R.id.tv_true_fenxi))); // the analysis waits for 解析
        screen.findViewById(R.id.ll_click_fenxi).performClick();
        assertTrue(shown(screen.findViewById(R.id.tv_true_fenxi)));
        // The drawing button starts the board, and the drawing comes back with code 14; the
        // preview fills once the picture loads.
        screen.findViewById(R.id.ll_click_to_answer).performClick();
        Intent toBoard = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(toBoard, 14, draw(toBoard));
        ImageView preview = screen.findViewById(R.id.iv_answer_preview);
        AppRun.idleUntil(() -> preview.getDrawable() != null);

        // The viewer opened from the preview shows the still-picture view, hides the gif view and
        // closes on img_close.
        preview.performClick();
        ShowPictrueActivity big = AppRun.open(AppRun.next(screen));
        assertEquals(View.VISIBLE, big.findViewById(R.id.div_big_picture).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.div_gif_picture).getVisibility());
        tap(big.findViewById(R.id.img_close));
        assertTrue(big.isFinishing());
        tap(screen.findViewById(R.id.title_img_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aQuestionOfATypeTheServerDoesNotNameIsAnsweredInText() {
        // Type 5 is answered with the text field, and the true/false choice stays hidden.
        RuntimeInfomation.QuestionTypeMap = new QuestionJson().searchQuestionType();
        QuestionModel question = new QuestionModel();
        question.setType(5);
        question.setContent("5+5等于几？");
        AnswerQuestionActivity screen = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), AnswerQuestionActivity.class)
                .putExtra("QuestionModel_to_AnswerQuestionActivity", question));
        assertTrue(shown(screen.findViewById(R.id.edit_answer)));
        assertFalse(shown(screen.findViewById(R.id.tv_answer_true)));
    }

    @Test
    public void theChatHistoryKeepsEachUsersMessagesNewestFirst() {
        // A plain activity serves as the database's context.
        Activity context = Robolectric.setupActivity(Activity.class);
        ChatHistoryDB db = new ChatHistoryDB();
        // Three messages: two for user 2001 and one for 2002; querying 2001 returns only its two,
        // newest first.
        db.chatsInsert(context, "2001", "王老师", "第一题怎么做？", 1, 0, "2026-12-13 10:00");
        db.chatsInsert(context, "2002", "王老师", "别人的问题", 1, 0, "2026-12-13 10:01");
        db.chatsInsert(context, "2001", "王老师", "先算括号里的", 1, 1, "2026-12-13 10:02");
        List<ChatHistorydao> history = db.chatsQuery("2001", context, 0, 10);
        assertEquals(2, history.size());
        assertEquals("先算括号里的", history.get(0).getContent());
        assertEquals(1, history.get(0).getOriginate());
        assertEquals("第一题怎么做？", history.get(1).getContent());
        // Starting the query at 1 instead of 0 leaves one of the two rows.
        assertEquals(1, db.chatsQuery("2001", context, 1, 10).size());
    }
}
