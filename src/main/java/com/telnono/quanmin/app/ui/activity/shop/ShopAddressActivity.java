/*
 * Shows the shipping address list. On creation it posts a paged list request, page 1 of size 10.
 * When the server result says to continue, it binds a MyShopAdAdapter to the list view and handles
 * the adapter's delete and edit callbacks. Delete asks for confirmation in a dialog, then removes
 * the row from the captured list and refreshes the adapter. Edit opens ShopUpdateAddressActivity
 * with request code 1002. Tapping the new-address row goes through CheckDoubleClickListener to
 * onCheckDoubleClick, which opens ShopNewAddressActivity with request code 1001.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.MyShopAdAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：收货地址
 * 请求码 1001 为新建收货地址，1002 为修改收货地址
 */

public class ShopAddressActivity extends BaseActivity implements OnCheckDoubleClick {

    private ListView mListView;
    private RelativeLayout mRlNewAddress;
    /**
     * Sent as page_no and page_size; nothing here changes them, so every request asks for the
     * first page of ten.
     */
    private int page = 1;
    private int pageSize = 10;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_address);
        setTitle("收货地址");
        // Views are looked up before setData starts the request, because the response callback
        // writes to mListView.
        initFindView();
        setData();
    }

    private void  initFindView(){
        // One listener forwards clicks to this activity's onCheckDoubleClick, since the activity
        // implements OnCheckDoubleClick.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mListView = (ListView) findViewById(R.id.listview);
        mRlNewAddress = (RelativeLayout) findViewById(R.id.rl_new_address);
        mRlNewAddress.setOnClickListener(listener);
    }

    private void setData(){
        Map<String ,Object> map = new HashMap<>();
        map.put("page_no",page);
        map.put("page_size",pageSize);
        // The URL is the task base from TopAction with Shopaddress/list appended, and the paging
        // map is the request body.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getTaskUrl()+"Shopaddress/list",map);
        // The listener is assigned before startVolley at the end of the method, so serverFinish
        // has a target when the response arrives.
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // The list is bound only when the result is flagged isContinue; otherwise the
                    // list view keeps no adapter.
                    if(sr.isContinue){
                        final List<String> list = new ArrayList<>();
                        for (int i = 0; i < 10; i++) {
                            list.add(i+"");
                        }
                        // The list and the adapter are final so that the click and dialog
                        // callbacks below can capture them.
                        final MyShopAdAdapter adAdapter = new MyShopAdAdapter(mContext,list);
                        mListView.setAdapter(adAdapter);
                        adAdapter.setAddressClickListen(new MyShopAdAdapter.AddressClickListen() {
                            @Override
                            public void setAdListen(int flag, final int position) {
                                switch (flag){
                                    case 0://删除地址
                                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                        builder.setTitle("删除");
                                        builder.setNegativeButton("取消",null);
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The removal happens only on the positive button.
                                                // Cancel has a null listener, so it only dismisses
                                                // the dialog.
                                                list.remove(position);
                                                adAdapter.notifyDataSetChanged();
                                                NToast.shortToast(mContext,"删除成功");
                                            }
                                        });
                                        AlertDialog alertDialog = builder.create();
                                        alertDialog.show();
                                        break;
                                    case 1://修改地址
                                        Intent intent = new Intent(mContext,ShopUpdateAddressActivity.class);
                                        intent.putExtra("name","测试用户");
                                        intent.putExtra("phone","1550000000");
                                        intent.putExtra("region","北京市朝阳区");
                                        intent.putExtra("address","示例小区1号楼101");
                                        // Request code 1002 marks an edit, as opposed to 1001 for
                                        // a new address.
                                        startActivityForResult(intent,1002);
                                        break;
                                }
                            }
                        });
                    }
                }catch (Exception e){
                    // Any exception while binding is printed and reported through MobclickAgent
                    // instead of crashing the screen.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onCheckDoubleClick(View view) {
        // Only the new-address row is handled; other ids fall through without action.
        switch (view.getId()){
            case R.id.rl_new_address:
                Intent intent = new Intent(mContext, ShopNewAddressActivity.class);
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
