/*
 * Builds a title-less dialog with a transparent background that shows the award amount passed to
 * newInstance. It closes when its dismiss button is tapped.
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
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * Reading award: the coins the server gave for a read, with a "+" prefix.
 */
public class AdReadAwardFragmentDialog extends BaseFragmentDialog {

    public static AdReadAwardFragmentDialog newInstance(String cash) {
        AdReadAwardFragmentDialog dialog = new AdReadAwardFragmentDialog();
        Bundle args = new Bundle();
        // The amount is kept in the fragment arguments, not a field, so it is still there when the
        // system re-creates the dialog.
        args.putString("cash", cash);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.dialog_ad_read_award, null);
        // A transparent window lets the layout's own background and corners show instead of the
        // default dialog frame.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        ((TextView) v.findViewById(R.id.tv_read_award)).setText("+" + getArguments().getString("cash") + "金币");
        // Only this view reports to onClick, so onClick needs no id check.
        v.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
