/*
 * Checks the earnings ranking in MoneyChartsActivity, whose fragment in fl_money_charts holds a
 * ViewPager with the total ranking at position 0 and the monthly one at position 1. setUp starts a
 * server and logs in user 1. The test then replaces the server's money records and reads each tab
 * by rendering every adapter row into a "rank name sum" line. open waits until both pages have
 * rows, because each page loads its list on its own.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/**
 * The earnings ranking, from MoneyChartsActivity (MineFragment opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyChartsActivityTest {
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

    private MoneyChartsActivity open() {
        MoneyChartsActivity a = Robolectric.buildActivity(MoneyChartsActivity.class).setup().get();
        AppHost.waitFor("both lists", () -> !rows(a, 0).isEmpty() && !rows(a, 1).isEmpty());
        return a;
    }

    private static ViewPager pager(MoneyChartsActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fl_money_charts).getView().findViewById(R.id.vp_take_stock);
    }

    /** The tab's list, or null before its page is made. */
    private static ListView list(MoneyChartsActivity a, int tab) {
        // getItem returns the fragment for that position; its view stays null until the pager has
        // made the page, and then null is returned instead of a list.
        View page = ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(tab).getView();
        return page == null ? null : ((PullToRefreshListView) page.findViewById(R.id.ptlv_message_center)).getRefreshableView();
    }

    /** The tab's rows as "rank name sum" lines. */
    private static String rows(MoneyChartsActivity a, int tab) {
        ListView lv = list(a, tab);
        StringBuilder sb = new StringBuilder();
        // The loop condition also covers a missing list or adapter, so rows returns an empty
        // string instead of failing; open's wait depends on this.
        for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            sb.append(text(row, R.id.tv_item_id)).append(' ').append(text(row, R.id.tv_user_name)).append(' ')
                    .append(text(row, R.id.tv_buyers_money)).append('\n');
        }
        return sb.toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void totalAndMonthlyTabsRankByTheirOwnPeriodsWithMedalsOnTop() {
        // After the clear, only the three seeded records count. User 3's 100 is dated 40 days back
        // (86400 seconds a day), so it counts in the total ranking but not in the monthly one,
        // while users 2 and 1 earn 10 and 20 now.
        server.records.clear();
        long now = System.currentTimeMillis() / 1000;
        server.record(3, false, "1", "完成任务奖励", 100, now - 86400 * 40);
        server.record(2, false, "1", "完成任务奖励", 10, now);
        server.record(1, false, "1", "完成任务奖励", 20, now);

        MoneyChartsActivity a = open();
        // The total ranking orders 100, 20, 10. The monthly one orders 20, 10, and then user 3 at
        // 0.00. The rank text is empty on these rows, which gives each line its leading space.
        assertEquals(" 达人小张 100.00\n 达人小王 20.00\n 达人小李 10.00\n", rows(a, 0));
        assertEquals(" 达人小王 20.00\n 达人小李 10.00\n 达人小张 0.00\n", rows(a, 1));
        ListView total = list(a, 0);
        View first = total.getAdapter().getView(0, null, total);
        // The top row shows its rank as a left compound drawable instead of text.
        assertNotNull(((TextView) first.findViewById(R.id.tv_item_id)).getCompoundDrawables()[0]);
        // pulling up asks for the next page, which the three users don't fill
        assertTrue(AppHost.pull((View) total.getParent().getParent(), true));
        AppHost.waitForToast("没有更多数据");
        // The rows must be unchanged after the empty page.
        assertEquals(" 达人小张 100.00\n 达人小王 20.00\n 达人小李 10.00\n", rows(a, 0));

        // Clicking the right header moves the pager to the monthly tab.
        a.findViewById(R.id.ll_financial_details_right).performClick();
        AppHost.waitFor("monthly tab", () -> pager(a).getCurrentItem() == 1);
    }
}
