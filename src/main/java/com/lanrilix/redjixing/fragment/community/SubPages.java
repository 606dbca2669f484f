package com.lanrilix.redjixing.fragment.community;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Sub-pages of a community page, built in code: a row of titles above a pager of child
 * fragments. The returned pager's parent is the page's root view.
 */
final class SubPages {

    private SubPages() {
    }

    static ViewPager build(Fragment host, Context context, String[] titles, final Fragment[] pages) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout tabBar = new LinearLayout(context);
        root.addView(tabBar);
        final ViewPager viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        float density = context.getResources().getDisplayMetrics().density;
        final TextView[] tabs = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            final int page = i;
            tabs[i] = new TextView(context);
            tabs[i].setText(titles[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tabs[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tabs[i].setPadding((int) (16 * density), 0, (int) (16 * density), 0);
            tabs[i].setOnClickListener(v -> viewPager.setCurrentItem(page));
            tabBar.addView(tabs[i], new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (40 * density)));
        }
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(host.getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        ViewPager.OnPageChangeListener highlight = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < tabs.length; i++) {
                    tabs[i].setTextColor(Color.parseColor(i == position ? "#333333" : "#999999"));
                    tabs[i].getPaint().setFakeBoldText(i == position);
                    tabs[i].invalidate();
                }
            }
        };
        viewPager.addOnPageChangeListener(highlight);
        highlight.onPageSelected(0);
        return viewPager;
    }
}
