/*
 * A BaseAdapter over the red packet room list. Each row shows the room name and its min-max coin
 * range, and a tap starts SweepRedPacketsActivity with the room bean as the "bean" extra. The
 * click listener is bound again on every getView, so a recycled row opens the room it now shows.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.RedPacketMainBean;
import com.telnono.quanmin.app.ui.activity.SweepRedPacketsActivity;

import java.util.List;

/**
 * Red packet rooms (item_red_packet_group): name and coin range; a tap enters the room.
 */
public class RedPacketMainListAdapter extends BaseAdapter {
    private Context context;
    private List<RedPacketMainBean.DataBean.GroupListBean> groupList;

    public RedPacketMainListAdapter(Context context, List<RedPacketMainBean.DataBean.GroupListBean> groupList) {
        this.context = context;
        this.groupList = groupList;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int i) {
        return groupList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_red_packet_group, viewGroup, false);
        }
        final RedPacketMainBean.DataBean.GroupListBean bean = groupList.get(i);
        ((TextView) view.findViewById(R.id.tv_group_name)).setText(bean.getGroupName());
        ((TextView) view.findViewById(R.id.tv_group_range)).setText(bean.getMinNum() + "-" + bean.getMaxNum() + "金币");
        view.setOnClickListener(v -> {
            Intent intent = new Intent(context, SweepRedPacketsActivity.class);
            // The whole bean goes under "bean", the same key SendRedPacketActivity reads with
            // getSerializableExtra.
            intent.putExtra("bean", bean);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so
            // the adapter is meant to get an Activity.
            context.startActivity(intent);
        });
        return view;
    }
}
