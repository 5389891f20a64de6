/*
 * Builds on the disciples dialog: it takes that dialog's arguments and view, relabels the confirm
 * button, and redirects only that button's click to the task hall screen. Clicks on any other view
 * fall back to the parent's handler.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;

import java.util.List;

/**
 * Withdrawal needs tasks done first: the disciples dialog's title and description (the strings of
 * colorText in red); confirming opens the task hall.
 */
public class NoCompleteTaskDialog extends NoThressDiscipleDialog {

    public static NoCompleteTaskDialog newInstance(String title, String des, List<String> colorText) {
        NoCompleteTaskDialog fragment = new NoCompleteTaskDialog();
        // A throwaway parent instance is built only for its arguments bundle, so the keys match
        // what the parent's onCreateView reads.
        fragment.setArguments(NoThressDiscipleDialog.newInstance(title, des, colorText).getArguments());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ((Button) view.findViewById(R.id.bt_yesBindPhone)).setText("去完成");
        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.bt_yesBindPhone) {
            startActivity(TaskNewDZActivity.class);
            dismiss();
        } else {
            // The parent decides what its other buttons do.
            super.onClick(view);
        }
    }
}
