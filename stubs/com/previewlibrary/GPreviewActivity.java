// Stand-in for PreviewLibrary's preview screen: a black full-screen pager of the images handed to
// GPreviewBuilder, each page an instance of the named fragment class (BasePhotoFragment when none),
// with a dot indicator below. Must be declared in the app manifest.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {
    static final String KEY_ITEMS = "imagePaths";
    static final String KEY_INDEX = "position";
    static final String KEY_FRAGMENT = "className";

    private ArrayList<Parcelable> items;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = getIntent().getParcelableArrayListExtra(KEY_ITEMS);
        if (items == null) items = new ArrayList<>();
        String fragmentClass = getIntent().getStringExtra(KEY_FRAGMENT);
        final String pageClass = fragmentClass != null ? fragmentClass : BasePhotoFragment.class.getName();

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
        root.addView(indicator, lp);
        setContentView(root);

        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                args.putParcelable(BasePhotoFragment.KEY_ITEM, items.get(position));
                return Fragment.instantiate(GPreviewActivity.this, pageClass, args);
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int index = getIntent().getIntExtra(KEY_INDEX, 0);
        // The page opens with no animation and the bounds in each item go unread, where the
        // library grows the image out of those thumbnail bounds.
        pager.setCurrentItem(index, false);
        showIndicator(index);
    }

    private void showIndicator(int position) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; items.size() > 1 && i < items.size(); i++) dots.append(i == position ? "\u25CF " : "\u25CB ");
        indicator.setText(dots.toString().trim());
    }
}
