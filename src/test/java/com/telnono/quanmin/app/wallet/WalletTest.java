/*
 * Robolectric tests that sign in as user 100001 and drive each wallet screen: balances, paged
 * logs, exchanges, coin transfers, diamond recharge and withdrawals. Each test calls login before
 * opening any screen, then waits until the expected text appears. Several tests first edit rows in
 * server.store() or swap a route on server.router() to force longer paging, a failed page or a
 * refusal. The helpers below search the visible view tree, the latest dialog or the latest toast
 * for text, so assertions check what a user would see.
 */
package com.telnono.quanmin.app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.*;
import com.telnono.quanmin.app.ui.activity.old.CashRecordNewActivity;
import com.telnono.quanmin.app.ui.fragment.MoneyNewFragment;
import com.telnono.quanmin.app.ui.fragment.PointFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;
import standin.server.routes.WalletRoutes;

/**
 * Every test runs on a 360dp by 1000dp screen, so how many list rows are laid out (and whether a
 * footer is on screen yet) depends on this height.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class WalletTest extends AppTest {
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Searches depth first and stops at the first match; a match counts only if it and every
     * ancestor on the path up to v are VISIBLE, so text hidden in an invisible branch is not
     * found.
     */
    private static boolean shows(View v, String s) {
        boolean found = v instanceof TextView && ((TextView) v).getText().toString().contains(s);
        for (int i = 0; !found && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            found = shows(((ViewGroup) v).getChildAt(i), s);
        }
        return found && v.getVisibility() == View.VISIBLE;
    }

    private static boolean shows(Activity a, String s) {
        return shows(a.getWindow().getDecorView(), s);
    }

    /**
     * Checks only the most recently created dialog, so it must be the one still showing.
     */
    private static boolean dialogShows(String s) {
        return ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), s);
    }

    /**
     * Exact match on the latest toast text, not a substring as in shows.
     */
    private static boolean toast(String s) {
        return s.equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void overviewShowsBalancesAndPagedLogs() throws Exception {
        login("100001");
        MyIncomeNewActivity wallet = open(MyIncomeNewActivity.class, null);
        ListView rows = wallet.findViewById(R.id.p5_list);
        // Waits for three wallet rows: row 0 opens the cash log and row 1 opens the coin log.
        waitFor("wallet rows", () -> rows.getChildCount() == 3 && shows(wallet, "3200"));
        clickAndIdle(rows.getChildAt(0).findViewById(R.id.rl_cash_go));
        MyIncomeCashActivity cash = next(wallet, MyIncomeCashActivity.class);
        // "没有更多了" is the end-of-list footer, so this waits until the cash log has paged to its
        // last record.
        waitFor("cash log to its end", () -> shows(cash, "好友李华") && shows(cash, "没有更多了"));
        assertEquals("12.50", text(cash, R.id.tv_cash));
        clickAndIdle(rows.getChildAt(1).findViewById(R.id.rl_cash_go));
        MyIncomeCashActivity coin = next(wallet, MyIncomeCashActivity.class);
        waitFor("coin log", () -> shows(coin, "阅读奖励"));
        assertEquals("我的金币3200", text(coin, R.id.tv_coin_or_cash) + text(coin, R.id.tv_cash));

        MyIncomeActivity old = open(MyIncomeActivity.class, null);
        waitFor("balances", () -> shows(old, "￥12.50") && shows(old, "3200"));
        // The first child of the tab layout holds the tab views: index 1 is coin records and index
        // 0 is cash.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) old.findViewById(R.id.income_tabLayout)).getChildAt(0);
        clickAndIdle(tabs.getChildAt(1));
        waitFor("coin records", () -> shows(old, "+3000金币"));
        clickAndIdle(tabs.getChildAt(0));
        waitFor("cash records", () -> shows(old, "+2.50元"));
    }

    @Test
    public void exchangesChangeBothBalances() throws Exception {
        JSONObject u = login("100001");
        MyIncomeCashActivity wallet = open(MyIncomeCashActivity.class, null);
        waitFor("wallet", () -> shows(wallet, "12.50"));
        click(wallet, R.id.ll_cash_change_coin);
        CashChangeCoinActivity toCoin = next(wallet, CashChangeCoinActivity.class);
        waitFor("rate", () -> shows(toCoin, "今日兑换比例：1元=1000金币"));
        type(toCoin, R.id.ed_coin, "20");
        click(toCoin, R.id.bt_sure);
        // The user starts with 12.50 cash, so 20 yuan is refused locally.
        assertTrue(toast("零钱不足"));
        type(toCoin, R.id.ed_coin, "2");
        assertEquals("可兑换1900金币", text(toCoin, R.id.tv_proportion));
        click(toCoin, R.id.bt_sure);
        // Expected balances after the exchange: coins 3200 + 1900 = 5100 and cash 12.50 - 2 =
        // 10.50.
        waitFor("new balances", () -> shows(toCoin, "5100") && shows(toCoin, "10.50"));

        click(wallet, R.id.ll_coin_change_cash);
        CoinChangeCashActivity toCash = next(wallet, CoinChangeCashActivity.class);
        // Before anything is typed, the screen shows the default of 1.00 cash.
        waitFor("rate", () -> text(toCash, R.id.tv_proportion).equals("可兑换1.00零钱"));
        type(toCash, R.id.ed_coin, "999");
        click(toCash, R.id.bt_sure);
        // 999 coins is under the 1000-coin minimum for an exchange.
        assertTrue(toast("小于1000金币不可兑换"));
        type(toCash, R.id.ed_coin, "3000");
        assertEquals("可兑换3.00零钱", text(toCash, R.id.tv_proportion));
        click(toCash, R.id.bt_sure);
        // Expected balances after the exchange: coins 5100 - 3000 = 2100 and cash 10.50 + 3.00 =
        // 13.50. The next line relies on u being the server's live user record.
        waitFor("new balances", () -> shows(toCash, "2100") && shows(toCash, "13.50"));
        assertEquals(13.5, u.optDouble("cash"), 0.001);
        // the wallet reloads behind, its ticker once per withdrawal
        waitFor("wallet reloaded", () -> shows(wallet, "13.50"));
        assertEquals(2, ((ViewGroup) wallet.findViewById(R.id.task_view_flipper)).getChildCount());
    }

    @Test
    public void transferByInviteCode() throws Exception {
        JSONObject u = login("100001");
        CoinTransferActivity a = open(CoinTransferActivity.class, null);
        waitFor("balance", () -> shows(a, "3200"));
        type(a, R.id.ed_invite_code, "QM1002");
        type(a, R.id.ed_coin, "3000");
        click(a, R.id.bt_sure);
        // A 3000-coin transfer needs a 30-diamond fee against a 20-diamond balance, so a shortfall
        // dialog appears instead of a confirmation.
        assertTrue(dialogShows("钻石余额：20钻石") && dialogShows("30钻石"));
        ShadowDialog.getLatestDialog().dismiss();
        type(a, R.id.ed_coin, "1500");
        // The fee follows the amount: 3000 coins cost 30 diamonds and 1500 coins cost 15.
        assertEquals("手续费  15钻石", text(a, R.id.tv_proportion));
        click(a, R.id.bt_sure);
        waitFor("confirm dialog", () -> dialogShows("李华") && dialogShows("1500金币") && dialogShows("15钻石"));
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure_transfer));
        waitFor("new balance", () -> toast("转账成功") && shows(a, "1700"));
        // The sender ends with 20 - 15 = 5 diamonds, and the receiver 100002 ends with 1650 coins,
        // i.e. 150 before the 1500 arrived.
        assertEquals("5 1650", u.optInt("diamond") + " " + server.store().user("100002").optInt("coin"));
        click(a, R.id.tv_right);
        TransferRecordActivity records = next(a, TransferRecordActivity.class);
        waitFor("transfer record", () -> shows(records, "转给 李华") && shows(records, "-1500金币"));
    }

    /** Binds an account on the screen the account row opens and hands its result back. */
    private void bind(Activity a, Class<? extends Activity> c, int name, int go) throws Exception {
        click(a, R.id.user_zhifubao);
        Activity bind = next(a, c);
        type(bind, name, "张小明");
        // The WeChat screen is recognized by its confirm id and needs an authorization step; any
        // other id is treated as the Alipay form, which takes an account number.
        if (go == R.id.sure_withdrawal) {
            click(bind, R.id.ll_go_wx_login);
            waitFor("authorized", () -> shows(bind, "微信用户"));
        } else {
            type(bind, R.id.et_ali_account, "13800000001");
        }
        click(bind, go);
        waitFor("bound", bind::isFinishing);
        // Robolectric does not return results between activities by itself, so the bind screen's
        // result code and intent are fed back to a as the answer to its pending
        // startActivityForResult.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent,
                shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
    }

    private CashRecordThreeActivity withdrawal() throws Exception {
        CashRecordThreeActivity a = open(CashRecordThreeActivity.class, null);
        // Waits until the amount grid has loaded its options.
        waitFor("amounts", () -> shows(a, "30元"));
        return a;
    }

    private static void pick(Activity a, int position) {
        GridView grid = a.findViewById(R.id.gv_withdrawal);
        // Clicks through the grid's item listener with the given position, as a tap would.
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    @Test
    public void withdrawToWechat() throws Exception {
        JSONObject u = login("100001");
        CashRecordThreeActivity a = withdrawal();
        assertTrue(shows(a, "当前余额:  ￥12.50零钱") && shows(a, "1元极速提现"));
        bind(a, BindingWXActivity.class, R.id.et_bind_name, R.id.sure_withdrawal);
        assertTrue(text(a, R.id.user_pay_treasure).startsWith("微信用户"));
        pick(a, 0);
        // Option 0 is 10 yuan.
        assertEquals("总计：￥10零钱", text(a, R.id.total_price));
        click(a, R.id.bt_withdrawal);
        // cashPhoneChecked is not yet set on the user, so the first withdrawal attempt opens the
        // phone check screen instead of withdrawing.
        waitFor("phone check", () -> shadowOf(a).peekNextStartedActivity() != null);
        next(a, WithdrawalPhoneNewActivity.class);
        // Setting the flag directly on the user record skips the SMS flow, which
        // phoneCheckBeforeWithdrawing covers.
        u.put("cashPhoneChecked", true);
        click(a, R.id.bt_withdrawal);
        waitFor("done", a::isFinishing);
        assertTrue(shows(next(a, WithdrawCashActivity.class), "10元将在1-3个工作日内到账"));
        // Expected cash after the withdrawal: 12.50 - 10 = 2.50.
        assertEquals(2.5, u.optDouble("cash"), 0.001);
        CashRecordThreeActivity again = withdrawal();
        click(again, R.id.tv_right);
        WithDrawalDetailActivity history = next(again, WithDrawalDetailActivity.class);
        waitFor("history", () -> shows(history, "审核中") && shows(history, "微信账户"));
    }

    /** With the rapid amount as the only one offered, the rapid button still picks it. */
    @Test
    public void rapidAmountAlone() throws Exception {
        login("100001");
        // Removes the rows at indexes 1 to 3 of cash_config, keeping row 0 and any after them.
        server.store().table("cash_config").subList(1, 4).clear();
        CashRecordThreeActivity a = open(CashRecordThreeActivity.class, null);
        waitFor("rapid button", () -> shows(a, "1元极速提现"));
        click(a, R.id.bt_rapid);
        assertEquals("总计：￥1零钱", text(a, R.id.total_price));
    }

    @Test
    public void phoneCheckBeforeWithdrawing() throws Exception {
        JSONObject u = login("100001");
        WithdrawalPhoneNewActivity a = open(WithdrawalPhoneNewActivity.class, null);
        type(a, R.id.et_login_number, "13800000001");
        clickAndIdle(a.findViewById(R.id.tv_login_code));
        waitFor("sms", () -> server.log().toString().contains("sms 13800000001 "));
        String log = server.log().toString();
        // 16 is the length of "sms 13800000001 " (4 + 11 + 1), so at points at the code, and the
        // next four characters are read as the SMS code.
        int at = log.indexOf("sms 13800000001 ") + 16;
        type(a, R.id.et_login_code, log.substring(at, at + 4));
        clickAndIdle(a.findViewById(R.id.bt_login));
        waitFor("checked", () -> toast("验证成功") && a.isFinishing());
        assertTrue(u.optBoolean("cashPhoneChecked"));
    }

    @Test
    public void diamondRechargeAndRecords() throws Exception {
        login("100001");
        ChangeMoneyActivity recharge = open(ChangeMoneyActivity.class, null);
        waitFor("balances", () -> shows(recharge, "钻石：20"));
        type(recharge, R.id.p5_edit, "1");
        clickAndIdle(recharge.findViewById(R.id.p5_button));
        // Recharging 1 raises the diamond balance from 20 to 30.
        waitFor("recharged", () -> shows(recharge, "钻石：30"));
        MyIncomeDiamondActivity records = open(MyIncomeDiamondActivity.class, null);
        waitFor("recharge records", () -> shows(records, "+10.00钻石") && shows(records, "+20.00钻石"));
    }

    @Test
    public void olderWalletScreens() throws Exception {
        login("100001");
        MyIncomeActivity wallet = open(MyIncomeActivity.class, null);
        waitFor("balances", () -> shows(wallet, "￥12.50"));
        clickAndIdle(wallet.findViewById(R.id.withdrawal));
        Activity old = next(wallet, CashRecordNewActivity.class);
        waitFor("amounts", () -> shows(old, "当前余额:  ￥12.50零钱") && shows(old, "50元"));
        assertTrue(shows(open(MyIncomeActivityText.class, null), "我的钱包"));
    }

    @Test
    public void olderWalletPagesCoinRecordsToTheEnd() throws Exception {
        login("100001");
        // Adds 25 coin records, so with the user's two existing ones the list must page through
        // 27.
        for (int i = 0; i < 25; i++) {
            server.store().table("coin_log").add(new JSONObject().put("uid", "100001").put("title", "阅读")
                    .put("num", 10).put("addtime", "2024-04-01 08:00:00"));
        }
        MyIncomeActivity wallet = open(MyIncomeActivity.class, null);
        waitFor("balances", () -> shows(wallet, "3200"));
        clickAndIdle(((ViewGroup) ((ViewGroup) wallet.findViewById(R.id.income_tabLayout)).getChildAt(0)).getChildAt(1));
        RecyclerView list = wallet.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PointFragment).findFirst().get().getView().findViewById(R.id.income_list_view);
        waitFor("all 27 records", () -> {
            // Scrolling to the last item each time asks the list for its next page until the
            // footer says there are no more.
            list.scrollToPosition(list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1);
            return shows(list, "没有更多了");
        });
        // 27 records plus one footer row.
        assertEquals(28, list.getAdapter().getItemCount());
    }

    @Test
    public void cashLogRetriesAFailedPage() throws Exception {
        login("100001");
        // Ten extra cash records make 12 in total with the existing two, so one more page is
        // needed after the first.
        for (int i = 0; i < 10; i++) {
            server.store().table("cash_log").add(new JSONObject().put("uid", "100001").put("title", "阅读")
                    .put("num", 0.1).put("addtime", "2024-04-01 08:00:00"));
        }
        MyIncomeCashActivity cash = open(MyIncomeCashActivity.class, null);
        RecyclerView list = cash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MoneyNewFragment).findFirst().get().getView().findViewById(R.id.income_list_view);
        // The first page holds ten records plus a footer, which is not yet laid out on screen.
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        assertTrue("footer not shown yet", list.findViewHolderForAdapterPosition(10) == null);
        // From here every balance-log request fails, so loading the next page shows the retry
        // footer.
        server.router().any("member/api/account/balanceLog", req -> Reply.fail(0, "网络异常"));
        list.scrollToPosition(10);
        waitFor("failed page", () -> shows(list, "加载失败，点击重试"));
        // Restores the normal wallet routes before retrying, so the retried page succeeds.
        WalletRoutes.register(server.router());
        clickAndIdle(find(list, "加载失败，点击重试"));
        waitFor("all 12 records", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return shows(list, "没有更多了");
        });
        // 12 records plus the footer.
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void withdrawalRefusalsFollowTheServerCodes() throws Exception {
        // With 100 cash and the phone already checked, only the server's refusal rules can stop a
        // withdrawal.
        JSONObject u = login("100001").put("cash", 100).put("cashPhoneChecked", true);
        CashRecordThreeActivity a = withdrawal();
        click(a, R.id.rb_ali);
        bind(a, BindingAlipayNewActivity.class, R.id.et_ali_name, R.id.bt_ali_sure);
        assertEquals("张小明  13800000001", text(a, R.id.user_pay_treasure));
        // Option 1 is 30 yuan, which is refused for too few invited friends; option 2 below is 50
        // yuan, refused for too few sign-in days.
        pick(a, 1);
        click(a, R.id.bt_withdrawal);
        waitFor("disciples dialog", () -> dialogShows("提现30元需要邀请3位好友，你已邀请1位"));
        pick(a, 2);
        click(a, R.id.bt_withdrawal);
        waitFor("task dialog", () -> dialogShows("提现50元需要累计签到7天"));
        // Forcing an update together with a newer versionCode turns the next attempt into an
        // update prompt.
        server.store().table("wallet_config").get(0).put("forceUpdate", 1);
        server.store().table("app_version").get(0).put("versionCode", 2);
        click(a, R.id.bt_withdrawal);
        waitFor("update dialog", () -> dialogShows("发现新版本"));
        // With an empty saved phone, the bind-phone dialog appears at once without waiting for the
        // server.
        prefs().edit().putString("userPhone", "").commit();
        click(a, R.id.bt_withdrawal);
        assertTrue(dialogShows("提现前请先绑定手机号"));
        // No refusal may touch the balance, so cash stays 100.
        assertEquals(100, u.optDouble("cash"), 0);
    }
}
