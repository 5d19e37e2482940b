/*
 * Exercises the buyer-account screens against a server started afresh for every test. It covers
 * listing and adding accounts, refusing a blank, duplicate or over-limit name, and the limit
 * applied per tab. Each test logs a user in on the server, opens BindingAccountActivity or
 * AddBuyerAccountActivity, and checks both the screen text and the server's accounts list. That
 * list is the shared state the app's requests change. Stopping the server in tearDown means no
 * data carries over between tests.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.BindingAccoutAdapter;
import com.quanozo.rqdr.bean.result.AccountDetailResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Buyer accounts, BindingAccountActivity and AddBuyerAccountActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingAccountActivityTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the accounts screen as the given user, once its requests are answered. */
    private BindingAccountActivity accounts(int userId) {
        // The login must come first, because the screen sends its requests as soon as it is set
        // up. loaded then waits for them to be answered.
        AppHost.logIn(server, userId);
        BindingAccountActivity binding = Robolectric.buildActivity(BindingAccountActivity.class).setup().get();
        AppHost.loaded();
        return binding;
    }

    /**
     * Serves both valid and refused names. It waits after every tap, so a toast or a finish can be
     * asserted straight after.
     */
    private static void add(AddBuyerAccountActivity add, String name) {
        ((EditText) add.findViewById(R.id.et_add_buyer_account)).setText(name);
        add.findViewById(R.id.btn_add_buyer_account).performClick();
        AppHost.loaded();
    }

    @Test
    public void anAddedAccountIsListedAndOpensTheHall() {
        BindingAccountActivity binding = accounts(3);
        // User 3 starts with no account, so the empty-list text shows before the first add.
        assertTrue(AppHost.screen(binding).contains("暂无买号"));
        binding.findViewById(R.id.tv_add_taobao).performClick();
        AddBuyerAccountActivity add = AppHost.next(binding, AddBuyerAccountActivity.class);
        add(add, "tb_xiaozhang");
        // The add screen finishes, and the list screen is expected to refresh by itself, so the
        // test waits for the new name instead of reopening the screen.
        assertTrue(add.isFinishing());
        AppHost.waitForText(binding, "tb_xiaozhang");
        assertTrue(AppHost.screen(binding).contains("买号已绑定"));

        // A new HomeActivity is built for the same user. Its task entry must pass the id of the
        // account just added, which is the last one in the server's list.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHost.loaded();
        AppHost.tap(home, R.id.ll_cg_task);
        Intent hall = AppHost.started(home);
        assertEquals(TaobaoTaskActivity.class.getName(), hall.getComponent().getClassName());
        StandInServer.Account added = server.accounts.get(server.accounts.size() - 1);
        assertEquals(String.valueOf(added.id), hall.getStringExtra("uaid"));
    }

    @Test
    public void emptyDuplicateAndSixthAccountsAreRefused() {
        // User 1 already holds two accounts, so these three bring the count to five. That makes
        // the later add the sixth, and it is refused.
        for (int i = 0; i < 3; i++) {
            server.addAccount(1, 1, "tb_more" + i, 3);
        }
        AppHost.logIn(server, 1);
        AddBuyerAccountActivity add = Robolectric.buildActivity(AddBuyerAccountActivity.class).setup().get();
        int count = server.accounts.size();
        // Three refusals in turn: whitespace only counts as empty, an existing name counts as a
        // duplicate, and the sixth name exceeds the limit. Afterwards the server's count is
        // unchanged and the add screen is still open.
        add(add, "  ");
        assertEquals("请输入买号", ShadowToast.getTextOfLatestToast());
        add(add, "tb_xiaoli");
        assertEquals("该买号已被绑定", ShadowToast.getTextOfLatestToast());
        add(add, "tb_sixth");
        assertEquals("最多绑定5个买手账号", ShadowToast.getTextOfLatestToast());
        assertEquals(count, server.accounts.size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void eachTabListsItsOwnAccountsAndTheLimitIsPerTab() {
        for (int i = 0; i < 3; i++) {
            server.addAccount(1, 1, "tb_more" + i, 3);
        }
        BindingAccountActivity binding = accounts(1);
        TextView button = binding.findViewById(R.id.tv_add_taobao);
        // At the limit the button shows the bound count instead of an add label, and tapping it
        // starts nothing.
        assertEquals("已绑定5个买手账号", button.getText().toString());
        button.performClick();
        assertNull(shadowOf(binding).getNextStartedActivity());
        // a row reused for a deleted account shows no status icon
        ListView list = binding.findViewById(R.id.lv_bingding_accout);
        BindingAccoutAdapter adapter = (BindingAccoutAdapter) list.getAdapter();
        // An account with status 1 is appended straight to the adapter and drawn into the view
        // recycled from row 0. No icon may remain, so getView must clear the icon left by the
        // reused row.
        adapter.getData().add(new Gson().fromJson("{\"account\":\"tb_old\",\"status\":\"1\"}", AccountDetailResult.AccountInfo.class));
        View row = adapter.getView(adapter.getCount() - 1, adapter.getView(0, null, list), list);
        assertNull(((ImageView) row.findViewById(R.id.imageView)).getDrawable());

        // The right tab lists its own accounts. Its button returns to an add label in the main
        // colour, which shows the limit is counted per tab, and the add screen opened from it
        // carries that tab's title.
        binding.findViewById(R.id.ll_task_right).performClick();
        AppHost.waitFor("JD tab", () -> button.getText().toString().equals("添加京东买号"));
        AppHost.waitForText(binding, "买号审核中");
        assertEquals(binding.getResources().getColor(R.color.main_color), ((ColorDrawable) button.getBackground()).getColor());
        button.performClick();
        Activity add = AppHost.next(binding, AddBuyerAccountActivity.class);
        assertEquals("添加京东买号", ((TextView) add.findViewById(R.id.tv_top_common_title)).getText().toString());
    }
}
