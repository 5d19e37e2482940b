package com.quanozo.rqdr.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.ui.activity.BindingAccountActivity;
import com.quanozo.rqdr.ui.activity.CashManagerActivity;
import com.quanozo.rqdr.ui.activity.ChargeInfoActivity;
import com.quanozo.rqdr.ui.activity.HomeActivity;
import com.quanozo.rqdr.ui.activity.LoginActivity;
import com.quanozo.rqdr.ui.activity.MoneyChartsActivity;
import com.quanozo.rqdr.ui.activity.RecommendActivity2;
import com.quanozo.rqdr.ui.activity.SettingActivity;
import com.quanozo.rqdr.ui.activity.UserInfoActivity;
import com.quanozo.rqdr.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import server.StandInServer;

/**
 * The mine tab, its figures, carousel and entries.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private static final int[] ENTRIES = {R.id.ll_cash_manager, R.id.ll_charge_info, R.id.ll_recommend_pag,
            R.id.tv_money_charts, R.id.tv_binding_account, R.id.iv_setting_btn, R.id.ll_user_info};
    private static final Class<?>[] SCREENS = {CashManagerActivity.class, ChargeInfoActivity.class,
            RecommendActivity2.class, MoneyChartsActivity.class, BindingAccountActivity.class, SettingActivity.class,
            UserInfoActivity.class};
    private StandInServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        MyApplication.instance.saveDomain(server.address(), MyApplication.instance);
        MyApplication.user.edit().putString("help", server.address() + "pages/help").commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View mineTab() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_tab_mine).performClick();
        MineFragment[] mine = new MineFragment[1];
        AppHost.waitFor("mine tab", () -> (mine[0] = AppHost.fragment(home, MineFragment.class)) != null
                && mine[0].getView() != null);
        AppHost.waitFor("idle", () -> true);
        shadowOf(home).clearNextStartedActivities();
        return mine[0].getView();
    }

    private String opened(View mine, int id) {
        mine.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheUsersFiguresAndCarousel() {
        StandInServer.User user = AppHost.logIn(server, 1);
        user.money = 70;
        View mine = mineTab();
        AppHost.waitForText(home, "达人小王");
        assertEquals("70.00", ((TextView) mine.findViewById(R.id.tv_user_money_count)).getText().toString());
        assertTrue(((TextView) mine.findViewById(R.id.tv_qq_qun)).getText().toString().contains("123456789"));

        AppHost.waitFor("dots", () -> ((ViewGroup) mine.findViewById(R.id.ll_mine_dots)).getChildCount() == server.slides.size());
        AppHost.touch(mine.findViewById(R.id.mvp_home));
        Intent slide = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals(server.address() + "pages/" + server.slides.get(0)[1], slide.getStringExtra("web_url"));

        mine.findViewById(R.id.ll_user_info).performClick();
        UserInfoActivity info = AppHost.next(home, UserInfoActivity.class);
        AppHost.waitForText(info, "13800000001");
        assertTrue(AppHost.screen(info).contains("达人小王"));
        // once the tab is gone its carousel stops turning
        MineFragment tab = AppHost.fragment(home, MineFragment.class);
        Handler carousel = ReflectionHelpers.getField(tab, "mHandler");
        assertTrue(carousel.hasMessages(0));
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        assertFalse(carousel.hasMessages(0));
    }

    @Test
    public void eachEntryOpensItsScreenWhenLoggedInAndLoginWhenNot() {
        AppHost.logIn(server, 1);
        View mine = mineTab();
        for (int i = 0; i < ENTRIES.length; i++) {
            assertEquals(SCREENS[i].getName(), opened(mine, ENTRIES[i]));
        }
        assertEquals(WebViewActivity.class.getName(), opened(mine, R.id.tv_help_center));

        MyApplication.user.edit().remove("token").commit();
        mine = mineTab();
        for (int id : ENTRIES) {
            assertEquals(LoginActivity.class.getName(), opened(mine, id));
        }
        assertEquals(LoginActivity.class.getName(), opened(mine, R.id.tv_qq_qun));
        mine.findViewById(R.id.tv_help_center).performClick();
        Intent help = shadowOf(home).getNextStartedActivity();
        assertEquals(server.address() + "pages/help", help.getStringExtra("web_url"));
    }
}
