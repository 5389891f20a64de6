/*
 * Binds the message page's system reminders to list rows, one row per MsgRemindingBean.DataBean in
 * the list given to the constructor. getView inflates a row or reuses a recycled one, keeps its
 * subviews in a ViewHolder stored as the view tag, then fills in the title, content, time text and
 * link label. The red letter icon shows only for status 0. Tapping the row's go area opens a
 * screen chosen by the item's type.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.MsgRemindingBean;
import com.telnono.quanmin.app.ui.activity.MyDiscipleActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeNewActivity;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;
import com.telnono.quanmin.app.ui.activity.HelpFeedBackActivity;
import com.telnono.quanmin.app.utils.DateUtil;

import java.util.List;

/**
 * Description: 消息页面系统提醒
 */

public class MsgRemindingAdapter extends BaseAdapter {
    /**
     * Backing rows, held by reference; getCount reads its size directly, so the list must not be
     * null when the list view asks for rows.
     */
    List<MsgRemindingBean.DataBean> moneyList;
    Context context;

    public MsgRemindingAdapter(Context context, List<MsgRemindingBean.DataBean> moneyList) {
        this.context = context;
        this.moneyList = moneyList;
    }


    @Override
    public int getCount() {
        return moneyList.size();
    }

    /**
     * Rows are not exposed through this method; it returns null for every position, so listeners
     * read the backing list by position instead.
     */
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
        // A row is inflated only when no recycled view is passed in. Its findViewById lookups run
        // once and are kept in the tag, so a recycled row skips them.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_msg_remingding, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemNotif = (TextView) convertView.findViewById(R.id.item_tv_msg_notif);
            viewHolder.mItemContent = (TextView) convertView.findViewById(R.id.item_tv_msg_content);
            viewHolder.mItemTime = (TextView) convertView.findViewById(R.id.item_tv_msg_time);
            viewHolder.mItemLetter = (ImageView) convertView.findViewById(R.id.iv_red_letter);
            viewHolder.mItemType = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.mItemGo = (RelativeLayout) convertView.findViewById(R.id.rl_go);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();

        }
        // Status 0 shows the red letter icon and every other status hides it. Both branches are
        // needed because a recycled row may still carry the previous row's visibility.
        if (moneyList.get(position).getStatus() == 0){
            viewHolder.mItemLetter.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mItemLetter.setVisibility(View.GONE);
        }
        viewHolder.mItemNotif.setText(moneyList.get(position).getTitle());
        viewHolder.mItemContent.setText(moneyList.get(position).getContent());
        // The time value is turned into a string by concatenating it with an empty string, and the
        // text DateUtil.DatetimeDisplay returns is what the row shows.
        viewHolder.mItemTime.setText(DateUtil.DatetimeDisplay("" + moneyList.get(position).getTime()));
        viewHolder.mItemType.setText(moneyList.get(position).getUrlDes());
        // A new listener is set on every bind, so a recycled row's go area always acts on the
        // position it now shows.
        viewHolder.mItemGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Type 1 opens MyIncomeNewActivity, 2 opens TaskNewDZActivity, 3 and 4 both open
                // MyDiscipleActivity, and 6 opens HelpFeedBackActivity; any other type value
                // starts nothing on tap.
                if (moneyList.get(position).getType() == 1){
                    context.startActivity(new Intent(context, MyIncomeNewActivity.class));
                }else if (moneyList.get(position).getType() == 2){
                    context.startActivity(new Intent(context, TaskNewDZActivity.class));
                }else if (moneyList.get(position).getType() == 3){
                    context.startActivity(new Intent(context, MyDiscipleActivity.class));
                }else if (moneyList.get(position).getType() == 4){
                    context.startActivity(new Intent(context, MyDiscipleActivity.class));
                }else if (moneyList.get(position).getType() == 6){
                    context.startActivity(new Intent(context, HelpFeedBackActivity.class));
                }

            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView mItemNotif,mItemType;
        TextView mItemContent;
        TextView mItemTime;
        RelativeLayout mItemGo;
        ImageView mItemLetter;

    }
}
