/*
 * A FragmentPagerAdapter over two parallel lists filled by addFragment, so page i shows fragment i
 * under title i. addFragment does not notify the pager, so pages added after the adapter is
 * attached also need notifyDataSetChanged.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wallet pager: the fragments and tab titles in the order they are added.
 */
public class IncomeVpAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public IncomeVpAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adding to both lists together keeps them the same length, which getPageTitle relies on for
     * every position.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
