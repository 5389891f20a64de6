/*
 * Lets the user edit a nickname, filled in from the "nickName" extra. Pressing the title bar's
 * right text posts the trimmed name as "alias" to userinfo/put. On success it sets result code 232
 * and closes. On failure it stays open and shows the server's msg.msg text.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.widget.EditText;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;

/**
 * Rename: edits the "nickName" extra; "save" stores it on the server and returns result code 232.
 */
public class UpdateNameActivity extends BaseActivity {
    private EditText mEtName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_name);
        setTitle("修改昵称");
        mTitle.setRightText("保存");
        // This line needs mEtName to have been assigned by initView before this point in onCreate.
        mEtName.setText(getIntent().getStringExtra("nickName"));
    }

    @Override
    public void initView() {
        mEtName = (EditText) findViewById(R.id.et_update_name);
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        if (id == R.id.tv_right) {
            // The trimmed text is sent even when it is empty; the server decides whether to accept
            // it.
            ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "userinfo/put", "alias", mEtName.getText().toString().trim());
            sc.serverListener = sr -> {
                if (sr.isContinue) {
                    setResult(232);
                    finish();
                } else {
                    NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
                }
            };
            sc.startVolley();
        }
    }
}
