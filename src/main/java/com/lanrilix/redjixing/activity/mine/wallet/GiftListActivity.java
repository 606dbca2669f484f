/*
 * Hosts two pages of gift records in a ViewPager, received at index 0 and sent at index 1, with
 * tab labels that switch pages on tap. The tabs restyle whenever the page changes. The click
 * handler and the page listener both rely on the fixed order in which intData adds the fragments.
 * intData also flattens the gift catalog from GiftResourceManager into the public gifts list.
 * setCountData writes counts into the tab labels, and a "mine_gift_close_list" bus event closes
 * the screen.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.gift.GiftItemBean;
import com.basic.modular.gift.GiftResourceManager;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.fragment.mine.gift.GiftListReceiveFragment;
import com.lanrilix.redjixing.fragment.mine.gift.GiftListSendFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

public class GiftListActivity extends BaseActivity<ModelPresenter> {

    private static final String TAG = "GiftListActivity";
    private ImageView ivBack;
    private TextView tvDetail, tvReceive, tvSend;
    private ViewPager viewPager;
    private List<Fragment> list;
    /**
     * Flat list of the gifts from all groups held by GiftResourceManager. initGiftData appends to
     * it rather than replacing it, so each call adds the whole catalog again.
     */
    public List<GiftItemBean> gifts = new ArrayList<GiftItemBean>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_gift_list);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        tvDetail = findView(R.id.tv_detail);
        tvReceive = findView(R.id.tv_receive);
        tvSend = findView(R.id.tv_send);
        viewPager = findView(R.id.viewPager);
        ivBack.setOnClickListener(this);
        tvDetail.setOnClickListener(this);
        tvReceive.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        list = new ArrayList<>();
        list.add(GiftListReceiveFragment.newInstance());
        list.add(GiftListSendFragment.newInstance());
        NormalFragmentPagerAdapter pagerAdapter = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setFragments(list);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count (2) keeps both fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(list.size());
        initGiftData();
    }

    private void initGiftData() {
        List<List<GiftItemBean>> giftList = GiftResourceManager.getInstance().getGiftList();
        for (List<GiftItemBean> bean : giftList) {
            // Null groups are skipped, and an empty group adds nothing.
            if (bean != null) {
                gifts.addAll(bean);
            }
        }
    }

    //设置收到礼物和送出礼物数量
    public void setCountData(String receiveCount, String sendCount) {
        // An empty or null count leaves that label's current text alone, so one tab can be updated
        // by itself. For example, setCountData("5", null) gives "收到(5)" and keeps the send label
        // as it was.
        if (!TextUtils.isEmpty(receiveCount)) {
            tvReceive.setText(String.format("收到(%s)", receiveCount));
        }
        if (!TextUtils.isEmpty(sendCount)) {
            tvSend.setText(String.format("送出(%s)", sendCount));
        }
    }

    @Override
    protected void bindEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // setTextSize is called with the pixel unit, so the sizes are given in sp and
                // converted with the display metrics. The selected tab gets 20 sp and the darker
                // color; the other tab gets 15 sp and the lighter one.
                if (position == 0) {
                    tvReceive.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
                    tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
                    tvReceive.setTextColor(getResources().getColor(R.color.color_333333));
                    tvSend.setTextColor(getResources().getColor(R.color.color_666666));
                } else if (position == 1) {
                    tvReceive.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
                    tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
                    tvReceive.setTextColor(getResources().getColor(R.color.color_666666));
                    tvSend.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_detail:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                // Taps within 1000 ms are dropped so only one details screen is started.
                startActivity(new Intent(this, GiftDetailsActivity.class));
                break;
            case R.id.tv_receive:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_send:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Handled on the main thread so finish runs on the UI thread; the Boolean payload is not used.
     */
    @Subscribe(tags = @Tag("mine_gift_close_list"), thread = EventThread.MAIN_THREAD)
    public void onEventCloseGiftList(Boolean n) {
        finish();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
