/*
 * Shows the message from a withdrawal reply, passed as a JSON string in the "json" extra.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The outcome of a withdrawal request: the message of the server's reply (extra "json").
 */
public class WithdrawCashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        setTitle("提现");
        // If the string is not valid JSON or has no "msg" object, the exception is only logged and
        // the text view keeps its layout text.
        try {
            ((TextView) findViewById(R.id.tv_withdraw_msg)).setText(new JSONObject(getIntent().getStringExtra("json")).getJSONObject("msg").optString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
