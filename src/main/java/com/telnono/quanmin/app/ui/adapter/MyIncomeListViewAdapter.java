/*
 * Lists the user's balances on the income page, one row per MyIncomeNewBean.DataBean, each showing
 * its title, amount and description. The item id picks a row's backgrounds and text color. The
 * same id also decides where taps lead. The icon button goes to an action screen. The row area and
 * the detail text both call setGo, which opens the matching detail screen. Some taps also report a
 * statistics event through FunctionManage.foundStatistics with the user ID from SetData.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.MyIncomeNewBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.CashRecordThreeActivity;
import com.telnono.quanmin.app.ui.activity.ChangeMoneyActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeCashActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeDiamondActivity;
import com.telnono.quanmin.app.ui.activity.TaskNewActivity;
import com.telnono.quanmin.app.utils.SetData;

import java.util.List;

public class MyIncomeListViewAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Backing rows, held by reference; a null list gives zero rows in getCount.
     */
    List<MyIncomeNewBean.DataBean> list;

    public MyIncomeListViewAdapter(Context mContext, List<MyIncomeNewBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A row is inflated and its subviews are looked up only when no recycled view is passed
        // in; the ViewHolder in the tag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_money_package, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            viewHolder.mIvCashGo = (ImageView) convertView.findViewById(R.id.iv_cash_go);
            viewHolder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.mRlCashGo = (LinearLayout) convertView.findViewById(R.id.rl_cash_go);
            viewHolder.mTvDes = (TextView) convertView.findViewById(R.id.tv_des);
            viewHolder.mTvCashDetail = (TextView) convertView.findViewById(R.id.tv_cash_detail);
            viewHolder.mIvMoney = (ImageView) convertView.findViewById(R.id.iv_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.mTvTitle.setText(list.get(position).getType());
        viewHolder.mTvMoney.setText(list.get(position).getNum());
        viewHolder.mTvDes.setText(list.get(position).getDesc());

        // Each id from 1 to 4 gets its own pair of backgrounds for the icon button and the money
        // image. It also gets one text color, shared by the detail text and the amount. Ids
        // outside 1 to 4 leave the row's styling as it is.
        if (list.get(position).getId() == 1) {
            viewHolder.mIvCashGo.setBackgroundResource(R.drawable.income_cash_bg);
            viewHolder.mIvMoney.setBackgroundResource(R.drawable.iv_cash_bg);
            viewHolder.mTvCashDetail.setTextColor(mContext.getResources().getColor(R.color.tv_income_e8715d));
            viewHolder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.tv_income_e8715d));

        } else if (list.get(position).getId() == 2) {
            viewHolder.mIvCashGo.setBackgroundResource(R.drawable.income_coin_bg);
            viewHolder.mIvMoney.setBackgroundResource(R.drawable.iv_coin_bg);
            viewHolder.mTvCashDetail.setTextColor(mContext.getResources().getColor(R.color.tv_income_ffc328));
            viewHolder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.tv_income_ffc328));

        } else if (list.get(position).getId() == 3) {
            viewHolder.mIvCashGo.setBackgroundResource(R.drawable.income_diamond_bg);
            viewHolder.mIvMoney.setBackgroundResource(R.drawable.iv_diamond_bg);
            viewHolder.mTvCashDetail.setTextColor(mContext.getResources().getColor(R.color.tv_income_7b97eb));
            viewHolder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.tv_income_7b97eb));
        } else if (list.get(position).getId() == 4) {
            viewHolder.mIvCashGo.setBackgroundResource(R.drawable.income_gold_bg);
            viewHolder.mIvMoney.setBackgroundResource(R.drawable.iv_gold_bg);
            viewHolder.mTvCashDetail.setTextColor(mContext.getResources().getColor(R.color.tv_income_9378e3));
            viewHolder.mTvMoney.setTextColor(mContext.getResources().getColor(R.color.tv_income_9378e3));
        }

        // The icon button opens an action screen: id 1 opens CashRecordThreeActivity, id 2 opens
        // TaskNewActivity, and id 3 opens ChangeMoneyActivity. The position is captured per bind,
        // so a recycled row acts on the item it now shows.
        viewHolder.mIvCashGo.setOnClickListener(v -> {
            if (list.get(position).getId() == 1) {
                Intent cashIntent = new Intent(mContext, CashRecordThreeActivity.class);
                mContext.startActivity(cashIntent);
            } else if (list.get(position).getId() == 2) {
                mContext.startActivity(new Intent(mContext, TaskNewActivity.class));

            } else if (list.get(position).getId() == 3) {
                mContext.startActivity(new Intent(mContext, ChangeMoneyActivity.class));
                // The RechargePageRecharge event is reported after the screen start is requested,
                // tagged with the current user ID.
                FunctionManage.foundStatistics(mContext, "RechargePageRecharge", SetData.getUserID());

            } else if (list.get(position).getId() == 4) {
            }
        });
        // The row area and the detail text share setGo, so both taps lead to the same detail
        // screen for this row's position.
        viewHolder.mRlCashGo.setOnClickListener(v -> {
            setGo(position);
        });

        viewHolder.mTvCashDetail.setOnClickListener(v -> {
            setGo(position);
        });

        return convertView;
    }

    /**
     * Opens the detail screen for the row at position, reading the list at call time, so position
     * must be within its bounds. Ids 1 and 2 both open MyIncomeCashActivity; id 2 adds the string
     * extra "isShowCoin" under the key of the same name. Id 3 opens MyIncomeDiamondActivity and
     * reports a DiamondDetails statistics event.
     */
    public void setGo(int position) {
        if (list.get(position).getId() == 1) {
            mContext.startActivity(new Intent(mContext, MyIncomeCashActivity.class));
        } else if (list.get(position).getId() == 2) {
            Intent rlIntent = new Intent(mContext, MyIncomeCashActivity.class);
            rlIntent.putExtra("isShowCoin", "isShowCoin");
            mContext.startActivity(rlIntent);
        } else if (list.get(position).getId() == 3) {
            mContext.startActivity(new Intent(mContext, MyIncomeDiamondActivity.class));
            FunctionManage.foundStatistics(mContext, "DiamondDetails", SetData.getUserID());
        } else if (list.get(position).getId() == 4) {
        }
    }

    /**
     * Caches one row's subviews so that recycled rows can be rebound without looking them up
     * again.
     */
    class ViewHolder {

        TextView mTvMoney, mTvTitle, mTvDes, mTvCashDetail;
        ImageView mIvCashGo, mIvMoney;
        LinearLayout mRlCashGo;
    }
}
