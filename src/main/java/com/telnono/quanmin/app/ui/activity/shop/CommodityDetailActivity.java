/*
 * Shows one commodity handed in by the launching Intent, followed by a list of items fetched for
 * the same favorites_id. onCreate binds the views first. Then getComDetail reads the
 * "favorites_id" and serialized "dataBean" extras, fills in the title badge, image, prices, sales
 * and coupon texts, and calls initGetData to fetch the first page of ten items. The back button
 * finishes the activity. The share and get-coupon buttons both call share: a logged-out user is
 * sent to login, and otherwise the item's price and coupon fields are posted and a share dialog
 * opens with the returned keys. onActivityResult passes results on to UMShareAPI so the share SDK
 * gets its callbacks.
 */
package com.telnono.quanmin.app.ui.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TBKCouponsListBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.adapter.TaoBaoCouponsRecycleViewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CenterAlignImageSpan;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.ShareCommodityFragmentDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CommodityDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the platform badge chosen in setComTitle; it is not read anywhere else.
     */
    private Drawable drawable;
    private ImageView mIvPictUrl;
    private TextView mTvComTitle;
    private TextView mTvTmSales;
    private TextView mTvTmPrice;
    private TextView mTvComPrice;
    private TextView mTvCom;
    private RecyclerView mRvCom;
    private TextView mTvGetCom;
    private TaoBaoCouponsRecycleViewAdapter adapter;
    /**
     * Read from the Intent in getComDetail and used both in the list URL and by the list adapter.
     */
    private String favorites_id;
    /**
     * Stays null if getComDetail fails before it is set; share checks it before building a
     * request.
     */
    private TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_detail);
        ImmersionBar.with(this).statusBarView(R.id.com_telnono_view).statusBarDarkFont(true).statusBarColor(R.color.transparent).init();
        initView();
        // Must come after initView, because getComDetail writes into the view fields initView
        // looks up.
        getComDetail();
    }

    @SuppressLint("SetTextI18n")
    private void getComDetail() {
        try {
            // If the "dataBean" extra is missing, dataBean.getIs_tmall() throws. The catch block
            // then swallows it, which also skips initGetData, so the related list never loads.
            if (getIntent() != null) {
                Intent intent = getIntent();
                favorites_id = intent.getStringExtra("favorites_id");
                dataBean = (TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean) intent.getSerializableExtra("dataBean");

                String isTm = dataBean.getIs_tmall();
                setComTitle(mTvComTitle, dataBean.getTitle(), isTm);
                // Skips the Glide load once the activity is finishing.
                if (!isFinishing()) {
                    if (!TextUtils.isEmpty(dataBean.getPict_url())) {
                        Glide.with(mContext).load(dataBean.getPict_url())
                                .error(R.drawable.kh_img_default).into(mIvPictUrl);
                    }
                }
                String zk_final_price = dataBean.getZk_final_price();
                if (zk_final_price != null && !TextUtils.isEmpty(zk_final_price)) {
                    // Only "1" picks the first price label. Any other value, including null, uses
                    // the second.
                    if ("1".equals(isTm)) {
                        mTvTmPrice.setText("天猫价：" + zk_final_price);
                    } else {
                        mTvTmPrice.setText("淘宝价：" + zk_final_price);
                    }
                }
                String volume = dataBean.getVolume();
                if (volume != null && !TextUtils.isEmpty(volume)) {
                    mTvTmSales.setText("月销  " + volume);
                }
                String coupon_zk_final_price = dataBean.getCoupon_zk_final_price();
                // Prefers the coupon price and falls back to the plain final price only when the
                // coupon price is null.
                mTvComPrice.setText("￥" + (coupon_zk_final_price == null ? zk_final_price : coupon_zk_final_price));
                String coupon_infosec = dataBean.getCoupon_infosec();
                if (coupon_infosec != null && !TextUtils.isEmpty(coupon_infosec)) {
                    mTvCom.setText("￥" + coupon_infosec + "  券");
                    mTvGetCom.setText("立即领取" + coupon_infosec + "元券");
                }
            }
            // Runs after the detail fields are filled and inside the same try block, so any
            // earlier exception prevents the list request.
            initGetData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initGetData() {
        // A method-0 request for page 1 with page size 10, with favorites_id placed in the path.
        ServerControl sc = new ServerControl(0,
                TopAction.getTaskCdnUrl() + "Taobaoke/list/page_no/1/page_size/10/favorites_id/" + favorites_id + "/platformtbk/2/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        TBKCouponsListBean tbkCouponsListBean = JSON.parseObject(sr.bodyData.toString(), TBKCouponsListBean.class);
                        TBKCouponsListBean.DataBean data = tbkCouponsListBean.getData();
                        if (data != null) {
                            TBKCouponsListBean.DataBean.ResultsBean results = data.getResults();
                            // A null results section throws here. The catch block swallows it and
                            // leaves the list empty.
                            List<TBKCouponsListBean.DataBean.ResultsBean.UatmTbkItemBean> list = results.getUatm_tbk_item();
                            // initGetData runs once per getComDetail, so on the shown path the
                            // adapter is built from the first successful response.
                            if (adapter == null) {
                                adapter = new TaoBaoCouponsRecycleViewAdapter(R.layout.item_taobao_coupons_item,
                                        list, favorites_id, mContext);
                                mRvCom.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sc.startVolley();

    }

    @Override
    public void initView() {
        mIvPictUrl = (ImageView) findViewById(R.id.iv_pict_url);
        mTvComTitle = (TextView) findViewById(R.id.tv_com_title);
        mTvTmSales = (TextView) findViewById(R.id.tv_tm_sales);
        mTvTmPrice = (TextView) findViewById(R.id.tv_tm_price);
        mTvComPrice = (TextView) findViewById(R.id.tv_com_price);
        mTvCom = (TextView) findViewById(R.id.tv_com);
        mRvCom = (RecyclerView) findViewById(R.id.rv_com);
        mTvGetCom = (TextView) findViewById(R.id.tv_get_com);
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRvCom.setLayoutManager(manager);
        // Turns off the list's own nested scrolling so it does not scroll separately from the page
        // around it.
        mRvCom.setNestedScrollingEnabled(false);
        findViewById(R.id.iv_com_back).setOnClickListener(this);
        findViewById(R.id.iv_com_share).setOnClickListener(this);
        mTvGetCom.setOnClickListener(this);
    }

    private void setComTitle(TextView mTvComTitle, String title, String isTm) {
        try {
            // The text gets two leading spaces. The span below replaces index 0 with the badge,
            // and the second space is the gap before the title. For example, "Shoe" becomes "
            // Shoe", with the badge over the first character.
            SpannableString sp = new SpannableString("  " + title);
            if ("1".equals(isTm)) {
                drawable = getResources().getDrawable(R.drawable.iv_tm_id);
            } else {
                drawable = getResources().getDrawable(R.drawable.iv_tb_id);
            }
            //这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // The badge is drawn with CenterAlignImageSpan instead of a plain ImageSpan.
            CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);
            //要让图片替代指定的文字就要用ImageSpan
            sp.setSpan(imageSpan, 0, 1, 1);
            mTvComTitle.setText(sp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // BaseActivity's click handling runs first, then this activity's own switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_com_back:
                finish();
                break;
            case R.id.iv_com_share:
            // The share icon and the get-coupon button fall through to the same share flow.
            case R.id.tv_get_com:
                share();
                break;

            default:
                break;
        }
    }

    private void share() {
        // An empty user id counts as logged out. The user is sent to login, and the share is not
        // resumed afterwards.
        if (TextUtils.isEmpty(SetData.getUserID())) {
            startActivity(LoginWxActivity.class);
        } else {
            // Without a parsed item there is nothing to send, so the tap does nothing.
            if (dataBean != null) {
                // A method-1 POST whose arguments alternate key and value: tid 24, then the item
                // id, the wap prices and the coupon amount.
                ServerControl sc = new ServerControl(1,
                        TopAction.getTaskUrl() + "Taobaoke/share/",
                        "tid", 24, "num_iid", dataBean.getNum_iid(),
                        "zk_final_price_wap", dataBean.getZk_final_price_wap(),
                        "coupon_zk_final_price_wap", dataBean.getCoupon_zk_final_price_wap(),
                        "coupon_infosec", dataBean.getCoupon_infosec());
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        try {
                            if (sr.isContinue) {
                                // optJSONObject returns null when "data" is absent. The next
                                // optString then throws, and the catch block swallows it, so
                                // neither the dialog nor the failure toast appears.
                                JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                                String taokeAppkey = jsonObject.optString("taokeAppkey");
                                String pid = jsonObject.optString("pid");
                                String adzoneid = jsonObject.optString("adzoneid");
                                String shareTburl = jsonObject.optString("shareTburl");
                                // The dialog receives the item and the four returned values and is
                                // shown under the tag "NewRedDialog".
                                ShareCommodityFragmentDialog.newInstance(dataBean, taokeAppkey, pid, adzoneid, shareTburl)
                                        .show(getFragmentManager(), "NewRedDialog");
                            } else {
                                // Shown only when the server marks the result as not continuing;
                                // exceptions print a stack trace without a toast.
                                NToast.shortToast(mContext, "获取分享链接失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                sc.startVolley();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK needs the result to finish its flow; requireNonNull throws if mContext is
        // null.
        UMShareAPI.get(Objects.requireNonNull(mContext)).onActivityResult(requestCode, resultCode, data);
    }
}
