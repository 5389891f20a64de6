/*
 * Shows withdrawal records in a list, one row per DataBean, reusing row views through a ViewHolder
 * kept in the view tag. Each row shows an account label, the amount with a currency suffix, the
 * formatted trade time, and a status text and color chosen from the numeric status code.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.WithdrawalRecordBean;
import com.telnono.quanmin.app.utils.DateUtil;

import java.util.List;

/**
 * kh_item_wddetail
 */

public class WdDetailAdapter extends BaseAdapter{
    /**
     * Held by reference, so changes to the caller's list appear after the adapter is notified.
     */
    List<WithdrawalRecordBean.DataBean> recordBeanList;
    Context context;
    public WdDetailAdapter(Context context,List<WithdrawalRecordBean.DataBean> recordBeanList){
        this.context=context;
        this.recordBeanList=recordBeanList;
    }
    @Override
    public int getCount() {
        return recordBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        // getView reads rows straight from recordBeanList, not through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        // A fresh view is inflated and its four TextViews are looked up once, then cached in the
        // tag. A recycled view just returns its cached holder.
        if (null==view){
            view=View.inflate(context, R.layout.kh_item_wddetail,null);
            holder=new ViewHolder();
            holder.mTvItemWdtime= (TextView) view.findViewById(R.id.tv_item_wdtime);
            holder.mTvItemWdmoney= (TextView) view.findViewById(R.id.tv_item_wdmoney);
            holder.mTvItemWdstatus= (TextView) view.findViewById(R.id.tv_item_wdstatus);
            holder.tv_item_account= (TextView) view.findViewById(R.id.tv_item_account);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }

        // Only the exact value "alipay" gets the first label; any other account type gets the
        // second.
        if (recordBeanList.get(i).getAccountType().equals("alipay")){
            holder.tv_item_account.setText("支付宝账户");
        }else {
            holder.tv_item_account.setText("微信账户");
        }
        holder.mTvItemWdmoney.setText(recordBeanList.get(i).getTradeAmount()+"元");
        // The timestamp is turned into a string before formatting.
        String dateStrToString=DateUtil.timeStamp2Date(recordBeanList.get(i).getTradeTime()+"","");
        holder.mTvItemWdtime.setText(dateStrToString);
        // Status 1 and 2 each get their own text and color. Any other number, such as 0 or 3,
        // falls into the third case.
        int status= Integer.parseInt(recordBeanList.get(i).getStatus());
        if (status==1){
            holder.mTvItemWdstatus.setText("已到账");
            holder.mTvItemWdstatus.setTextColor(Color.parseColor("#00cc66"));
        }else if (status==2){
            holder.mTvItemWdstatus.setText("打款失败 已退回");
            holder.mTvItemWdstatus.setTextColor(Color.parseColor("#ff9999"));
        }else {
            holder.mTvItemWdstatus.setText("审核中");
            holder.mTvItemWdstatus.setTextColor(Color.parseColor("#4ab9b9"));
        }
        return view;
    }

    class ViewHolder{
        TextView mTvItemWdtime;
        TextView mTvItemWdmoney;
        TextView mTvItemWdstatus;
        TextView tv_item_account;

    }
}
