/*
 * Shows a fixed notice layout without a title bar and closes on its one wired button.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

/**
 * 读贴提醒：通知已开启时的说明
 */
public class ReadingNoticeDialog extends BaseFragmentDialog {

    public static ReadingNoticeDialog newInstance() {
        return new ReadingNoticeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // attachToRoot is false because the dialog attaches the returned view itself.
        View v = inflater.inflate(R.layout.dialog_reading_notice, container, false);
        v.findViewById(R.id.p5_button).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only p5_button is wired, so any click here closes.
        dismiss();
    }
}
