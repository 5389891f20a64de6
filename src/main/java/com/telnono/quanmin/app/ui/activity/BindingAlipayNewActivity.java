package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds an Alipay account (real name and account) for withdrawal, prefilled from the caller's
 * "name" and "account", and returns them with result code 222.
 */
public class BindingAlipayNewActivity extends BaseActivity {
    private EditText mEtAliName;
    private EditText mEtAliAccount;
    private final int INTENT_FLAG_AL = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_alipay);
        setTitle("支付宝");
        mEtAliName.setText(getIntent().getStringExtra("name"));
        mEtAliAccount.setText(getIntent().getStringExtra("account"));
    }

    @Override
    public void initView() {
        mEtAliName = findViewById(R.id.et_ali_name);
        mEtAliAccount = findViewById(R.id.et_ali_account);
        findViewById(R.id.bt_ali_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String realName = mEtAliName.getText().toString().trim();
        final String account = mEtAliAccount.getText().toString().trim();
        Map<String, Object> map = new HashMap<>();
        map.put("realName", realName);
        map.put("account", account);
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/cash/bindAlipay/", map);
        sc.serverListener = sr -> {
            if (sr.isContinue) {
                NToast.shortToast(mContext, "绑定成功");
                Intent intent = new Intent();
                intent.putExtra("realName", realName);
                intent.putExtra("account", account);
                setResult(INTENT_FLAG_AL, intent);
                finish();
            } else {
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        };
        sc.startVolley();
    }
}
