/*
 * Collects a new shipping address. Name, phone and detail address are typed into edit texts, and
 * the region is chosen with AddressPickTask when the region text is tapped. The title bar's
 * right-hand 保存 text reaches fClick, which hides the keyboard, shows a success toast and finishes
 * with result code 1001. ShopPayActivity waits for that code before reloading its data.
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
 * 类描述：新建收货地址
 */

public class ShopNewAddressActivity extends BaseActivity implements OnCheckDoubleClick {

    private EditText mEdName;
    private EditText mEdPhone;
    private TextView mTvRegion;
    private EditText mEdAddress;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_new_address);
        setTitle("新建收货地址");
        // The right-hand title text and its color are set on mTitle, which this activity receives
        // from BaseActivity.
        mTitle.setRightText("保存");
        mTitle.setRightTextColor(getResources().getColor(R.color.tvRedNoChange));
        initFindView();
        initData();
    }

    private void initFindView(){
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mEdPhone = (EditText) findViewById(R.id.ed_phone);
        mTvRegion = (TextView) findViewById(R.id.tv_region);
        mEdAddress = (EditText) findViewById(R.id.ed_address);
        // Only the region view gets a click listener; the edit texts take their input directly.
        mTvRegion.setOnClickListener(listener);
    }

    private void initData(){

    }
    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()){
            case R.id.tv_region:
                try {
                    // A new task is built on each tap, and its callback is set before execute, so
                    // every pick reports back to this screen.
                    AddressPickTask task = new AddressPickTask(this);
                    task.setCallback(new AddressPickTask.Callback() {
                        @Override
                        public void onAddressInitFailed() {
                            NToast.shortToast(mContext,"数据初始化失败");
                        }

                        @Override
                        public void onAddressPicked(Province province, City city, County county) {
                            // The three area names are joined with hyphens, so a province A, city
                            // B and county C show as "A-B-C".
                            mTvRegion.setText(province.getAreaName()+"-"+city.getAreaName()+"-"+county.getAreaName());
                        }
                    });
                    task.execute("");
                } catch (Exception e) {
                    // A failure to build or start the task is only printed; unlike
                    // onAddressInitFailed, it shows no toast.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void fClick(int id) {
        // super.fClick runs first for the base class's own ids; this switch adds only tv_right.
        super.fClick(id);
        switch (id){
            case R.id.tv_right:
                hideSoftInputFromWindow();
                NToast.shortToast(mContext,"保存成功");
                Intent intent = new Intent();
                // Result code 1001 equals the request code, and ShopPayActivity reloads only when
                // both are 1001. The intent carries no extras.
                setResult(1001, intent);
                finish();
                break;
        }
    }
}
