/*
 * Runs withdrawal end to end against a server with user 1 logged in for every test. It covers
 * binding a payout account, setting a pay password, withdrawing a chosen or whole amount, and each
 * refusal along the way. open waits for the balance and coin figures before returning. withdraw
 * picks a grid amount before the shared toCash step of tapping and entering a password. Tests
 * write server fields such as money, openid, payPassword and cashMin directly to steer each case,
 * and tearDown clears the two system properties the binding reads.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.CashRecordListAdapter;
import com.quanozo.rqdr.bean.result.CashRecordListResult;
import com.quanozo.rqdr.config.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Withdrawal, from CashManagerActivity (MineFragment opens it).
 */
@RunWith(RobolectricTestRunner.class)
public class CashManagerActivityTest {
    private StandInServer server;
    /**
     * The server's record for user 1; tests read and write its balance, openid and password
     * directly.
     */
    private StandInServer.User user;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
        user = AppHost.logIn(server, 1);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("wechat.openid");
        System.clearProperty("wechat.name");
    }

    private CashManagerActivity open() {
        CashManagerActivity a = Robolectric.buildActivity(CashManagerActivity.class).setup().get();
        // Waits for the balance of 56.50 and for the 10 coins, so no withdrawal starts before the
        // figures arrive.
        AppHost.waitForText(a, "56.50");
        AppHost.waitForText(a, "10 金币");
        return a;
    }

    /** Picks the amount at the position and withdraws, giving the password when it is asked for. */
    private static void withdraw(CashManagerActivity a, int position, String pwd) {
        GridView grid = a.findViewById(R.id.gv_content);
        grid.performItemClick(grid.getChildAt(position), position, position);
        toCash(a, pwd);
    }

    /** Taps withdraw, giving the password when it is asked for. */
    private static void toCash(CashManagerActivity a, String pwd) {
        AppHost.tap(a, R.id.btn_to_cash);
        // A null password stops after the tap, for cases refused before any password is asked for.
        if (pwd == null) {
            return;
        }
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_payment_password)).setText(pwd);
        AppHost.dialogTap(R.id.tv_payment_password_sure);
    }

    @Test
    public void bindsWechatSetsPasswordAndWithdraws() {
        // These properties decide what the authorisation returns. Confirming the first dialog must
        // then store that openid and name on the server.
        System.setProperty("wechat.openid", "wx-openid-000123");
        System.setProperty("wechat.name", "小王的微信");
        CashManagerActivity cash = open();

        AppHost.tap(cash, R.id.btn_to_cash);
        AppHost.waitForText(cash, "您还没有绑定微信");
        AppHost.dialogTap(R.id.tv_common_dialog_sure);
        AppHost.waitFor("bound", () -> user.openid.equals("wx-openid-000123"));
        assertEquals("小王的微信", user.wxName);
        // Once bound, the screen masks the openid, keeping its first four and last four
        // characters: wx-openid-000123 shows as wx-o***0123.
        AppHost.waitForText(cash, "wx-o***0123");

        AppHost.tap(cash, R.id.btn_to_cash);
        AppHost.waitForText(cash, "您还没有设置支付密码");
        AppHost.dialogTap(R.id.tv_common_dialog_sure);
        SetPayPasswordActivity set = AppHost.next(cash, SetPayPasswordActivity.class);
        ((EditText) set.findViewById(R.id.et_pay_password)).setText("135790");
        ((EditText) set.findViewById(R.id.et_pay_password_again)).setText("135790");
        AppHost.tap(set, R.id.btn_set_password);
        AppHost.waitFor("password set", set::isFinishing);
        assertEquals("135790", user.payPassword);
        // A second /userinfo request shows the screen reloaded the user after the password screen
        // finished; only then is a withdrawal tried.
        AppHost.waitFor("is_bond", () -> server.requests.stream().filter(r -> r.endsWith("/userinfo")).count() == 2);
        AppHost.loaded();

        // Cell 1 withdraws 10.00 here: 56.50 - 10 leaves 46.50 on the server, and the record list
        // then shows - 10.00.
        withdraw(cash, 1, "135790");
        AppHost.waitForToast("提现申请已提交");
        assertEquals(46.5, user.money, 0.001);
        AppHost.tap(cash, R.id.tv_cash_jilu);
        CashRecordListActivity records = AppHost.next(cash, CashRecordListActivity.class);
        AppHost.waitForText(records, "- 10.00");
        assertTrue(AppHost.screen(records).contains("申请提现"));
        // a row reused for a record without an amount shows none
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.ptlv_list)).getRefreshableView();
        CashRecordListAdapter adapter = (CashRecordListAdapter) list.getAdapter();
        // A record with an empty money string is drawn into the view reused from row 0. The amount
        // must come out empty instead of keeping row 0's text.
        adapter.getData().add(new Gson().fromJson("{\"status\":\"1\",\"money\":\"\"}", CashRecordListResult.Data.class));
        View row = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_cash_num)).getText().toString());
        // After the successful withdrawal the cash screen finishes by itself; the test only waits
        // for that.
        AppHost.waitFor("finish", cash::isFinishing);
    }

    @Test
    public void withoutPasswordOffersOneAndRefusalsShowTheServersMessage() {
        user.openid = "wx-openid-000123";
        // The first screen, with no password set, only checks the prompt. The password is then set
        // on the server, and a second screen is opened so the app reads the new state.
        CashManagerActivity unset = open();
        AppHost.tap(unset, R.id.btn_to_cash);
        AppHost.waitForText(unset, "您还没有设置支付密码");
        user.payPassword = "135790";
        CashManagerActivity cash = open();

        // The refusals are tried one at a time. First a wrong password, then cell 0 with the
        // minimum raised to 5. Then cell 1 (10.00) with the balance cut to 8. Last, cell 4 with no
        // password, refused against the balance the screen loaded.
        withdraw(cash, 0, "000000");
        AppHost.waitForToast("支付密码错误");
        server.cashMin = 5;
        withdraw(cash, 0, "135790");
        AppHost.waitForToast("提现金额不能低于5.00元");
        user.money = 8; // spent elsewhere since the screen loaded
        withdraw(cash, 1, "135790");
        AppHost.waitForToast("余额不足");
        withdraw(cash, 4, null);
        AppHost.waitForToast("提现金额不能大于可提现余额");

        // No refusal changed the balance or wrote a withdrawal record, and the screen stays open.
        assertEquals(8, user.money, 0.001);
        assertTrue(server.records.stream().noneMatch(r -> r.cash));
        assertFalse(cash.isFinishing());

        // a closed screen is no longer told of changes
        int observers = MyApplication.instance.userInfo.countObservers();
        Robolectric.buildActivity(CashManagerActivity.class).setup().pause().stop().destroy();
        assertEquals(observers, MyApplication.instance.userInfo.countObservers());
    }

    @Test
    public void withdrawingAllTakesTheWholeBalance() {
        user.openid = "wx-openid-000123";
        user.payPassword = "135790";
        CashManagerActivity cash = open();
        // The all button copies the whole balance, 56.50, into the amount field. Withdrawing it
        // leaves 0 and writes a record of -56.5.
        AppHost.tap(cash, R.id.btn_all_cash);
        assertEquals("56.50", ((EditText) cash.findViewById(R.id.et_amount)).getText().toString());
        toCash(cash, "135790");
        AppHost.waitForToast("提现申请已提交");
        assertEquals(0, user.money, 0.001);
        assertTrue(server.records.stream().anyMatch(r -> r.cash && Math.abs(r.money + 56.5) < 0.001));
    }

    @Test
    public void bindWxScreenBindsTheAuthorisedWechat() {
        BindWXActivity bind = Robolectric.buildActivity(BindWXActivity.class).setup().get();
        // With no authorised account set, the first tap sends no /openid request. After the
        // properties are set, the same tap binds and stores the new openid.
        AppHost.tap(bind, R.id.tv_top_common_right);
        AppHost.waitFor("idle", () -> true);
        assertTrue(server.requests.stream().noneMatch(r -> r.endsWith("/openid")));

        System.setProperty("wechat.openid", "wx-openid-000777");
        System.setProperty("wechat.name", "小王的微信");
        AppHost.tap(bind, R.id.tv_top_common_right);
        AppHost.waitForToast("绑定成功");
        assertEquals("wx-openid-000777", user.openid);
    }
}
