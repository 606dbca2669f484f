package com.lanrilix.redjixing.fragment.community;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.fragment.community.circle.CircleInnerFragment;

/**
 * Community page 2: the circle lists, as sub-pages of best circles, official circles and circles
 * created by users.
 */
public class CircleFragment extends BaseFragment<ModelPresenter> {

    private final CircleInnerFragment[] pages = {
            CircleInnerFragment.newInstance("YES", ""),
            CircleInnerFragment.newInstance("", "OFFICIAL"),
            CircleInnerFragment.newInstance("", "SELF")};
    private ViewPager viewPager;

    public void toTop() {
        if (viewPager != null) {
            pages[viewPager.getCurrentItem()].toTop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = SubPages.build(this, inflater.getContext(), new String[]{"精华", "官方", "用户"}, pages);
        return (View) viewPager.getParent();
    }

    @Override
    protected int setLayoutResourceID() {
        return 0;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return null;
    }

    @Override
    protected void intData() {
    }

    @Override
    protected void bindEvent() {
    }
}
