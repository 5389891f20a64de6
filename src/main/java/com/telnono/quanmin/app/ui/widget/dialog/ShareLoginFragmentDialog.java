/*
 * Gives a guest two ways out: open the WeChat login screen, or write false to the isShowShare
 * preference so the reminder is not shown again. Either way the dialog closes.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * Shown to guests who share: log in first to earn from sharing. "Don't remind" clears the
 * showShareDialog/isShowShare flag, after which FunctionManage shares straight away.
 */
public class ShareLoginFragmentDialog extends BaseFragmentDialog {

    public static ShareLoginFragmentDialog newInstance() {
        return new ShareLoginFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.dialog_share_login, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        v.findViewById(R.id.tv_go_login).setOnClickListener(this);
        v.findViewById(R.id.tv_no_remind).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go_login) {
            startActivity(LoginWxActivity.class);
        } else {
            // Only tv_no_remind reaches this branch; apply() writes the preference in the
            // background, so this call does not wait on storage.
            mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE).edit().putBoolean("isShowShare", false).apply();
        }
        // Runs after either branch.
        dismiss();
    }
}
