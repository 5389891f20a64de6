/*
 * Loads the signed-in member's withdrawal records and shows them in a list, or a failure view that
 * can retry the request. onCreate looks up the views first and then starts a POST request whose
 * callback fills the list. A successful reply replaces the list adapter and shows an empty-state
 * text when there are no records. A failed reply hides the list and shows the failure view.
 * Tapping that view sends the same request again, and the no-network text opens the system
 * wireless settings.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.WithdrawalRecordBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.WdDetailAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @description: 提现记录
 */

public class WithDrawalDetailActivity extends BaseActivity {

    private ListView mLvWdDetail;
    private ScrollView mSrNoEmptyView;
    private TextView tv_isno_cashMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain every view id looked up in initFindView, or the casts and
        // listener calls there fail.
        setContentView(R.layout.activity_income_detail);
        setTitle("提现记录");
        // Views must be found before initGetData, because the request callback writes to all three
        // view fields.
        initFindView();
        initGetData();
    }

    private void initFindView() {
        mLvWdDetail = (ListView) findViewById(R.id.lv_wd_detail);
        tv_isno_cashMoney = (TextView) findViewById(R.id.tv_isno_cashMoney);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(this); //加载失败重新请求数据
        ((TextView) findViewById(R.id.tv_no_net_work)).setOnClickListener(this); //无网络点击
        mSrNoEmptyView.setOnClickListener(this);

    }

    /**
     * Each call builds a new POST request with no parameters, so retries from onClick behave like
     * the first load.
     */
    private void initGetData() {
        ServerControlNew sc = new ServerControlNew(com.android.volley.Request.Method.POST,
                TopAction.getMemberUrl() + "api/Cash/getCashList/");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // The list is shown and the failure view hidden as soon as the server reports
                    // success, even if parsing below then fails.
                    if (sr.isContinue) {
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLvWdDetail.setVisibility(View.VISIBLE);
                        try {
                            // A parse error is logged and sent to analytics, and the list keeps
                            // whatever adapter it had before.
                            WithdrawalRecordBean withdrawalRecordBean = JSON.parseObject(sr.bodyData.toString(), WithdrawalRecordBean.class);
                            // A null bean leaves the empty-state text as it was.
                            if (withdrawalRecordBean != null) {
                                List<WithdrawalRecordBean.DataBean> data = withdrawalRecordBean.getData();
                                if (data != null) {
                                    // A new adapter replaces the old one on every successful load.
                                    mLvWdDetail.setAdapter(new WdDetailAdapter(mContext, data));
                                    if (data.size() > 0) {
                                        tv_isno_cashMoney.setVisibility(View.GONE);//有值隐藏
                                    } else {
                                        tv_isno_cashMoney.setVisibility(View.VISIBLE);//没有值显示
                                    }
                                } else {
                                    tv_isno_cashMoney.setVisibility(View.VISIBLE);//没有值显示
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mContext, e);
                        }
                    } else {
                        // On failure the list is hidden, so a retry tap on the failure view is the
                        // only way to reload.
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLvWdDetail.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onClick(View v) {
        // Ids not handled here are left to the base class.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_emptyview://加载失败重新加载
                initGetData();
                break;
            case R.id.tv_no_net_work://前往设置网络
                Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                startActivity(wifiSettingsIntent);
                break;
        }
    }
}
