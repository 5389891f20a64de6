/*
 * Shows all comments for one article by placing CommentariesFragment in the fra_comment_list
 * container. A bar at the bottom opens the add-comment dialog for the same article id, which comes
 * from the "articleId" extra.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.fragment.CommentariesFragment;
import com.telnono.quanmin.app.ui.widget.dialog.AddCommentFragmentDialog;

/**
 * 全部评论，底部写评论
 */
public class CommentListActivity extends BaseActivity {
    private String articleId;

    /**
     * Callers use this to open the screen, so that the article id is always stored under the key
     * that onCreate reads.
     */
    public static void starCommentListActivity(Context context, String articleId) {
        Intent in = new Intent(context, CommentListActivity.class);
        in.putExtra("articleId", articleId);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        setTitle("全部评论");
        articleId = getIntent().getStringExtra("articleId");
        showFragmentreplace(CommentariesFragment.getInstance(articleId), R.id.fra_comment_list);
        findViewById(R.id.tv_write_comment).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is not checked, because tv_write_comment is the only view given this listener.
        // The article id read in onCreate is passed on with an empty string and "commentList".
        AddCommentFragmentDialog.newInstance(articleId, "", "commentList").show(getFragmentManager(), "addComment");
    }
}
