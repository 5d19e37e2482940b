package com.quanozo.rqdr.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.ui.activity.AddBuyerAccountActivity;
import com.quanozo.rqdr.ui.activity.HomeActivity;
import com.quanozo.rqdr.ui.activity.TaobaoTaskActivity;
import com.quanozo.rqdr.ui.activity.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * The home tab, HomeFragment in HomeActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private HomeActivity home(int userId) {
        AppHost.logIn(server, userId);
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest showing dialog that holds the view. */
    private static Dialog showing(int viewId) {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void homeTabShowsFiguresBannerNoticesDynamicsAndCountsAndOpensTheHall() {
        HomeActivity home = home(1);
        AppHost.waitForText(home, "欢迎来到任务大厅");
        AppHost.waitFor("counts", () -> text(home, R.id.tv_cg_task).equals("6个"));
        assertEquals("56.50", text(home, R.id.tv_user_balance));
        assertEquals("12.50", text(home, R.id.tv_yesterday_income));
        assertEquals("0.00", text(home, R.id.tv_today_income));
        assertEquals("3个", text(home, R.id.tv_ztc_task));
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.ll_home_dots)).getChildCount());
        assertTrue(((ViewPager) home.findViewById(R.id.mvp_home)).getAdapter().getCount() > 3);
        assertEquals(4, ((ViewGroup) home.findViewById(R.id.lv_home_dynamic)).getChildCount());
        assertTrue(AppHost.screen(home).contains("签到奖励"));

        AppHost.tap(home, R.id.ll_jhs_task);
        Intent hall = AppHost.started(home);
        assertEquals(TaobaoTaskActivity.class.getName(), hall.getComponent().getClassName());
        assertEquals(3, hall.getIntExtra("taskType", -9));
        assertEquals(String.valueOf(server.accounts.get(0).id), hall.getStringExtra("uaid"));
    }

    @Test
    public void wcsdJumpsToMyTasksAndTheHomeTabBringsTheBottomPromptBack() {
        HomeActivity home = home(1);
        AppHost.waitForText(home, "欢迎来到任务大厅");
        AppHost.tap(home, R.id.tv_wcsd);
        AppHost.waitFor("tasks tab", () -> home.findViewById(R.id.rl_all) != null && home.findViewById(R.id.rl_all).isShown());
        View prompt = home.findViewById(R.id.rl_bottom_flash);
        prompt.setVisibility(View.GONE);
        home.findViewById(R.id.tv_tab_home).performClick();
        AppHost.waitFor("bottom prompt", () -> prompt.getVisibility() == View.VISIBLE && prompt.isShown());
    }

    @Test
    public void signingInPaysOnceThenSaysAlreadySigned() {
        HomeActivity home = home(1);
        AppHost.waitFor("balance", () -> text(home, R.id.tv_user_balance).equals("56.50"));
        AppHost.tap(home, R.id.ll_qd);
        AppHost.waitFor("sign dialog", () -> showing(R.id.tv_qiandao_money) != null);
        Dialog signed = showing(R.id.tv_qiandao_money);
        assertEquals("签到成功", ((TextView) signed.findViewById(R.id.tv_qiandao_title)).getText().toString());
        assertEquals("+0.50元", ((TextView) signed.findViewById(R.id.tv_qiandao_money)).getText().toString());
        AppHost.waitFor("new balance", () -> text(home, R.id.tv_user_balance).equals("57.00"));
        assertEquals("0.50", text(home, R.id.tv_today_income));
        signed.findViewById(R.id.tv_qiandao_sure).performClick();

        AppHost.tap(home, R.id.ll_qd);
        AppHost.waitFor("second dialog", () -> showing(R.id.tv_qiandao_title) != null);
        Dialog again = showing(R.id.tv_qiandao_title);
        assertEquals("今日已签到", ((TextView) again.findViewById(R.id.tv_qiandao_title)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.tv_qiandao_money).getVisibility());
        assertEquals(57.0, server.byId(1).money, 0.001);
    }

    @Test
    public void withNoBuyerAccountATaskButtonOffersToAddOne() {
        HomeActivity home = home(3);
        // the home tab's own account check asks nothing
        AppHost.waitFor("balance", () -> text(home, R.id.tv_user_balance).equals("8.00"));
        AppHost.loaded();
        assertNull(showing(R.id.tv_common_dialog_sure));

        AppHost.tap(home, R.id.ll_cg_task);
        AppHost.waitFor("prompt", () -> showing(R.id.tv_common_dialog_sure) != null);
        Dialog prompt = showing(R.id.tv_common_dialog_sure);
        assertEquals("您还没有绑定买号，是否立即添加买号？",
                ((TextView) prompt.findViewById(R.id.tv_common_dialog_content)).getText().toString());
        prompt.findViewById(R.id.tv_common_dialog_sure).performClick();
        assertEquals(AddBuyerAccountActivity.class.getName(), AppHost.started(home).getComponent().getClassName());
    }

    @Test
    public void bannerAndNoticeTapsOpenTheirLinkOnce() {
        HomeActivity home = home(1);
        AppHost.waitForText(home, "欢迎来到任务大厅");
        home.findViewById(R.id.tv_home_remind).performClick();
        Intent notice = AppHost.started(home);
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals(server.address() + "pages/notice1", notice.getStringExtra("web_url"));
        // the notices turn; a refresh with fewer of them starts again from the first, which a tap opens
        TextView remind = home.findViewById(R.id.tv_home_remind);
        AppHost.waitFor("second notice", () -> remind.getText().toString().equals("买号审核通过后即可领取任务"));
        synchronized (server) {
            server.notices.remove(1);
        }
        AppHost.fragment(home, HomeFragment.class).onPullDownToRefresh(null);
        AppHost.waitFor("first notice", () -> remind.getText().toString().startsWith("欢迎来到任务大厅"));
        remind.performClick();
        assertEquals(server.address() + "pages/notice1", AppHost.started(home).getStringExtra("web_url"));

        ViewPager banner = home.findViewById(R.id.mvp_home);
        banner.setCurrentItem(0, false);
        AppHost.touch(banner);
        Intent first = AppHost.started(home);
        assertEquals(server.address() + "pages/banner1", first.getStringExtra("web_url"));
        assertEquals("新人专享", first.getStringExtra("web_title"));
        // a banner without a link opens nothing, and none opens twice
        banner.setCurrentItem(2, false);
        AppHost.touch(banner);
        AppHost.waitFor("a while", () -> true);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
