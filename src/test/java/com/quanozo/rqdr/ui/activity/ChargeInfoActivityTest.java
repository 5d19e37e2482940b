/*
 * Checks the income list that ChargeInfoActivity builds from the server's records for user 1. The
 * list must mix a task reward earned in the test with a withdrawal and be ordered newest first. An
 * empty-data text must show when the user has no records at all.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quanozo.rqdr.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * Income detail, from ChargeInfoActivity (MineFragment opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeInfoActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        AppHost.logIn(server, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsTheUsersRecordsNewestFirst() {
        StandInServer.Taking taken = server.take(1, server.tasks.get(0), server.accounts.get(0));
        taken.status = 2;
        // The withdrawal is dated a minute back, so it sorts after the reward that approve records
        // just now but before older seeded records.
        server.record(1, true, "2", "提现到微信", -10, System.currentTimeMillis() / 1000 - 60);
        server.approve(taken);
        ChargeInfoActivity a = Robolectric.buildActivity(ChargeInfoActivity.class).setup().get();
        AppHost.waitForText(a, "完成任务奖励");
        String screen = AppHost.screen(a);
        // (?s) lets .* span lines, so the regex fixes only the order: the 1.50 reward, then the
        // -10.00 withdrawal, then the seeded 12.50 reward. The final check requires one further
        // text to be absent.
        assertTrue(screen, screen.matches("(?s).*任务完成\n\\+ 1.50\n家居生活馆热销商品1\n.*"
                + "提现成功\n- 10.00\n提现到微信\n.*任务完成\n\\+ 12.50\n完成任务奖励\n.*"));
        assertFalse(screen.contains("签到奖励"));
    }

    @Test
    public void noRecordsShowsNoData() {
        server.records.removeIf(r -> r.uid == 1);
        ChargeInfoActivity a = Robolectric.buildActivity(ChargeInfoActivity.class).setup().get();
        AppHost.waitForText(a, "暂无数据");
    }
}
