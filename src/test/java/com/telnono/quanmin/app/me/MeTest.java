/*
 * Tests the me tab of Home, both for a signed-in fixture user and for a guest. meTab opens Home,
 * taps the me tab and waits for its menu to have rows. entries walks that menu's view tree to
 * collect its rows in order, and open taps a view, builds the screen its intent names and waits
 * for its list or button. Tests pick menu rows by position, so the row order is part of what they
 * check. One test seeds the local database before opening the tab, so that the collect and
 * attention lists have a known first row.
 */
package com.telnono.quanmin.app.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Attention;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.db.DaoSession;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.activity.*;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.fragment.UserCenterNewFragment;
import com.telnono.quanmin.app.utils.SetData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The me tab of Home: the user's data, its menu, the lists it opens and logging out. */
public class MeTest extends AppTest {

    @Test
    public void mePageShowsTheUser() throws Exception {
        login("100001");
        Activity home = meTab();
        // Name, balance with two decimals and coin count all come from fixture user 100001. The
        // message dot starts out visible for this user.
        assertEquals("张小明", text(home, R.id.tv_user_name));
        assertEquals("12.50", text(home, R.id.tv_user_money));
        assertEquals("3200", text(home, R.id.tv_user_gold));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_message_remind).getVisibility());
        // The head image is requested with a path that carries the uid; the log is matched as
        // text, not parsed.
        waitFor("the head image", () -> server.log().toString().contains("GET img/head_100001.png"));
        // Tapping the invite code copies the bare code to the clipboard.
        clickAndIdle(home.findViewById(R.id.tv_dz_inv_code));
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("QM1001", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void menuEntriesOpenTheirScreens() throws Exception {
        login("100001");
        Activity home = meTab();
        // Menu rows in display order. The size check runs before any tap, so an added or removed
        // row fails there rather than as a wrong screen.
        Class<?>[] rows = {InvitationFriendsThreeActivity.class, InvitationNumberActivity.class, ShareStrategyActivity.class,
                BindingPhoneUpdateActivity.class, MyCollectActivity.class, ReadHistoryActivity.class,
                MyDetailAttentionActivity.class, HelpFeedBackActivity.class};
        List<View> entries = entries(home);
        assertEquals(rows.length, entries.size());
        for (int i = 0; i < rows.length; i++) {
            // Each row is tapped, and the intent it starts must name the class at the same index.
            starts(rows[i], tap(home, entries.get(i)));
        }
        // Buttons outside the list, paired with targets by index; both arrays must keep the same
        // length and order.
        int[] buttons = {R.id.ll_user_setting, R.id.ll_user_message, R.id.ll_user_wallet, R.id.ll_user_task, R.id.ll_user_disciple};
        Class<?>[] targets = {SetActivity.class, MyNotificationActivity.class, MyIncomeNewActivity.class,
                TaskNewDZActivity.class, MyDiscipleActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            starts(targets[i], tap(home, home.findViewById(buttons[i])));
        }
    }

    @Test
    public void listsShowTheUsersRows() throws Exception {
        login("100001");
        // Rows are written straight into the local database before the tab opens. There is one
        // collect with its article bean and one attention, both for 100001.
        DaoSession db = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession();
        TitleBean article = new TitleBean();
        article.setArticleId("a1001");
        article.setTitle("社区菜市场完成改造，周末开门迎客");
        db.getCollectDao().insertOrReplace(new Collect("a1001", "100001", "2024-05-21 09:00:00", article));
        db.getAttentionDao().insertOrReplace(new Attention("m1", "100001", "", "全民日报", "2024-05-21 09:00:00"));
        Activity home = meTab();
        // Opening the messages list and following its first row to the income screen is what
        // clears Home's message dot.
        Activity msgs = open(home, home.findViewById(R.id.ll_user_message));
        View row = ((ListView) msgs.findViewById(R.id.p5_list)).getChildAt(0);
        assertEquals("收益到账", ((TextView) row.findViewById(R.id.item_tv_msg_notif)).getText().toString());
        starts(MyIncomeNewActivity.class, tap(msgs, row.findViewById(R.id.rl_go)));
        // The dot must turn INVISIBLE, not GONE.
        waitFor("the dot cleared", () -> home.findViewById(R.id.iv_message_remind).getVisibility() == View.INVISIBLE);
        List<View> entries = entries(home);
        // Expected first-row prefixes for menu entries 4, 5 and 6. The middle one is not seeded
        // here.
        String[] firstRows = {"社区菜市场完成改造", "城市轨道交通新线路开通", "全民日报"};
        for (int i = 0; i < firstRows.length; i++) {
            Activity list = open(home, entries.get(4 + i));
            // The cast assumes each list's first child is itself a TextView, so these rows must be
            // a bare text view.
            String shown = ((TextView) ((ListView) list.findViewById(R.id.p5_list)).getChildAt(0)).getText().toString();
            assertTrue(shown, shown.startsWith(firstRows[i]));
        }
    }

    @Test
    public void logoutReturnsToGuest() throws Exception {
        login("100001");
        Activity home = meTab();
        Activity set = open(home, home.findViewById(R.id.ll_user_setting));
        // The settings screen's p5_button signs out. Home must then switch to its guest layout
        // without being reopened.
        clickAndIdle(set.findViewById(R.id.p5_button));
        waitFor("the guest me page", () -> home.findViewById(R.id.ll_my_login).isShown());
        // After sign-out the stored uid is an empty string, not null.
        assertEquals("", SetData.getUserID());
        assertEquals(View.GONE, home.findViewById(R.id.rl_user_info).getVisibility());
        assertEquals("登录立即领现金", text(home, R.id.tv_login_info));
        starts(LoginWxActivity.class, tap(home, home.findViewById(R.id.ll_my_login)));
    }

    /** A guest may open the messages and read history lists: they answer empty, nobody is signed out. */
    @Test
    public void guestOpensListsWithoutBeingSignedOut() throws Exception {
        // No login, so the tab and both lists run as a guest.
        Activity home = meTab();
        Activity msgs = open(home, home.findViewById(R.id.ll_user_message));
        // Entry 5 is read history, by the order checked in menuEntriesOpenTheirScreens.
        Activity history = open(home, entries(home).get(5));
        assertEquals("暂无消息", text(msgs, R.id.p5_text));
        assertTrue(msgs.findViewById(R.id.p5_text).isShown() && history.findViewById(R.id.p5_text).isShown());
        // A null latest toast shows that no message of any kind appeared while both lists loaded.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** The page's other versions, compiled with no route: each shows the signed-in user. */
    @Test
    public void otherVersionsShowTheUser() throws Exception {
        login("100001");
        // Each version gets a fresh bare FragmentActivity as host, so the ids found belong to that
        // version only. commitNow adds it synchronously, so its views exist before the wait.
        for (Fragment page : new Fragment[]{new UserCenterNewFragment(), new com.telnono.quanmin.app.ui.fragment.old.UserCenterNewFragment()}) {
            FragmentActivity host = open(FragmentActivity.class, null);
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            // The coin count arrives with the user's reply and is waited for. The name is then
            // checked without waiting.
            waitFor("the user's data", () -> "3200".equals(text(host, R.id.tv_user_gold)));
            assertEquals("张小明", text(host, R.id.tv_user_name));
        }
    }

    /** Home with the me tab open, its replies in. */
    private Activity meTab() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        // seal_resident is the tab button that opens the me page.
        clickAndIdle(home.findViewById(R.id.seal_resident));
        // The wait needs lv_user to exist and to have at least one child, since both are checked
        // before the tab is treated as ready.
        waitFor("the me page's menu", () -> home.findViewById(R.id.lv_user) != null
                && ((ListView) home.findViewById(R.id.lv_user)).getChildCount() > 0);
        return home;
    }

    /** Clicks v and builds the screen it starts, its list (or button) in. */
    private Activity open(Activity from, View v) throws Exception {
        // The target class is read from the started intent and built with that same intent, so its
        // extras reach the new screen.
        Intent intent = tap(from, v);
        Activity a = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        ListView list = a.findViewById(R.id.p5_list);
        // Passes when p5_button is shown, as on settings, or when the list has an adapter that is
        // either empty or already laid out. The button is tested first, so list screens are
        // matched by the second part.
        waitFor("the screen", () -> a.findViewById(R.id.p5_button).isShown()
                || list.getAdapter() != null && (list.getAdapter().isEmpty() || list.getChildCount() > 0));
        return a;
    }

    /** The menu's entries (ll_item_user rows of every group), in order. */
    private static List<View> entries(Activity home) {
        List<View> found = new ArrayList<>();
        // Depth-first walk from the menu list; results follow view order, which the positional
        // indexing in tests relies on.
        find(home.findViewById(R.id.lv_user), R.id.ll_item_user, found);
        return found;
    }

    private static void find(View v, int id, List<View> found) {
        // A matching view is added and not searched further, so same-id views nested inside a row
        // are never collected.
        if (v.getId() == id) {
            found.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }
}
