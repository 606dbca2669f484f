package com.lanrilix.redjixing.fragment.community;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.fragment.community.attention.AttentionCircleFragment;
import com.lanrilix.redjixing.fragment.community.attention.DynamicFragment;

/**
 * Community page 0: what the user follows, as two sub-pages, dynamics (0) and circles (1). The
 * host's publish button (a dynamic) only shows on the dynamics sub-page.
 */
public class AttentionFragment extends BaseFragment<ModelPresenter> {

    private final DynamicFragment dynamicFragment = new DynamicFragment();
    private final AttentionCircleFragment circleFragment = new AttentionCircleFragment();
    private ViewPager viewPager;
    private ViewChangedListener viewListener;

    public interface ViewChangedListener {
        void setVisible(int visible);
    }

    public void setViewListener(ViewChangedListener viewListener) {
        this.viewListener = viewListener;
    }

    /** Shows or hides the host's publish button for the sub-page now showing. */
    public void initSendState(TextView tvSend) {
        tvSend.setVisibility(sendVisibility());
    }

    public void toTop() {
        if (viewPager == null) {
            return;
        }
        if (viewPager.getCurrentItem() == 0) {
            dynamicFragment.toTop();
        } else {
            circleFragment.toTop();
        }
    }

    private int sendVisibility() {
        return viewPager == null || viewPager.getCurrentItem() == 0 ? View.VISIBLE : View.GONE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = SubPages.build(this, inflater.getContext(), new String[]{"动态", "圈子"},
                new Fragment[]{dynamicFragment, circleFragment});
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (viewListener != null) {
                    viewListener.setVisible(sendVisibility());
                }
            }
        });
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
