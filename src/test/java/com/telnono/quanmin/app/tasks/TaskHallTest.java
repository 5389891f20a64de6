/*
 * Exercises the task halls and what their buttons start, the daily sign-in and its lottery chance,
 * the new-user gift page, and retries after the task list fails. The local open overload waits
 * until a view shows a given text, and tap finds a view by its text and returns the intent its
 * click starts, so most checks are on intents rather than opened screens. Balances and invite
 * codes come from the server's store per user; 100001 starts with 3200 coins and 100003 with none.
 * The last two tests change the network or the server's routing for one test and restore the
 * network state in a finally block.
 */
package com.telnono.quanmin.app.tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.discover.DiscoverTest;
import com.telnono.quanmin.app.ui.activity.CashRecordThreeActivity;
import com.telnono.quanmin.app.ui.activity.DownloadTaskActivity;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.activity.SplashNewActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.activity.TaskNewActivity;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;
import com.telnono.quanmin.app.ui.activity.task.EveryDayLotteryActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.activity.task.NewPeopleGoodGiftActivity;
import com.telnono.quanmin.app.ui.activity.task.OpenTreasureBoxActivity;
import com.telnono.quanmin.app.ui.activity.task.SignInActivity;

/** The task halls, their task buttons, the daily sign-in and its lottery, the new-user gift page. */
public class TaskHallTest extends AppTest {

    /** Opens the screen once the view id shows that text. */
    private <T extends Activity> T open(Class<T> cls, Intent intent, int id, String shows) throws Exception {
        // Waiting for the text keeps the assertions that follow off views that are still empty.
        T a = open(cls, intent);
        waitFor(shows, () -> text(a, id).equals(shows));
        return a;
    }

    /** What a click on the view with text t in a starts. */
    private static Intent tap(Activity a, String t) {
        return tap(a, find(a.getWindow().getDecorView(), t));
    }

    @Test
    public void hallsShowCodeCountsTasksAndBalances() throws Exception {
        login("100001");
        // The new hall has loaded the user once its coin count reads 3200.
        TaskNewDZActivity hall = open(TaskNewDZActivity.class, null, R.id.tv_task_coin, "3200");
        waitFor("tasks", () -> find(hall.getWindow().getDecorView(), "去签到") != null);
        assertEquals("QM1001", text(hall, R.id.tv_my_invita_code));
        assertEquals("1", text(hall, R.id.tv_task_disciple));
        assertEquals("1", text(hall, R.id.tv_task_apprentice));
        assertEquals("12.50", text(hall, R.id.tv_task_cash));
        assertNotNull(find(hall.getWindow().getDecorView(), "新手任务"));
        assertNotNull(find(hall.getWindow().getDecorView(), "已完成"));  // the phone is bound

        TaskActivity old = open(TaskActivity.class, null, R.id.tv_task_coin, "3200");
        waitFor("old tasks", () -> find(old.getWindow().getDecorView(), "邀请通讯录好友") != null);
        assertEquals("1", text(old, R.id.tv_task_disciple));
        // The old hall shows no task to wake disciples.
        assertNull(find(old.getWindow().getDecorView(), "唤醒徒弟"));
    }

    @Test
    public void taskButtonsGoWhereTheirIdsSay() throws Exception {
        login("100001");
        TaskNewDZActivity hall = open(TaskNewDZActivity.class, null, R.id.tv_my_invita_code, "QM1001");
        waitFor("tasks", () -> find(hall.getWindow().getDecorView(), "去签到") != null);
        // Each task button must start the screen named for it, with the extras checked below.
        starts(SignInActivity.class, tap(hall, "去签到"));
        starts(InvitationNumberActivity.class, tap(hall, "去填写"));
        Intent home = tap(hall, "去阅读");
        starts(HomeActivity.class, home);
        assertEquals("task", home.getStringExtra("task"));
        assertEquals("awakenDisciple", tap(hall, "去唤醒").getStringExtra("discipleVp"));
        Intent web = tap(hall, "去抽奖");
        starts(FoundWebViewActivity.class, web);
        assertTrue(web.getStringExtra("url").contains("h5/lottery"));
        tap(hall, "查看示例");  // notifications are on
        assertNotNull(hall.getFragmentManager().findFragmentByTag("readingNoticeDialog"));
        // The download task's intent is opened as a screen to check that its app list loads.
        DownloadTaskActivity apps = open(DownloadTaskActivity.class, tap(hall, "去下载"));
        waitFor("apps", () -> find(apps.getWindow().getDecorView(), "天天计步\n走路也能赚金币") != null);
        clickAndIdle(hall.findViewById(R.id.ll_disciples));
        // Tapping the disciples row starts the disciple list, whose title must read 我的徒孙.
        MyDiscipleActivity sons = open(MyDiscipleActivity.class, shadowOf(hall).getNextStartedActivity(), R.id.title_center, "我的徒孙");
        waitFor("grandchildren", () -> find(sons.getWindow().getDecorView(), "孙丽\n2024-05-10 15:30:00") != null);

        TaskActivity old = open(TaskActivity.class, null, R.id.tv_task_disciple, "1");
        waitFor("old tasks", () -> find(old.getWindow().getDecorView(), "开宝箱") != null);
        // The button shares a parent with its task label, so the label's parent is where
        // p5_task_bt is looked up.
        View book = (View) find(old.getWindow().getDecorView(), "邀请通讯录好友").getParent();
        clickAndIdle(book.findViewById(R.id.p5_task_bt));
        // The invite button's share text carries the user's own code QM1001.
        assertTrue(shadowOf(old).getNextStartedActivity().getStringExtra("content").contains("邀请码QM1001"));
        View box = (View) find(old.getWindow().getDecorView(), "开宝箱").getParent();
        clickAndIdle(box.findViewById(R.id.p5_task_bt));
        OpenTreasureBoxActivity opened = next(old, OpenTreasureBoxActivity.class);
        clickAndIdle(opened.findViewById(R.id.p5_button));
        waitFor("coins", () -> text(opened, R.id.p5_text).equals("+30金币"));
        // Opening the box adds 30 coins: 3200 + 30 = 3230.
        assertEquals(3230, server.store().user("100001").optInt("coin"));
    }

    @Test
    public void newUserRewardDialogShowsOnTheHall() throws Exception {
        login("100003");
        // The newUserReward extra of "2.88" makes the hall show the invitation dialog with ￥2.88元.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskNewDZActivity.class).putExtra("newUserReward", "2.88");
        TaskNewDZActivity hall = open(TaskNewDZActivity.class, i, R.id.tv_my_invita_code, "QM1003");
        assertNotNull(hall.getFragmentManager().findFragmentByTag("TaskInvitationDialog"));
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "￥2.88元"));
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.tv_flaunt));
        starts(CashRecordThreeActivity.class, shadowOf(hall).getNextStartedActivity());
    }

    /** Signing in adds the day's coins; the success dialog shows at its width, each of its texts on one line. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInOnceADayAddsTheDaysCoins() throws Exception {
        login("100003");
        // User 100003 has no sign-ins yet, so the streak reads 0 days.
        SignInActivity sign = open(SignInActivity.class, null, R.id.tv_sign_title, "已连续签到0天");
        View root = sign.getWindow().getDecorView();
        // The week's strip shows day 7 and its +60 reward before any sign-in.
        assertNotNull(find(root, "第7天"));
        assertNotNull(find(root, "+60"));
        waitFor("news below", () -> find(sign.getWindow().getDecorView(), "这份养老金新规，每个家庭都该看看") != null);
        clickAndIdle(sign.findViewById(R.id.tv_sign_in));
        waitFor("signed", () -> text(sign, R.id.tv_sign_title).equals("已连续签到1天"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String t : new String[]{"签到成功", "+10", "金币", "查看详情"}) {
            assertEquals(t, 1, ((TextView) find(dialog, t)).getLineCount());
        }
        // The first sign-in gives 10 coins, so the button turns to tomorrow's 15 and stops taking
        // clicks.
        assertEquals("明日签到可领15金币", text(sign, R.id.tv_sign_in));
        assertFalse(sign.findViewById(R.id.tv_sign_in).isClickable());
        assertEquals("签到累计:10金币", text(sign, R.id.tv_sign_cumulative));
        // The balance goes from 0 to 10, and the server keeps one sign-in row.
        assertEquals(10, server.store().user("100003").optInt("coin"));
        assertEquals(1, server.store().table("sign_log").size());
    }

    @Test
    @Config(shadows = DiscoverTest.Engine.class)  // fetches the web view's page from the stand-in
    public void aLotteryChanceShowsAfterSigningInUntilItsPageLoads() throws Exception {
        login("100002");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Starting from the launcher intent reaches Home through the splash, as a user would.
        Activity splash = open(SplashNewActivity.class, starts(SplashNewActivity.class, launch));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        HomeActivity home = next(splash, HomeActivity.class);
        clickAndIdle(home.findViewById(R.id.seal_resident));
        waitFor("me", () -> home.findViewById(R.id.ll_user_task).isShown());
        Intent task = tap(home, home.findViewById(R.id.ll_user_task));
        // User 100002's hall shows a balance of 150.
        TaskNewDZActivity hall = open(TaskNewDZActivity.class, task, R.id.tv_task_coin, "150");
        waitFor("tasks", () -> find(hall.getWindow().getDecorView(), "去签到") != null);
        SignInActivity sign = open(SignInActivity.class, tap(hall, "去签到"), R.id.tv_sign_title, "已连续签到0天");
        clickAndIdle(sign.findViewById(R.id.tv_sign_in));
        // For this user, signing in turns the button into the lottery chance.
        waitFor("the lottery button", () -> text(sign, R.id.tv_sign_in).equals("立刻抽奖"));
        EveryDayLotteryActivity lottery = open(EveryDayLotteryActivity.class, tap(sign, sign.findViewById(R.id.tv_sign_in)));
        // The title comes from the loaded page, so "lottery" shows that the page has loaded.
        waitFor("the lottery page", () -> text(lottery, R.id.title_center).equals("lottery"));
        // Once the lottery page has loaded, opening sign-in again shows tomorrow's reward instead
        // of the lottery button.
        open(SignInActivity.class, tap(hall, "去签到"), R.id.tv_sign_in, "明日签到可领15金币");
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        login("100003");
        SignInActivity sign = open(SignInActivity.class, null, R.id.tv_sign_title, "已连续签到0天");
        // A row for today is added after the screen loaded, so the screen still offers sign-in but
        // the server refuses it and the balance stays 0.
        server.store().table("sign_log").add(new JSONObject().put("uid", "100003").put("day", 1).put("coin", 10)
                .put("addtime", LocalDate.now() + " 07:00:00"));  // signed meanwhile on another phone
        clickAndIdle(sign.findViewById(R.id.tv_sign_in));
        waitFor("refusal", () -> "今天已经签过到了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, server.store().user("100003").optInt("coin"));
    }

    @Test
    public void newPeopleGiftShowsTheGift() throws Exception {
        login("100003");
        NewPeopleGoodGiftActivity gift = open(NewPeopleGoodGiftActivity.class, null, R.id.tv_money, "1");
        assertEquals("【恭喜你，获得1元现金奖励，赚金币赞零花】", text(gift, R.id.tv_view1));
    }

    @Test
    public void offlineHallShowsTheNoNetworkViewUntilARetryOnline() throws Exception {
        login("100001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network and the server address are saved so both can be restored.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        String base = System.getProperty("quanmin.server");
        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network and the server address at port 1, the hall's first load fails.
        System.setProperty("quanmin.server", "http://127.0.0.1:1/");
        TaskNewActivity hall = open(TaskNewActivity.class, null);
        // The finally block restores the network and server address even if an assertion fails, so
        // the retry and later tests reach the server again.
        try {
            // An empty server log proves no request got through, and the hidden loading view means
            // the failure has shown.
            waitFor("the failed list", () -> server.log().isEmpty() && !hall.findViewById(R.id.fra_list_load).isShown());
            assertEquals(View.VISIBLE, hall.findViewById(R.id.sr_no_emptyview).getVisibility());
            assertEquals(View.GONE, hall.findViewById(R.id.scroll_view).getVisibility());
        } finally {
            System.setProperty("quanmin.server", base);
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        // The retry, made after the restore, must load the hall with its 3200 coins.
        clickAndIdle(hall.findViewById(R.id.ll_no_emptyview));
        waitFor("the hall", () -> text(hall, R.id.tv_task_coin).equals("3200") && hall.findViewById(R.id.scroll_view).isShown());
    }

    /** A retry after the task list failed shows the reloaded scrolling messages once, not after the old ones. */
    @Test
    public void aRetryReplacesTheScrollingMessages() throws Exception {
        login("100001");
        // The latch stays open until the scrolling messages have shown, which holds the list
        // request back until then.
        CountDownLatch summaryShown = new CountDownLatch(1);
        // The list fails after the summary is shown; waiting on the store lets the other paths answer meanwhile.
        server.router().post("task/Tasklistsec/list", req -> {
            if (summaryShown.getCount() > 0) {
                req.store().wait(10_000);
            }
            return Reply.fail(1, "繁忙");
        });
        TaskNewDZActivity hall = open(TaskNewDZActivity.class, null, R.id.tv_task_coin, "3200");
        ViewFlipper flipper = hall.findViewById(R.id.task_view_flipper);
        // Two scrolling messages show before the list fails.
        waitFor("messages", () -> flipper.getChildCount() == 2);
        summaryShown.countDown();
        // notifyAll is called while holding the store's monitor, which Object.notifyAll needs, and
        // wakes the waiting list request.
        synchronized (server.store()) {
            server.store().notifyAll();
        }
        waitFor("the failed list", () -> hall.findViewById(R.id.ll_no_emptyview).isShown());
        // A new coin log row gives the reload one more message to show.
        server.store().table("coin_log").add(new JSONObject().put("uid", "100001").put("title", "分享奖励").put("num", 50));
        clickAndIdle(hall.findViewById(R.id.ll_no_emptyview));
        waitFor("new messages", () -> text(flipper.getChildAt(0), R.id.item_viewFlipper).endsWith("分享奖励 +50金币"));
        // Three children show that the reload replaced the two old messages; appending would have
        // left five.
        assertEquals(3, flipper.getChildCount());
    }
}
