/*
 * Runs the community screen: a three-page pager holding attention, near and circle fragments, a
 * row of three tab labels with a sliding cursor, and one action button whose label and target
 * depend on the page. Each page change, whether from a swipe or a tab tap, goes through
 * onTabSelect for label styling and the cursor, and through changePublishState for the button and
 * search icon. The attention page and the send action need getUser_2() to be non-null; otherwise
 * exitToLoginActivity is called and onResume moves back to the last accepted page. The presenter
 * answers showCreate and savePre, and those answers decide whether the circle page shows its
 * create button and whether the create screen opens. Event-bus handlers refresh the near page,
 * re-run showCreate and leave the attention page after logout.
 */
package com.lanrilix.redjixing.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.circle.CreateCircleActivity;
import com.lanrilix.redjixing.activity.circle.SearchCircleActivity;
import com.lanrilix.redjixing.activity.dynamic.PublishDynamicActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.fragment.community.AttentionFragment;
import com.lanrilix.redjixing.fragment.community.CircleFragment;
import com.lanrilix.redjixing.fragment.community.NearFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.stx.xhb.xbanner.XBannerViewPager;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CommunityFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener, AttentionFragment.ViewChangedListener, PresenterView.SavePreView {

    private XBannerViewPager viewPager;
    private FragmentManager ft;

    private MyAdapter myAdapter;//适配器
    /**
     * Order is attention, near, circle, and it must match tvs, because the same index selects both
     * the page and its tab label.
     */
    private List<Fragment> list = new ArrayList<>();//fragment集合
    private RelativeLayout rl_content;//内容
    private View view_cursor;//滑块
    private TextView tv_attention;//关注
    private TextView tv_near;//附近
    private TextView tv_circle;//圈子

    private AttentionFragment attentionFragment; //关注fragment
    private NearFragment nearFragment; //附近fragment
    private CircleFragment circleFragment; //圈子fragment

    /**
     * The tab the cursor currently sits under; startAnimation moves the cursor from this view's
     * left edge and replaces it only when the slide ends.
     */
    private TextView currentSelectView;

    /**
     * Tab labels in page order, so onTabSelect can style them by pager position.
     */
    private List<TextView> tvs = new ArrayList<>();
    private ImageView iv_search;//搜索
    private TextView tv_send;//发表

    private ObjectAnimator smallAnimatorX1;
    private ObjectAnimator bigAnimatorX;
    private ObjectAnimator smallAnimatorY1;
    private ObjectAnimator bigAnimatorY;
    private ObjectAnimator smallAnimatorX2;
    private ObjectAnimator smallAnimatorY2;
    private ObjectAnimator translationX;
    /**
     * Last page accepted by onTabSelect; onResume returns here when getUser_2() is null, so a
     * refused move to the attention page is undone.
     */
    private int oldPage;
    /**
     * Starts true and is rewritten by each showCreateResult; changePublishState reads it only for
     * the circle page.
     */
    private boolean showPublishCircle = true;

    public CommunityFragment() {

    }

    @Override
    public void initImmersionBar() {
        super.initImmersionBar();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_community_layout;
    }

    @Override
    protected void initView(View view) {
        viewPager = findView(R.id.viewPager);
        rl_content = findView(R.id.rl_content);
        view_cursor = findView(R.id.view_cursor);
        tv_attention = findView(R.id.tv_attention);
        tv_near = findView(R.id.tv_near);
        tv_circle = findView(R.id.tv_circle);
        iv_search = findView(R.id.iv_search);
        tv_send = findView(R.id.tv_send);
        // Starts on the near tab, matching the page set after the startup timer in intData.
        currentSelectView = tv_near;

        tvs.add(tv_attention);
        tvs.add(tv_near);
        tvs.add(tv_circle);

        iv_search.setVisibility(View.GONE);

    }

    @Override
    protected void bindEvent() {
        tv_attention.setOnClickListener(this);
        tv_near.setOnClickListener(this);
        tv_circle.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        iv_search.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and programmatic moves alike, so label styling and the button
                // always follow the page actually shown.
                onTabSelect(position);
                changePublishState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Scrolls the shown page to its top: index 0 goes to attention, 1 to near, and any other index
     * to circle.
     */
    public void toTop() {
        if (viewPager.getCurrentItem() == 0) {
            attentionFragment.toTop();
        } else if (viewPager.getCurrentItem() == 1) {
            nearFragment.toTop();
        } else {
            circleFragment.toTop();
        }
    }

    @Override
    protected void intData() {
        tv_attention.getPaint().setFakeBoldText(true);
        attentionFragment = new AttentionFragment();
        nearFragment = new NearFragment();
        circleFragment = new CircleFragment();
        attentionFragment.setViewListener(this);
        ft = getChildFragmentManager();
        list.add(attentionFragment);
        list.add(nearFragment);
        list.add(circleFragment);
        myAdapter = new MyAdapter(ft);
        viewPager.setAdapter(myAdapter);
        viewPager.setIsAllowUserScroll(true);
        // With three pages, a limit of 2 keeps the other two pages alive whichever page is shown,
        // so switching does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // After 100 ms the pager jumps to the near page without animation, and onPageSelected then
        // styles the near tab and sets the button.
        addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.<Long>ioMain())
                .subscribe(aLong -> viewPager.setCurrentItem(1, false)));
        // The circle create check is requested only when getUser_2() is non-null; otherwise
        // showPublishCircle keeps its default of true.
        if (MyApplication.getApplication().getUser_2() != null) {
            showCreate();
        }
    }

    private void savePre() {
        presenter.savePre();
    }

    private void showCreate() {
        presenter.showCreate();
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * A tap on the attention tab without getUser_2() sends the user to login instead of changing
     * the page; every other tap switches without animation.
     */
    private void onMenuSelect(int position) {
        if (position == 0 && MyApplication.getApplication().getUser_2() == null) {
            AppActivityManager.getAppManager().exitToLoginActivity(mContext);

        } else {
            viewPager.setBannerCurrentItemInternal(position, false);
        }

    }

    /**
     * Pages 0 and 1 share the send-dynamic label with search hidden, while page 2 shows search and
     * the create-group label, visible only when showPublishCircle is set. Any other position
     * leaves the views as they are.
     */
    private void changePublishState(int position) {
        if (position == 0 || position == 1) {
            iv_search.setVisibility(View.GONE);
            tv_send.setVisibility(View.VISIBLE);
            tv_send.setText(getResources().getString(R.string.send_dynamic));
        } else if (position == 2) {
            iv_search.setVisibility(View.VISIBLE);
            tv_send.setVisibility(showPublishCircle ? View.VISIBLE : View.GONE);
            tv_send.setText(getResources().getString(R.string.create_group));
        }
    }

    /**
     * The chosen label gets 22 mm converted to pixels and fake bold, the rest get 15 mm and normal
     * weight; for example position 1 enlarges tv_near and shrinks tv_attention and tv_circle.
     */
    private void onTabSelect(int position) {
        for (int i = 0; i < tvs.size(); i++) {
            if (i == position) {
                tvs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 22f, mContext.getResources().getDisplayMetrics()));
                tvs.get(i).getPaint().setFakeBoldText(true);
                startAnimation(tvs.get(i));
            } else {
                tvs.get(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15f, mContext.getResources().getDisplayMetrics()));
                tvs.get(i).getPaint().setFakeBoldText(false);
            }
        }
        // Leaving oldPage unchanged here lets onResume move back from the attention page when
        // getUser_2() is null.
        if (position == 0 && MyApplication.getApplication().getUser_2() == null) {
            AppActivityManager.getAppManager().exitToLoginActivity(mContext);
        } else {
            oldPage = position;
        }
    }

    @Override
    public void onClick(View v) {

        // Each case first asks OnFastClickUtil whether this is a repeat click, passing 1000 for
        // search and send and 300 for the tabs, and returns early if so.
        switch (v.getId()) {
            case R.id.iv_search:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                // Search opens only while the circle page is visible, even though the icon is
                // already hidden on the other pages.
                if (circleFragment.isVisible()) {
                    startActivity(new Intent(mContext, SearchCircleActivity.class));
                }
                break;
            case R.id.tv_attention:
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                onMenuSelect(0);
                // Without getUser_2() the login flow has already begun in onMenuSelect, so the
                // button is not updated.
                if (MyApplication.getApplication().getUser_2() == null) {
                    break;
                }
                changePublishState(0);
                if (attentionFragment != null) {
                    // Lets the attention page adjust the send button after the general state has
                    // been set.
                    attentionFragment.initSendState(tv_send);
                }
                break;
            case R.id.tv_near:
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                onMenuSelect(1);
                // Setting the button here updates it at once, without waiting for the page-change
                // callback.
                changePublishState(1);
                break;
            case R.id.tv_circle:
                if (OnFastClickUtil.isFastDoubleClick(v, 300)) {
                    return;
                }
                onMenuSelect(2);
                changePublishState(2);

                break;
            case R.id.tv_send:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                    return;
                }
                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                // The button label chooses the action, so it must be one of the two strings
                // changePublishState sets; any other label does nothing.
                if (tv_send.getText().equals(getResources().getString(R.string.send_dynamic))) {
                    startActivity(new Intent(mContext, PublishDynamicActivity.class));
                } else if (tv_send.getText().equals(getResources().getString(R.string.create_group))) {
                    // Creating a circle first goes through the presenter, and savePreResult opens
                    // the create screen only on a non-null result.
                    savePre();
                }

                break;
        }
    }

    private void startAnimation(final TextView textView) {
        // Tapping the tab that is already current does nothing, so the cursor does not slide in
        // place.
        if (textView.getId() != currentSelectView.getId()) {
            // All three tabs stop accepting clicks until the 200 ms slide ends, so a second tap
            // cannot start a slide from a stale currentSelectView.
            tv_attention.setClickable(false);
            tv_near.setClickable(false);
            tv_circle.setClickable(false);
            // Both ends of the slide are tab left edges minus the mm_85 dimension, so the cursor
            // keeps the same offset under every tab.
            translationX = ObjectAnimator.ofFloat(view_cursor, "translationX", currentSelectView.getLeft() - getResources().getDimensionPixelSize(R.dimen.mm_85), textView.getLeft() - getResources().getDimensionPixelSize(R.dimen.mm_85));
            translationX.setDuration(200);
            translationX.start();

            translationX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // currentSelectView changes only once the slide ends, which is why clicks are
                    // blocked until then.
                    currentSelectView = textView;
                    tv_attention.setClickable(true);
                    tv_near.setClickable(true);
                    tv_circle.setClickable(true);
                }
            });
        }

    }

    private void doScaleAnimation(final TextView view, final TextView view1, final TextView view2) {
        float big = getResources().getDimensionPixelSize(R.dimen.mm_22);
        float small = getResources().getDimensionPixelSize(R.dimen.mm_15);
        float scale = big / small;
        bigAnimatorX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, scale);
        bigAnimatorY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, scale);
        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(250);
        animSet.playTogether(bigAnimatorX, bigAnimatorY);
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 22f, mContext.getResources().getDisplayMetrics()));
            }
        });
        float current1 = view1.getTextSize();
        if (current1 > small / 2 + big) {
            scale = small / big;
            smallAnimatorX1 = ObjectAnimator.ofFloat(view1, "scaleX", 1.0f, scale);
            smallAnimatorY1 = ObjectAnimator.ofFloat(view1, "scaleY", 1.0f, scale);
            AnimatorSet animSet1 = new AnimatorSet();
            animSet1.setDuration(250);
            animSet1.playTogether(smallAnimatorX1, smallAnimatorY1);
            animSet1.start();
            animSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view1.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15f, mContext.getResources().getDisplayMetrics()));
                }
            });
        }

        float current2 = view2.getTextSize();
        if (current2 > small / 2 + big) {
            scale = small / big;
            smallAnimatorX2 = ObjectAnimator.ofFloat(view2, "scaleX", 1.0f, scale);
            smallAnimatorY2 = ObjectAnimator.ofFloat(view2, "scaleY", 1.0f, scale);
            AnimatorSet animSet2 = new AnimatorSet();
            animSet2.setDuration(250);
            animSet2.playTogether(smallAnimatorX2, smallAnimatorY2);
            animSet2.start();
            animSet2.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view2.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15f, mContext.getResources().getDisplayMetrics()));
                }
            });
        }

    }

    /**
     * Serves the prebuilt fragments from list by position instead of creating them in getItem, so
     * toTop and the click handlers reach the same instances the pager shows.
     */
    private class MyAdapter extends FragmentPagerAdapter {
        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

    }

    /**
     * Lets another component set the send button visibility directly, outside changePublishState,
     * so the next page change can override it.
     */
    @Override
    public void setVisible(int visible) {
        tv_send.setVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without getUser_2() the pager goes back to oldPage; with one, the circle page asks again
        // whether it may show the create button.
        if (MyApplication.getApplication().getUser_2() == null) {
            viewPager.setCurrentItem(oldPage, false);

        } else {
            if (viewPager.getCurrentItem() == 2) {
                showCreate();
            }
        }
    }

    @Override
    public void savePreResult(Object result, Object tag, String message) {
        // A null result means the request failed; the server message is shown instead of opening
        // the create screen.
        if (result == null) {
            ToastUtil.showToast(mContext, message);
            return;
        }
        startActivity(new Intent(mContext, CreateCircleActivity.class));
    }

    @Override
    public void showCreateResult(Object result, Object tag, String message) {
        // result is turned into text first, so null becomes "null" and parses to false. Only a
        // case-insensitive "true" shows the button.
        boolean isVerify = Boolean.parseBoolean(result + "");
        if (isVerify) {
            showPublishCircle = true;
        } else {
            showPublishCircle = false;
        }
        // Only the circle page shows the create button, so the new flag is applied now only there;
        // on other pages changePublishState applies it when page 2 is selected.
        if (viewPager.getCurrentItem() == 2) {
            tv_send.setVisibility(showPublishCircle ? View.VISIBLE : View.GONE);
        }

    }

    @Subscribe(
            tags = {
                    @Tag("refresh_dynamic")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void refreshDynamic(Boolean refresh) {
        // After 500 ms the near tab is clicked through onClick, which switches to the near page
        // and resets the button; a tap within the tab's debounce interval can swallow this click.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.<Long>ioMain())
                .subscribe(aLong -> tv_near.performClick()));
    }


    @Subscribe(
            tags = {
                    @Tag("circle_dismiss_post_bar"),
                    @Tag("circle_create_post_bar")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventPostBar(Boolean refresh) {
        // After either tag arrives the create check runs again, and showCreateResult updates
        // showPublishCircle.
        showCreate();
    }

    @Subscribe(
            tags = {
                    @Tag("logout_success_update"),
                    @Tag("show_crush_dialog")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void updateLogout(Boolean refresh) {
        // The null check covers events that arrive before initView has found the pager; leaving
        // the attention page avoids showing it after logout.
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, false);
        }

    }
}
