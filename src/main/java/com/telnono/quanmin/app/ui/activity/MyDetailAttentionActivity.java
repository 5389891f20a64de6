/*
 * Lists the authors the user follows, read from the local Attention table, without any network
 * call. Each row shows the author's alias above the time the follow was recorded.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Attention;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注：本地关注表（登录时与服务器同步，退出时清空）
 */
public class MyDetailAttentionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("我的关注");
    }

    @Override
    public void initView() {
        List<String> rows = new ArrayList<>();
        // loadAll reads the whole table at once on the calling thread, and the rows are built only
        // here, so follows changed elsewhere appear only after the screen is reopened.
        for (Attention attention : DBManager.getInstance(mContext).getDaoSession().getAttentionDao().loadAll()) {
            rows.add(attention.getAlias() + "\n" + attention.getTime());
        }
        ListView mLvList = (ListView) findViewById(R.id.p5_list);
        TextView mTvEmpty = (TextView) findViewById(R.id.p5_text);
        mTvEmpty.setText("暂无关注");
        // ListView shows 暂无关注 while the adapter holds no rows, including when the table is empty.
        mLvList.setEmptyView(mTvEmpty);
        mLvList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
    }
}
