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
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * The start (not a test; surefire's default run leaves it out): starts the stand-in server on the
 * port given by -Dport (a free one by default), launches SplashActivity under Robolectric, taps
 * through the first-run guide as a user would, follows the app's own intents and prints each screen
 * it reaches as text, with the requests the server answered. With -Dlogin=mobile:password it then
 * logs in from the home tab as a user would, and prints the home tab again.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = AppHost.startServer(Integer.getInteger("port", 0));
        System.out.println("stand-in server on " + server.address());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = AppHost.next(splash, GuideActivity.class);
        System.out.println(AppHost.screen(guide));
        guide.findViewById(R.id.btn_guide_start).performClick();
        Activity again = AppHost.next(guide, SplashActivity.class);
        HomeActivity home = AppHost.next(again, HomeActivity.class);
        AppHost.waitFor("home data", () -> server.requests.stream().anyMatch(r -> r.endsWith("/banner")));
        AppHost.waitFor("idle", () -> true);
        System.out.println("requests: " + server.requests);
        System.out.println(AppHost.screen(home));
        String login = System.getProperty("login", "");
        if (!login.isEmpty()) {
            home.findViewById(R.id.tv_user_login).performClick();
            LoginActivity screen = AppHost.next(home, LoginActivity.class);
            ((EditText) screen.findViewById(R.id.et_login_mobile)).setText(login.split(":")[0]);
            ((EditText) screen.findViewById(R.id.et_login_password)).setText(login.split(":")[1]);
            screen.findViewById(R.id.btn_login).performClick();
            AppHost.waitFor("login", () -> screen.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
            System.out.println(AppHost.screen(screen));
            // back on the home tab, which shows the user's figures
            HomeActivity back = Robolectric.buildActivity(HomeActivity.class).setup().get();
            AppHost.waitFor("user info", () -> server.requests.stream().anyMatch(r -> r.endsWith("/userinfo")));
            AppHost.waitFor("idle", () -> true);
            System.out.println(AppHost.screen(back));
        }
        server.stop();
    }
}
