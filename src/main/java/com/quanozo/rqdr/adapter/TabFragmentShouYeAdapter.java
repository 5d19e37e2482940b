/*
 * Supplies a fixed list of fragments to a pager, one page per fragment, and reads each page's
 * title from a parallel list at the same index.
 */
package com.quanozo.rqdr.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的 Fragment 页, 供 TabLayout.setupWithViewPager 使用; 第 i 页的标题是 titles 的第 i 个
 */
public class TabFragmentShouYeAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * The context argument is never stored or used. Both lists are kept by reference, and titles
     * needs at least as many entries as fragments, or getPageTitle throws for the extra pages.
     */
    public TabFragmentShouYeAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fm, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list gives zero pages, so getItem and getPageTitle are never called.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
