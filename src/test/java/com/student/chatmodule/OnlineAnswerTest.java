package com.student.chatmodule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.mj.stub.server.ChatServer;
import com.mj.stub.server.ChatSipServer;
import com.mj.tv.yey_yy.AppRun;
import com.student.chatmodule.core.RuntimeInfomation;
import com.student.chatmodule.view.OnlineAnswerActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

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
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("gov.nist.").build();
        }
    }

    private ChatSipServer sip;
    private ActivityController<OnlineAnswerActivity> screen;

    @Before
    public void servers() {
        ChatServer.get();
        sip = ChatSipServer.get();
    }

    @After
    public void close() {
        screen.destroy();
        AppRun.idleUntil(() -> RuntimeInfomation.userdao == null);
    }

    private OnlineAnswerActivity open(int subject) {
        screen = Robolectric.buildActivity(OnlineAnswerActivity.class,
                new Intent().putExtra("grade", 3).putExtra("subject", subject)).setup();
        return screen.get();
    }

    private String text(OnlineAnswerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void type(OnlineAnswerActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void login(OnlineAnswerActivity a, String account, String password) {
        type(a, R.id.et_online_account, account);
        type(a, R.id.et_online_password, password);
        a.findViewById(R.id.btn_online_register).performClick();
        AppRun.idleUntil(() -> text(a, R.id.tv_online_state).startsWith("已登录")
                || text(a, R.id.tv_online_state).startsWith("登录失败"));
    }

    private void waitFor(OnlineAnswerActivity a, int id, String part) {
        try {
            AppRun.idleUntil(() -> text(a, id).contains(part));
        } catch (AssertionError e) {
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
        waitFor(a, R.id.tv_online_state, "可以发送消息");

        type(a, R.id.et_online_message, "三角形的内角和是多少？");
        a.findViewById(R.id.btn_online_send).performClick();
        waitFor(a, R.id.tv_online_chat, "老师：三角形的内角和是180度");
        waitFor(a, R.id.tv_online_chat, "收到文件：triangle.png");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/triangle.png")),
                Files.readAllBytes(new File(a.getCacheDir(), "triangle.png").toPath()));

        File photo = new File(a.getCacheDir(), "homework.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3, 4, 5, 6, 7});
        a.findViewById(R.id.btn_online_file).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(a).receiveResult(pick, OnlineAnswerActivity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(a, R.id.tv_online_chat, "文件已发送：homework.jpg");
        waitFor(a, R.id.tv_online_chat, "老师：收到文件 homework.jpg，共 7 字节。");
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7}, sip.file("homework.jpg"));

        a.findViewById(R.id.btn_online_hangup).performClick();
        assertEquals("会话已结束", text(a, R.id.tv_online_state));
    }
}
