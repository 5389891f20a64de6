/*
 * Shows one red packet room's Rong IM messages in item_sweep_msg rows and sends a grab request
 * when a red packet is tapped. getView compares the sender's id with SetData.getUserID to align
 * each row, and styles RedPacketMessage content red and text grey. grab posts the room and
 * envelope ids. The reply either opens RedPacketNoCoinDialog on the stored FragmentManager or
 * toasts the server's message, and a success also posts "refreshView" on RxBus. The message list
 * belongs to the caller, so new messages appear once it changes and the adapter is notified.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.RedPacketNoCoinDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.message.RedPacketMessage;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The room's messages (item_sweep_msg): texts and red packets, the user's own on the right. A tap
 * on a red packet grabs it.
 */
public class SweepMsgAdapter extends BaseAdapter {
    private Context context;
    /**
     * The platform FragmentManager, the kind RedPacketNoCoinDialog.show takes here.
     */
    private FragmentManager fragmentManager;
    private List<Message> msgs;
    /**
     * Sent with every grab request alongside the envelope id.
     */
    private String groupId;

    public SweepMsgAdapter(Context context, FragmentManager fragmentManager, List<Message> msgs, String groupId) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.msgs = msgs;
        this.groupId = groupId;
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int i) {
        return msgs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sweep_msg, viewGroup, false);
        }
        MessageContent content = msgs.get(i).getContent();
        // userInfo may be null when the message carries no sender; the row then aligns to the
        // start with an empty name.
        UserInfo userInfo = content.getUserInfo();
        TextView tvName = view.findViewById(R.id.tv_sweep_name);
        TextView tvContent = view.findViewById(R.id.tv_sweep_content);
        ((LinearLayout) view).setGravity(userInfo != null && userInfo.getUserId().equals(SetData.getUserID()) ? Gravity.END : Gravity.START);
        tvName.setText(userInfo == null ? "" : userInfo.getName());
        // Content that is not a RedPacketMessage is cast to TextMessage, so the list may hold only
        // these two kinds; any other throws ClassCastException.
        if (content instanceof RedPacketMessage) {
            final RedPacketMessage redPacketMessage = (RedPacketMessage) content;
            // Example: coin 100 and rpNumber 7 read "100金币红包  雷号7".
            tvContent.setText(redPacketMessage.getCoin() + "金币红包  雷号" + redPacketMessage.getRpNumber());
            tvContent.setBackgroundColor(context.getResources().getColor(R.color.tvRed));
            tvContent.setTextColor(Color.WHITE);
            // The envelope id is captured on each bind, so a recycled row grabs the packet it now
            // shows.
            tvContent.setOnClickListener(v -> grab(redPacketMessage.getEnvelopeId()));
        } else {
            tvContent.setText(((TextMessage) content).getContent());
            tvContent.setBackgroundColor(context.getResources().getColor(R.color.user_hobby_item_e6e6e6));
            tvContent.setTextColor(context.getResources().getColor(R.color.black_text));
            // Clearing the listener stops a recycled text row from still grabbing the packet it
            // showed before.
            tvContent.setOnClickListener(null);
        }
        return view;
    }

    /**
     * 抢红包: the server's message tells the outcome; too few coins opens RedPacketNoCoinDialog.
     */
    private void grab(String envelopeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("envelopeId", envelopeId);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/communication/envelopes/grab", map);
        sc.serverListener = sr -> {
            JSONObject msg = sr.bodyData.optJSONObject("msg");
            // Only a failed reply with code 140030 opens the dialog; every other reply, success
            // included, toasts the server's msg text.
            if (!sr.isContinue && msg.optInt("code") == 140030) {
                RedPacketNoCoinDialog.newInstance().show(fragmentManager, "RedPacketNoCoinDialog");
            } else {
                NToast.shortToast(context, msg.optString("msg"));
            }
            // A success also posts "refreshView", after the toast.
            if (sr.isContinue) {
                RxBus.getDefault().post("refreshView");
            }
        };
        // Unlike sending, no loading dialog is shown, and each tap sends its own request.
        sc.startVolley();
    }
}
