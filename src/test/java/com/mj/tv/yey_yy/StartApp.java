/*
 * Works as a runner rather than an assertion test. It opens the app's launch intent, then keeps
 * opening whatever screen the current one started, printing each screen's class and visible texts.
 * On the agreement screen it clicks the checkbox and then agree so the walk can go on. It stops at
 * the first HomeActivity: it waits for the tabs, prints the home and, if the home started another
 * screen, opens and prints that one too.
 */
package com.mj.tv.yey_yy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mj.stub.server.ChatServer;
import com.mj.tv.appstore.activity.HomeActivity;
import com.mj.tv.yey_yy.activity.UserAgreeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the launcher named in the manifest against the server stand-in,
 * follows the screens it opens to the home screen and prints each screen with the texts it shows.
 * On the agreement screen it ticks the box and agrees, as a new user would.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // Prints the base URL and the chat module's FTP port and server property before the walk,
        // so the output shows which endpoints the screens used.
        System.out.println("server stand-in: " + AppRun.server().baseUrl());
        System.out.println("chat module servers: " + ChatServer.get().ftpPort() + " (FTP), " + System.getProperty("chatmodule.server"));
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The loop ends only when a HomeActivity is reached.
        while (true) {
            Activity screen = AppRun.open(intent);
            if (screen instanceof HomeActivity) {
                RadioGroup tabs = screen.findViewById(R.id.rd_home_activity_title);
                // The tabs fill in asynchronously; printing before at least one exists would leave
                // them out of the output.
                AppRun.idleUntil(() -> tabs.getChildCount() > 0);
                print(screen);
                Intent popup = shadowOf(screen).getNextStartedActivity();
                if (popup != null) {
                    print(AppRun.open(popup));
                }
                return;
            }
            print(screen);
            if (screen instanceof UserAgreeActivity) {
                System.out.println("  (ticks the box and agrees)");
                // The box must be ticked before agree; agree alone only shows a toast and starts
                // nothing, as StartTest checks.
                screen.findViewById(R.id.iv_select).performClick();
                screen.findViewById(R.id.btn_agree).performClick();
            }
            intent = AppRun.next(screen);
        }
    }

    private static void print(Activity screen) {
        System.out.println("screen " + screen.getClass().getName());
        texts(screen.getWindow().getDecorView());
    }

    /**
     * A depth-first walk that stops at the first view that is not VISIBLE, so nothing inside a
     * hidden or gone container is printed. TextViews with empty text are skipped as well.
     */
    private static void texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
