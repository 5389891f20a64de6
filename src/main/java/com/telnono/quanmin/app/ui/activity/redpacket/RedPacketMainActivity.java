/*
 * Loads a list of groups from the server and shows it with the user's coin count, or shows an
 * empty or no-network view instead. onCreate shows a loading indicator with the scroll content
 * hidden, then initData sends the request. Its callback either reveals the list or reveals the
 * empty view. The parsed data bean is kept in a field so a later tap on the rules row can open its
 * rule URL. An RxBus subscription reruns initData whenever the string "refreshView" is posted, and
 * onDestroy ends that subscription.
 */
package com.telnono.quanmin.app.ui.activity.redpacket;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.RedPacketMainBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.adapter.RedPacketMainListAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.MyListView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class RedPacketMainActivity extends BaseActivity implements OnCheckDoubleClick {
    private MyListView mListView;
    private TextView mTvCoin;
    private RedPacketMainListAdapter adapter;
    private ScrollView mScrollView;
    private ScrollView mSrNoEmptyView;
    private LoadIngTextView mLoadTv;
    private RelativeLayout mRlRules;
    private Subscription subscription;
    /**
     * Stays null until a response parses with a data section, and keeps the last such value after
     * that; the rules click checks it for null.
     */
    private RedPacketMainBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_main_list);
        setTitle("红包扫雷");
        initFindView();
        initData();
        // Subscribes after the first request has started. onDestroy calls a method on subscription
        // without a null check, so this call must not be skipped.
        initSubscription();
    }

    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mListView = (MyListView) findViewById(R.id.listview);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        mRlRules = (RelativeLayout) findViewById(R.id.rl_rules);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        // Starting state: the loader is visible and the list is hidden until initData's callback
        // switches them.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScrollView.setVisibility(View.GONE);
        mSrNoEmptyView.setOnClickListener(listener);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        mRlRules.setOnClickListener(listener);

    }

    private void initData() {
        // Each call builds a new request object, so a refresh posted while a request is pending
        // sends a second request; whichever finishes last decides the views.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/communication/group/groupList/");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // The list is revealed before parsing. If parsing throws, the catch block
                    // below reverts to the empty view.
                    if (sr.isContinue) {
                        mScrollView.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);
                        RedPacketMainBean redPacketMainBean = JSON.parseObject(sr.bodyData.toString(), RedPacketMainBean.class);
                        data = redPacketMainBean.getData();
                        // When the response has no data section, the list stays visible with
                        // whatever adapter and coin text it already had.
                        if (data != null) {
                            mTvCoin.setText("我的金币：" + data.getCoin());
                            List<RedPacketMainBean.DataBean.GroupListBean> groupList = data.getGroupList();
                            // A refresh builds a fresh adapter each time instead of updating the
                            // old one.
                            adapter = new RedPacketMainListAdapter(mContext, groupList);
                            mListView.setAdapter(adapter);
                        }
                    } else {
                        mScrollView.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    private void initSubscription() {
        // Receives every String posted on the shared bus. Only "refreshView" triggers a reload,
        // and all other values are ignored.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                switch (s) {
                    case "refreshView":
                        initData();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rules:
                // Until data holds a rule URL, tapping the rules row does nothing.
                if (data != null && data.getRuleUrl() != null)
                    FoundWebViewActivity.goFoundWebView(mContext, data.getRuleUrl(), "");
                break;
            case R.id.ll_no_emptyview:
                // Restores the loading state before retrying. The scroll view is still hidden and
                // only comes back when the new response succeeds.
                mSrNoEmptyView.setVisibility(View.GONE);
                mLoadTv.setVisibility(View.VISIBLE);
                initData();
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes only if the subscription is still active, so the bus stops calling initData
        // on a destroyed activity.
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
