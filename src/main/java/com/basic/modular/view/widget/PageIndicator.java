/*
 * Draws one dot per page into a given LinearLayout and highlights the dot for the page a ViewPager
 * reports as selected, once this object is registered as that pager's page-change listener. The
 * constructor picks a selected/unselected drawable pair, adds the dots with the first one selected
 * and keeps them in order so onPageSelected can index them.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.modular.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener{

    private List<ImageView> mImgList;
    private int mPageCount;

    private int img_select;
    private int img_unSelect;

    public PageIndicator(Context context, LinearLayout dotLayout, int pageCount, int style) {
        mPageCount = pageCount;
        mImgList = new ArrayList<>();

        // Style 0 picks one drawable pair; any other value picks the second pair.
        if(style == 0){
            img_select = R.drawable.shape_circle_gift_select;
            img_unSelect = R.drawable.shape_circle_gift_normal;
        }else {
            img_select = R.drawable.shape_circle_gift_select_99333333;
            img_unSelect = R.drawable.shape_circle_gift_normal_dddddd;
        }

        int mm_7 = context.getResources().getDimensionPixelSize(R.dimen.mm_7);
        for (int i = 0; i < mPageCount; i++) {
            ImageView mImg = new ImageView(context);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.mm_5);
            mParams.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.mm_5);
            mParams.height = mm_7;
            mParams.width = mm_7;
            // Dot 0 starts selected to match a pager showing its first page.
            if (i == 0) mImg.setBackgroundResource(img_select);
            else mImg.setBackgroundResource(img_unSelect);
            dotLayout.addView(mImg, mParams);
            mImgList.add(mImg);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mPageCount; i++) {
            // Taking the position modulo the dot count lets a pager with more pages than dots
            // reuse them: with 3 dots, position 7 gives 7 % 3 = 1 and lights the second dot. With
            // 0 pages the loop body never runs, so the modulo by zero is never evaluated.
            if (position % mPageCount == i) mImgList.get(i).setBackgroundResource(img_select);
            else mImgList.get(i).setBackgroundResource(img_unSelect);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
