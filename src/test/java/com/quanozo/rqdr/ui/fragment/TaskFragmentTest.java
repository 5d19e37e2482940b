package com.quanozo.rqdr.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.MyTaskAdapter;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.ui.activity.FlowTaskDetailActivity;
import com.quanozo.rqdr.ui.activity.HomeActivity;
import com.quanozo.rqdr.ui.activity.SplashActivity;
import com.quanozo.rqdr.ui.activity.TaskInfoListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * My tasks, from the tasks tab of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    private StandInServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        AppHost.logIn(server, 1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** User 1 holds task number {@code task} with the given status. */
    private StandInServer.Taking holds(int task, int status) {
        synchronized (server) {
            StandInServer.Taking k = server.take(1, server.tasks.get(task - 1), server.accounts.get(0));
            k.status = status;
            return k;
        }
    }

    /** Starts the app (which loads the common info), opens the tasks tab and then the entry given. */
    private TaskFragment open(int entry, String counted) {
        MyApplication.instance.guideEnd();
        home = AppHost.next(Robolectric.buildActivity(SplashActivity.class).setup().get(), HomeActivity.class);
        home.findViewById(R.id.tv_tab_task).performClick();
        AppHost.waitForText(home, counted);
        home.findViewById(entry).performClick();
        return AppHost.next(home, TaskFragment.class);
    }

    private static ListView rows(Activity activity, int count) {
        ListView lv = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.ptlv_task_list))
                .getRefreshableView();
        AppHost.waitFor(count + " rows", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == count
                && lv.getChildCount() == count && lv.isShown());
        return lv;
    }

    @Test
    public void showsTheCountsAndEachStatusListsItsTasksAndOpensTheirDetail() {
        holds(1, 1);
        holds(3, 2);
        StandInServer.Taking done = holds(5, 4);
        TaskFragment inProgress = open(R.id.rl_jinxin, "3单 7.50");
        String counts = AppHost.screen(home);
        for (String c : new String[]{"1单 1.50", "1单 2.50", "1单 3.50", "累计赚取3.50金币", "0单 0.0"}) {
            assertTrue(c + "\n" + counts, counts.contains(c));
        }
        rows(inProgress, 1);
        AppHost.waitForText(inProgress, "进行中的任务");
        assertTrue(AppHost.screen(inProgress).contains("放弃任务"));

        inProgress.findViewById(R.id.tv_top_common_title).performClick();
        ListView statuses = AppHost.inPopup(R.id.lv_check_list_pop);
        statuses.performItemClick(null, 5, 5);
        AppHost.waitForText(inProgress, "已完成的任务");
        AppHost.waitForText(inProgress, "任务要求:搜索 热销 商品5");
        ListView lv = rows(inProgress, 1);
        lv.getChildAt(0).performClick();
        Intent detail = shadowOf(inProgress).getNextStartedActivity();
        assertEquals(FlowTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
        assertEquals(String.valueOf(done.id), detail.getStringExtra("utid"));
        holds(7, 5).reason = "截图不清晰";
        statuses.performItemClick(null, 4, 4);
        AppHost.waitForText(inProgress, "商家：截图不清晰");

        // a row reused for a task of a status with no screen no longer opens the task it showed
        holds(9, 8);
        statuses.performItemClick(null, 0, 0);
        AppHost.waitForText(inProgress, "全部的任务");
        AppHost.waitFor("5 tasks", () -> lv.getAdapter().getCount() == 5);
        MyTaskAdapter adapter = (MyTaskAdapter) lv.getAdapter();
        int taken = 0, other = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            int status = adapter.getData().get(i).getStatus();
            taken = status == 1 ? i : taken;
            other = status == 8 ? i : other;
        }
        adapter.getView(other, adapter.getView(taken, null, lv), lv).performClick();
        assertNull(shadowOf(inProgress).getNextStartedActivity());
    }

    @Test
    public void givingUpWithAReasonMovesTheTaskToGivenUpAndBackToTheHall() {
        StandInServer.Taking taken = holds(1, 1);
        TaskFragment inProgress = open(R.id.rl_jinxin, "1单 1.50");
        rows(inProgress, 1).getChildAt(0).findViewById(R.id.ll_left_button).performClick();
        ListView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_give_up_task_reason);
        assertEquals(4, reasons.getCount());
        reasons.performItemClick(null, 2, 2);
        AppHost.dialogTap(R.id.tv_give_up_task_sure);
        AppHost.waitForText(inProgress, "暂无数据");
        assertEquals("任务已放弃", ShadowToast.getTextOfLatestToast());
        assertEquals(6, taken.status);
        assertEquals("找不到商品", taken.reason);

        Intent given = new Intent(RuntimeEnvironment.getApplication(), TaskFragment.class).putExtra("index", "6");
        TaskFragment givenUp = Robolectric.buildActivity(TaskFragment.class, given).setup().get();
        rows(givenUp, 1);
        AppHost.waitForText(givenUp, "放弃理由：找不到商品");
        assertTrue(server.inHall(taken.task));
    }

    @Test
    public void anEmptyStatusShowsNoDataAndItsRetryLoadsAgain() {
        TaskFragment review = open(R.id.rl_shenhe, "0单 0.0");
        AppHost.waitForText(review, "暂无数据");
        AppHost.waitForToast("暂无数据");
        assertTrue(AppHost.screen(review).contains("待审核的任务"));
        holds(7, 2);
        AppHost.waitForText(review, "重新加载");
        android.widget.Button retry = null;
        for (android.view.View v : review.findViewById(R.id.ptlv_task_list).getTouchables()) {
            if (v instanceof android.widget.Button) {
                retry = (android.widget.Button) v;
            }
        }
        retry.performClick();
        rows(review, 1);
        AppHost.waitForText(review, "提醒审核");
    }

    @Test
    public void taskInfoListShowsEveryPageOfItsStatusAndKeepsTakingPulls() {
        for (int i = 1; i <= 12; i++) {
            holds(i, 4);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskInfoListActivity.class).putExtra("index", "3");
        TaskInfoListActivity list = Robolectric.buildActivity(TaskInfoListActivity.class, intent).setup().get();
        AppHost.waitForText(list, "已完成的任务");
        AppHost.waitFor("12 rows", () -> ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount() == 12);
        for (int pull = 0; pull < 2; pull++) {
            assertTrue(AppHost.pull(list.findViewById(R.id.ptlv_task_list), false));
            AppHost.waitFor("pull done", () -> !AppHost.screen(list).contains(list.getString(R.string.loading)));
        }
    }
}
