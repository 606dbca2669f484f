/*
 * Shows two tabbed lists, people who viewed the current user and people who liked them, in a
 * ViewPager whose two fragments sit in list at fixed indexes 0 and 1. The tab labels and the pager
 * stay in step both ways: tapping a label moves the pager, and the page listener restyles the
 * labels. Clearing goes through a tip dialog. deleteScan then checks the matching fragment's data
 * size and asks the presenter to delete, and the presenter answers through deleteScanResult, which
 * clears that fragment. Opening the screen also zeroes a cached per-account value and posts an
 * RxBus event.
 */
package com.lanrilix.redjixing.activity.mine;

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
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.fragment.mine.whoseeme.WhoLikeMeFragment;
import com.lanrilix.redjixing.fragment.mine.whoseeme.WhoSeeMeFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.TipsWhoSeeMeDialog;
import com.hwangjr.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁看过我 谁喜欢我
 */

public class WhoSeeMeActivity extends BaseActivity<ModelPresenter> implements PresenterView.DeleteScanView {

    private static final String TAG = "WhoSeeMeActivity";
    private ImageView ivBack, ivEdt;
    private TextView tvSeeMe, tvLikeMe;
    private ViewPager viewPager;
    /**
     * Pager fragments in tab order; deleteScan and deleteScanResult cast by index, so index 0 must
     * stay WhoSeeMeFragment and index 1 WhoLikeMeFragment.
     */
    private List<Fragment> list;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_who_see_me);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        ivEdt = findView(R.id.iv_edt);
        tvSeeMe = findView(R.id.tv_see_me);
        tvLikeMe = findView(R.id.tv_like_me);
        viewPager = findView(R.id.viewPager);
        ivBack.setOnClickListener(this);
        ivEdt.setOnClickListener(this);
        tvSeeMe.setOnClickListener(this);
        tvLikeMe.setOnClickListener(this);
        // Starts in the position 0 look of the page listener, with 18 mm converted to pixels
        // through the screen metrics against 13 mm for the other tab, since the listener only
        // reacts to page selection changes.
        tvSeeMe.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
        tvSeeMe.setSelected(true);
    }


    @Override
    protected void intData() {
        list = new ArrayList<>();
        list.add(WhoSeeMeFragment.newInstance());
        list.add(WhoLikeMeFragment.newInstance());
        NormalFragmentPagerAdapter normalFragmentPager = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        normalFragmentPager.setFragments(list);
        viewPager.setAdapter(normalFragmentPager);
        // A limit equal to the page count (2) keeps both fragments alive, so either can report its
        // data size or be cleared whichever tab is showing.
        viewPager.setOffscreenPageLimit(list.size());
        // Stores 0 in ACache under "scanUser" joined to the current account, so each account has
        // its own entry; the RxBus post below then goes out on tag "im_message_who_see_me".
        ACache.get(this).put("scanUser" + Preferences.getUserAccount(), 0);
        // 发送消息
        RxBus.get().post("im_message_who_see_me", true);
    }

    /**
     * 设置数量显示
     *
     * @param seeCount 看过我的数量
     * @param likeCount 喜欢我的数量
     */
    public void setCountData(String seeCount, String likeCount) {
        // An empty or null count keeps the label's current text; for example seeCount "5" gives
        // "看过我(5)".
        if (!TextUtils.isEmpty(seeCount)) {
            tvSeeMe.setText(String.format("看过我(%s)", seeCount));
        }
        if (!TextUtils.isEmpty(likeCount)) {
            tvLikeMe.setText(String.format("喜欢我(%s)", likeCount));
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
                // Positions other than 0 and 1 leave the labels untouched; with two pages none
                // occur.
                if (position == 0) {
                    tvSeeMe.setSelected(true);
                    tvLikeMe.setSelected(false);
                    tvSeeMe.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                    tvLikeMe.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                } else if (position == 1) {
                    tvSeeMe.setSelected(false);
                    tvLikeMe.setSelected(true);
                    tvSeeMe.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources().getDisplayMetrics()));
                    tvLikeMe.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources().getDisplayMetrics()));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_edt:  // 清除
                // Taps that OnFastClickUtil judges to fall within 1000 ms of the last one are
                // dropped before any dialog is built.
                if (OnFastClickUtil.isFastDoubleClick(view, 1000)) {
                    return;
                }
                TipsWhoSeeMeDialog tipsWhoSeeMeDialog = new TipsWhoSeeMeDialog(this);
                // The dialog hands back an int scan type, which deleteScan maps as 1 for 看过我 and
                // anything else for 喜欢我.
                tipsWhoSeeMeDialog.setOnClickListener(this::deleteScan);
                tipsWhoSeeMeDialog.show();
                break;
            case R.id.tv_like_me:  // 喜欢我
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_see_me:  // 看过我
                viewPager.setCurrentItem(0);
                break;
        }
    }

    /**
     * 删除数据
     *
     * @param scanType 1 看过我, 其他 喜欢我
     */
    private void deleteScan(int scanType) {
        String info;
        int dataSize;
        // Only 1 selects the see-me list; a 2, for example, reads the size from list.get(1) and
        // uses the like-me message.
        if (scanType == 1) {
            info = "\"看过我\"无记录,不需要清除";
            dataSize = ((WhoSeeMeFragment) list.get(0)).getDataSize();
        } else {
            info = "\"喜欢我\"无记录,不需要清除";
            dataSize = ((WhoLikeMeFragment) list.get(1)).getDataSize();
        }
        // With nothing to clear, only a toast shows, and no request is sent and no progress dialog
        // opens.
        if (dataSize == 0) {
            ToastUtil.showToast(this, info);
            return;
        }
        DialogLoadingManager.showProgressDialog(this, "正在清除数据");
        // The progress dialog shown above is closed in deleteScanResult, which gets the type back
        // as a string.
        presenter.deleteScan(String.valueOf(scanType));
    }


    /**
     * 删除数据
     *
     * @param result 失败时为空
     * @param scanType 1 看过我, 2 喜欢我
     * @param message 失败提示
     */
    @Override
    public void deleteScanResult(Object result, Object data, String scanType, String message) {
        // Dismissed first so it closes on both success and failure.
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, message);
        } else {
            // Only "1" and "2" are handled, and any other type just closes the dialog; on success
            // the pager moves to the cleared tab and that fragment's clearData runs.
            if (scanType.equals("1")) {
                ToastUtil.showToast(this, "已清除\"看过我\"列表下的记录");
                viewPager.setCurrentItem(0);
                ((WhoSeeMeFragment) list.get(0)).clearData();
            } else if (scanType.equals("2")) {
                ToastUtil.showToast(this, "已清除\"喜欢我\"列表下的记录");
                ((WhoLikeMeFragment) list.get(1)).clearData();
                viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
