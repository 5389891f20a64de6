/*
 * Shows the comments on one article, whose id getInstance stores in the arguments. Once the
 * activity exists, it loads the first page of up to 20 comments. It reloads that page whenever the
 * bus posts the string "commentList". Rows come from a CommonAdapter, but each one is inflated by
 * hand into a LinearLayout rather than shown by a list view.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.adapter.CommonAdapter;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 文章的评论列表，收到"commentList"时重新加载
 */
public class CommentariesFragment extends BaseFragment {
    private LinearLayout mLlCommentaries;
    private View mTvNoComment;
    private String articleId;
    private Subscription subscription;

    public static CommentariesFragment getInstance(String articleId) {
        CommentariesFragment fragment = new CommentariesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("articleId", articleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commentaries, container, false);
        mLlCommentaries = view.findViewById(R.id.ll_commentaries);
        mTvNoComment = view.findViewById(R.id.tv_no_comment);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments come from getInstance; a fragment built any other way has none to read here.
        articleId = getArguments().getString("articleId");
        getComments();
        subscription = RxBus.getDefault().toObservable(String.class).subscribe(s -> {
            if (s.equals("commentList")) {
                getComments();
            }
        });
    }

    private void getComments() {
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/getLists/",
                "articleId", articleId, "page", 1, "pageSize", "20");
        sc.serverListener = sr -> {
            // A reply that arrives after the fragment has left its activity is dropped, since its
            // views and mContext may no longer be usable.
            if (sr.isContinue && isAdded()) {
                JSONArray array = sr.bodyData.optJSONObject("data").optJSONArray("list");
                List<JSONObject> comments = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    comments.add(array.optJSONObject(i));
                }
                // Maps each comment's headimg, name, content and addtime fields onto one row,
                // passing the time through DateUtil.DatetimeDisplay.
                CommonAdapter<JSONObject> adapter = new CommonAdapter<JSONObject>(mContext, comments, R.layout.item_comment) {
                    @Override
                    public void convert(ViewHolder holder, JSONObject comment, int position) {
                        holder.setImageBitmap(R.id.iv_comment_head, R.drawable.ic_launcher, comment.optString("headimg"));
                        holder.setText(R.id.tv_comment_name, comment.optString("name"));
                        holder.setText(R.id.tv_comment_content, comment.optString("content"));
                        holder.setText(R.id.tv_comment_time, DateUtil.DatetimeDisplay(comment.optString("addtime")));
                    }
                };
                // Old rows are cleared first, so each reload shows only the latest page.
                mLlCommentaries.removeAllViews();
                for (int i = 0; i < adapter.getCount(); i++) {
                    mLlCommentaries.addView(adapter.getView(i, null, mLlCommentaries));
                }
                // The "no comment" label shows only when the page came back empty.
                mTvNoComment.setVisibility(comments.size() == 0 ? View.VISIBLE : View.GONE);
            }
        };
        sc.startVolley();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the "commentList" subscription made in onActivityCreated.
        subscription.unsubscribe();
    }
}
