/*
 * Shows the server's popup picture and hands the whole popup record to FunctionManage when the
 * picture is tapped. The record travels as a Serializable argument from newInstance, is read into
 * a field in onCreateView, and that field is what onClick passes on.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.HomeDialogBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * Home popup: the server's picture; a tap on it goes where the popup points
 * (FunctionManage.startDialogActivity).
 */
public class WelfareFragmentDialog extends BaseFragmentDialog {
    /**
     * Null until onCreateView runs; onClick relies on it being set there.
     */
    private HomeDialogBean.DataBean data;

    public static WelfareFragmentDialog newInstance(HomeDialogBean.DataBean data) {
        WelfareFragmentDialog dialog = new WelfareFragmentDialog();
        Bundle args = new Bundle();
        args.putSerializable("data", data);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.dialog_welfare, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        data = (HomeDialogBean.DataBean) getArguments().getSerializable("data");
        ImageView img = (ImageView) v.findViewById(R.id.iv_welfare_img);
        // The default picture shows while the server picture loads.
        Glide.with(mContext).load(data.getBig_img_url()).placeholder(R.drawable.kh_img_default).into(img);
        img.setOnClickListener(this);
        v.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // tv_dismiss skips navigation; both wired views close the dialog.
        if (v.getId() == R.id.iv_welfare_img) {
            FunctionManage.startDialogActivity(mContext, data);
        }
        dismiss();
    }
}
