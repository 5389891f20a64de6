package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.TaoBaoCouponsFragment;

/**
 * 优惠券: the home coupons tab's list (favorites groups and their coupons) on its own screen.
 */
public class TaoBaoCouponsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taobao_coupons);
        setTitle("优惠券");
        showFragment(new TaoBaoCouponsFragment(), R.id.fra_coupons);
    }
}
