/*
 * Builds the checkout screen for one item. onCreate reads shopId from the intent and posts it as
 * goods_id to Shoplist/payment. The parsed ShopPayBean then fills the image, title, stock notice,
 * quantity limits, payment methods and shipping address. The chosen method is kept in payFlay, and
 * coinOrCash reads it with data and the stepper's quantity to show either the coin price or
 * quantity times shop_price in cash. Coin payment is preselected when it is allowed and
 * affordable; otherwise defaultPay picks the first cash method.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.ShopPayBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.ShopPayListViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.MyAddAndReduceView;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：支付页面
 */

public class ShopPayActivity extends BaseActivity implements OnCheckDoubleClick ,MyAddAndReduceView.AddAndReduceViewListen{

    private ImageView mIvPic;
    private TextView mTvTitle;
    private TextView mTvNumber;
    private MyAddAndReduceView myAddAndReduceView;
    private TextView mTvTotalPrice;
    private MyListView myListView;
    private RelativeLayout mRlNewAddress;
    private LinearLayout mLlSeeAddress;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvAdress;
    private Button mBtGoPay;
    /**
     * The same list is handed to the adapter. Selection flags are set on its elements, and then
     * the adapter is notified.
     */
    private List<ShopPayBean.DataBean.PaymentBean> paymentList;
    private ShopPayListViewAdapter adapter;
    private LinearLayout mLlNoshopDes;
    private TextView mTvNoshopDes;
    private ScrollView mScrollView;
    /**
     * Holds the last parsed response. It is null until a response arrives, and coinOrCash and the
     * pay button check for that.
     */
    private ShopPayBean.DataBean data;
    private String shopId;
    /**
     * Taken from the selected payment's payId; coinOrCash prices any value other than 1 as cash.
     */
    private int payFlay;//1为金币，2、3为现金

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay);
        setTitle("支付页面");
        initFindView();
        // initData attaches the item-click listener before any data exists; it only takes effect
        // once the adapter has rows.
        initData();
        if(getIntent() != null){
            shopId  = getIntent().getStringExtra("shopId");
            // Without a non-empty shopId no request is made, and the screen keeps its layout
            // defaults.
            if(shopId != null && !TextUtils.isEmpty(shopId)){
                initGetData(shopId);
            }
        }
    }

    private void initFindView(){
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mIvPic = (ImageView) findViewById(R.id.iv_pic);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvNumber = (TextView) findViewById(R.id.tv_number);
        myAddAndReduceView = (MyAddAndReduceView) findViewById(R.id.addAndReduceView);
        mLlNoshopDes = (LinearLayout) findViewById(R.id.ll_noshop_des);
        mTvNoshopDes = (TextView) findViewById(R.id.tv_noshop_des);
        myListView = (MyListView) findViewById(R.id.listview);
        mRlNewAddress = (RelativeLayout) findViewById(R.id.rl_new_address);
        mLlSeeAddress = (LinearLayout) findViewById(R.id.ll_see_address);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvPhone = (TextView) findViewById(R.id.tv_phone);
        mTvAdress = (TextView) findViewById(R.id.tv_address);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mBtGoPay = (Button) findViewById(R.id.bt_go_pay);

        mRlNewAddress.setOnClickListener(listener);
        mLlSeeAddress.setOnClickListener(listener);
        mBtGoPay.setOnClickListener(listener);
        // Registers this activity as the quantity listener, so setListen runs on each change from
        // the stepper.
        myAddAndReduceView.setAddAndReduceView(this);
    }

    private void initGetData(String shopID){
        Map<String ,Object> map = new HashMap<>();
        map.put("goods_id",shopID);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getTaskUrl()+"Shoplist/payment",map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if(sr.isContinue) {
                        // The body is parsed with fastjson into ShopPayBean; a parse failure jumps
                        // to the catch below.
                        ShopPayBean shopPayBean = JSON.parseObject(sr.bodyData.toString(),ShopPayBean.class);
                        data = shopPayBean.getData();
                        if(data != null){
                            Glide.with(mContext).load(data.getGoods_thumb()).placeholder(R.drawable.coupons_no_iv_title_bg).crossFade().into(mIvPic);
                            mTvTitle.setText(data.getGoods_name());
                            // goods_number is parsed as an int. A positive count hides the
                            // out-of-stock notice, and zero or less shows it. A non-numeric value
                            // throws and skips every later step.
                            if(Integer.parseInt(data.getGoods_number()) > 0){
                                mLlNoshopDes.setVisibility(View.GONE);
                            }else{
                                mLlNoshopDes.setVisibility(View.VISIBLE);
                            }
                            myAddAndReduceView.setNumber(Integer.parseInt(data.getBuy_min_num()),Integer.parseInt(data.getBuy_max_num()));//最小和最大数量

                            //付款方式列表
                            paymentList =  data.getPayment();
                            // The adapter receives all three prices and the minimum buy number as
                            // its starting quantity.
                            adapter = new ShopPayListViewAdapter(mContext,paymentList,data.getCoin_price(),data.getMini_price(),data.getShop_price(),Integer.parseInt(data.getBuy_min_num()));
                            myListView.setAdapter(adapter);
                            // An isBuyCoin other than 0 or 1 leaves no method selected and the
                            // total unset.
                            if(data.getIsBuyCoin() == 1){//表示可以使用金币支付
                                // A balance equal to or above coin_price selects coin payment.
                                if(Long.parseLong(data.getUserCoin()) >= Long.parseLong(data.getCoin_price())){//表示用户金币够用。
                                    for (int i = 0; i < paymentList.size(); i++) {
                                        if(paymentList.get(i).getPayId().equals("1")){
                                            paymentList.get(i).setSelected(true);
                                            myAddAndReduceView.setVisibility(View.GONE);//固定金额没有加减
                                            payFlay = 1;
                                            coinOrCash();
                                            break;
                                        }
                                    }
                                }else {//表示用户金币不够，不能使用金币支付
                                    defaultPay();
                                }
                            }else if(data.getIsBuyCoin() == 0){//表示不支持金币支付
                                defaultPay();
                            }

                            //收货地址
                            ShopPayBean.DataBean.UserAddressBean userAddress = data.getUserAddress();
                            // With no address on file the add-address row is shown; otherwise the
                            // filled address view replaces it.
                            if(userAddress != null){
                                mRlNewAddress.setVisibility(View.GONE);
                                mLlSeeAddress.setVisibility(View.VISIBLE);//查看地址
                               //名称，手机，地址
                                mTvName.setText(userAddress.getConsignee());
                                mTvPhone.setText(userAddress.getMobile());
                                // Province, city, district and detail are concatenated with no
                                // separator.
                                mTvAdress.setText(userAddress.getProvince() + userAddress.getCity() + userAddress.getDistrict() + userAddress.getAddress());
                            }else{
                                mRlNewAddress.setVisibility(View.VISIBLE);
                                mLlSeeAddress.setVisibility(View.GONE);
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    private void initData(){
        try {
            myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Single selection: only the tapped row stays selected, and every other row is
                    // cleared.
                    for (int i = 0; i < paymentList.size(); i++) {
                        if(i == position){
                            paymentList.get(i).setSelected(true);
                        }else{
                            paymentList.get(i).setSelected(false);
                        }
                    }
                    if(paymentList.get(position).getPayId().equals("1")){//金币
                        // setReset is called before the stepper is hidden, and coinOrCash then
                        // shows the fixed coin price regardless of quantity.
                        myAddAndReduceView.setReset();
                        myAddAndReduceView.setVisibility(View.GONE);//固定金额没有加减
                    }else{
                        myAddAndReduceView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    // payFlay is updated before coinOrCash, so the total reflects the newly tapped
                    // method.
                    payFlay = Integer.parseInt(paymentList.get(position).getPayId());
                    coinOrCash();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }

    @Override
    public void onCheckDoubleClick(View view) {
        switch (view.getId()){
            case R.id.rl_new_address:
                Intent intent = new Intent(mContext, ShopNewAddressActivity.class);
                startActivityForResult(intent, 1001);
                break;
            case R.id.ll_see_address:
                // Opened through BaseActivity's startActivity without a request code, so
                // onActivityResult does not handle its return.
                startActivity(ShopAddressActivity.class);
                break;
            case R.id.bt_go_pay:
                // Both shopId and the loaded data are required, because cat_id comes from the
                // response.
                if(shopId != null && data != null){
                    ShopPaySuccessActivity.goShopPaySuccess(mContext,shopId,data.getCat_id());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a return from ShopNewAddressActivity with 1001/1001 refetches. The whole screen is
        // refilled and the payment preselection runs again.
        if(requestCode == 1001 && resultCode == 1001 && !TextUtils.isEmpty(shopId)){
            initGetData(shopId);
        }
    }

    //加减监听
    @Override
    public void setListen(int number) {
        try {
            // ToolsUtils.textStyleSpan is given the full "数量：n" text and the digits of n as its
            // second argument.
            mTvNumber.setText(ToolsUtils.textStyleSpan("数量：" + number, number + ""));
            if (adapter != null) {
                // The adapter is null until the first response, but coinOrCash still runs and
                // checks data itself.
                adapter.setShopNumber(number);
            }
            coinOrCash();
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }

    public void coinOrCash(){
        try {
            if(data != null){
                if(payFlay == 1){
                    mTvTotalPrice.setText(data.getCoin_price()+"金币");
                }else {
                    // With quantity 3 and shop_price "19.9", the product (about 59.7) is formatted
                    // by ToolsUtils.numberDouble and suffixed with 现金.
                    mTvTotalPrice.setText(ToolsUtils.numberDouble(myAddAndReduceView.getNumber() * Double.parseDouble(data.getShop_price())) + "现金");
                }
            }
        }catch (NumberFormatException e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }

    public void defaultPay(){
        try {
            // The first entry in list order whose payId is 2 or 3 wins. If neither exists, nothing
            // is selected, payFlay keeps its previous value and the total is not set.
            for (int i = 0; i < paymentList.size(); i++) {
                if(paymentList.get(i).getPayId().equals("2")){
                    paymentList.get(i).setSelected(true);
                    adapter.setClick(0);
                    payFlay = 2;
                    coinOrCash();
                    break;
                }else if(paymentList.get(i).getPayId().equals("3")){
                    paymentList.get(i).setSelected(true);
                    adapter.setClick(0);
                    payFlay = 3;
                    coinOrCash();
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext,e);
        }
    }
}
