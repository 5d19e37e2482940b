/*
 * Drives login and logout end to end under Robolectric against a StandInServer started for each
 * test, whose address is saved as the app's domain so every screen's requests reach it.
 * HomeActivity is built into the home field; the helpers switch to its mine tab, open
 * LoginActivity from there, and fill in and submit the form. When a screen is left, the test
 * pauses and stops home, as leaving it would. Afterwards it restarts and resumes home so both tabs
 * reload from the new login state. Checks read the server's token table, the app's saved login and
 * which views each tab shows.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.ui.fragment.HomeFragment;
import com.quanozo.rqdr.ui.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Logging in from the mine tab or from the home tab, and logging out from SettingActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Replaced in every setUp, so tokens, users and the request log never carry over between
     * tests.
     */
    private StandInServer server;
    /**
     * Must be built, by mineTab or by the test itself, before tab, shown or openLogin are called,
     * since all of them read it.
     */
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed to AppHost.startServer; the address the server then reports is saved as
        // the domain before any activity is built, so the screens made later send their requests
        // to it.
        server = AppHost.startServer(0);
        MyApplication.instance.saveDomain(server.address(), MyApplication.instance);
    }

    @After
    public void tearDown() {
        // Stopping here releases the server before the next test's setUp starts another.
        server.stop();
    }

    /** HomeActivity on its mine tab. */
    private HomeActivity mineTab() {
        // setup() takes HomeActivity through create, start, resume and visible. The mine fragment
        // appears only after the tab click is handled, so the test waits for it before returning.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.tv_tab_mine).performClick();
        AppHost.waitFor("mine tab", () -> tab(MineFragment.class) != null);
        return home.get();
    }

    /**
     * Gives null both when the fragment is not attached yet and when it has no view, which is the
     * condition mineTab polls. Callers that go on to findViewById rely on the tab already being
     * there.
     */
    private View tab(Class<? extends Fragment> cls) {
        Fragment f = AppHost.fragment(home.get(), cls);
        return f == null ? null : f.getView();
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as false.
     */
    private boolean shown(Class<? extends Fragment> cls, int id) {
        return tab(cls).findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * After the click, home is paused and stopped the way a real launch would leave it;
     * AppHost.next then yields the LoginActivity that home started.
     */
    private LoginActivity openLogin() {
        tab(MineFragment.class).findViewById(R.id.tv_login_btn).performClick();
        home.pause().stop();
        return AppHost.next(home.get(), LoginActivity.class);
    }

    /**
     * Both fields are set before the button is clicked, so validation sees exactly the given
     * strings, including blanks.
     */
    private void type(LoginActivity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.et_login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loggingInShowsTheUsersFiguresOnBothTabs() {
        mineTab();
        assertTrue(shown(MineFragment.class, R.id.tv_login_btn));
        assertFalse(shown(MineFragment.class, R.id.ll_user_content));
        LoginActivity login = openLogin();
        type(login, "13800000001", "123456");
        AppHost.waitFor("login to finish", login::isFinishing);

        // The token the login saved in the user preferences must map to 1 in the server's token
        // table, proving the login went through the server.
        String token = MyApplication.user.getString("token", "");
        assertEquals(Integer.valueOf(1), server.tokens.get(token));
        assertTrue(MyApplication.instance.isLogin());
        // Resuming home makes the tabs reload with the new token. The name is awaited because the
        // figures arrive asynchronously; once it shows, the money and the swapped views can be
        // checked directly.
        home.restart().resume();
        AppHost.waitFor("mine figures", () -> ((TextView) tab(MineFragment.class).findViewById(R.id.tv_user_name))
                .getText().toString().equals("达人小王"));
        assertEquals("56.50", ((TextView) tab(MineFragment.class).findViewById(R.id.tv_user_money_count)).getText().toString());
        assertTrue(shown(MineFragment.class, R.id.ll_user_content));
        assertFalse(shown(MineFragment.class, R.id.tv_login_btn));
        assertTrue(shown(HomeFragment.class, R.id.ll_user_balance));
        assertFalse(shown(HomeFragment.class, R.id.ll_user_login));
    }

    @Test
    public void theHomeTabResumedAfterItsOwnLoginShowsTheCountsAndOpensTheHall() {
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        AppHost.loaded();
        // logged out, the home tab opens nothing by itself but offers its login button
        assertNull(shadowOf(home.get()).getNextStartedActivity());
        // The home tab's own login button leads to the same LoginActivity as the mine tab's.
        tab(HomeFragment.class).findViewById(R.id.tv_user_login).performClick();
        home.pause().stop();
        LoginActivity login = AppHost.next(home.get(), LoginActivity.class);
        AppHost.loaded();
        type(login, "13800000002", "123456");
        AppHost.waitFor("login to finish", login::isFinishing);
        home.restart().resume();
        // The count text only appears after the resumed home tab has loaded data for the logged-in
        // user, so tapping the level row is safe only after this wait.
        AppHost.waitFor("counts", () -> ((TextView) tab(HomeFragment.class).findViewById(R.id.tv_cg_task))
                .getText().toString().equals("6个"));
        AppHost.tap(home.get(), R.id.ll_level);
        // The started intent is read rather than run, so only the target class is checked.
        assertEquals(TaobaoTaskActivity.class.getName(), AppHost.started(home.get()).getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheScreenStays() {
        mineTab();
        LoginActivity login = openLogin();
        type(login, "13800000001", "654321");
        // The refusal comes back from the server, so the toast is awaited; the screen must stay
        // open and no login may be saved.
        AppHost.waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.instance.isLogin());
    }

    @Test
    public void anEmptyFieldIsToldAndNothingIsSent() {
        mineTab();
        LoginActivity login = openLogin();
        // A single space is refused like an empty field. Both toasts are checked at once, without
        // waiting, because validation runs before any request would be made.
        type(login, " ", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, "13800000001", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Letting pending work run first means a login request, had one been sent, would already
        // appear in server.requests.
        AppHost.waitFor("idle", () -> true);
        assertFalse(login.isFinishing());
        assertFalse(server.requests.stream().anyMatch(r -> r.endsWith("/login")));
    }

    @Test
    public void loggingOutReturnsBothTabsToTheirLoggedOutState() {
        // Logs user 1 in without the login screen. The token is read before logout so the test can
        // later check that the server dropped it.
        AppHost.logIn(server, 1);
        String token = MyApplication.user.getString("token", "");
        mineTab();
        tab(MineFragment.class).findViewById(R.id.iv_setting_btn).performClick();
        home.pause().stop();
        SettingActivity setting = AppHost.next(home.get(), SettingActivity.class);
        setting.findViewById(R.id.btn_setting_logout).performClick();
        // Once SettingActivity finishes, the server must have removed the token, the local login
        // must be gone and the saved username must be empty.
        AppHost.waitFor("logout to finish", setting::isFinishing);

        assertFalse(server.tokens.containsKey(token));
        assertFalse(MyApplication.instance.isLogin());
        assertEquals("", MyApplication.userInfoSp.getString("username", ""));
        home.restart().resume();
        // The idle wait lets the resumed tabs redraw before their visibility is read.
        AppHost.waitFor("idle", () -> true);
        assertFalse(shown(MineFragment.class, R.id.ll_user_content));
        assertTrue(shown(MineFragment.class, R.id.tv_login_btn));
        assertFalse(shown(HomeFragment.class, R.id.ll_user_balance));
        assertTrue(shown(HomeFragment.class, R.id.ll_user_login));
    }
}
