/*
 * FragmentStatePagerAdapter over a caller-supplied list of lazy-load fragments, with tab titles
 * taken by index from a parallel string list. The page count follows the fragment list. Titles
 * fall back to empty when no title list was given.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.telnono.quanmin.app.ui.base.LazyLoadFragment;

import java.util.List;

public class OrderChannelPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private List<LazyLoadFragment> fragments;
    private List<String> mTitleList;

    public OrderChannelPagerAdapter(Context mContext, FragmentManager fm, List<LazyLoadFragment> fragments, List<String> titleList) {
        super(fm);
        this.mContext = mContext;
        this.fragments = fragments;
        this.mTitleList = titleList;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_UNCHANGED tells the pager to keep every existing page on notifyDataSetChanged.
        // Swapping fragments in the list therefore does not replace pages already created.
        return POSITION_UNCHANGED;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public LazyLoadFragment getItem(int position) {
        // Returns the caller's fragment instance itself; the pager calls this only when it has no
        // saved page at that position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null title list yields empty titles. Otherwise the list must be at least as long as
        // the fragment list, or get throws.
        return mTitleList == null  ? "" :  mTitleList.get(position);
    }
}
