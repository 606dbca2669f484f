/*
 * Pager adapter over a replaceable list of fragments. Each replacement of a non-empty list bumps a
 * generation number, which is folded into the item IDs, so FragmentPagerAdapter creates new
 * fragments instead of reusing the ones stored under the old IDs.
 */
package com.basic.modular.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NormalFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments = new ArrayList<>();

    private int mGeneration;

    public NormalFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<? extends Fragment> fragments) {
        if (!mFragments.isEmpty()) {
            // The first fill leaves the generation at 0; only a later replacement changes the IDs.
            mGeneration++;
        }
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
        return this.mFragments.get(position);
    }

    public int getCount() {
        return this.mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The generation goes in the high 32 bits and the position in the low bits. For example,
        // generation 1 and position 2 give 4294967296 + 2 = 4294967298.
        return ((long) mGeneration << 32) | position;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = this.mFragments.indexOf(object);
        // A fragment that is no longer in the list gets POSITION_NONE, so the pager removes it
        // after notifyDataSetChanged.
        return index >= 0 ? index : POSITION_NONE;
    }
}
