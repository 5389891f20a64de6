/*
 * Shows a media author's home page. startHomePageActivity puts the author id into the intent.
 * onCreate requests that author's info and, once the reply arrives, fills in the title, name,
 * description, avatar and the author's news list. The list uses NewsListAdapter with the "gone"
 * option. A failed reply shows the server's msg.msg text as a toast.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.adapter.NewsListAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;

import org.json.JSONObject;

/**
 * 自媒体主页：作者头像、名称、简介和他发布的内容
 */
public class MediaHomePageActivity extends BaseActivity {

    public static void startHomePageActivity(Context context, String mediaId) {
        Intent in = new Intent(context, MediaHomePageActivity.class);
        in.putExtra("mediaId", mediaId);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_home_page);
        setTitle("主页");
        // The author id is part of the URL path, between media/info/id/ and a trailing slash.
        ServerControl sc = new ServerControl(0, TopAction.getContentUrl() + "media/info/id/" + getIntent().getStringExtra("mediaId") + "/");
        sc.serverListener = sr -> {
            // The reply can arrive after the user has left the page. Returning early avoids
            // touching views and starting Glide loads for an activity that is closing.
            if (isFinishing()) {
                return;
            }
            if (sr.isContinue) {
                JSONObject data = sr.bodyData.optJSONObject("data");
                // The "userinfo" object is parsed into TitleBean with fastjson. Its alias replaces
                // the temporary 主页 title and also fills the name field.
                TitleBean mediaBean = JSON.parseObject(data.optJSONObject("userinfo").toString(), TitleBean.class);
                setTitle(mediaBean.getAlias());
                ((TextView) findViewById(R.id.tv_media_name)).setText(mediaBean.getAlias());
                ((TextView) findViewById(R.id.tv_media_des)).setText(mediaBean.getNews_des());
                // Only the first avatar in the list is loaded. The launcher icon shows while it
                // loads.
                Glide.with(mContext).load(mediaBean.getHeadimg().get(0)).placeholder(R.drawable.ic_launcher)
                        .into((ImageView) findViewById(R.id.iv_media_head));
                ((ListView) findViewById(R.id.lv_media_news)).setAdapter(new NewsListAdapter(mContext,
                        JSON.parseArray(data.optJSONArray("list").toString(), TitleBean.class), "gone"));
            } else {
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        };
        sc.startVolley();
    }
}
