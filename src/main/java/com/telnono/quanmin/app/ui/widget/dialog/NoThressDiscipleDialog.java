/*
 * Shows a dialog with a title, a description and two buttons. The description is passed with red
 * and a word list to ToolsUtils.textFountList. newInstance stores the three values in the
 * arguments bundle and onCreateView reads them back, so they survive recreation of the fragment.
 * One button only closes the dialog, and the other opens InvitationFriendsThreeActivity and then
 * closes it.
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
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;
import com.telnono.quanmin.app.utils.ToolsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NoThressDiscipleDialog extends BaseFragmentDialog {
    private  String title;
    private String des;
    private ArrayList<String> colorText;
    /**
     * colorText must be an ArrayList or null because it is cast before putStringArrayList; any
     * other List type throws ClassCastException here.
     */
    public static NoThressDiscipleDialog newInstance(String title, String des,List<String> colorText) {
        NoThressDiscipleDialog fragment = new NoThressDiscipleDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("des", des);
        args.putStringArrayList("colorText", (ArrayList<String>) colorText);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            des = getArguments().getString("des");
            colorText = getArguments().getStringArrayList("colorText");
        }
        View view = View.inflate(getActivity(), R.layout.nothree_dis_dialog, null);
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView mTvTitle = view.findViewById(R.id.tv_title);
        TextView mTvDes = view.findViewById(R.id.tv_des);
        Button btNoBindPhone = view.findViewById(R.id.bt_noBindPhone);
        Button btYesBindPhone = view.findViewById(R.id.bt_yesBindPhone);
        // If either title or des is missing, both views keep their layout text; a null colorText
        // can still reach textFountList.
        if (title!=null&&des!=null){
            mTvTitle.setText(title);
            mTvDes.setText(ToolsUtils.textFountList(des,Color.RED,colorText));

        }
        btNoBindPhone.setOnClickListener(this);
        btYesBindPhone.setOnClickListener(this);
        return view;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.bt_noBindPhone:
                dismiss();
                break;
            case R.id.bt_yesBindPhone:
                // The activity is launched before dismiss, while this fragment is still attached.
                startActivity(InvitationFriendsThreeActivity.class);
                dismiss();
                break;

        }
    }


}
