/*
 * Same kind of amount grid as GvWdListNewAdapter, but over UserCashThreeBean items, showing money
 * with "元". The bean's selected flag and isAvailable string choose one of three looks: red, grey
 * or white. All three set both background and text color on every bind, so recycled cells are
 * fully repainted.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.UserCashThreeBean;

import java.util.List;

/**
 * Withdrawal amounts (item_gv_wd): the selected one red, an unavailable one grey.
 */
public class GvWdListThreeAdapter extends BaseAdapter {
    private Context context;
    private List<UserCashThreeBean.ConfigListBean> configList;

    public GvWdListThreeAdapter(Context context, List<UserCashThreeBean.ConfigListBean> configList) {
        this.context = context;
        this.configList = configList;
    }

    @Override
    public int getCount() {
        return configList.size();
    }

    @Override
    public Object getItem(int i) {
        return configList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gv_wd, viewGroup, false);
        }
        TextView textView = (TextView) view;
        UserCashThreeBean.ConfigListBean bean = configList.get(i);
        // Example: money 30 shows "30元".
        textView.setText(bean.getMoney() + "元");
        // Selected is tested first, so a selected item shows red even when isAvailable is "0".
        if (bean.isSelected()) {
            textView.setBackgroundResource(R.drawable.roll_wd_red);
            textView.setTextColor(Color.WHITE);
        } else if ("0".equals(bean.getIsAvailable())) {
            textView.setBackgroundResource(R.drawable.roll_wd_money_gray);
            textView.setTextColor(context.getResources().getColor(R.color.tv_cash_acacac));
        } else {
            textView.setBackgroundResource(R.drawable.roll_wd_white);
            textView.setTextColor(context.getResources().getColor(R.color.tvRed));
        }
        return view;
    }
}
