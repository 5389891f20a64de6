package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.ButtonCommentFragment;
import com.telnono.quanmin.app.ui.fragment.GeneralFunctionFragment;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.DateUtil;

/**
 * 文章详情：标题、来源、正文，下面是分享与广告，底部评论收藏分享；阅读 10 秒后领取阅读奖励
 */
public class ArticleDetailActivity extends BaseActivity {
    private TitleBean mBean;
    private Handler handler = new Handler();
    private boolean rewarded;
    private boolean resumed;
    private Runnable readAward = () -> {
        rewarded = true;
        FunctionManage.getBoolean(mContext, getFragmentManager(), mBean.getArticleId(), "1");
    };

    public static void startWebActivity(Context context, String articleId) {
        startWebActivity(context, null, articleId, "");
    }

    public static void startWebActivity(Context context, String quoTa, String articleId, String request_id) {
        startWebActivity(context, quoTa, articleId, null, null, null, null, null, request_id);
    }

    /**
     * tuijian "11" articles also carry the jump link, image and title that their shares use.
     */
    public static void startWebActivity(Context context, String quoTa, String articleId, String tuijian, String jumpUrl,
                                        String jumpSrc, String jumpTitle, String articleType, String request_id) {
        Intent in = new Intent(context, ArticleDetailActivity.class);
        in.putExtra("quoTa", quoTa);
        in.putExtra("articleId", articleId);
        in.putExtra("tuijian", tuijian);
        in.putExtra("jumpUrl", jumpUrl);
        in.putExtra("jumpSrc", jumpSrc);
        in.putExtra("jumpTitle", jumpTitle);
        in.putExtra("articleType", articleType);
        in.putExtra("request_id", request_id);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        setTitle("文章详情");
        getArticle();
    }

    private void getArticle() {
        Intent intent = getIntent();
        ServerControl sc = new ServerControl(0, TopAction.getContentUrl() + "view/info/id/" + intent.getStringExtra("articleId") + "/");
        sc.serverListener = sr -> {
            if (isFinishing()) {
                return;
            }
            if (sr.isContinue) {
                mBean = JSON.parseObject(sr.bodyData.optJSONObject("data").optJSONObject("newsinfo").toString(), TitleBean.class);
                ((TextView) findViewById(R.id.tv_article_title)).setText(mBean.getTitle());
                ((TextView) findViewById(R.id.tv_article_source)).setText(mBean.getAlias() + "  " + DateUtil.DatetimeDisplay(mBean.getAddtime()));
                ((TextView) findViewById(R.id.tv_article_content)).setText(Html.fromHtml(mBean.getContent()));
                String quoTa = intent.getStringExtra("quoTa");
                String tuijian = intent.getStringExtra("tuijian");
                String jumpUrl = intent.getStringExtra("jumpUrl");
                String jumpSrc = intent.getStringExtra("jumpSrc");
                String jumpTitle = intent.getStringExtra("jumpTitle");
                String articleType = intent.getStringExtra("articleType");
                String requestId = intent.getStringExtra("request_id");
                showFragmentreplace("11".equals(tuijian)
                        ? GeneralFunctionFragment.getInstance(mBean, quoTa, tuijian, jumpUrl, jumpSrc, jumpTitle, articleType)
                        : GeneralFunctionFragment.getInstance(mBean, quoTa, requestId), R.id.fra_general);
                showFragmentreplace(ButtonCommentFragment.getInstance(mBean, "article", quoTa, tuijian, jumpUrl,
                        jumpSrc, jumpTitle, articleType, requestId), R.id.article_bottom);
                if (resumed) {
                    handler.postDelayed(readAward, 10000);
                }
            } else {
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        };
        sc.startVolley();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (mBean != null && !rewarded) {
            handler.postDelayed(readAward, 10000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        handler.removeCallbacks(readAward);
    }
}
