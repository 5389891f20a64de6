/*
 * A BaseAdapter for the sign-in cycle grid over SignInBean day entries. Each cell shows the day
 * text, the coin with "+", and an icon Glide loads from one of two urls. The caller's smallIcons
 * list has to hold at least two urls, since get(1) is used for signed days.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.SignInBean;

import java.util.List;

/**
 * 签到周期的格子：每天一格，显示天数、金币和签到状态的小图标
 */
public class MyGvSignAdapter extends BaseAdapter {
    private Context mContext;
    private List<SignInBean.DataBean.ListBean> list;
    private List<String> smallIcons;

    public MyGvSignAdapter(Context mContext, List<SignInBean.DataBean.ListBean> list, List<String> smallIcons) {
        this.mContext = mContext;
        this.list = list;
        this.smallIcons = smallIcons;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // View.inflate with a null root gives the cell no parent layout params, so the grid
            // applies its defaults.
            convertView = View.inflate(mContext, R.layout.item_sign_day, null);
        }
        // The cell is recycled, so day text, coin and icon are all set again on every call.
        SignInBean.DataBean.ListBean day = list.get(position);
        ((TextView) convertView.findViewById(R.id.p5_sign_day)).setText(day.getDay());
        ((TextView) convertView.findViewById(R.id.p5_sign_coin)).setText("+" + day.getCoin());
        // smallIcons holds the icon of a day to sign first and of a signed day ("1") second.
        Glide.with(mContext).load(smallIcons.get("1".equals(day.getState()) ? 1 : 0)).placeholder(R.drawable.ic_launcher)
                .into((ImageView) convertView.findViewById(R.id.p5_sign_icon));
        // ic_launcher shows while the icon loads.
        return convertView;
    }
}
