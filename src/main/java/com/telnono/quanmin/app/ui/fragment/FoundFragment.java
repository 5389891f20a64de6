/*
 * Shows a list of entries fetched from the task-list find endpoint, or, for app channel "0", a
 * single hot-news row with no request made. onCreateView binds the views, starts the request only
 * for other channels, and then sets which of the two is visible and wires item clicks. The
 * response callback replaces the data field and builds a new adapter over it. The click listener
 * reads that same field by position and routes ids "2001" and "2002" to the sign-in or task
 * screens, or to login when no user id is stored. Tapping the empty view repeats the request.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.FoundBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.LoginActivity;
import com.telnono.quanmin.app.ui.activity.TaskActivity;
import com.telnono.quanmin.app.ui.activity.task.SignInActivity;
import com.telnono.quanmin.app.ui.adapter.MyfoundAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class FoundFragment extends BaseFragment implements View.OnClickListener {

    private View view;
    private ListView listView;
    private List<FoundBean.DataBean> data;
    private MyfoundAdapter myfoundAdapter;
    private LinearLayout mLlNoEmptyview;
    private RelativeLayout mRlHotNews;
    private RelativeLayout found_sign;
    private RelativeLayout found_task;
    private RelativeLayout found_mall;
    private RelativeLayout found_game;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the view field is the root that initFindView
        // searches, so this must run first.
        view = View.inflate(getActivity(), R.layout.fragment_found_layout, null);
        initFindView();//初始化View
        // Channel "0" never calls the server; initEvent shows the hot-news row for it instead of
        // the list.
        if (!SetData.getAppChannel().equals("0")) {
            initGetData();
        }

        // Runs right after the request is started, so its visibility choice holds only until the
        // response arrives and the callback sets list and empty-view visibility itself.
        initEvent();

        return view;
    }

    private void initFindView() {
        listView = (ListView) view.findViewById(R.id.listview);
        mRlHotNews = (RelativeLayout) view.findViewById(R.id.hot_news);
        mLlNoEmptyview = (LinearLayout) view.findViewById(R.id.ll_no_emptyview);

        // The fragment handles this click in onClick, which repeats the request.
        mLlNoEmptyview.setOnClickListener(this);
        mRlHotNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the article screen with the fixed argument "rand".
                ArticleDetailActivity.startWebActivity(mContext, "rand");
            }
        });
    }

    private void initGetData() {

        SystemConfig sr = SystemConfig.getInstance();

        // Parameters are given as alternating names and values: token, user id and device id.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Tasklist/find/",
                new Object[]{"token", SetData.getToken(),
                        "uid", SetData.getUserID(),
                        "device_id", sr.getAppID()

                });
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // On success the list is shown and the empty view hidden before parsing, so a
                // parse failure still leaves the list visible with its previous adapter, if any.
                if (sr.isContinue) {
                    try {
                        mLlNoEmptyview.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);

                        FoundBean foundBean = JSON.parseObject(sr.bodyData.toString(), FoundBean.class);
                        if (foundBean != null) {
                            List<FoundBean.DataBean> newData = foundBean.getData();

                            // A reply without a data array keeps the old list and adapter.
                            if (newData != null) {
                                // The field is replaced rather than appended to, and a new adapter
                                // is built on it, so positions in the click listener match the
                                // rows shown.
                                data = newData;
                                myfoundAdapter = new MyfoundAdapter(mContext, data);

                                listView.setAdapter(myfoundAdapter);


                            }


                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                        // The exception is also sent to Umeng's error reporting.
                        MobclickAgent.reportError(getContext(),e);
                    }


                } else {
                    // On failure the list is hidden and the clickable empty view is shown so the
                    // user can retry.
                    listView.setVisibility(View.GONE);
                    mLlNoEmptyview.setVisibility(View.VISIBLE);


                }

            }
        };
        // The listener is assigned before the request starts, so the result is delivered to it.
        sc.startVolley();
    }

    private void initEvent() {

        if (SetData.getAppChannel().equals("0")) {
            mRlHotNews.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            mRlHotNews.setVisibility(View.GONE);
        }

        // Position i indexes data, the list the adapter was built from; rows exist only after a
        // successful reply has set it.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Id "2001" opens sign-in and "2002" the task screen, each only when a non-empty
                // user id is stored, otherwise the login screen; "2003" and "2004" do nothing.
                if (data.get(i).getId().equals("2001")) {
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        startActivity(SignInActivity.class);
                    } else {
                        startActivity(LoginActivity.class);

                    }
                } else if (data.get(i).getId().equals("2002")) {
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        startActivity(TaskActivity.class);
                    } else {
                        startActivity(LoginActivity.class);
                    }
                } else if (data.get(i).getId().equals("2003")) {
                } else if (data.get(i).getId().equals("2004")) {
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the empty view is handled here, after the base class's own handling.
        switch (v.getId()) {
            case R.id.ll_no_emptyview:
                initGetData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
