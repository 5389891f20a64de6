/*
 * Shows the wallet as one list row per balance type returned by the account wallet endpoint. The
 * whole reply is parsed into MyIncomeNewBean, and its data list is handed to
 * MyIncomeListViewAdapter.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.MyIncomeNewBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.ui.adapter.MyIncomeListViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;

/**
 * 我的钱包：服务器列出的每种余额一行
 */
public class MyIncomeNewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("我的钱包");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, since the rows lead to screens that change the balances.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/wallet/");
        sc.serverListener = sr -> {
            if (sr.isContinue) {
                // A new adapter replaces the old one on each successful reply. A failed reply
                // leaves whatever list was shown before, or nothing on the first load.
                MyIncomeNewBean myIncomeNewBean = JSON.parseObject(sr.bodyData.toString(), MyIncomeNewBean.class);
                ((ListView) findViewById(R.id.p5_list)).setAdapter(new MyIncomeListViewAdapter(mContext, myIncomeNewBean.getData()));
            }
        };
        sc.startVolley();
    }
}
