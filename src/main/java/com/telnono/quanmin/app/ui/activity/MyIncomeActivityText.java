/*
 * Shows a wallet screen from the activity_money_package layout; initFindView binds nothing, and
 * destroying the activity posts "refreshView" on RxBus, as MyIncomeActivity does.
 */
package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.base.BaseActivity;

public class MyIncomeActivityText extends BaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_package);
        setTitle("我的钱包");
        initFindView();
    }

    private void initFindView() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().post("refreshView");
    }
}
