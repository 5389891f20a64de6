/*
 * Adapter for the shop address ListView, backed by a list of strings. It inflates one address row
 * per entry and reuses rows through a tag-stored holder. It wires each row's delete and edit areas
 * to a single listener, which receives an action code and the row position.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;

import java.util.List;

/**
 * 我的店铺管理地址列表布局适配器
 */
public class MyShopAdAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> list;
    /**
     * Optional single callback set through setAddressClickListen. Until it is set, taps on the
     * delete or edit areas do nothing.
     */
    private MyShopAdAdapter.AddressClickListen addressClickListen;

    public MyShopAdAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A fresh row is inflated only when the ListView has no recycled view to offer. Its child
        // views are looked up once and cached in the tag, so later binds skip findViewById.
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_shop_address, null);
            holder = new ViewHolder();
            holder.mTvName = (TextView) view.findViewById(R.id.tv_name);
            holder.mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
            holder.mTvAddress = (TextView) view.findViewById(R.id.tv_address);
            holder.mRlAdressWrite = (RelativeLayout) view.findViewById(R.id.rl_address_write);
            holder.mRlAdressDel = (RelativeLayout) view.findViewById(R.id.rl_address_del);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Listeners are reassigned on every bind so that a recycled row reports its current
        // position rather than the one it was first created for. Code 0 means the delete area was
        // tapped.
        holder.mRlAdressDel.setOnClickListener(v -> {
            if (addressClickListen != null) {
                addressClickListen.setAdListen(0, position);
            }
        });

        // Code 1 means the edit area was tapped.
        holder.mRlAdressWrite.setOnClickListener(v -> {
            if (addressClickListen != null) {
                addressClickListen.setAdListen(1, position);
            }
        });

        return view;
    }

    class ViewHolder {
        TextView mTvName;
        TextView mTvPhone;
        TextView mTvAddress;
        RelativeLayout mRlAdressWrite;
        RelativeLayout mRlAdressDel;
    }

    public void setAddressClickListen(MyShopAdAdapter.AddressClickListen addressClickListen) {
        this.addressClickListen = addressClickListen;
    }

    /**
     * Callback for row actions: type 0 is delete, type 1 is edit, and position indexes the backing
     * list.
     */
    public interface AddressClickListen {
        void setAdListen(int type, int position);
    }
}
