/*
 * Reads the room from the "bean" extra, shows its coin range as the hint, and on the send button
 * posts groupId, coin and number to envelopes/send while a loading dialog is up. The server's
 * reply picks the path. On success the typed values and the parsed packet data go back to the
 * caller, "refreshView" goes out on RxBus, and the screen closes. On failure either the no-coin
 * dialog opens or the server's message is toasted.
 */
package com.telnono.quanmin.app.ui.activity.redpacket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.RedPacketMainBean;
import com.telnono.quanmin.app.server.bean.SendRedPacketBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.RedPacketNoCoinDialog;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发红包: the coins (within the room's range) and the mine number(s) go to the server; the packet
 * it makes returns to the room with result code 1001 ("coin", "rpNumber", "sendRedPacketBeanData").
 */
public class SendRedPacketActivity extends BaseActivity {
    private RedPacketMainBean.DataBean.GroupListBean groupListBean;
    private EditText mEtRpCoin;
    private EditText mEtRpNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_red_packet);
        setTitle("发红包");
        // The caller has to supply the room under "bean"; the next line and onClick both
        // dereference it.
        groupListBean = (RedPacketMainBean.DataBean.GroupListBean) getIntent().getSerializableExtra("bean");
        // Hint example: a room with min 10 and max 100 shows "10-100金币". mEtRpCoin is assigned
        // only in initView, so that has to have run by this line.
        mEtRpCoin.setHint(groupListBean.getMinNum() + "-" + groupListBean.getMaxNum() + "金币");
    }

    @Override
    public void initView() {
        mEtRpCoin = findViewById(R.id.et_rp_coin);
        mEtRpNumber = findViewById(R.id.et_rp_number);
        findViewById(R.id.bt_send_rp).setOnClickListener(this);
    }

    /**
     * initView registers this listener only on the send button, so no view id is checked here.
     */
    @Override
    public void onClick(View v) {
        // Both values are sent as trimmed strings with no check here; an empty field goes as an
        // empty string.
        final String coin = mEtRpCoin.getText().toString().trim();
        final String rpNumber = mEtRpNumber.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupListBean.getGroupId());
        map.put("coin", coin);
        map.put("number", rpNumber);
        // The loading dialog is dismissed as the callback's first step, on success and on failure
        // alike.
        LoadDialog.show(mContext);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/communication/envelopes/send", map);
        // The listener is set before startVolley so the reply always finds a handler.
        sc.serverListener = sr -> {
            LoadDialog.dismiss(mContext);
            // msg is read before the branch because both failure paths use it.
            JSONObject msg = sr.bodyData.optJSONObject("msg");
            if (sr.isContinue) {
                Intent intent = new Intent();
                intent.putExtra("coin", coin);
                intent.putExtra("rpNumber", rpNumber);
                // The whole body is parsed again with fastjson into SendRedPacketBean, and only
                // its data part is passed on under "sendRedPacketBeanData".
                intent.putExtra("sendRedPacketBeanData", JSON.parseObject(sr.bodyData.toString(), SendRedPacketBean.class).getData());
                // The result code is 1001, not RESULT_OK, so the caller's onActivityResult has to
                // test for 1001.
                setResult(1001, intent);
                // Subscribers watching RxBus for the "refreshView" string update after a packet is
                // sent.
                RxBus.getDefault().post("refreshView");
                finish();
            } else if (msg.optInt("code") == 140030) {
                // Server code 140030 shows RedPacketNoCoinDialog instead of a toast, on the
                // platform FragmentManager.
                RedPacketNoCoinDialog.newInstance().show(getFragmentManager(), "RedPacketNoCoinDialog");
            } else {
                // Any other failure toasts the text at msg.msg in the reply.
                NToast.shortToast(mContext, msg.optString("msg"));
            }
        };
        sc.startVolley();
    }
}
