/*
 * Shows the user's reading history fetched from the member server's Readhistory/get endpoint. Each
 * entry becomes a two-line row with the article title above the time it was read. The history is
 * loaded once, in onCreate.
 */
package com.telnono.quanmin.app.ui.activity;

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
 * 阅读记录：文章阅读时由 api/Readhistory/post 记在服务器上
 */
public class ReadHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("阅读记录");
        ListView mLvList = (ListView) findViewById(R.id.p5_list);
        TextView mTvEmpty = (TextView) findViewById(R.id.p5_text);
        mTvEmpty.setText("暂无阅读记录");
        // ListView shows 暂无阅读记录 while it has no adapter or an empty one, so the text is visible
        // during loading as well.
        mLvList.setEmptyView(mTvEmpty);
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Readhistory/get");
        sc.serverListener = sr -> {
            JSONArray data = sr.bodyData.optJSONArray("data");
            // Only a successful reply with a "data" array fills the list. For example, a
            // two-element array gives two rows, in server order.
            if (sr.isContinue && data != null) {
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject history = data.optJSONObject(i);
                    rows.add(history.optString("title") + "\n" + history.optString("time"));
                }
                mLvList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
            }
        };
        sc.startVolley();
    }
}
