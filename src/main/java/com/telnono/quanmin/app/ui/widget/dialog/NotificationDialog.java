/*
 * Offers a jump to the app's system settings page and reports every close to an optional listener.
 * onClick launches settings only for the open button and dismisses in either case; onDismiss,
 * which the dialog framework calls for any close, forwards to the listener after the base class
 * has run.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * Asks to turn notifications on; "open" goes to the app's system settings page.
 */
public class NotificationDialog extends BaseFragmentDialog {
    /**
     * May stay null; onDismiss checks it before use.
     */
    private DialogInterface.OnDismissListener onNotificationDismissListener;

    public static NotificationDialog newInstance() {
        return new NotificationDialog();
    }

    /**
     * Told when the dialog closes, however it closes.
     */
    public void setOnNotificationDismissListener(DialogInterface.OnDismissListener listener) {
        onNotificationDismissListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.dialog_notification, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        v.findViewById(R.id.tv_open_notification).setOnClickListener(this);
        v.findViewById(R.id.tv_dismiss).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_open_notification) {
            // The package URI built from the running package name makes the details page show this
            // app.
            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", mContext.getPackageName(), null)));
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The base class runs first, so its own close handling is done before the caller hears
        // about it.
        super.onDismiss(dialog);
        if (onNotificationDismissListener != null) {
            onNotificationDismissListener.onDismiss(dialog);
        }
    }
}
