/*
 * Runs a small NanoHTTPD web server on the device that serves one form page in two modes. A phone
 * on the same network posts a word to the form. The server hands the word to the owning Activity
 * on its UI thread, sets it as the look-up input and clicks the confirm button. The page then
 * comes back with the same form and a line showing what was sent. start and stop own the single
 * server instance.
 */
package com.mj.tv.appstore.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.RadioButton;

import com.mj.tv.appstore.R;

import java.io.IOException;
import java.util.HashMap;

import fi.iki.elonen.NanoHTTPD;

/**
 * The look-up screen's server for phones on the same network (NanoHTTPD on serverPort): /word.html
 * and /engWord.html are forms whose word is posted back to the screen, typed into its input and
 * confirmed there, in the character/idiom mode or the English mode.
 */
public class LocalHttpServer {

    /**
     * Static and mutable, so the port is read again each time start runs.
     */
    public static int serverPort = 19018;

    private final Context context;
    private NanoHTTPD server;

    public LocalHttpServer(Context context) {
        this.context = context;
    }

    /** Serves on serverPort; throws when the port is taken. */
    public void start() throws IOException {
        // Stops any running instance first, so a repeated start replaces it instead of leaving an
        // old socket bound.
        stop();
        server = new NanoHTTPD(serverPort) {
            @Override
            public Response serve(IHTTPSession session) {
                return answer(session);
            }
        };
        // The true flag makes NanoHTTPD's threads daemons, so they do not keep the process alive.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    private NanoHTTPD.Response answer(NanoHTTPD.IHTTPSession session) {
        String uri = session.getUri();
        boolean english = uri.startsWith("/engWord");
        // Only these two exact paths are served; anything else, including query-string variants of
        // other paths, gets a plain 404.
        if (!uri.equals("/word.html") && !uri.equals("/engWord.html")) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, NanoHTTPD.MIME_PLAINTEXT, "not found");
        }
        String sent = "";
        if (NanoHTTPD.Method.POST.equals(session.getMethod())) {
            try {
                // parseBody has to run before getParms can see POST form fields; if it fails, the
                // word is usually missing and nothing is sent.
                session.parseBody(new HashMap<String, String>());
            } catch (Exception e) {
                e.printStackTrace();
            }
            String word = session.getParms().get("word");
            // A missing or blank word still gets the form page, just without the sent line.
            if (word != null && !word.trim().isEmpty()) {
                postBack(word.trim(), english);
                sent = "<p>已发送：" + escape(word.trim()) + "</p>";
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + (english ? "查英文" : "查字词") + "</title></head><body>"
                + "<form method=\"post\" action=\"" + uri + "\">"
                + "<input name=\"word\" placeholder=\"" + (english ? "输入英文或中文" : "输入汉字或成语") + "\">"
                + "<button type=\"submit\">查询</button></form>" + sent + "</body></html>";
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/html; charset=utf-8", html);
    }

    /** Switches the screen to the page's mode, types the word and confirms it, on the main thread. */
    private void postBack(final String word, final boolean english) {
        // Without an Activity there are no views to fill, so the word is silently dropped.
        if (!(context instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RadioButton eng = (RadioButton) activity.findViewById(R.id.rb_eng);
                // Focus is moved only when the checked mode differs from the page's mode; no
                // button's checked state is set here.
                if (english && !eng.isChecked()) {
                    eng.requestFocus();
                } else if (!english && eng.isChecked()) {
                    activity.findViewById(R.id.rb_word).requestFocus();
                }
                ((EditText) activity.findViewById(R.id.edt_word)).setText(word);
                // Runs in the same UI task right after setText, so the confirm click already sees
                // the new word.
                activity.findViewById(R.id.btn_confirm).performClick();
            }
        });
    }

    private static String escape(String s) {
        // Replaces & first so the entities added after it are not escaped again; for example a<b
        // becomes a&lt;b.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
