package com.telnono.quanmin.app.server.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.NetWorkUtils;

/**
 * Tells the user when the network goes away.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!NetWorkUtils.isNetworkConnected(context)) {
            NToast.shortToast(context, "网络连接已断开");
        }
    }
}
