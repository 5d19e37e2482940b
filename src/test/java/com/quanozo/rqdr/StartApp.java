/*
 * Drives the app from its first launch to the home tab in one JUnit method and prints each screen;
 * nothing is asserted. Control passes from splash to guide, back to splash, then to home, and each
 * screen is built from the intent the one before it started. The order therefore matters: the
 * second splash exists only after the guide's start button is tapped. The server's request log is
 * the shared state used to decide when a screen has loaded.
 */
package com.quanozo.rqdr;

import android.app.Activity;
import android.widget.EditText;

import com.quanozo.rqdr.ui.activity.GuideActivity;
import com.quanozo.rqdr.ui.activity.HomeActivity;
import com.quanozo.rqdr.ui.activity.LoginActivity;
import com.quanozo.rqdr.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The start (not a test; surefire's default run leaves it out): starts the stand-in server on the
 * port given by -Dport (a free one by default), launches SplashActivity under Robolectric, taps
 * through the first-run guide as a user would, follows the app's own intents and prints each screen
 * it reaches as text, with the requests the server answered. With -Dlogin=mobile:password it then
 * taps the home tab's login button, logs in on the login screen, and prints the home tab it returns to.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 is used when -Dport is absent, so the server takes any free port;
        // Integer.getInteger also falls back to 0 for a non-numeric value.
        StandInServer server = AppHost.startServer(Integer.getInteger("port", 0));
        System.out.println("stand-in server on " + server.address());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = AppHost.next(splash, GuideActivity.class);
        System.out.println(AppHost.screen(guide));
        guide.findViewById(R.id.btn_guide_start).performClick();
        Activity again = AppHost.next(guide, SplashActivity.class);
        // HomeActivity is built from the intent the second splash started. The controller is kept
        // so the same screen can be paused and resumed around the login screen.
        ActivityController<HomeActivity> resumable = Robolectric.buildActivity(HomeActivity.class, AppHost.started(again)).setup();
        HomeActivity home = resumable.get();
        // The home tab counts as loaded once a request ending in /banner has reached the server.
        AppHost.waitFor("home data", () -> server.requests.stream().anyMatch(r -> r.endsWith("/banner")));
        AppHost.waitFor("idle", () -> true);
        System.out.println("requests: " + server.requests);
        System.out.println(AppHost.screen(home));
        // The empty default skips login. A value needs at least one colon, or the [1] lookup
        // throws. The password is only the text between the first and second colon.
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            // logged out, the home tab offers its login button; the home screen waits behind the login screen
            home.findViewById(R.id.tv_user_login).performClick();
            // Robolectric leaves the controller's lifecycle to the test, so home is paused and
            // stopped by hand while the login screen is in front.
            resumable.pause().stop();
            LoginActivity screen = AppHost.next(home, LoginActivity.class);
            ((EditText) screen.findViewById(R.id.et_login_mobile)).setText(login.split(":")[0]);
            ((EditText) screen.findViewById(R.id.et_login_password)).setText(login.split(":")[1]);
            screen.findViewById(R.id.btn_login).performClick();
            // The wait ends when the login screen finishes or when a toast appears, so a refused
            // login still prints the screen.
            AppHost.waitFor("login", () -> screen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
            System.out.println(AppHost.screen(screen));
            // back on the same home tab, which shows the user's figures and task counts
            resumable.restart().resume();
            // The wait relies on the return to the home tab sending a request ending in
            // /index_new.
            AppHost.waitFor("task counts", () -> server.requests.stream().anyMatch(r -> r.endsWith("/index_new")));
            AppHost.loaded();
            System.out.println(AppHost.screen(home));
        }
        server.stop();
    }
}
