/*
 * Base class for single-layout list adapters. Each row is inflated once from the given layout,
 * gets a ViewHolder kept in its tag, and is rebound on every getView through the subclass's
 * convert. ViewHolder caches child views by id in a SparseArray and offers text and Glide image
 * helpers. The data list is held by reference, so changes to it show after notifyDataSetChanged.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，子类在 convert 里绑定数据
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;
    private int mItemLayoutId;

    public CommonAdapter(Context mContext, List<T> mDatas, int itemLayoutId) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows already carry their ViewHolder in the tag, put there by the ViewHolder
        // constructor.
        if (convertView == null) {
            // Inflating with attachToRoot false takes the parent's layout params without adding
            // the row; the list adds it itself.
            holder = new ViewHolder(mContext, LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false));
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs for new and recycled rows alike, so it has to set every view it uses, or
        // values from another position stay visible.
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public static class ViewHolder {
        private final SparseArray<View> mViews = new SparseArray<>();
        private final Context mContext;
        private final View mConvertView;

        ViewHolder(Context mContext, View convertView) {
            this.mContext = mContext;
            this.mConvertView = convertView;
            // Tagging the row here is what lets getView find this holder when the row comes back
            // recycled.
            convertView.setTag(this);
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            // The first lookup of an id searches the row and later ones hit the cache; a missing
            // id stores null and is searched again next time. The unchecked cast means a wrong
            // view type throws ClassCastException at the caller.
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                mViews.put(viewId, view);
            }
            return (V) view;
        }

        public void setText(int viewId, String text) {
            ((TextView) getView(viewId)).setText(text);
        }

        public void setImageBitmap(int viewId, String url) {
            // Glide loads asynchronously and replaces any earlier request on the same ImageView,
            // so a recycled row shows only its newest image.
            Glide.with(mContext).load(url).into((ImageView) getView(viewId));
        }

        public void setImageBitmap(int viewId, int placeholder, String url) {
            // The placeholder drawable shows until the image arrives.
            Glide.with(mContext).load(url).placeholder(placeholder).into((ImageView) getView(viewId));
        }
    }
}
