/*
 * Drives the red-packet group feature through its screens against the test server: reaching the
 * group list from the discover tab, paging and sending in a group room, sending a packet, bans,
 * and the too-few-coins path. Each test logs in as a user and then checks both the views and the
 * records the server keeps in server.store(), such as balances, envelopes and group members. The
 * room helper opens the group list and taps a row by position. chatRoom seeds group rp1 before
 * opening row 0, and bans expects opening row 2 to join rp3, so the store's group order ties rows
 * to groups.
 */
package com.telnono.quanmin.app.redpacket;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.SweepRedPacketsActivity;
import com.telnono.quanmin.app.ui.activity.redpacket.*;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.*;
import io.rong.message.TextMessage;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

public class RedPacketTest extends AppTest {
    @Test
    public void groups() throws Exception {
        login("100001");
        HomeActivity home = open(HomeActivity.class, null);
        clickAndIdle(home.findViewById(R.id.seal_institution));
        waitFor("discover page", () -> find(home.getWindow().getDecorView(), "红包群") != null);
        View row = find(home.getWindow().getDecorView(), "红包群");
        // The view found by its text sits inside the list row, so this climbs parents until it
        // reaches the ListView's direct child, which performItemClick and getPositionForView need.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView entries = (ListView) row.getParent();
        entries.performItemClick(row, entries.getPositionForView(row), 0);
        RedPacketMainActivity main = next(home, RedPacketMainActivity.class);
        TextView coin = main.findViewById(R.id.tv_coin);
        // The balance text is empty until the groups load, so asserting before this wait would see
        // a blank view.
        waitFor("groups", () -> coin.length() > 0);
        assertEquals("我的金币：3200", coin.getText().toString());
        // Child 1 is the second visible row of the group list.
        assertEquals("高手房", text(((ListView) main.findViewById(R.id.listview)).getChildAt(1), R.id.tv_group_name));
        clickAndIdle(main.findViewById(R.id.rl_rules));
        assertTrue(next(main, FoundWebViewActivity.class).getIntent().toUri(0).contains("redpacket_rule.html"));
        // The balance is changed only on the server, so the screen can show 5000 only if it
        // fetches again when the "refreshView" RxBus event arrives.
        server.store().user("100001").put("coin", 5000);
        RxBus.getDefault().post("refreshView");
        waitFor("reload", () -> "我的金币：5000".equals(coin.getText().toString()));
    }

    @Test
    public void chatRoom() throws Exception {
        login("100001");
        // The callback ignores every outcome; the messages only seed the group as if another
        // member had sent them.
        IRongCallback.ISendMessageCallback sent = new IRongCallback.ISendMessageCallback() {
            public void onAttached(Message message) {
            }

            public void onSuccess(Message message) {
            }

            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        };
        // Sixteen messages is one more than the fifteen the first page holds, so a pull to refresh
        // must load exactly one older message.
        for (int i = 1; i <= 16; i++) {
            TextMessage text = TextMessage.obtain("消息" + i);
            text.setUserInfo(new UserInfo("100002", "小红", null));
            RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, "rp1", text, null, null, sent);
        }
        SweepRedPacketsActivity room = room(0);
        assertEquals("新手房(100-1000金币)", ((TextView) room.findViewById(R.id.title_center)).getText().toString());
        ListView list = room.findViewById(R.id.lv_sweep);
        // The first page holds the newest fifteen, 消息2 to 消息16, so 消息16 is at position 14.
        waitFor("newest page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        assertEquals("消息16", content(list, 14));
        // SwipeRefreshLayout has no getter for its listener, so reflection reads the private
        // mListener field and calls onRefresh directly, as a pull gesture would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(room.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // The older message is put in front, so 消息1 moves to position 0 and the count becomes 16.
        waitFor("older page", () -> list.getAdapter().getCount() == 16);
        assertEquals("消息1", content(list, 0));

        EditText input = room.findViewById(R.id.sweep_edit_text);
        TextView send = room.findViewById(R.id.tv_sweep_send);
        // With non-blank text the button reads 发送 and sends a text message.
        input.setText("大家好");
        assertEquals("发送", send.getText().toString());
        clickAndIdle(send);
        waitFor("my text", () -> list.getAdapter().getCount() == 17);
        assertEquals("大家好", content(list, 16));

        // Text that is only spaces counts as empty, so the same button reads 发包 and opens the
        // packet screen instead.
        input.setText("  ");
        assertEquals("发包", send.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickAndIdle(send);
        // The packet screen is started for a result, so the test opens it from the captured intent
        // and later returns its result to the room by hand.
        ShadowActivity.IntentForResult asked = shadowOf(room).getNextStartedActivityForResult();
        SendRedPacketActivity packet = open(SendRedPacketActivity.class, asked.intent);
        ((TextView) packet.findViewById(R.id.et_rp_coin)).setText("200");
        ((TextView) packet.findViewById(R.id.et_rp_number)).setText("3");
        // The packet screen finishes once the packet is made, which is what the next wait checks.
        clickAndIdle(packet.findViewById(R.id.bt_send_rp));
        waitFor("packet made", packet::isFinishing);
        // Gives the room the packet screen's result code and intent, which makes the room post the
        // packet to the group.
        shadowOf(room).receiveResult(asked.intent, shadowOf(packet).getResultCode(), shadowOf(packet).getResultIntent());
        waitFor("packet posted", () -> server.store().table("rp_envelopes").get(0).optBoolean("posted"));
        // 17 messages plus the posted packet is 18, and the balance drops from 3200 by the 200
        // coins in the packet to 3000.
        assertEquals(18, list.getAdapter().getCount());
        assertEquals(3000, server.store().user("100001").optInt("coin"));

        // Tapping the left control must focus the input and show the soft keyboard.
        clickAndIdle(room.findViewById(R.id.ll_sweep_left));
        assertTrue(input.hasFocus());
        assertTrue(shadowOf((InputMethodManager) room.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        // A single emoji typed into the input must become exactly one ImageSpan.
        input.setText("\uD83D\uDE00");
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        // Closing the room must make the app quit the group, which leaves rp1 with no members on
        // the server.
        close();
        waitFor("left", () -> server.log().toString().contains("quitGroup"));
        assertEquals(0, server.store().find("rp_groups", "groupId", "rp1").getJSONArray("members").length());
    }

    @Test
    public void bans() throws Exception {
        // User 100002 is banned personally in the room at row 1, so only the ban notice shows and
        // the text input is hidden.
        login("100002");
        SweepRedPacketsActivity room = room(1);
        TextView banned = room.findViewById(R.id.tv_banned_to_post);
        waitFor("personal ban", banned::isShown);
        assertEquals("你已被禁言，仅可以发包", banned.getText().toString());
        assertFalse(room.findViewById(R.id.sweep_edit_text).isShown());
        // Logging in as 100001 and opening row 2 shows the ban of the whole group instead of a
        // personal one.
        login("100001");
        TextView all = room(2).findViewById(R.id.tv_banned_to_post);
        waitFor("joined", () -> server.log().toString().contains("groupId=rp3"));
        // The join request reaching the server is not enough; idling lets the notice that is set
        // after joining reach the view.
        shadowOf(getMainLooper()).idle();
        assertEquals("全员禁言中，仅可以发包", all.getText().toString());
        assertTrue(all.isShown());
    }

    /** Too few coins: the dialog shows at its width, each text on a line, and leads to the tasks. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noCoins() throws Exception {
        // User 100003 has fewer coins than the 100 asked for, so sending the packet opens the
        // no-coin dialog.
        login("100003");
        SweepRedPacketsActivity room = room(0);
        clickAndIdle(room.findViewById(R.id.tv_sweep_send));
        SendRedPacketActivity packet = open(SendRedPacketActivity.class, shadowOf(room).getNextStartedActivityForResult().intent);
        ((TextView) packet.findViewById(R.id.et_rp_coin)).setText("100");
        ((TextView) packet.findViewById(R.id.et_rp_number)).setText("5");
        clickAndIdle(packet.findViewById(R.id.bt_send_rp));
        waitFor("no coins", () -> packet.getFragmentManager().findFragmentByTag("RedPacketNoCoinDialog") != null);
        DialogFragment dialog = (DialogFragment) packet.getFragmentManager().findFragmentByTag("RedPacketNoCoinDialog");
        for (String t : new String[]{"金币不足，快去赚金币吧", "去赚金币"}) {
            // Each text must fit on one line; NATIVE graphics mode makes the layout measure the
            // real text widths.
            assertEquals(t, 1, ((TextView) find(dialog.getDialog().getWindow().getDecorView(), t)).getLineCount());
        }
        clickAndIdle(dialog.getDialog().findViewById(R.id.bt_go));
        // The dialog's go button must open the task hall.
        next(packet, TaskNewDZActivity.class);
    }

    /** Enters the discover page's red-packet list and taps the room at this row. */
    private SweepRedPacketsActivity room(int row) throws Exception {
        // Waiting for all three rooms makes every row index from 0 to 2 valid before the tap.
        RedPacketMainActivity main = open(RedPacketMainActivity.class, null);
        ListView rooms = main.findViewById(R.id.listview);
        waitFor("rooms", () -> rooms.getChildCount() == 3);
        clickAndIdle(rooms.getChildAt(row));
        return next(main, SweepRedPacketsActivity.class);
    }

    private static String content(ListView list, int position) {
        // The item must be a Message with TextMessage content; a packet or any other content type
        // at this position would throw ClassCastException.
        return ((TextMessage) ((Message) list.getAdapter().getItem(position)).getContent()).getContent();
    }
}
