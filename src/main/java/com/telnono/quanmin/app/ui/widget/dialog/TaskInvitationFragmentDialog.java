/*
 * Shows a task reward dialog with the amount given in the coin argument and a button that opens
 * CashRecordThreeActivity. Every click closes the dialog first, and the flaunt button then also
 * starts that activity.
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
import com.telnono.quanmin.app.ui.activity.CashRecordThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

public class TaskInvitationFragmentDialog extends BaseFragmentDialog {

    public static TaskInvitationFragmentDialog newInstance(String coin) {
        TaskInvitationFragmentDialog fragmentDialog = new TaskInvitationFragmentDialog();
        Bundle args = new Bundle();
        args.putString("coin", coin);
        fragmentDialog.setArguments(args);
        return fragmentDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.kh_task_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        v.findViewById(R.id.tv_flaunt).setOnClickListener(this);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView mTvGetMoney = (TextView) v.findViewById(R.id.tv_get_money);
        if (getArguments() != null) {
            String coin = getArguments().getString("coin");
            // A coin of "5" displays as "￥5元"; string concatenation writes a null coin as the text
            // null.
            mTvGetMoney.setText("￥" + coin + "元");
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed on every click, so iv_close needs no case of its own; only
        // tv_flaunt goes on to open the activity.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_flaunt:
                startActivity(CashRecordThreeActivity.class);
                break;
        }

    }


}
