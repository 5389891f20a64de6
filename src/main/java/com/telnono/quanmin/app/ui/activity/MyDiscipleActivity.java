/*
 * Shows one of three apprentice lists from the task server's Apprentice/list endpoint. The list is
 * chosen by the "discipleVp" extra, and the same value is sent as the request's "type" field. Each
 * row shows the person's name above a time. A failed request or a missing "data" array leaves only
 * the empty text.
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
 * 我的徒弟。extra "discipleVp"：无则为徒弟，"discipleSon" 为徒孙，"awakenDisciple" 为待唤醒的徒弟。
 */
public class MyDiscipleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        String discipleVp = getIntent().getStringExtra("discipleVp");
        // With no extra, "disciple" is used both for the title choice and as the type sent to the
        // server.
        if (discipleVp == null) {
            discipleVp = "disciple";
        }
        // Only the two exact values get their own titles. For example, "discipleSon" gives 我的徒孙,
        // while "disciple" or any unknown value falls through to 我的徒弟, although the unknown value
        // is still sent to the server unchanged.
        setTitle(discipleVp.equals("discipleSon") ? "我的徒孙" : discipleVp.equals("awakenDisciple") ? "唤醒徒弟" : "我的徒弟");
        ListView mLvList = (ListView) findViewById(R.id.p5_list);
        TextView mTvEmpty = (TextView) findViewById(R.id.p5_text);
        mTvEmpty.setText("暂无徒弟");
        mLvList.setEmptyView(mTvEmpty);
        // The empty text reads 暂无徒弟 for all three kinds of list.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Apprentice/list", "type", discipleVp);
        sc.serverListener = sr -> {
            JSONArray data = sr.bodyData.optJSONArray("data");
            if (sr.isContinue && data != null) {
                List<String> rows = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject disciple = data.optJSONObject(i);
                    rows.add(disciple.optString("name") + "\n" + disciple.optString("time"));
                }
                mLvList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, rows));
            }
        };
        sc.startVolley();
    }
}
