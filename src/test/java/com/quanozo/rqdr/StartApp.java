package com.quanozo.rqdr;

import android.app.Activity;

import com.quanozo.rqdr.ui.activity.GuideActivity;
import com.quanozo.rqdr.ui.activity.HomeActivity;
import com.quanozo.rqdr.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The start (not a test; surefire's default run leaves it out): starts the stand-in server on the
 * port given by -Dport (a free one by default), launches SplashActivity under Robolectric, taps
 * through the first-run guide as a user would, follows the app's own intents and prints each screen
 * it reaches as text, with the requests the server answered.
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
        server.stop();
    }
}
