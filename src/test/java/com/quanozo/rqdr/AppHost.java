/*
 * Robolectric test helpers. startServer resets static state and sends HTTP to a local
 * StandInServer through proxy properties. logIn writes the session data the app reads, and waitFor
 * drives the main looper until a condition holds. The other helpers use waitFor to catch started
 * activities, toasts, finished requests and screen text, or produce taps, touches and pulls. Call
 * startServer and then logIn before starting any activity that sends requests.
 */
package com.quanozo.rqdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.tools.Tools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.time.Duration;

import server.StandInServer;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests and the start: starts the stand-in server, points the fixed address at it
 * through the JVM's proxy settings, runs the main looper while background requests complete, starts
 * the activities that the app asks for, and prints a screen as text.
 */
public final class AppHost {
    private AppHost() {
    }

    public static StandInServer startServer(int port) throws Exception {
        // Robolectric keeps statics across tests, while each test has a new clock and new storage:
        // forget the last tap and the storage roots that FileProvider saw first, as a new process would
        ReflectionHelpers.setStaticField(Tools.class, "lastClickTime", -10_000L);
        ReflectionHelpers.setStaticField(Tools.class, "lastSlowClickTime", -10_000L);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        StandInServer server = StandInServer.start(port);
        // Requests that use the JVM's default proxy settings then go to the local server, whatever
        // host they name, so the app's fixed domain reaches it.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /**
     * Starts a session as SplashActivity and LoginActivity leave it: the stand-in's address as the
     * domain, and the seeded user's token, name and mobile kept. Returns the user.
     */
    public static StandInServer.User logIn(StandInServer server, int userId) {
        StandInServer.User user = server.byId(userId);
        // Writes the stores the app reads: the domain, the token in the user prefs, and the
        // username and mobile in the userInfo prefs; commit writes them at once.
        MyApplication.instance.saveDomain(server.address(), MyApplication.instance);
        MyApplication.user.edit().putString("token", server.newToken(userId)).commit();
        MyApplication.userInfoSp.edit().putString("username", user.username).putString("mobile", user.mobile).commit();
        return user;
    }

    /**
     * Runs the main looper until the condition holds, moving the clock on 100 ms per round so that
     * delayed messages come due; fails after 20 s.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The limit is wall-clock time, while the looper clock moves 100 ms a round; for example,
        // a message delayed by 2 s comes due after 20 rounds.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Idles before testing, so due work runs at least once even when the condition already
            // holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                // A short real sleep lets background threads, such as the server and network
                // calls, make progress between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the next intent that starts an activity (from any context), and takes it. */
    public static Intent started(ContextWrapper from) {
        Intent[] next = new Intent[1];
        // The array lets the lambda return the intent it took; getNextStartedActivity consumes
        // each intent, so every call sees the next one.
        waitFor("a started activity", () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity that {@code from} starts next, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = started(from);
        // Compares class names, so a different activity fails at once instead of being started.
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but got " + intent.getComponent());
        }
        // setup takes the activity through create, start and resume with the real intent, so its
        // extras reach the page.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Lets the clock pass the double-tap guards (Tools.isFastClick and isFastClickSlow), then taps the view. */
    public static void tap(Activity activity, int id) {
        // Idling also runs any work that is already due before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.findViewById(id).performClick();
    }

    /** Taps the view with that id in the latest dialog. */
    public static void dialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /** The view with that id in the latest popup window. */
    public static <T extends View> T inPopup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Touches a view that reads touches (a banner) at (10, 10), and lifts the finger 50 ms later. */
    public static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        // Both events share the down time and the same point, with the up 50 ms later, so
        // MyViewPager sees no movement and reports a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /**
     * Pulls a pull-to-refresh view down from its top, or up from its bottom, by 400 px as a finger would.
     * Returns whether the view took every move and the release.
     */
    public static boolean pull(View ptr, boolean up) {
        long t = SystemClock.uptimeMillis();
        // Starts 10 px inside the edge the pull begins from.
        float y = up ? ptr.getHeight() - 10 : 10;
        boolean taken = true;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 40},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            // Offsets of 0, 40, 400 and 400 from the start point, moving down for a pull down and
            // up for a pull up; all events share one time.
            MotionEvent e = MotionEvent.obtain(t, t, step[0], ptr.getWidth() / 2f, up ? y - step[1] : y + step[1], 0);
            // The down event's result is ignored; every move and the up must return true for the
            // result to stay true.
            taken &= ptr.dispatchTouchEvent(e) || step[0] == MotionEvent.ACTION_DOWN;
            e.recycle();
        }
        return taken;
    }

    /** The activity's fragment of that class (a tab of HomeActivity or of the task hall), or null. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** Waits until the latest toast says the text. */
    public static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until the requests in flight have been answered: no progress dialog is showing. */
    public static void loaded() {
        // Only ProgressDialogs that are showing count, so a dismissed one still in the shown list
        // does not block.
        waitFor("requests", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Waits until a view's text contains the given text. */
    public static void waitForText(Activity activity, String text) {
        // Reads the whole screen again each round, so text in the latest dialog also counts.
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> screen(activity).contains(text));
    }

    /** The visible texts of the activity and of its latest dialog, one per line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
        dump(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog is added only while it is showing, so a closed dialog adds no text.
        if (dialog != null && dialog.isShowing()) {
            sb.append("[dialog]\n");
            dump(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void dump(View view, StringBuilder sb) {
        // A view that is not visible skips its whole subtree, so ancestors' visibility is applied
        // on the way down.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines become spaces so each view takes exactly one line.
            sb.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
