package com.quanozo.rqdr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.tools.Tools;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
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
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity that {@code from} starts next, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor(expected.getSimpleName(), () -> (started[0] = shadowOf(from).peekNextStartedActivity()) != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getName() + " but got " + intent.getComponent());
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Waits until the requests in flight have been answered: no progress dialog is showing. */
    public static void loaded() {
        waitFor("requests", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    /** Waits until a view's text contains the given text. */
    public static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), () -> screen(activity).contains(text));
    }

    /** The visible texts of the activity and of its latest dialog, one per line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("[" + activity.getClass().getSimpleName() + "]\n");
        dump(activity.getWindow().getDecorView(), sb);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("[dialog]\n");
            dump(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    private static void dump(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }
}
