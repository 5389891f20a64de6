/*
 * Shows one remote picture in a frameless dialog and, on a tap, opens an activity page before
 * closing. Both URLs travel in the fragment arguments set by newInstance, so onCreateView reads
 * the image URL and onClick reads the page URL from the same bundle.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * 用户中心大图弹窗：点击图片打开活动页
 */
public class InvitationFriendDialog extends BaseFragmentDialog {

    public static InvitationFriendDialog newInstance(String bigImgUrl, String bigAcUrl) {
        InvitationFriendDialog fragment = new InvitationFriendDialog();
        Bundle args = new Bundle();
        args.putString("bigImgUrl", bigImgUrl);
        args.putString("bigAcUrl", bigAcUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is built in code rather than inflated; adjustViewBounds lets the image keep its
        // aspect ratio when it is sized.
        ImageView mIvBig = new ImageView(getActivity());
        mIvBig.setAdjustViewBounds(true);
        Glide.with(getActivity()).load(getArguments().getString("bigImgUrl")).into(mIvBig);
        mIvBig.setOnClickListener(this);
        return mIvBig;
    }

    @Override
    public void onClick(View v) {
        String bigAcUrl = getArguments().getString("bigAcUrl");
        // A missing or empty page URL only closes the dialog.
        if (!TextUtils.isEmpty(bigAcUrl)) {
            FoundWebViewActivity.goFoundWebView(getActivity(), bigAcUrl, "");
        }
        // Runs after either branch, so a tap always closes.
        dismiss();
    }
}
