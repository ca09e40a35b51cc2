/*
 * Pages a list of fragments in a ViewPager: getItem returns the fragment at that index and
 * getCount the list size.
 */
package com.melvenia.guokuai.common.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Des:Fragment页面适配器
 * -----------------------------------------------------------
 * One page per fragment of the list, in order.
 */
public class CommonFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;

    public CommonFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older lifecycle, in which off-screen fragments
        // also resume and learn their visibility through setUserVisibleHint.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        // A null list becomes empty, so getCount returns 0. A given list is kept by reference, so
        // later changes to it change the pages.
        this.fragments = fragments == null ? new ArrayList<>() : fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
