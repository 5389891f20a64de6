/*
 * Shows the system reminder list from the message server's Information/getRemind endpoint. On
 * success it posts "refreshNotification" on RxBus, so that other screens can update their unread
 * badges. The reply is parsed with fastjson into MsgRemindingBean and displayed through
 * MsgRemindingAdapter.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MsgRemindingBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.adapter.MsgRemindingAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;

import java.util.List;

/**
 * 消息：系统提醒列表。服务器列出后即记为已读，所以随后刷新各处的红点。
 */
public class MyNotificationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("消息");
        ListView mLvList = (ListView) findViewById(R.id.p5_list);
        TextView mTvEmpty = (TextView) findViewById(R.id.p5_text);
        mTvEmpty.setText("暂无消息");
        mLvList.setEmptyView(mTvEmpty);
        ServerControl sc = new ServerControl(1, TopAction.getMessageUrl() + "Information/getRemind");
        sc.serverListener = sr -> {
            if (sr.isContinue) {
                List<MsgRemindingBean.DataBean> data = JSON.parseObject(sr.bodyData.toString(), MsgRemindingBean.class).getData();
                // A reply with no data list sets no adapter, so the empty text stays, but the
                // refresh event below is still posted.
                if (data != null) {
                    mLvList.setAdapter(new MsgRemindingAdapter(mContext, data));
                }
                // This is posted on every successful reply, whether or not any reminders came
                // back. A failed request posts nothing.
                RxBus.getDefault().post("refreshNotification");
            }
        };
        sc.startVolley();
    }
}
