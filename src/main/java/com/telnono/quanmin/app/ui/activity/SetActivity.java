/*
 * The settings screen, which here holds only a logout button. The button is shown only when a user
 * id is stored. Pressing it clears the session, deletes the local database, announces "exitLogin"
 * on RxBus and closes the screen.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.UserLoginOut;

/**
 * 设置：退出登录后回到游客状态
 */
public class SetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("设置");
    }

    @Override
    public void initView() {
        Button mBtExit = (Button) findViewById(R.id.p5_button);
        mBtExit.setText("退出登录");
        // Only a logged-in user can log out.
        mBtExit.setVisibility(TextUtils.isEmpty(SetData.getUserID()) ? View.GONE : View.VISIBLE);
        mBtExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.p5_button) {
            // The steps run in this order: first the stored login data, then the local database.
            // Only after that is "exitLogin" broadcast, so listeners that react to it see a state
            // with no user.
            UserLoginOut.getInstance().CleanData();
            FunctionManage.deleteDb(mContext);
            RxBus.getDefault().post("exitLogin");
            finish();
        }
    }
}
