/*
 * Shows the discovery page as a list of groups. Each outer row is itself a ListView, filled by
 * MyFoundListViewItemAdapter with one group of FoundNewBean.DataBean entries. getView builds a new
 * inner adapter for the group at that position and sets an item-click listener on the inner list.
 * A tapped entry with ac_type "0" opens a native screen chosen by its id; any other ac_type opens
 * the entry's ac_url in FoundWebViewActivity. Where a screen would open, a missing user ID from
 * SetData.getUserID leads to LoginWxActivity instead.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.FoundNewBean;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.activity.TaoBaoCouponsActivity;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;
import com.telnono.quanmin.app.ui.activity.redpacket.RedPacketMainActivity;
import com.telnono.quanmin.app.ui.activity.task.SignInActivity;
import com.telnono.quanmin.app.utils.SetData;

import java.util.List;

public class MyFoundListViewAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Each element is one group and becomes one outer row; a null list gives zero rows in
     * getCount.
     */
    List<List<FoundNewBean.DataBean>> foundList;

    public MyFoundListViewAdapter(Context mContext, List<List<FoundNewBean.DataBean>> foundList) {
        this.mContext = mContext;
        this.foundList = foundList;
    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only the inner ListView is looked up and cached in the tag. Recycled rows reuse it and
        // are given a fresh adapter below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_found_list, null);
            viewHolder = new ViewHolder();
            viewHolder.mListivew = (ListView) convertView.findViewById(R.id.listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final List<FoundNewBean.DataBean> dataBeans = foundList.get(position);
        // A new inner adapter is created on every bind, so a recycled row always shows the group
        // at its current position and not the group it showed before.
        MyFoundListViewItemAdapter adapter = new MyFoundListViewItemAdapter(mContext, dataBeans);
        viewHolder.mListivew.setAdapter(adapter);

        try {
            // The listener captures the dataBeans of this bind. childPosition indexes into that
            // group, so the entry acted on is the one the inner adapter drew at the same index.
            viewHolder.mListivew.setOnItemClickListener((AdapterView<?> itemParent, View view, int childPosition, long id) -> {
                // ac_type "0" marks a native entry routed by id. For ids 2001, 2002, 2010 and 2011
                // the user ID is checked with TextUtils.isEmpty, which treats null and "" alike.
                // Any other id returns without opening anything.
                if (dataBeans.get(childPosition).getAc_type().equals("0")) {
                    switch (dataBeans.get(childPosition).getId()) {
                        case "2001":
                            if (!TextUtils.isEmpty(SetData.getUserID())) {
                                mContext.startActivity(new Intent(mContext, SignInActivity.class));
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                            }

                            return;
                        case "2002":
                            if (!TextUtils.isEmpty(SetData.getUserID())) {
                                mContext.startActivity(new Intent(mContext, TaskNewDZActivity.class));
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                            }

                            return;
                        case "2010":
                            if (!TextUtils.isEmpty(SetData.getUserID())) {
                                mContext.startActivity(new Intent(mContext, TaoBaoCouponsActivity.class));
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                            }
                            return;
                        case "2011":
                            if (!TextUtils.isEmpty(SetData.getUserID())) {
                                mContext.startActivity(new Intent(mContext, RedPacketMainActivity.class));
                            } else {
                                mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                            }
                            return;
                        default:
                            return;
                    }
                } else {
                    // For web entries the user ID check comes first. A user with a non-empty ID
                    // but a null or empty ac_url gets no navigation; otherwise the url and the
                    // entry id go to FoundWebViewActivity.goFoundWebView.
                    if (!TextUtils.isEmpty(SetData.getUserID())) {
                        if (dataBeans.get(childPosition).getAc_url() != null && !TextUtils.isEmpty(dataBeans.get(childPosition).getAc_url())) {
                            FoundWebViewActivity.goFoundWebView(mContext, dataBeans.get(childPosition).getAc_url(), dataBeans.get(childPosition).getId());
                        }
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginWxActivity.class));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class ViewHolder {
        ListView mListivew;
    }
}
