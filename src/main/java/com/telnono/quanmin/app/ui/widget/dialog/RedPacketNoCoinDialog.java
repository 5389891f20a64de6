/*
 * Shows a dialog whose go button opens TaskNewDZActivity and whose close icon just closes it; both
 * buttons close the dialog at the end. newInstance takes no arguments. onCreateView inflates the
 * layout, and initFindView gives both views a CheckDoubleClickListener that wraps this dialog,
 * which receives their clicks in onCheckDoubleClick.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;

import java.util.Objects;

public class  RedPacketNoCoinDialog extends BaseFragmentDialog implements OnCheckDoubleClick {


    private Button mBtGo;
    private ImageView mIvDismiss;

    public static RedPacketNoCoinDialog newInstance() {
        RedPacketNoCoinDialog fragment = new RedPacketNoCoinDialog();
        return fragment;
    }
    /**
     * Kept as a field because initFindView looks views up in it, so onCreateView must assign it
     * before calling initFindView.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         view= View.inflate(getActivity(),R.layout.dialog_red_packet_no_coin,null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        initFindView();
        return view;
    }
    private void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mIvDismiss = view.findViewById(R.id.iv_dismiss);
        mBtGo = (Button) view.findViewById(R.id.bt_go);
        mBtGo.setOnClickListener(listener);
        mIvDismiss.setOnClickListener(listener);
    }
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCheckDoubleClick(View view) {
        // Both handled ids end in dismiss; clicks from any other view are ignored.
        switch (view.getId()){
            case R.id.bt_go:
                startActivity(TaskNewDZActivity.class);
                dismiss();
                break;
            case R.id.iv_dismiss:
                dismiss();
                break;
        }
    }

}
