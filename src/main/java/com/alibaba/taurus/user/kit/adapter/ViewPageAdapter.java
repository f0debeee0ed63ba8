/*
 * Serves a fixed array of fragments to a pager through FragmentStatePagerAdapter, with optional
 * titles matched by index. A null fragment array gives zero pages, and without titles every page
 * title is null.
 */
package com.alibaba.taurus.user.kit.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPageAdapter extends FragmentStatePagerAdapter {

    private Fragment[] fragments;
    private String[] titles;

    public ViewPageAdapter(FragmentManager fm, Fragment[] pages) {
        super(fm);
        this.fragments = pages;
    }

    public ViewPageAdapter(FragmentManager fm, Fragment[] pages, String[] titles) {
        super(fm);
        this.fragments = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return null == fragments ? 0 : fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the array must be at least as long as fragments, or this index
        // throws.
        return null == titles ? null : titles[position];
    }
}
