/*
 * Posts a comment or a reply on an article from a bottom input panel. newInstance stores
 * articleId, pid and refresh as arguments, and onCreateView reads them. The send button's onClick
 * checks the text and the login, then sends a POST request. A successful send closes the dialog,
 * and every close reaches the listener given to setOnDismissListener.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;

/**
 * 写评论：发布成功后发出"add_commentNum"和 refresh 指定的刷新事件（如"commentList"）
 */
public class AddCommentFragmentDialog extends BaseFragmentDialog {
    private EditText mEtComment;
    /**
     * articleId, pid and refresh are read from the arguments in onCreateView. onClick uses them,
     * so it can only run after the view exists.
     */
    private String articleId;
    private String pid;
    private String refresh;
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * pid is the comment answered; "" for a new comment.
     */
    public static AddCommentFragmentDialog newInstance(String articleId, String pid, String refresh) {
        AddCommentFragmentDialog dialog = new AddCommentFragmentDialog();
        Bundle args = new Bundle();
        args.putString("articleId", articleId);
        args.putString("pid", pid);
        args.putString("refresh", refresh);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_add_comment, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        articleId = getArguments().getString("articleId");
        pid = getArguments().getString("pid");
        refresh = getArguments().getString("refresh");
        mEtComment = v.findViewById(R.id.et_comment);
        v.findViewById(R.id.tv_comment_send).setOnClickListener(this);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        //底部输入框，弹出软键盘
        Window window = getDialog().getWindow();
        // Full width and content height, placed at the bottom. This runs after super.onStart,
        // which shows the dialog, so it replaces the window's default size.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onClick(View v) {
        String content = mEtComment.getText().toString().trim();
        // Blank or whitespace-only text is rejected before any login check or request.
        if (TextUtils.isEmpty(content)) {
            NToast.shortToast(mContext, "请输入评论内容");
            return;
        }
        // Without a stored user id, the login screen opens and the dialog closes, so the typed
        // text is lost.
        if (TextUtils.isEmpty(SetData.getUserID())) {
            startActivity(LoginWxActivity.class);
            dismiss();
            return;
        }
        // The request parameters follow as name, value pairs.
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getCommentUrl() + "Comment/add/",
                "articleId", articleId, "content", content, "pid", pid);
        sc.serverListener = sr -> {
            if (sr.isContinue) {
                NToast.shortToast(mContext, "评论成功");
                RxBus.getDefault().post("add_commentNum");
                RxBus.getDefault().post(refresh);
                // The reply can arrive after the host has saved its state, when a plain dismiss
                // would throw; this variant closes anyway.
                dismissAllowingStateLoss();
            } else {
                // On failure, the server's text is read from the msg object inside the body and
                // shown as it is.
                NToast.shortToast(mContext, sr.bodyData.optJSONObject("msg").optString("msg"));
            }
        };
        sc.startVolley();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
