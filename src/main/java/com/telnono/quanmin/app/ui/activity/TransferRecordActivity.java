/*
 * Lists the user's coin transfers from the account coinTransferList endpoint in kh_income_item
 * rows. Each row shows the recipient, the amount as a negative number of coins, and the time. A
 * failed load swaps the list for an error view. Tapping that view runs initGetData again, so a
 * load can be retried as often as needed.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.ui.base.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 转账记录: the user's coin transfers (kh_income_item rows); a failed load can be retried.
 */
public class TransferRecordActivity extends BaseActivity {
    /**
     * The list, the empty text and the error scroll view are switched against each other in
     * initGetData. On success the list is shown and the error view is hidden; on failure the
     * reverse.
     */
    private ListView mLvTransfer;
    private TextView mTvEmpty;
    private ScrollView mSrNoEmptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail);
        setTitle("转账记录");
        mLvTransfer = findViewById(R.id.lv_wd_detail);
        mTvEmpty = findViewById(R.id.tv_isno_cashMoney);
        mTvEmpty.setText("暂无转账记录");
        mSrNoEmptyView = findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        initGetData();
    }

    /**
     * Each call sends a new request and, on success, replaces the adapter, so a retry never
     * appends to old rows.
     */
    private void initGetData() {
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/coinTransferList/");
        sc.serverListener = sr -> {
            if (sr.isContinue) {
                mSrNoEmptyView.setVisibility(View.GONE);
                mLvTransfer.setVisibility(View.VISIBLE);
                JSONArray data = sr.bodyData.optJSONArray("data");
                List<Map<String, String>> rows = new ArrayList<>();
                for (int i = 0; data != null && i < data.length(); i++) {
                    JSONObject transfer = data.optJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    row.put("info", "转给 " + transfer.optString("alias"));
                    // For example, alias "Tom" with coinNum "50" gives 转给 Tom and -50金币. The
                    // amount is always shown with a minus sign, because every row is an outgoing
                    // transfer.
                    row.put("money", "-" + transfer.optString("coinNum") + "金币");
                    row.put("time", transfer.optString("addtime"));
                    rows.add(row);
                }
                mLvTransfer.setAdapter(new SimpleAdapter(mContext, rows, R.layout.kh_income_item,
                        new String[]{"info", "money", "time"},
                        new int[]{R.id.item_income_info, R.id.item_income_money, R.id.item_income_time}));
                // A successful reply that has no "data" array, or an empty one, still shows the
                // list, but with this text visible.
                mTvEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                // On failure the list is hidden and the error view appears. That view's
                // ll_no_emptyview child is the only view wired to onClick.
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLvTransfer.setVisibility(View.GONE);
            }
        };
        sc.startVolley();
    }

    @Override
    public void onClick(View v) {
        initGetData();
    }
}
