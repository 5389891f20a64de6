/*
 * Reuses the list_screen layout, filling only its p5_text and p5_button views. The button asks the
 * task server to open box 9. On success the text changes to the coins won and "refreshView" goes
 * out on RxBus. On failure the server's message is toasted and the text stays as it was.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;

/**
 * 开宝箱（任务 9）：开启后领取金币
 */
public class OpenTreasureBoxActivity extends BaseActivity {
    private TextView mTvBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("开宝箱");
    }

    @Override
    public void initView() {
        // mTvBox is kept as a field so the reply callback can replace the prompt with the coin
        // count.
        mTvBox = (TextView) findViewById(R.id.p5_text);
        mTvBox.setText("开启宝箱领取金币");
        mTvBox.setVisibility(View.VISIBLE);
        Button mBtOpen = (Button) findViewById(R.id.p5_button);
        mBtOpen.setText("开宝箱");
        mBtOpen.setVisibility(View.VISIBLE);
        mBtOpen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view but p5_button are ignored.
        if (v.getId() != R.id.p5_button) {
            return;
        }
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Treasure/open", "tid", "9");
        sc.serverListener = sr -> {
            if (sr.isContinue) {
                // Example: a data.coin of "50" shows "+50金币". The button stays enabled, so each
                // tap sends another request.
                mTvBox.setText("+" + sr.bodyData.optJSONObject("data").optString("coin") + "金币");
                RxBus.getDefault().post("refreshView");
            } else {
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        };
        sc.startVolley();
    }
}
