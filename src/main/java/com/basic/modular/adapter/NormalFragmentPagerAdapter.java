package com.basic.modular.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NormalFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    public NormalFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Replaces all pages and then notifies the pager; an empty list leaves no pages.
     */
    public void setFragments(List<? extends Fragment> fragments) {
        resetData();
        this.mFragments.addAll(fragments);
        notifyDataSetChanged();
    }

    public void resetData() {
        if (mFragments.size() > 0) {
            mFragments.clear();
        }
    }

    public Fragment getItem(int position) {
        // Position must be below getCount(), otherwise the list throws.
        return this.mFragments.get(position);
    }

    public int getCount() {
        return this.mFragments.size();
    }
}
