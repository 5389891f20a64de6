/*
 * Exchanges the user's pocket money for diamonds in two server calls. onCreate requests the
 * exchange description, and showBalance fills in the balance text from it. A click on the button
 * sends the typed amount to the exchange endpoint. On success the reply goes through the same
 * showBalance, and a "refreshView" event is posted on RxBus so that other screens showing balances
 * can reload.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值钻石：用零钱兑换钻石
 */
public class ChangeMoneyActivity extends BaseActivity {
    private TextView mTvBalance;
    private EditText mEtCash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("充值");
        // The reply arrives later through the listener, so the balance text stays blank until
        // showBalance runs.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/moneyToDiamondDesc/");
        sc.serverListener = this::showBalance;
        sc.startVolley();
    }

    @Override
    public void initView() {
        mTvBalance = (TextView) findViewById(R.id.p5_text);
        mTvBalance.setVisibility(View.VISIBLE);
        mEtCash = (EditText) findViewById(R.id.p5_edit);
        mEtCash.setHint("充值金额（元）");
        mEtCash.setVisibility(View.VISIBLE);
        Button mBtRecharge = (Button) findViewById(R.id.p5_button);
        mBtRecharge.setText("充值");
        mBtRecharge.setVisibility(View.VISIBLE);
        mBtRecharge.setOnClickListener(this);
    }

    /**
     * This is used for both the description reply and the exchange reply; it only rewrites the
     * text when the request succeeded and a "data" object exists. For example, money "10", diamond
     * "200" and rate "10" give three lines: 零钱：10元, 钻石：200, and 1元可充值10钻石.
     */
    private void showBalance(ServerResult sr) {
        JSONObject data = sr.bodyData.optJSONObject("data");
        if (sr.isContinue && data != null) {
            mTvBalance.setText("零钱：" + data.optString("money") + "元\n钻石：" + data.optString("diamond")
                    + "\n1元可充值" + data.optString("rate") + "钻石");
        }
    }

    @Override
    public void onClick(View v) {
        String cash = mEtCash.getText().toString().trim();
        // An empty or all-space amount sends nothing. Any other text goes to the server as typed,
        // with no local check that it is a number.
        if (v.getId() != R.id.p5_button || TextUtils.isEmpty(cash)) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("cashNum", cash);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/moneyToDiamond/", map);
        // A successful reply refreshes the balance from its own "data", if present. A failure
        // shows the server's nested msg.msg text.
        sc.serverListener = sr -> {
            if (sr.isContinue) {
                NToast.shortToast(mContext, "充值成功");
                showBalance(sr);
                // This is posted only after success, so listeners on "refreshView" never reload
                // after a rejected exchange.
                RxBus.getDefault().post("refreshView");
            } else {
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        };
        sc.startVolley();
    }
}
