package com.mj.tv.yey_yy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.test.platform.app.InstrumentationRegistry;

import com.mj.stub.server.OttServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Runs the app's screens the way Android does, against the server stand-in. */
public final class AppRun {

    public static final String DEVICE_ID = "box-0001";

    /** The TV screen of the remote's tests: {@code @Config(qualifiers = AppRun.TV)}. */
    public static final String TV = "w1920dp-h1080dp-land-television-mdpi";

    private AppRun() {
    }

    /** The server stand-in, and this device's id as the app reads it. */
    public static OttServer server() {
        // ANDROID_ID is set before the server is handed out, so the app reads DEVICE_ID as its id.
        // Tests call this in setUp, before any screen opens.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, DEVICE_ID);
        return OttServer.get();
    }

    /** Lets the main looper and the app's worker threads run until the condition holds (30 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        // This polls instead of idling once, because the app's worker threads run in real time. It
        // sleeps 20 ms between main-looper idles, for about 1500 rounds at most.
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }

    /** The next screen the activity starts, waiting for it while the app works. */
    public static Intent next(Activity activity) {
        Intent[] next = new Intent[1];
        // The array carries the intent out of the lambda. getNextStartedActivity hands each
        // started intent out only once.
        idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Creates, starts and resumes the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name an explicit component. Loading the class by name makes the
            // returned screen the one the intent names.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen as a TV does: out of touch mode, its window focused. */
    public static <T extends Activity> T openOnTv(Intent intent) {
        // Touch mode is left before the activity is built, so focus can land on a view. Window
        // focus is then given, and the looper idled so the focus changes run.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        T activity = open(intent);
        activity.getWindow().getDecorView().getViewRootImpl().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses a key of the remote through the screen's window, as a device delivers it. */
    public static void press(Activity activity, int... keys) {
        press(activity.getWindow(), keys);
    }

    /** Presses a key of the remote through a window (a dialog's too). */
    public static void press(Window window, int... keys) {
        for (int key : keys) {
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                // Each key goes through the view root as DOWN, then UP, with an idle after each.
                // Work posted by the DOWN runs before the UP arrives.
                window.getDecorView().getViewRootImpl().dispatchInputEvent(new KeyEvent(action, key));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** The view that has the remote's focus (Activity.getCurrentFocus does not see it here). */
    public static View focused(Activity activity) {
        return activity.getWindow().getDecorView().findFocus();
    }

    /** Whether the view shows inside the window with a size, so the remote can reach it. */
    public static boolean onScreen(View view) {
        Rect window = new Rect();
        // A view counts only if it is shown, has a size, and its whole visible rectangle lies
        // inside the window's visible frame. A partly clipped view does not count.
        view.getRootView().getWindowVisibleDisplayFrame(window);
        Rect shown = new Rect();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(shown)
                && window.contains(shown);
    }

    /** Lets a scrolling view's scroller run its course: 1 s of looper time, a computeScroll each 16 ms as drawing does. */
    public static void settle(View scrolling) {
        // 60 frames of 16 ms give about 1 s (960 ms) of looper time.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            scrolling.computeScroll();
        }
    }

    /** Presses DOWN until the scrolling view stops moving, and returns where it stopped. */
    public static int scrollToEnd(Activity activity, View scrolling) {
        int y;
        // The loop stops once a DOWN press no longer changes scrollY. y is then the end position.
        do {
            y = scrolling.getScrollY();
            press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
            settle(scrolling);
        } while (scrolling.getScrollY() != y);
        return y;
    }

    /** Runs code that ends the process (System.exit) and returns the exit status it asked for. */
    @SuppressWarnings("removal")
    public static int exitStatus(Runnable code) {
        SecurityManager previous = System.getSecurityManager();
        // Stays -1 if the code returns without calling System.exit.
        int[] status = {-1};
        // checkPermission allows everything, so only exit is intercepted and the previous manager
        // can be set back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing keeps System.exit from ending the test JVM.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            code.run();
        } catch (SecurityException e) {
            // the process would end here
        } finally {
            // The previous manager comes back even if the code throws something else.
            System.setSecurityManager(previous);
        }
        return status[0];
    }
}
