/*
 * Drives the invite screens under Robolectric against the shared server fixture. Each test signs
 * in a fixture user, opens a screen and waits for its data. It then taps views and checks shown
 * texts, toasts, the clipboard, started intents and the server's store. Dialogs are picked up as
 * ShadowDialog's latest dialog and started screens through the activity shadow, so the steps must
 * run in order. The main looper is idled between steps so that closing panels do not leak into the
 * next check.
 */
package com.telnono.quanmin.app.invites;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.WindowManager;
import android.widget.EditText;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.AddressBookActivity;
import com.telnono.quanmin.app.ui.activity.old.InvitationFriendsNewActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationNumberActivity;
import com.telnono.quanmin.app.ui.widget.dialog.InvitationShareFragmentDialog;

/** Inviting friends, entering an inviter's code, the disciple prompts, the older invite page. */
public class InvitesTest extends AppTest {
    /**
     * Reads the first item of the primary clip as text. No clip gives an empty string, so callers
     * can compare with equals without checking for null.
     */
    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip() == null ? "" : cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void inviteFriendsShowsCodeLinkRulesAndShares() throws Exception {
        // User 100001 is the fixture whose code QM1001, link and invite totals are asserted below.
        login("100001");
        InvitationFriendsThreeActivity page = open(InvitationFriendsThreeActivity.class, null);
        waitFor("my code", () -> text(page, R.id.first_part_tv_number).equals("我的邀请码：QM1001"));
        String link = text(page, R.id.tv_url);
        // Only the end of the link is fixed here; its prefix is not checked.
        assertTrue(link, link.endsWith("h5/invite?code=QM1001"));
        assertEquals("已邀请1位好友，共得0金币", text(page, R.id.second_part_tv_two));
        assertNotNull(find(page.getWindow().getDecorView(), "2. 徒弟填写邀请码后，你立得金币奖励"));
        // The copy button must put exactly the bare code on the clipboard and raise the copy
        // toast.
        clickAndIdle(page.findViewById(R.id.bt_code_copy));
        assertEquals("QM1001", clip());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Opens the share panel. isShown also requires every parent to be visible, so the platform
        // rows must really be on screen, not just present.
        clickAndIdle(page.findViewById(R.id.first_part_bt_go));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertTrue(share.findViewById(R.id.ll_wx_share).isShown());
        assertTrue(share.findViewById(R.id.ll_qzong_share).isShown());
        synchronized (server.store()) {  // the reply comes after the panel has slid away
            // Tapping save and idling 400 ms both happen inside the lock, so the panel must
            // already be closed before the block is left.
            clickAndIdle(share.findViewById(R.id.ll_share_code_save));
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
            assertTrue(!share.isShowing());
        }
        // The address book is started only after the block ends; the started intent is peeked
        // first and then taken.
        waitFor("the address book", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent book = shadowOf(page).getNextStartedActivity();
        assertEquals(AddressBookActivity.class.getName(), book.getComponent().getClassName());
        // The message is built from the link the page shows with plat=6 appended, so changing the
        // tv_url text also changes this expectation.
        assertEquals("【全民赚零花钱】邀请你：" + link + "&plat=6", book.getStringExtra("content"));

        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Second round: the panel is opened anew and its copy button must leave exactly the shown
        // link on the clipboard.
        clickAndIdle(page.findViewById(R.id.first_part_bt_go));
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.bt_copy));
        waitFor("the link copied", () -> clip().equals(link));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));  // the shared panel closes, free for the next screen
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void inviterCodeIsBoundOnceAndRewardsTheInviter() throws Exception {
        // Signed in as 100002, who binds an inviter; the reward is checked on 100003, the owner of
        // QM1003.
        login("100002");
        InvitationNumberActivity page = open(InvitationNumberActivity.class, null);
        waitFor("the explanation", () -> text(page, R.id.tv_number_title).contains("好友立得1000金币"));
        EditText code = page.findViewById(R.id.ed_number);
        // Whitespace alone counts as empty. The empty-input toast is checked right after the
        // click, with no wait for a reply.
        code.setText("  ");
        clickAndIdle(page.findViewById(R.id.ed_number_sure));
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        // An unknown code is refused by the server, and the page stays open for another try.
        code.setText("QM9999");
        clickAndIdle(page.findViewById(R.id.ed_number_sure));
        waitFor("refusal", () -> "邀请码不存在，请核对后再输入".equals(ShadowToast.getTextOfLatestToast()));

        // Lower case qm1003 is accepted for QM1003, so case is ignored somewhere between the page
        // and the store.
        code.setText("qm1003");
        clickAndIdle(page.findViewById(R.id.ed_number_sure));
        // A successful bind finishes the page. The store must then link 100002 to 100003 and
        // credit 100003 with the 1000 coins named in the explanation.
        waitFor("bound", page::isFinishing);
        assertEquals("邀请码填写成功", ShadowToast.getTextOfLatestToast());
        JSONObject me = server.store().user("100002");
        assertEquals("100003", me.optString("inviterUid"));
        assertEquals(1000, server.store().user("100003").optInt("coin"));
    }

    @Test
    public void olderInvitePageShowsCodeAndLink() throws Exception {
        login("100001");
        InvitationFriendsNewActivity page = open(InvitationFriendsNewActivity.class, null);
        // The older page shows the bare code, without the prefix text of the newer page, and the
        // same link ending.
        waitFor("my code", () -> text(page, R.id.tv_code).equals("QM1001"));
        assertTrue(text(page, R.id.tv_url).endsWith("h5/invite?code=QM1001"));
    }

    /** The share panel covers the screen from its first showing and, once closed, holds on to no page. */
    @Test
    public void sharePanelCoversTheScreenAndLetsThePageGo() throws Exception {
        login("100001");
        InvitationFriendsThreeActivity page = open(InvitationFriendsThreeActivity.class, null);
        clickAndIdle(page.findViewById(R.id.first_part_bt_go));
        // The window height is read right after the panel's first showing, so a height applied
        // only on a later show would not pass.
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, ShadowDialog.getLatestDialog().getWindow().getAttributes().height);
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(R.id.bt_dismiss));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After dismissing and idling a second, the shared instance's mContext field must be null.
        assertNull(ReflectionHelpers.getField(InvitationShareFragmentDialog.getInstance(), "mContext"));
    }
}
