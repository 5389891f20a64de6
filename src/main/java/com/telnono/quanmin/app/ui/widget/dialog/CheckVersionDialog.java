/*
 * Reads an AppUpdateBean from the arguments, shows its version and notes, and wires two buttons. A
 * forced update (isForce "1") hides the later button, blocks cancelling, and stays open after the
 * update button opens the address. A non-forced update closes after either button.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.AppUpdateBean;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.Objects;

/**
 * Update notice: the new version and its notes; "update" opens the download address. A forced
 * update (isForce "1") can't be closed. Closing posts "dismissCheckDialog" so the home start-up
 * goes on.
 */
public class CheckVersionDialog extends BaseFragmentDialog {
    /**
     * Kept from onCreateView for onClick, which needs the URL and the force flag.
     */
    private AppUpdateBean.DataBean data;

    public static CheckVersionDialog newInstance(AppUpdateBean appUpdateBean) {
        CheckVersionDialog dialog = new CheckVersionDialog();
        Bundle args = new Bundle();
        args.putSerializable("appUpdateBean", appUpdateBean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.dialog_check_version, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The bean was stored as a Serializable, so it comes back through a cast.
        data = ((AppUpdateBean) getArguments().getSerializable("appUpdateBean")).getData();
        ((TextView) v.findViewById(R.id.tv_version)).setText("发现新版本 " + data.getVersion());
        ((TextView) v.findViewById(R.id.tv_update_content)).setText(data.getContent());
        v.findViewById(R.id.tv_update_now).setOnClickListener(this);
        View later = v.findViewById(R.id.tv_update_later);
        later.setOnClickListener(this);
        if ("1".equals(data.getIsForce())) {
            later.setVisibility(View.GONE);
            // Stops the back key and outside taps from closing a forced update.
            setCancelable(false);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_update_now:
                // ACTION_VIEW hands the address to an app that handles it, such as a browser.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl())));
                if (!"1".equals(data.getIsForce())) {
                    dismiss();
                }
                break;
            case R.id.tv_update_later:
                dismiss();
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs however the dialog closes, so the event is posted once per close, whether from a
        // button or the back key.
        RxBus.getDefault().post("dismissCheckDialog");
    }
}
