/*
 * Hosts the received-gifts and sent-gifts lists as two ViewPager pages, with receive first and
 * send second. Two tab labels switch the pages, and onPageSelected restyles them: the selected
 * label is larger and darker. The wallet icon posts "mine_gift_close_list" on RxBus and then
 * closes the screen. On creation the activity also flattens the gift catalogue from
 * GiftResourceManager into the public gifts list.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.gift.GiftItemBean;
import com.basic.modular.gift.GiftResourceManager;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.fragment.mine.gift.GiftDetailsReceiveFragment;
import com.lanrilix.redjixing.fragment.mine.gift.GiftDetailsSendFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的-礼物-收到和送出
 */
public class GiftDetailsActivity extends BaseActivity<ModelPresenter> {
    private static final String TAG = "GiftDetailsActivity";

    private ImageView ivBack, ivWallet;
    private AutoSplitTextView tvSend, tvReceive;

    private ViewPager viewPager;
    private List<Fragment> list;
    /**
     * Flat list of every gift, built from the catalogue's sublists in their given order and filled
     * once from intData.
     */
    public List<GiftItemBean> gifts = new ArrayList<>();

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_receive_gift_details);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        ivWallet = findView(R.id.iv_wallet);
        tvReceive = findView(R.id.tv_receive);
        tvSend = findView(R.id.tv_send);
        viewPager = findView(R.id.viewPager);

        ivBack.setOnClickListener(this);
        ivWallet.setOnClickListener(this);
        tvReceive.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        list = new ArrayList<>();
        list.add(GiftDetailsReceiveFragment.newInstance());
        list.add(GiftDetailsSendFragment.newInstance());
        NormalFragmentPagerAdapter adapter = new NormalFragmentPagerAdapter(this.getSupportFragmentManager());
        adapter.setFragments(list);
        viewPager.setAdapter(adapter);
        // The limit equals the page count, so both fragments stay alive while the user switches
        // between tabs.
        viewPager.setOffscreenPageLimit(list.size());

        initGiftData();
    }

    //初始化礼物列表数据
    private void initGiftData() {
        for (List<GiftItemBean> list : GiftResourceManager.getInstance().getGiftList()) {
            // Null sublists are skipped, and the others are appended. For example, sublists of 3
            // and 5 gifts plus one null give 8 entries.
            if (list != null) gifts.addAll(list);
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
                // Sizes are given in millimetres and converted to pixels for this display, 20 mm
                // for the selected label and 15 mm for the other. Colours switch between
                // color_333333 for the selected label and color_666666 for the other.
                if (position == 0) {
                    tvReceive.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, getResources().getDisplayMetrics()));
                    tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15, getResources().getDisplayMetrics()));

                    tvReceive.setTextColor(getResources().getColor(R.color.color_333333));
                    tvSend.setTextColor(getResources().getColor(R.color.color_666666));
                } else if (position == 1) {
                    tvReceive.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 15, getResources().getDisplayMetrics()));
                    tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 20, getResources().getDisplayMetrics()));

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
            case R.id.iv_wallet:
                // Ignores a repeat tap within 1000 ms, so the close event is posted only once.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L)) return;
                //通知关闭礼物列表
                RxBus.get().post("mine_gift_close_list", true);

                finish();
                break;
            case R.id.tv_receive:
                // Changing the page fires onPageSelected, which restyles the two labels.
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_send:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
