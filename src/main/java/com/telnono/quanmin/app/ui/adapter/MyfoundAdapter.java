/*
 * A BaseAdapter listing FoundBean discovery entries. Each row gets its title image through Glide
 * plus the title and tip texts. The view_line divider is hidden only at the last position. Rows
 * are recycled, so every view is set again on each call.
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
import com.telnono.quanmin.app.server.bean.FoundBean;

import java.util.List;

/**
 * Discovery entries, one row each: icon, title and tip; no divider under the last row.
 */
public class MyfoundAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FoundBean.DataBean> foundList;

    public MyfoundAdapter(Context mContext, List<FoundBean.DataBean> foundList) {
        this.mContext = mContext;
        this.foundList = foundList;
    }

    @Override
    public int getCount() {
        return foundList.size();
    }

    @Override
    public Object getItem(int position) {
        return foundList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_found_list_item, null);
        }
        FoundBean.DataBean dataBean = foundList.get(position);
        // Glide replaces any request left on a recycled ImageView, so a reused row shows this
        // entry's picture once it loads.
        Glide.with(mContext).load(dataBean.getTitle_img()).into((ImageView) convertView.findViewById(R.id.iv_found_signed));
        ((TextView) convertView.findViewById(R.id.found_name)).setText(dataBean.getTitle());
        ((TextView) convertView.findViewById(R.id.found_des)).setText(dataBean.getTip());
        // Visibility is set both ways because a row that was last may come back at another
        // position. Example: with 5 entries only position 4 hides the line.
        convertView.findViewById(R.id.view_line).setVisibility(position == foundList.size() - 1 ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
