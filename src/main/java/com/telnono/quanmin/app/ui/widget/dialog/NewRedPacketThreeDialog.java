/*
 * Offers a red packet with two buttons: one opens the WeChat login activity, the other posts an
 * event on the app's RxBus. Either choice then dismisses the dialog, and back presses or outside
 * touches cannot close it, so the user leaves only through one of the two paths.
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

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * New-user red packet, shown once after install: "open" goes to login, where the reward is given.
 * Closing it instead shows the home screen's new-user banner ("picketShow").
 */
public class NewRedPacketThreeDialog extends BaseFragmentDialog {

    public static NewRedPacketThreeDialog newInstance() {
        return new NewRedPacketThreeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.dialog_new_red_packet_three, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        v.findViewById(R.id.tv_open_red_packet).setOnClickListener(this);
        v.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        // With cancelling turned off, back presses and touches outside the dialog are ignored.
        setCancelable(false);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_red_packet) {
            startActivity(LoginWxActivity.class);
        } else {
            RxBus.getDefault().post("picketShow");
        }
        dismiss();
    }
}
