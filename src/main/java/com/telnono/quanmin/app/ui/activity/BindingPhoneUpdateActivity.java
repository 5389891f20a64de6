/*
 * Shows the phone number passed in the "phone" extra together with a change button; pressing the
 * button opens BindingPhoneActivity and closes this screen.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;

/**
 * 已绑定手机号：显示当前号码，更换时进入绑定手机号页面
 */
public class BindingPhoneUpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_screen);
        setTitle("手机号");
    }

    @Override
    public void initView() {
        TextView mTvPhone = (TextView) findViewById(R.id.p5_text);
        // The text is built by plain string concatenation, so a missing "phone" extra appears as
        // the word null after the label.
        mTvPhone.setText("已绑定手机号：" + getIntent().getStringExtra("phone"));
        mTvPhone.setVisibility(View.VISIBLE);
        Button mBtUpdate = (Button) findViewById(R.id.p5_button);
        mBtUpdate.setText("更换手机号");
        mBtUpdate.setVisibility(View.VISIBLE);
        mBtUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.p5_button) {
            startActivity(BindingPhoneActivity.class);
            // Finishing here means that leaving the binding screen does not come back to a page
            // that shows the old number.
            finish();
        }
    }
}
