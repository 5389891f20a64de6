/*
 * Shows the wallet introduction layout in a frameless dialog and closes it from one button. The
 * factory takes no arguments, onCreateView sets up the window and wires the button, and onClick
 * dismisses.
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
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * First-visit introduction to the wallet; its button closes it.
 */
public class IncomeFragmentDialog extends BaseFragmentDialog {

    public static IncomeFragmentDialog newInstance() {
        return new IncomeFragmentDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_income, null);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        view.findViewById(R.id.bt_income_know).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only the one button is wired to this listener, so every click closes.
        dismiss();
    }
}
