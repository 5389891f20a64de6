/*
 * ListView adapter for payment-method choice on a purchase. Each row's icon and price depend on
 * the method's pay id: "1" shows a fixed coin price with its approximate yuan value, while "2" and
 * "3" show the shop price times the quantity. setClick switches between two row styles, and
 * setShopNumber changes the quantity. Both redraw all rows. The checkbox mirrors each bean's
 * selected flag, which callers change outside this adapter.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.ShopPayBean;
import com.telnono.quanmin.app.utils.ToolsUtils;

import java.util.List;

public class ShopPayListViewAdapter extends BaseAdapter {

    private final Context context;
    private final List<ShopPayBean.DataBean.PaymentBean> list;
    private final String coinPrice;
    private final String miniPrice;
    private final String shopPrice;
    /**
     * Starts at 1; only 0 selects the alternate style below.
     */
    private int flag = 1;
    /**
     * Quantity multiplied into the non-coin prices; replaced through setShopNumber.
     */
    private int number;

    public ShopPayListViewAdapter(Context context, List<ShopPayBean.DataBean.PaymentBean> list, String coinPrice, String miniPrice, String shopPrice, int number) {
        this.context = context;
        this.list = list;
        this.coinPrice = coinPrice;
        this.miniPrice = miniPrice;
        this.shopPrice = shopPrice;
        this.number = number;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never reached with it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_shop_pay, null);
            holder = new ViewHolder();
            holder.mItemIvChange = (ImageView) view.findViewById(R.id.iv_change);
            holder.mItemTvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.mItemTvMoney = (TextView) view.findViewById(R.id.tv_money);
            holder.mItemCbChange = (CheckBox) view.findViewById(R.id.cb_change);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A pay id other than "1", "2" or "3" leaves the icon and price as the recycled row last
        // showed them.
        if (list.get(i).getPayId().equals("1")) {
            holder.mItemIvChange.setImageResource(R.drawable.shop_pay_iv_coin);
            // The coin price is shown as given and is not multiplied by the quantity.
            holder.mItemTvMoney.setText(coinPrice + "金币(≈￥" + miniPrice + "元)");
        } else if (list.get(i).getPayId().equals("3")) {
            holder.mItemIvChange.setImageResource(R.drawable.shop_pay_iv_wechat);
            // Worked example: number 3 and shopPrice "19.9" give about 59.7, which
            // ToolsUtils.numberDouble formats for display. A non-numeric shopPrice throws.
            holder.mItemTvMoney.setText("" + ToolsUtils.numberDouble(number * Double.parseDouble(shopPrice)));
        } else if (list.get(i).getPayId().equals("2")) {
            holder.mItemIvChange.setImageResource(R.drawable.shop_pay_iv_ali);
            holder.mItemTvMoney.setText("" + ToolsUtils.numberDouble(number * Double.parseDouble(shopPrice)));
        }
        // In style 0, the coin row is made clickable with light grey text. A clickable row handles
        // its own touches, so the ListView's item-click callback does not fire for it. The other
        // rows stay non-clickable and black.
        if (flag == 0) {
            if (list.get(i).getPayId().equals("1")) { //金币
                view.setClickable(true);
                holder.mItemTvTitle.setTextColor(context.getResources().getColor(R.color.user_hobby_item_e6e6e6));
                holder.mItemTvMoney.setTextColor(context.getResources().getColor(R.color.user_hobby_item_e6e6e6));
            } else { //微信支付宝
                view.setClickable(false);
                holder.mItemTvTitle.setTextColor(context.getResources().getColor(R.color.black_text));
                holder.mItemTvMoney.setTextColor(context.getResources().getColor(R.color.black_text));
            }
        } else {
            // In any style other than 0, every row is non-clickable with black text, so item
            // clicks reach the ListView for all methods.
            view.setClickable(false);
            holder.mItemTvTitle.setTextColor(context.getResources().getColor(R.color.black_text));
            holder.mItemTvMoney.setTextColor(context.getResources().getColor(R.color.black_text));
        }

        holder.mItemTvTitle.setText(list.get(i).getPayName());
        holder.mItemCbChange.setChecked(list.get(i).isSelected());
        // Keeping the checkbox unfocusable lets the ListView item, rather than the checkbox, take
        // the click.
        holder.mItemCbChange.setFocusable(false);
        return view;
    }

    /**
     * Redraws every row so the new clickability and colours apply at once.
     */
    public void setClick(int flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    /**
     * Redraws so the non-coin prices are recomputed with the new quantity.
     */
    public void setShopNumber(int number) {
        this.number = number;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView mItemIvChange;
        TextView mItemTvTitle;
        TextView mItemTvMoney;
        CheckBox mItemCbChange;
    }
}
