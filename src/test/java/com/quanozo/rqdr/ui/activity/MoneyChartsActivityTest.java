package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
 * J10: the earnings ranking, from MoneyChartsActivity (MineFragment opens it).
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
        View page = ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(tab).getView();
        return page == null ? null : ((PullToRefreshListView) page.findViewById(R.id.ptlv_message_center)).getRefreshableView();
    }

    /** The tab's rows as "rank name sum" lines. */
    private static String rows(MoneyChartsActivity a, int tab) {
        ListView lv = list(a, tab);
        StringBuilder sb = new StringBuilder();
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
    public void ranksTheUsersOnEachTab() {
        MoneyChartsActivity a = open();
        assertEquals(" 达人小李 35.00\n 达人小王 12.50\n 达人小张 0.50\n", rows(a, 0));
        ListView total = list(a, 0);
        View first = total.getAdapter().getView(0, null, total);
        assertNotNull(((TextView) first.findViewById(R.id.tv_item_id)).getCompoundDrawables()[0]);

        a.findViewById(R.id.ll_financial_details_right).performClick();
        AppHost.waitFor("monthly tab", () -> pager(a).getCurrentItem() == 1);
    }

    @Test
    public void totalAndMonthlyRankByTheirOwnPeriods() {
        server.records.clear();
        addCommission(3, 100, System.currentTimeMillis() / 1000 - 86400 * 40);
        addCommission(2, 10, System.currentTimeMillis() / 1000);
        addCommission(1, 20, System.currentTimeMillis() / 1000);

        MoneyChartsActivity a = open();
        assertEquals(" 达人小张 100.00\n 达人小王 20.00\n 达人小李 10.00\n", rows(a, 0));
        assertEquals(" 达人小王 20.00\n 达人小李 10.00\n 达人小张 0.00\n", rows(a, 1));
    }

    private void addCommission(int uid, double money, long time) {
        StandInServer.Record r = new StandInServer.Record();
        r.uid = uid;
        r.status = "1";
        r.remarks = "完成任务奖励";
        r.money = money;
        r.time = time;
        server.records.add(r);
    }
}
