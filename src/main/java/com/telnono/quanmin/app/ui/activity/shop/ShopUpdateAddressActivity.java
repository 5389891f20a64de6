/*
 * Lets the user edit delivery details. Name, phone, region and address are prefilled from intent
 * extras. Region is chosen through AddressPickTask instead of typed. Tapping the title bar's right
 * text "保存" hides the keyboard, shows a toast, sets result code 1002 and finishes. The result
 * Intent carries no extras, so the caller learns only that the save happened.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.AddressPickTask;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;

/**
 * 修改收货信息
 */
public class ShopUpdateAddressActivity extends BaseActivity implements OnCheckDoubleClick {


    private EditText mEdName;
    private EditText mEdPhone;
    private TextView mTvRegion;
    private EditText mEdAddress;

    /**
     * Any of these may be null when the caller omits the extra. TextView.setText shows null as
     * empty text.
     */
    private String name,phone,region,address;//传递过来的数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_update_address);
        setTitle("修改收货地址");
        mTitle.setRightText("保存");
        mTitle.setRightTextColor(getResources().getColor(R.color.tvRedNoChange));

        Intent intent = getIntent();
        if (intent!=null){
            name = intent.getStringExtra("name");
            phone = intent.getStringExtra("phone");
            region = intent.getStringExtra("region");
            address = intent.getStringExtra("address");
        }

        // The extras are read before these calls, and the views are found before initData writes
        // into them. Swapping either step would leave the fields empty or fail on null views.
        initFindView();
        initData();
    }

    private void initFindView() {
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mEdAddress = (EditText) findViewById(R.id.ed_address);
        // Only the region field is wired to the click handler. The other three are edited directly
        // as text.
        mTvRegion.setOnClickListener(checkDoubleClickListener);
    }

    private void initData() {
        mEdName.setText(name);
        mEdPhone.setText(phone);
        mTvRegion.setText(region);
        mEdAddress.setText(address);
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.tv_region: {
                try {
                    // A new picker task is built on every tap. Its callback overwrites the region
                    // text only when the user picks a value.
                    AddressPickTask task = new AddressPickTask(this);
                    task.setCallback(new AddressPickTask.Callback() {
                        @Override
                        public void onAddressInitFailed() {
                            NToast.shortToast(mContext, "数据初始化失败");
                        }

                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            // The text is joined as province-city-county. For example, province P,
                            // city C and county X become "P-C-X".
                            mTvRegion.setText(province.getAreaName() + "-" + city.getAreaName() + "-" + county.getAreaName());
                        }
                    });
                    task.execute("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            break;
        }
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        switch (id) {
            case R.id.tv_right: {
                hideSoftInputFromWindow();
                NToast.shortToast(mContext, "保存成功");
                Intent intent = new Intent();
                // The calling activity must check for result code 1002 to react to the save.
                setResult(1002,intent);
                finish();
                break;
            }
        }
    }
}
