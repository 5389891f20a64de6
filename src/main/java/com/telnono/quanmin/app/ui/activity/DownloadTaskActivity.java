/*
 * Lists downloadable apps fetched from the task server's Download/list endpoint. Each entry shows
 * its title and description on two lines. Tapping an entry hands its "url" to the system with
 * ACTION_VIEW, so whichever app handles that link opens it.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载App任务：列出可下载的App，点击交给系统打开其下载地址
 */
public class DownloadTaskActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("下载App");
        ListView mLvList = (ListView) findViewById(R.id.p5_list);
        TextView mTvEmpty = (TextView) findViewById(R.id.p5_text);
        mTvEmpty.setText("暂无任务");
        // ListView shows this text while it has no adapter or the adapter is empty, which covers
        // both the wait for the reply and an empty list.
        mLvList.setEmptyView(mTvEmpty);
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Download/list");
        sc.serverListener = sr -> {
            JSONArray data = sr.bodyData.optJSONArray("data");
            // A failed request or a missing "data" array leaves the list without an adapter, so
            // only the 暂无任务 text shows.
            if (sr.isContinue && data != null) {
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject app = data.optJSONObject(i);
                    rows.add(app.optString("title") + "\n" + app.optString("desc"));
                }
                mLvList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
                // The position indexes straight back into the JSON array. This works because
                // exactly one row was added per array element, in order.
                mLvList.setOnItemClickListener((parent, view, position, id) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.optJSONObject(position).optString("url")))));
            }
        };
        sc.startVolley();
    }
}
