/*
 * Binds balance-change records to list rows. Each row shows an amount with a unit chosen by the
 * adapter's type, plus the record's type, extra text and creation time. The sign and colour come
 * from comparing the balances after and before the change, not from the amount itself.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.MoneyDetailBean;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.ToolsUtils;

import java.util.List;

public class MyMoneyDetailAdapterRecycler extends BaseQuickAdapter<MoneyDetailBean.DataBean, BaseViewHolder> {

    /**
     * Fixed at construction. It picks the unit suffix for every row this adapter binds.
     */
    private final int type;
    private String typeMoney;

    public MyMoneyDetailAdapterRecycler(int layoutResId, @Nullable List<MoneyDetailBean.DataBean> data, int type) {
        super(layoutResId, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MoneyDetailBean.DataBean moneyDetailBean) {
        // The unit is re-chosen on each bind from the fixed type. Types 5 and 6 map to the same
        // unit.
        if (type == 1) {
            typeMoney = "金币";
        } else if (type == 2) {
            typeMoney = "元";
        } else if (type == 4) {
            typeMoney = "碎金";
        } else if (type == 5) {
            typeMoney = "钻石";
        } else if (type == 6) {
            typeMoney = "钻石";
        }
        //后面减去前面
        double earningsDetailAfterMoney = Double.parseDouble(moneyDetailBean.getAfterAmont()) - Double.parseDouble(moneyDetailBean.getBeforeAmont());
        if (earningsDetailAfterMoney > 0) {
            baseViewHolder.setText(R.id.item_income_money, "+" + ToolsUtils.numberDouble(Double.parseDouble(moneyDetailBean.getAmont())) + typeMoney);
            baseViewHolder.setTextColor(R.id.item_income_money, Color.RED);
        } else {
            baseViewHolder.setText(R.id.item_income_money, "-" + ToolsUtils.numberDouble(Double.parseDouble(moneyDetailBean.getAmont())) + typeMoney);
            baseViewHolder.setTextColor(R.id.item_income_money, Color.BLACK);
        }
        baseViewHolder.setText(R.id.item_income_info, moneyDetailBean.getType());
        baseViewHolder.setText(R.id.item_income_detail, moneyDetailBean.getExtra());
        //把createTime转成时间
        String dateStrToString = DateUtil.timeStamp2Date(String.valueOf(moneyDetailBean.getCreateTime()), "");
        baseViewHolder.setText(R.id.item_income_time, dateStrToString);
    }


}
