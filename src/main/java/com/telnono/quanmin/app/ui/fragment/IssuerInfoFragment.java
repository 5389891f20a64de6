/*
 * Lists the other videos of the publisher of one TitleBean, which is passed in through
 * getInstance. As a LazyLoadFragment, it requests them once, when the page has been created and is
 * visible, using the bean's user id in the request path. VideoAdapter builds the rows from the
 * reply, and each row is added to a LinearLayout. The whole page is hidden when the publisher has
 * no videos.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.adapter.VideoAdapter;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 视频详情页里发布者的其他视频
 */
public class IssuerInfoFragment extends LazyLoadFragment {
    private View view;
    private LinearLayout mLlIssuerVideos;
    private TitleBean mBean;

    public static IssuerInfoFragment getInstance(TitleBean bean) {
        IssuerInfoFragment fragment = new IssuerInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_issuer_info, container, false);
        mLlIssuerVideos = view.findViewById(R.id.ll_issuer_videos);
        // Read here, before loadData can run, because lazy loading waits for onActivityCreated,
        // which follows onCreateView.
        mBean = (TitleBean) getArguments().getSerializable("bean");
        return view;
    }

    @Override
    protected void loadData() {
        ServerControl sc = new ServerControl(0, TopAction.getContentUrl() + "media/info/id/" + mBean.getUserid() + "/",
                "type", "video");
        sc.serverListener = sr -> {
            // A reply that arrives after the fragment has been detached is ignored.
            if (sr.isContinue && isAdded()) {
                JSONArray array = sr.bodyData.optJSONObject("data").optJSONArray("list");
                VideoAdapter adapter = new VideoAdapter(getActivity(), getActivity().getFragmentManager(),
                        new ArrayList<>(JSON.parseArray(array.toString(), TitleBean.class)), R.layout.item_issuer_video);
                // Old rows are removed first, so the layout holds only this reply's videos.
                mLlIssuerVideos.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    mLlIssuerVideos.addView(adapter.getView(i, null, mLlIssuerVideos));
                }
                // Hides the whole fragment view, not just the list, when there are no videos.
                view.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
            }
        };
        sc.startVolley();
    }
}
