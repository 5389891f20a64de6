/*
 * Shows a title-less notice after an article is shared, with the coin amount from newInstance
 * placed in its text. The OK button closes it.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

/**
 * 文章分享成功提示：好友阅读后每位可得 quoTa 金币
 */
public class ArticleShareSucceedFragmentDialog extends BaseFragmentDialog {

    public static ArticleShareSucceedFragmentDialog newInstance(String quoTa) {
        ArticleShareSucceedFragmentDialog dialog = new ArticleShareSucceedFragmentDialog();
        Bundle args = new Bundle();
        args.putString("quoTa", quoTa);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_article_share_succeed, container, false);
        // Colour 0 is fully transparent, so only the layout's own background shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView mTvDesc = v.findViewById(R.id.tv_share_succeed_desc);
        // The amount is inserted as given: quoTa "5" yields 好友阅读后，每位好友可为您带来5金币.
        mTvDesc.setText("好友阅读后，每位好友可为您带来" + getArguments().getString("quoTa") + "金币");
        v.findViewById(R.id.tv_share_succeed_ok).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the OK button is wired here, so any call closes the dialog.
        dismiss();
    }
}
