package com.telnono.quanmin.app.redpacket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.redpacket.RedPacketMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class RedPacketTest extends AppTest {
    @Test
    public void groups() throws Exception {
        login("100001");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        clickAndIdle(home.get().findViewById(R.id.seal_institution));
        waitFor("discover", () -> find(home.get().getWindow().getDecorView(), "红包群") != null);
        View entry = find(home.get().getWindow().getDecorView(), "红包群");
        View row = entry;
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView lv = (ListView) row.getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        System.out.println("NEXT " + next);
        ActivityController<RedPacketMainActivity> main = Robolectric.buildActivity(RedPacketMainActivity.class, next).setup();
        Activity a = main.get();
        waitFor("groups", () -> ((TextView) a.findViewById(R.id.tv_coin)).getText().length() > 0);
        System.out.println(((TextView) a.findViewById(R.id.tv_coin)).getText() + " " + ((ListView) a.findViewById(R.id.listview)).getChildCount());
        clickAndIdle(a.findViewById(R.id.rl_rules));
        System.out.println("NEXT " + shadowOf(a).getNextStartedActivity());
        server.store().user("100001").put("coin", 5000);
        RxBus.getDefault().post("refreshView");
        waitFor("reload", () -> ((TextView) a.findViewById(R.id.tv_coin)).getText().toString().contains("5000"));
        main.pause().stop().destroy();
        home.pause().stop().destroy();
    }

    @Test
    public void chatRoom() throws Exception {
        login("100001");
        for (int i = 1; i <= 16; i++) {
            io.rong.message.TextMessage t = io.rong.message.TextMessage.obtain("消息" + i);
            t.setUserInfo(new io.rong.imlib.model.UserInfo("100002", "小红", null));
            io.rong.imlib.RongIMClient.getInstance().sendMessage(io.rong.imlib.model.Conversation.ConversationType.GROUP, "rp1", t, null, null, new io.rong.imlib.IRongCallback.ISendMessageCallback() {
                public void onAttached(io.rong.imlib.model.Message m) {}
                public void onSuccess(io.rong.imlib.model.Message m) {}
                public void onError(io.rong.imlib.model.Message m, io.rong.imlib.RongIMClient.ErrorCode e) {}
            });
        }
        ActivityController<RedPacketMainActivity> main = Robolectric.buildActivity(RedPacketMainActivity.class).setup();
        ListView groups = main.get().findViewById(R.id.listview);
        waitFor("groups", () -> groups.getChildCount() == 3);
        clickAndIdle(groups.getChildAt(0));
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<com.telnono.quanmin.app.ui.activity.SweepRedPacketsActivity> roomC = Robolectric.buildActivity(com.telnono.quanmin.app.ui.activity.SweepRedPacketsActivity.class, next).setup();
        Activity room = roomC.get();
        ListView msgs = room.findViewById(R.id.lv_sweep);
        waitFor("history", () -> msgs.getAdapter() != null && msgs.getAdapter().getCount() == 15);
        System.out.println(server.log());
        System.out.println("title " + ((TextView) room.findViewById(R.id.title_center)).getText());
        java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(room.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        waitFor("older", () -> msgs.getAdapter().getCount() == 16);
        for (int i = 0; i < msgs.getAdapter().getCount(); i++) System.out.print(((io.rong.message.TextMessage) ((io.rong.imlib.model.Message) msgs.getAdapter().getItem(i)).getContent()).getContent() + ",");
        TextView send = room.findViewById(R.id.tv_sweep_send);
        ((TextView) room.findViewById(R.id.sweep_edit_text)).setText("大家好");
        System.out.println("send label " + send.getText());
        clickAndIdle(send);
        waitFor("sent", () -> msgs.getAdapter().getCount() == 17);
        System.out.println("send label " + send.getText());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        clickAndIdle(send);
        org.robolectric.shadows.ShadowActivity.IntentForResult rp = shadowOf(room).getNextStartedActivityForResult();
        System.out.println("RP " + rp.intent + " " + rp.requestCode);
        ActivityController<com.telnono.quanmin.app.ui.activity.redpacket.SendRedPacketActivity> sendC = Robolectric.buildActivity(com.telnono.quanmin.app.ui.activity.redpacket.SendRedPacketActivity.class, rp.intent).setup();
        Activity sendA = sendC.get();
        ((TextView) sendA.findViewById(R.id.et_rp_coin)).setText("200");
        ((TextView) sendA.findViewById(R.id.et_rp_number)).setText("3");
        clickAndIdle(sendA.findViewById(R.id.bt_send_rp));
        waitFor("sent rp", sendA::isFinishing);
        shadowOf(room).receiveResult(rp.intent, shadowOf(sendA).getResultCode(), shadowOf(sendA).getResultIntent());
        waitFor("rp shown", () -> msgs.getAdapter().getCount() == 18);
        msgs.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY)); msgs.layout(0,0,320,400);
        for (int i = 0; i < msgs.getChildCount(); i++) System.out.print(((TextView) msgs.getChildAt(i).findViewById(R.id.tv_sweep_content)).getText() + "|");
        System.out.println(" last visible " + msgs.getLastVisiblePosition());
        System.out.println(server.log());
        clickAndIdle(room.findViewById(R.id.ll_sweep_left));
        System.out.println("focus " + room.findViewById(R.id.sweep_edit_text).hasFocus() + " kb " + shadowOf((android.view.inputmethod.InputMethodManager) room.getSystemService(android.content.Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("icon " + shadowOf(((android.widget.ImageView) room.findViewById(R.id.iv_sweep_left)).getDrawable()).getCreatedFromResId() + " emoji " + R.drawable.iv_keybord);
        roomC.pause().stop().destroy();
        waitFor("quit", () -> server.log().toString().contains("quitGroup"));
        System.out.println(server.store().find("rp_groups", "groupId", "rp1"));
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
