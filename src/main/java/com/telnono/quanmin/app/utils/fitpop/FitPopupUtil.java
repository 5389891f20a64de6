/*
 * Builds a popup of reason check boxes, one per string in an array resource, and hands the checked
 * reasons to a listener when the commit view is tapped. Rows of type 4, 5 or 11 get the ad reason
 * array. Any other type gets the plain array, including the empty type from the one-argument
 * constructor. Each box adds or removes its own text in one shared list, so the list holds the
 * checked reasons in the order they were checked. setOnClickListener has to be called before
 * commit is tapped, because the listener is only read at that moment. showPopup opens the window
 * below its anchor.
 */
package com.telnono.quanmin.app.utils.fitpop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telnono.quanmin.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * "不感兴趣"弹窗：勾选原因后确定，把选中的原因交给监听
 */
public class FitPopupUtil {
    public PopupWindow mPopupWindow;
    private List<String> reasons = new ArrayList<>();
    private OnCommitClickListener onCommitClickListener;

    public interface OnCommitClickListener {
        void onClick(List<String> reasons);
    }

    public FitPopupUtil(Activity mContext) {
        this(mContext, "");
    }

    /**
     * i_type "4", "5", "11" are ad rows and get the ad reasons.
     */
    public FitPopupUtil(Activity mContext, String iType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fit_popup, null);
        LinearLayout mLlReasons = view.findViewById(R.id.ll_fit_reasons);
        boolean isAd = "4".equals(iType) || "5".equals(iType) || "11".equals(iType);
        for (String reason : mContext.getResources().getStringArray(isAd ? R.array.fit_ad_reasons : R.array.fit_reasons)) {
            CheckBox checkBox = new CheckBox(mContext);
            checkBox.setText(reason);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    reasons.add(reason);
                } else {
                    reasons.remove(reason);
                }
            });
            mLlReasons.addView(checkBox);
        }
        view.findViewById(R.id.tv_fit_commit).setOnClickListener(v -> {
            // The listener receives the live list, not a copy. If the same popup is shown again,
            // its boxes are still checked and the list still holds their reasons.
            onCommitClickListener.onClick(reasons);
            mPopupWindow.dismiss();
        });
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setOnClickListener(OnCommitClickListener onCommitClickListener) {
        this.onCommitClickListener = onCommitClickListener;
    }

    public void showPopup(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
    }
}
