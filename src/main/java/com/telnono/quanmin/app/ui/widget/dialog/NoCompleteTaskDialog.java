package com.telnono.quanmin.app.ui.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Withdrawal needs tasks done first: title and description (the strings of colorText in red);
 * confirming opens the task hall.
 */
public class NoCompleteTaskDialog extends BaseFragmentDialog {

    public static NoCompleteTaskDialog newInstance(String title, String des, List<String> colorText) {
        NoCompleteTaskDialog fragment = new NoCompleteTaskDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("des", des);
        args.putStringArrayList("colorText", (ArrayList<String>) colorText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.nothree_dis_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String title = getArguments().getString("title");
        String des = getArguments().getString("des");
        if (title != null && des != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_des)).setText(ToolsUtils.textFountList(des, Color.RED, getArguments().getStringArrayList("colorText")));
        }
        Button btYes = view.findViewById(R.id.bt_yesBindPhone);
        btYes.setText("去完成");
        btYes.setOnClickListener(this);
        view.findViewById(R.id.bt_noBindPhone).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_noBindPhone:
                dismiss();
                break;
            case R.id.bt_yesBindPhone:
                startActivity(TaskNewDZActivity.class);
                dismiss();
                break;
        }
    }
}
