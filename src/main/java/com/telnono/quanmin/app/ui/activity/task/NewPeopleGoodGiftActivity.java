/*
 * Fetches the newcomer cash amount from the task server and writes five HTML-formatted texts,
 * three of which contain the amount. Each text wraps part of its content in a #e31c19 font tag
 * rendered by Html.fromHtml. If the request fails, the views keep their layout texts. If the reply
 * cannot be parsed, the error is caught and reported to Umeng and the texts stay as they were.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.NewPeopleGiftBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.ShareStrategyActivity;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * New-user gift page. It shows the server's cash amount in several red HTML texts. Its buttons
 * lead to ShareStrategyActivity and InvitationFriendsThreeActivity.
 */
public class NewPeopleGoodGiftActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_money;
    private TextView tv_view1;
    private TextView tv_view2;
    private TextView tv_view3;
    private TextView tv_view4;
    private Button search_bt_go;
    private Button invation_go;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_people_good_gift);
        setTitle("新人好礼");
        initFindView();
        initData();
    }

    private void initFindView() {
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_view1 = (TextView) findViewById(R.id.tv_view1);
        tv_view2 = (TextView) findViewById(R.id.tv_view2);
        tv_view3 = (TextView) findViewById(R.id.tv_view3);
        tv_view4 = (TextView) findViewById(R.id.tv_view4);

        search_bt_go = (Button) findViewById(R.id.search_bt_go);
        invation_go = (Button) findViewById(R.id.invation_go);
        search_bt_go.setOnClickListener(this);
        invation_go.setOnClickListener(this);
    }

    public void initData() {
        SystemConfig.getInstance();
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Tasklist/newcomers/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        NewPeopleGiftBean newPeopleGiftBean = JSON.parseObject(sr.bodyData.toString(), NewPeopleGiftBean.class);
                        NewPeopleGiftBean.DataBean data = newPeopleGiftBean.getData();
                        // The cash value is concatenated into the markup. Example: a cash of 5
                        // gives "<font color='#e31c19'>5</font>", which tv_money shows as a red 5.
                        int cash = data.getCash();

                        String textTvMoney = "<font color='#e31c19'>" + cash + "</font>";
                        tv_money.setText(Html.fromHtml(textTvMoney));
                        String textTvView1 = "<font color='#e31c19'>【恭喜你，获得" + cash + "元现金奖励，赚金币赞零花】</font>";
                        tv_view1.setText(Html.fromHtml(textTvView1));
                        String textTvView2 = "每成功邀请一个徒弟，立赚<font color='#e31c19'>“" + cash + "元”</font>现金奖励";
                        tv_view2.setText(Html.fromHtml(textTvView2));
                        // tv_view3 and tv_view4 do not depend on the cash value, but they are
                        // still set only after a reply parses successfully.
                        String textTvView3 = "您的好友邀请成功，您还可以<font color='#e31c19'>额外获得现金奖励</font>";
                        tv_view3.setText(Html.fromHtml(textTvView3));
                        String textTvView4 = "您的好友还可以为您<font color='#e31c19'>源源不断赚钱</font>";
                        tv_view4.setText(Html.fromHtml(textTvView4));
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_bt_go:
                // Each button opens its target activity and leaves this page on the back stack.
                startActivity(ShareStrategyActivity.class);
                break;
            case R.id.invation_go:
                startActivity(InvitationFriendsThreeActivity.class);
                break;
        }
    }
}
