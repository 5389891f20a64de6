/*
 * Lists the user's favorites from the local Collect table, without any network call. Each row
 * shows the favorite's title above the time it was saved.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：本地收藏表（登录时与服务器同步，退出时清空）
 */
public class MyCollectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("我的收藏");
    }

    @Override
    public void initView() {
        List<String> rows = new ArrayList<>();
        // loadAll reads the whole table on the calling thread, and the list is built once, so
        // favorites added later appear only when the screen is opened again.
        for (Collect collect : DBManager.getInstance(mContext).getDaoSession().getCollectDao().loadAll()) {
            rows.add(collect.getBean().getTitle() + "\n" + collect.getTime());
        }
        ListView mLvList = (ListView) findViewById(R.id.p5_list);
        TextView mTvEmpty = (TextView) findViewById(R.id.p5_text);
        mTvEmpty.setText("暂无收藏");
        // With an empty table the adapter has no rows, so ListView shows 暂无收藏.
        mLvList.setEmptyView(mTvEmpty);
        mLvList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
    }
}
