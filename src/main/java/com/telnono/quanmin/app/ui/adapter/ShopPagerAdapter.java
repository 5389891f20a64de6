/*
 * FragmentStatePagerAdapter for shop category tabs. Pages come from a list of lazy-load fragments,
 * and titles come from the category names in a parallel list of category beans.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.telnono.quanmin.app.server.bean.ShopBean;
import com.telnono.quanmin.app.ui.base.LazyLoadFragment;

import java.util.List;

public class ShopPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<LazyLoadFragment> fragments;
    private List<ShopBean.DataBean.CategoryBean> mTitleList;

    public ShopPagerAdapter(Context mContext, FragmentManager fm, List<LazyLoadFragment> fragments, List<ShopBean.DataBean.CategoryBean> titleList) {
        super(fm);
        this.mContext = mContext;
        this.fragments = fragments;
        this.mTitleList = titleList;
    }

    @Override
    public int getItemPosition(Object object) {
        // Existing pages are never removed or recreated on notifyDataSetChanged.
        return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public LazyLoadFragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, not the category list.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Unlike the order pager, there is no null fallback here. The category list must be
        // non-null and at least as long as the fragment list.
        return mTitleList.get(position).getCat_name();
    }
}
