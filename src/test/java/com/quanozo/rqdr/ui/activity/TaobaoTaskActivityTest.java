/*
 * Tests the task hall TaobaoTaskActivity, which shows one tab per task type with a count, each tab
 * a fragment holding a pull-to-refresh list of tasks. setUp logs user 1 in. launching calls
 * TaobaoTaskActivity.launch from a bare Activity, as HomeFragment does, and hall runs the started
 * activity and waits for the counts. shown polls a tab's adapter until it holds the expected
 * number of tasks, and take clicks a row's receive button, which records a taking on the server.
 * The account picker in the top bar switches the buyer account and reloads the tabs.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.TasksAdapter;
import com.quanozo.rqdr.bean.result.TaskListResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.ui.fragment.AllTasksFragment;
import com.quanozo.rqdr.ui.fragment.OtherTasksFragment;
import com.quanozo.rqdr.ui.fragment.RoutineTasksFragment;
import com.quanozo.rqdr.ui.fragment.ThroughVehicleTasksFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The task hall, as the home tab's task buttons open it.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoTaskActivityTest {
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

    /** A screen that has asked for the hall as HomeFragment does, on the tab of the given task type. */
    private static Activity launching(int taskType) {
        // A plain Activity is enough here, because only the intent it starts is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        TaobaoTaskActivity.launch(home, "1", taskType, "100", 0, "普通达人", "120", "", "");
        return home;
    }

    /** Opens the hall as HomeFragment does, on the tab of the given task type, and waits for its tabs. */
    private TaobaoTaskActivity hall(int taskType) {
        TaobaoTaskActivity hall = AppHost.next(launching(taskType), TaobaoTaskActivity.class);
        // A tab label with its count appears only after the counts have loaded, so the test waits
        // for it before reading the tabs.
        AppHost.waitForText(hall, "大型活动 3");
        return hall;
    }

    private static ListView list(Fragment f) {
        View v = f.getView();
        // Follows only the first child at each level, so the list must lie on that chain below the
        // fragment's root.
        while (!(v instanceof PullToRefreshListView)) {
            v = ((ViewGroup) v).getChildAt(0);
        }
        return ((PullToRefreshListView) v).getRefreshableView();
    }

    /** The task ids a tab's list shows, once it shows {@code size} of them. */
    private static List<String> shown(Fragment f, int size) {
        List<String> ids = new ArrayList<>();
        // ids is rebuilt on every poll so that a partial earlier read is not kept; a null adapter
        // counts as zero tasks.
        AppHost.waitFor(size + " tasks", () -> {
            ids.clear();
            TasksAdapter a = (TasksAdapter) list(f).getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                ids.add(((TaskListResult.Task) a.getItem(i)).getId());
            }
            return ids.size() == size;
        });
        return ids;
    }

    /** Pulls the list up past its end, as a finger would. */
    private static void pullUp(ListView lv) {
        // Scrolls to the last row and lets layout run, so the pull starts with the list's end in
        // view.
        lv.setSelection(lv.getCount() - 1);
        AppHost.waitFor("layout", () -> true);
        AppHost.pull((View) lv.getParent().getParent(), true);
    }

    private static void take(ListView lv, int row) {
        // getChildAt covers only laid-out rows, so the row must exist as a child before its button
        // is clicked.
        AppHost.waitFor("row " + row, () -> lv.getChildCount() > row);
        lv.getChildAt(row).findViewById(R.id.tv_tasks_receive).performClick();
    }

    @Test
    public void listsTheTasksPerTabAndTakingOneOpensItsDetailAndTakesItFromTheHall() {
        TaobaoTaskActivity hall = hall(0);
        String screen = AppHost.screen(hall);
        // The six typed counts add up to 21, and the tab awaited in hall adds 3, making the 24 on
        // the all tab.
        for (String tab : new String[]{"全部任务 24", "常规任务 6", "扫码任务 3", "直通车任务 3", "聚划算 3", "淘抢购 3", "淘口令 3"}) {
            assertTrue(tab + "\n" + screen, screen.contains(tab));
        }
        assertTrue(screen.contains("tb_xiaowang") && screen.contains("常规任务大厅") && screen.contains("等级：普通达人"));
        TabLayout tabs = hall.findViewById(R.id.tablayout_shouye);
        // Task type 0 opens the hall on position 1, the routine tab.
        assertEquals(1, tabs.getSelectedTabPosition());
        RoutineTasksFragment routine = AppHost.fragment(hall, RoutineTasksFragment.class);
        // The routine tasks are every eighth id starting from 1 and from 2.
        assertEquals("[1, 2, 9, 10, 17, 18]", shown(routine, 6).toString());
        AppHost.waitForText(hall, "佣金: 1.50金币");

        // Taking the first row opens its detail with id "1" and records task 1 for user 1 with
        // status 1 under the first account. The list then reloads without that task, 5 left.
        take(list(routine), 0);
        Intent detail = AppHost.started(hall);
        assertEquals(FlowTaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        StandInServer.Taking taking = server.takings.get(0);
        assertEquals(1, taking.task.id);
        assertEquals(1, taking.uid);
        assertEquals(1, taking.status);
        assertEquals("tb_xiaowang", taking.account.account);
        assertEquals("[2, 9, 10, 17, 18]", shown(routine, 5).toString());
    }

    @Test
    public void loadingMoreReachesTheLastPageAndThenNoMoreData() {
        // Task type -1 opens on position 0, the all tab. Pages hold 10 tasks, so the loads go 10,
        // 20, 24.
        TaobaoTaskActivity hall = hall(-1);
        assertEquals(0, ((TabLayout) hall.findViewById(R.id.tablayout_shouye)).getSelectedTabPosition());
        AllTasksFragment all = AppHost.fragment(hall, AllTasksFragment.class);
        shown(all, 10);
        pullUp(list(all));
        shown(all, 20);
        pullUp(list(all));
        List<String> ids = shown(all, 24);
        assertEquals("1", ids.get(0));
        assertEquals("24", ids.get(23));
        // A pull past the last page toasts and leaves the list at 24.
        pullUp(list(all));
        AppHost.waitForToast("没有更多数据");
        assertEquals(24, shown(all, 24).size());
    }

    @Test
    public void anotherAccountReloadsEveryTabWithItsOwnTypeAndTakesTheTasks() {
        TaobaoTaskActivity hall = hall(0);
        RoutineTasksFragment routine = AppHost.fragment(hall, RoutineTasksFragment.class);
        shown(routine, 6);
        // The popup lists two accounts. Picking position 1 switches to the second account, saves
        // buyerPosition 1 and reloads every tab with its own type: the other tab shows 4, 12 and
        // 20.
        hall.findViewById(R.id.tv_top_common_right2).performClick();
        ListView accounts = AppHost.inPopup(R.id.lv_check_list_pop);
        assertEquals(2, accounts.getCount());
        accounts.performItemClick(null, 1, 1);
        AppHost.waitForText(hall, "tb_xiaowang2");
        assertEquals(1, MyApplication.userInfoSp.getInt("buyerPosition", 0));
        assertEquals("[4, 12, 20]", shown(AppHost.fragment(hall, OtherTasksFragment.class), 3).toString());
        assertEquals(10, shown(AppHost.fragment(hall, AllTasksFragment.class), 10).size());
        assertEquals("[1, 2, 9, 10, 17, 18]", shown(routine, 6).toString());

        // Routine ids are unchanged, but taking row 1, task 2, now goes under the new account.
        take(list(routine), 1);
        AppHost.waitFor("taken", () -> !server.takings.isEmpty());
        assertEquals("tb_xiaowang2", server.takings.get(0).account.account);
        assertEquals(2, server.takings.get(0).task.id);
    }

    @Test
    public void aRecreatedHallListsItsTasksAndTakesThemWithTheAccountPicked() {
        // The activity is built from the intent that launching(1) started; task type 1 lands on
        // the tab of OtherTasksFragment.
        ActivityController<TaobaoTaskActivity> hall = Robolectric.buildActivity(TaobaoTaskActivity.class, AppHost.started(launching(1))).setup();
        AppHost.waitForText(hall.get(), "大型活动 3");
        shown(AppHost.fragment(hall.get(), OtherTasksFragment.class), 3);
        // recreate destroys and rebuilds the hall, and the restored tab must list its three tasks
        // again.
        hall.recreate();
        assertEquals("[4, 12, 20]", shown(AppHost.fragment(hall.get(), OtherTasksFragment.class), 3).toString());
        ((ViewPager) hall.get().findViewById(R.id.vp_taobao_task)).setCurrentItem(3);
        assertEquals("[3, 11, 19]", shown(AppHost.fragment(hall.get(), ThroughVehicleTasksFragment.class), 3).toString());
        // the shown tabs follow an account picked afterwards
        hall.get().findViewById(R.id.tv_top_common_right2).performClick();
        AppHost.<ListView>inPopup(R.id.lv_check_list_pop).performItemClick(null, 1, 1);
        AppHost.waitForText(hall.get(), "tb_xiaowang2");
        Fragment through = AppHost.fragment(hall.get(), ThroughVehicleTasksFragment.class);
        shown(through, 3);
        take(list(through), 0);
        AppHost.waitFor("taken", () -> !server.takings.isEmpty());
        assertEquals("tb_xiaowang2", server.takings.get(0).account.account);
    }

    @Test
    public void anAccountPickedAfterTheCountsFailedIsKept() {
        // Only create runs here, so the domain can be changed before start.
        ActivityController<TaobaoTaskActivity> hall = Robolectric.buildActivity(TaobaoTaskActivity.class, AppHost.started(launching(0))).create();
        // the accounts are on their way; the network is gone before the counts are asked for
        MyApplication.instance.saveDomain("http://127.0.0.1:1/", hall.get());
        hall.start().resume().visible();
        AppHost.waitForText(hall.get(), "tb_xiaowang");
        AppHost.loaded();
        // The counts failed, so the pager was never given an adapter, yet the account picker still
        // works and its choice is saved.
        assertNull(((ViewPager) hall.get().findViewById(R.id.vp_taobao_task)).getAdapter());
        hall.get().findViewById(R.id.tv_top_common_right2).performClick();
        AppHost.<ListView>inPopup(R.id.lv_check_list_pop).performItemClick(null, 1, 1);
        AppHost.waitForText(hall.get(), "tb_xiaowang2");
        assertEquals(1, MyApplication.userInfoSp.getInt("buyerPosition", 0));
    }

    @Test
    public void aTaskTakenMeanwhileIsRefusedWithTheServersMessage() {
        TaobaoTaskActivity hall = hall(0);
        RoutineTasksFragment routine = AppHost.fragment(hall, RoutineTasksFragment.class);
        shown(routine, 6);
        // The server marks the first task as taken by user 2 with the fourth account before the
        // tap. The app's request is then refused with the server's message, no detail screen
        // opens, and only that earlier taking exists.
        server.take(2, server.tasks.get(0), server.accounts.get(3));
        take(list(routine), 0);
        AppHost.waitForToast("该任务已被领取");
        assertNull(shadowOf(hall).getNextStartedActivity());
        assertEquals(1, server.takings.size());
    }
}
