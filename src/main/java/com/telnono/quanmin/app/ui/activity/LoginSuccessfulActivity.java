/*
 * Confirmation screen shown after a login: it starts a wave animation, colours the status bar red
 * with light text, and offers two buttons. The back icon only closes the screen. The go button
 * opens the task screen and closes this one so it leaves the back stack. Page visits are reported
 * to Umeng analytics in onResume and onPause.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.MyWaveView;
import com.umeng.analytics.MobclickAgent;

public class LoginSuccessfulActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_left;
    private Button bt_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_successful_login);
        // 修改状态栏文字和颜色
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .statusBarColor(R.color.tvRed)
                .init();
        initFindView();
    }

    private void initFindView() {
        MyWaveView waveView = (MyWaveView) findViewById(R.id.waveView);
        // The wave animation starts as soon as the view is found, before any click listeners are
        // set.
        waveView.startMove();
        title_left = (ImageView) findViewById(R.id.title_left);
        bt_go = (Button) findViewById(R.id.bt_go);
        title_left.setOnClickListener(this);
        bt_go.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click before this screen dispatches on the view id.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.bt_go:
                startActivity(TaskNewDZActivity.class);
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The start and end events use the same name, so each visit is paired.
        MobclickAgent.onPageStart("领过拜师红包");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("领过拜师红包");
    }

}
