/*
 * Reuses a shared layout, overwriting its description text and confirm-button label, and maps its
 * two buttons to either closing or opening the phone binding screen. The factory takes no
 * arguments; all text is set in onCreateView.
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
import android.widget.Button;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.BindingPhoneActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * Withdrawal needs a bound phone: confirming opens BindingPhoneActivity.
 */
public class NoBindPhoneDialog extends BaseFragmentDialog {

    public static NoBindPhoneDialog newInstance() {
        return new NoBindPhoneDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.nothree_dis_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) view.findViewById(R.id.tv_des)).setText("为了您的账户安全，提现前请先绑定手机号");
        // The label set here replaces whatever the layout holds for this button.
        Button btYesBindPhone = view.findViewById(R.id.bt_yesBindPhone);
        btYesBindPhone.setText("去绑定");
        btYesBindPhone.setOnClickListener(this);
        view.findViewById(R.id.bt_noBindPhone).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // No default branch is needed, because only these two views are wired to this listener.
        switch (view.getId()) {
            case R.id.bt_noBindPhone:
                dismiss();
                break;
            case R.id.bt_yesBindPhone:
                // The dialog closes after the launch, so it is gone when the user comes back from
                // binding.
                startActivity(BindingPhoneActivity.class);
                dismiss();
                break;
        }
    }
}
