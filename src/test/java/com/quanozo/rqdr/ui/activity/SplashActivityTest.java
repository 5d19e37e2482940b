/*
 * Follows the start from SplashActivity to HomeActivity against a fresh server, reading the order
 * of calls from the last path segment of each request the server logged. The start asks for
 * version first and then, depending on the version reply a test sets, stops at a notice or offers
 * or forces an update. Otherwise it goes on through keepline, auth (left out when a token is kept)
 * and common_object. splashAfterGuide marks the guide as done, so those tests start past the
 * first-run guide.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.config.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The start, from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Iterates over a copy of server.requests, so requests logged during the loop cannot disturb
     * it; a path ending in "/auth" becomes "auth".
     */
    private List<String> calls() {
        List<String> calls = new ArrayList<>();
        for (String r : new ArrayList<>(server.requests)) {
            calls.add(r.substring(r.lastIndexOf('/') + 1));
        }
        return calls;
    }

    private Activity splashAfterGuide() {
        MyApplication.instance.guideEnd();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void firstRunShowsGuideThenStartsThroughTheServerToHome() {
        // On a first run, with the guide not yet marked done, the splash opens GuideActivity. Its
        // start button returns to the splash, which then goes on to home.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        GuideActivity guide = AppHost.next(splash, GuideActivity.class);
        guide.findViewById(R.id.btn_guide_start).performClick();
        SplashActivity again = AppHost.next(guide, SplashActivity.class);
        HomeActivity home = AppHost.next(again, HomeActivity.class);

        // Only the first four calls are compared, leaving home free to make more. The domain,
        // token and common info must have been saved along the way.
        assertEquals("[version, keepline, auth, common_object]", calls().subList(0, 4).toString());
        assertEquals(server.address(), MyApplication.user.getString("domain", ""));
        assertFalse(MyApplication.user.getString("token", "").isEmpty());
        assertFalse(MyApplication.instance.commonInfo.isEmpty());
        AppHost.waitForText(home, "常规任务");
    }

    @Test
    public void keptTokenSkipsAuth() {
        // A token already saved makes the start skip auth.
        MyApplication.user.edit().putString("token", "kept").commit();
        Activity splash = splashAfterGuide();
        AppHost.next(splash, HomeActivity.class);
        assertEquals("[version, keepline, common_object]", calls().subList(0, 3).toString());
    }

    @Test
    public void savedCrashIsReportedAndCleared() {
        // A crash saved in userInfoSp is sent on start as exception_log. The default "x" in the
        // check tells a cleared empty value apart from a missing key.
        MyApplication.userInfoSp.edit().putString("crash", "java.lang.IllegalStateException: boom")
                .putString("crash_name", "java.lang.IllegalStateException").commit();
        Activity splash = splashAfterGuide();
        AppHost.next(splash, HomeActivity.class);
        assertEquals("java.lang.IllegalStateException: boom", server.crashes.get(0).get("exception_log"));
        assertEquals("", MyApplication.userInfoSp.getString("crash", "x"));
    }

    @Test
    public void serviceDownShowsTheNoticeAndGoesNoFurther() {
        // With updata_type "2", the start shows msg and stops. The idle wait gives any later call
        // a chance to appear before the check that version was the only request.
        server.version.put("updata_type", "2");
        server.version.put("msg", "系统维护中");
        Activity splash = splashAfterGuide();
        AppHost.waitForText(splash, "系统维护中");
        AppHost.waitFor("a while", () -> true);
        assertEquals("[version]", calls().toString());
    }

    @Test
    public void newerVersionOffersTheUpdateAndSkippingGoesOn() {
        // A major of "2" with type "1" brings up the update dialog, and tapping skip lets the
        // start go on to home.
        server.version.put("major", "2");
        server.version.put("type", "1");
        Activity splash = splashAfterGuide();
        AppHost.waitForText(splash, "新版本: 修复已知问题");
        AppHost.dialogTap(R.id.tv_version_skip);
        AppHost.next(splash, HomeActivity.class);
    }

    @Test
    public void aNoticeOnlyUpdateShowsItsTextAndGoesOn() {
        // Type "0" only toasts the info text, and the start goes on through the usual calls.
        server.version.put("major", "1");
        server.version.put("minor", "4");
        server.version.put("type", "0");
        server.version.put("info", "新版本1.4已发布");
        Activity splash = splashAfterGuide();
        AppHost.next(splash, HomeActivity.class);
        assertEquals("新版本1.4已发布", ShadowToast.getTextOfLatestToast());
        assertEquals("[version, keepline, auth, common_object]", calls().subList(0, 4).toString());
    }

    @Test
    public void forcedUpdateDownloadsAndInstallsTheApk() {
        // Type "2" downloads rqdr.apk into the external files directory and starts the install
        // from the application context; keepline is never requested.
        server.version.put("major", "2");
        server.version.put("type", "2");
        Activity splash = splashAfterGuide();
        Intent install = AppHost.started(MyApplication.instance);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(calls().contains("keepline"));
        assertTrue(splash.getExternalFilesDir(null).toPath().resolve("rqdr.apk").toFile().isFile());
    }
}
