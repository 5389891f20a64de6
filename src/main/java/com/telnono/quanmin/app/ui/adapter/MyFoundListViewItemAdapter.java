/*
 * Renders one group of discovery entries as the rows of the inner ListView that
 * MyFoundListViewAdapter creates for each outer row. Each row shows a title image and an optional
 * tip image, both loaded with Glide. It also shows a title, a tip text colored by its tip state, a
 * red dot driven by the spot flag, and a divider line that is hidden on the group's last row.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.FoundNewBean;
import com.telnono.quanmin.app.ui.widget.SingleLineZoomTextView;

import java.util.List;

public class MyFoundListViewItemAdapter extends BaseAdapter {

    Context mContext;
    List<FoundNewBean.DataBean> foundList;

    public MyFoundListViewItemAdapter(Context mContext, List<FoundNewBean.DataBean> foundList) {
        this.mContext = mContext;
        this.foundList = foundList;
    }

    @Override
    public int getCount() {
        // A null group gives zero rows instead of failing.
        return foundList != null ? foundList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Subview lookups run once per inflated row and are kept in the tag; recycled rows only
        // rebind data.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_found_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemPhoto = (ImageView) convertView.findViewById(R.id.iv_found_signed);
            viewHolder.mItemFoundName = (TextView) convertView.findViewById(R.id.found_name);
            viewHolder.mItemFoundDes = (SingleLineZoomTextView) convertView.findViewById(R.id.found_des);
            viewHolder.found_red_information = (ImageView) convertView.findViewById(R.id.found_red_information);
            viewHolder.found_sign = (LinearLayout) convertView.findViewById(R.id.found_sign);
            viewHolder.mLlFoundItem = (LinearLayout) convertView.findViewById(R.id.ll_found_item);
            viewHolder.mTvFoundPic = (ImageView) convertView.findViewById(R.id.tv_found_pic);
            viewHolder.mViewLine = convertView.findViewById(R.id.view_line);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The title image may be served from Glide's memory cache (skipMemoryCache(false)), and
        // its source data is cached on disk through DiskCacheStrategy.SOURCE.
        Glide.with(mContext).load(foundList.get(position).getTitle_img()).skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.mItemPhoto);

        viewHolder.mItemFoundName.setText(foundList.get(position).getTitle());

        // A null tip image hides the tip view. Setting VISIBLE in the other branch matters because
        // a recycled row may have been hidden before.
        if (foundList.get(position).getTip_img() != null) {
            viewHolder.mTvFoundPic.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(foundList.get(position).getTip_img()).into(viewHolder.mTvFoundPic);
        } else {
            viewHolder.mTvFoundPic.setVisibility(View.GONE);
        }

        // Tip state "0" draws the tip in gray and any other value draws it in red; the color is
        // set on every bind so recycled rows do not keep an old color.
        if (foundList.get(position).getTip_state().equals("0")) {
            viewHolder.mItemFoundDes.setTextColor(mContext.getResources().getColor(R.color.Gray));
        } else {
            viewHolder.mItemFoundDes.setTextColor(mContext.getResources().getColor(R.color.tvRed));
        }
        viewHolder.mItemFoundDes.setText(foundList.get(position).getTip());

        // Spot "0" hides the red information dot, and any other value shows it.
        if (foundList.get(position).getSpot().equals("0")) {
            viewHolder.found_red_information.setVisibility(View.GONE);
        } else {
            viewHolder.found_red_information.setVisibility(View.VISIBLE);
        }

        // The divider is hidden only under the final row. For example, with 3 entries, position 2
        // has no line while positions 0 and 1 keep theirs.
        if (position == (foundList.size() - 1)) {
            viewHolder.mViewLine.setVisibility(View.GONE);
        } else {
            viewHolder.mViewLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {

        ImageView mItemPhoto, found_red_information;
        TextView mItemFoundName;
        SingleLineZoomTextView mItemFoundDes;
        LinearLayout found_sign, mLlFoundItem;
        ImageView mTvFoundPic;
        View mViewLine;
    }
}
