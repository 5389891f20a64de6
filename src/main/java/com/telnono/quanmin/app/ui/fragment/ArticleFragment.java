/*
 * Shows the news channels from the server as tabs above one list of the selected channel's news.
 * Building the tabs selects one, and the tab listener stores its code in currentChannelCode and
 * fetches that channel's list. The same fetch runs again on a matching TabRefreshEvent or on a tap
 * on the empty view. String bus events rebuild the channels or jump to the "hs" tab. A failed
 * reply, or one without a data array, shows the empty view instead of the list.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.others.rxbus.TabRefreshEvent;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.adapter.NewsListAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscription;

/**
 * News tab: the channels from the server as tabs over one list of the current channel's news.
 */
public class ArticleFragment extends BaseFragment implements NewsListAdapter.OnDeleteCallBack {
    private TabLayout mTabChannel;
    private ListView mLvNews;
    private View mSrNoEmptyView;
    private NewsListAdapter adapter;
    /**
     * Holds the channel codes in tab order, so a tab's position indexes its code here.
     */
    private List<String> channelCodes = new ArrayList<>();
    private String currentChannelCode;
    private Subscription subscription;
    private Subscription tabSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        mTabChannel = (TabLayout) view.findViewById(R.id.tab_channel);
        mLvNews = (ListView) view.findViewById(R.id.lv_news);
        mSrNoEmptyView = view.findViewById(R.id.sr_no_emptyview);
        view.findViewById(R.id.ll_no_emptyview).setOnClickListener(this);
        view.findViewById(R.id.tv_no_net_work).setOnClickListener(this);
        // Starts with no rows; getNews fills it once a tab is selected.
        adapter = new NewsListAdapter(mContext, new ArrayList<>(), "");
        adapter.setOnDeleteCallBack(this);
        mLvNews.setAdapter(adapter);
        mTabChannel.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Also runs when initChannel adds the tab marked as selected, so every rebuild of
                // the tabs triggers a news fetch.
                currentChannelCode = channelCodes.get(tab.getPosition());
                getNews();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        initChannel();
        // Both bus subscriptions live from view creation until onDestroyView unsubscribes them.
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(s -> {
            switch (s) {
                // The local channel is named after the located city.
                case "refreshChannelCity":
                    initChannel();
                    break;
                // The high-share channel.
                case "changeHs":
                    // Nothing happens when the channel list holds no "hs" code.
                    int i = channelCodes.indexOf("hs");
                    if (i >= 0) {
                        mTabChannel.getTabAt(i).select();
                    }
                    break;
            }
        });
        tabSubscription = RxBus.getDefault().toObservable(TabRefreshEvent.class).subscribe(e -> {
            // Reloads only for article events that name the channel now shown. A null code or a
            // different channel is ignored.
            if (e.getType().equals("article") && e.getChannelCode() != null && e.getChannelCode().equals(currentChannelCode)) {
                getNews();
            }
        });
        return view;
    }

    public String getCurrentChannelCode() {
        return currentChannelCode;
    }

    private void initChannel() {
        // The located city's name and code go with the request. The reply's data array gives one
        // code and name per channel.
        ServerControl sc = new ServerControl(1, TopAction.getNewContentUrl() + "basis/getChannel/",
                "city", SetData.getLocationCity(), "city_code", SetData.getLocationCityCode());
        sc.serverListener = sr -> {
            JSONArray data = sr.bodyData.optJSONArray("data");
            // A failed reply, or one without a data array, keeps the old tabs and shows the empty
            // view.
            if (!sr.isContinue || data == null) {
                showNoData();
                return;
            }
            List<String> names = new ArrayList<>();
            channelCodes.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject channel = data.optJSONObject(i);
                channelCodes.add(channel.optString("code"));
                names.add(channel.optString("name"));
            }
            // The channel shown before stays selected when it is still in the list.
            int selected = Math.max(0, channelCodes.indexOf(currentChannelCode));
            // The tabs are rebuilt from scratch so that they stay in step with channelCodes, which
            // was just refilled in the same order.
            mTabChannel.removeAllTabs();
            for (int i = 0; i < names.size(); i++) {
                mTabChannel.addTab(mTabChannel.newTab().setText(names.get(i)), i == selected);
            }
        };
        sc.startVolley();
    }

    private void getNews() {
        // Asks for the news of currentChannelCode; the reply's rows are parsed into TitleBean
        // objects.
        ServerControl sc = new ServerControl(1, TopAction.getNewContentUrl() + "news/getList/", "channel", currentChannelCode);
        sc.serverListener = sr -> {
            JSONArray data = sr.bodyData.optJSONArray("data");
            if (!sr.isContinue || data == null) {
                showNoData();
                return;
            }
            mSrNoEmptyView.setVisibility(View.GONE);
            mLvNews.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.add(JSON.parseArray(data.toString(), TitleBean.class));
            // Goes back to the top so that a new channel is not shown at the old scroll position.
            mLvNews.setSelection(0);
        };
        sc.startVolley();
    }

    private void showNoData() {
        mSrNoEmptyView.setVisibility(View.VISIBLE);
        mLvNews.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                // On retry, the channels are fetched again if none have loaded yet; otherwise the
                // current channel's news is fetched.
                if (channelCodes.isEmpty()) {
                    initChannel();
                } else {
                    getNews();
                }
                break;
            case R.id.tv_no_net_work:
                ToolsUtils.goSystemIntent(mContext);
                break;
        }
    }

    @Override
    public boolean OnDeleteCallBack(boolean isDelete, TitleBean titleBean, List<String> reason) {
        // Only a confirmed delete removes the row from the adapter.
        if (isDelete) {
            adapter.remove(titleBean);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops bus events from reaching views that are gone. Both subscriptions exist here
        // because onCreateView always sets them.
        subscription.unsubscribe();
        tabSubscription.unsubscribe();
    }
}
