/*
 * Runs the membership center screen: a banner of membership cards, a four-column grid of seven
 * fixed perks, and an operation bar whose open, upgrade and renew buttons depend on the user's
 * level. The bar stays hidden until the presenter's vipCentre answer reaches vipCentreResult,
 * which stores vipBean and lets initBannerData pick the cards and buttons for levels 1, 2 and 3.
 * The buttons open purchase popups. A tap on a perk opens a description popup, and the choice made
 * there is replayed as a click on one of those buttons after a short delay. Two RxBus events
 * reload the data after a recharge or a payment.
 */
package com.lanrilix.redjixing.activity.mine.level;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.VipLocalBean;
import com.basic.modular.bean.VipResBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.VipCenterBean;
import com.lanrilix.redjixing.bean.VipDecutBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.BottomVipDescriptionPopup;
import com.lanrilix.redjixing.view.BottomVipRenewPopup;
import com.lanrilix.redjixing.view.BottomWhoSeeMePopup;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.stx.xhb.xbanner.XBanner;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: <VipCenterActivity> 会员中心
 */
public class VipCenterActivity extends BaseActivity<ModelPresenter> implements PresenterView.VipCentreView {


    private XBanner banner;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private View viewDivider;
    private AutoSplitTextView tvOpenMembership;
    private AutoSplitTextView tvUpgrade;
    private AutoSplitTextView tvRenew;
    private LinearLayout llOperation;

    /**
     * Index last chosen in the description popup; in onClick, 2 opens the SVIP variant of the
     * open-membership popup and any other value opens the VIP variant.
     */
    int tipType = 1;
    /**
     * Controls whether level-2 users see the upgrade button, and is passed on to the description
     * popup.
     */
    boolean canUpgrade = false;

    /**
     * Null until the first successful vipCentreResult.
     */
    VipCenterBean vipBean;
    BottomVipDescriptionPopup descriptionPopup;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_vip_center);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        banner = (XBanner) findView(R.id.banner);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        viewDivider = findView(R.id.view_divider);
        tvOpenMembership = (AutoSplitTextView) findView(R.id.tv_open_membership);
        tvUpgrade = (AutoSplitTextView) findView(R.id.tv_upgrade);
        tvRenew = (AutoSplitTextView) findView(R.id.tv_renew);
        llOperation = (LinearLayout) findView(R.id.ll_operation);

        // Hidden at start so that the buttons, whose handlers read vipBean, can't be tapped before
        // the data has arrived.
        llOperation.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        adapter = new RecyclerViewAdapter();
        // Four columns; the seven perks fill one row of 4 and one of 3.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setAdapter(adapter);
        // Perk data is local, so the grid shows before the network answer arrives.
        adapter.setNewData(initAdapterData());

        getVipData();
    }

    private void getVipData() {
        // The dialog is dismissed in vipCentreResult.
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.vipCentre();
    }


    /**
     * Called only after vipBean is set. Every button and the divider are hidden first, and then
     * only the ones for the current level are shown, so a repeated refresh never leaves an earlier
     * level's buttons visible.
     */
    private void initBannerData() {
        llOperation.setVisibility(View.VISIBLE);
        viewDivider.setVisibility(View.GONE);
        tvOpenMembership.setVisibility(View.GONE);
        tvUpgrade.setVisibility(View.GONE);
        tvRenew.setVisibility(View.GONE);

        List<VipResBean> data = new ArrayList<>();
        // Level 1 gets two cards without a date and only the open-membership button.
        if (vipBean.getUserLevel() == 1) {//普通用户
            data.add(new VipResBean(R.mipmap.icon_vip_bg, null));
            data.add(new VipResBean(true, R.mipmap.icon_svip_bg, null));
            tvOpenMembership.setVisibility(View.VISIBLE);


        } else if (vipBean.getUserLevel() == 2) {//VIP会员
            // The deadline string is converted to milliseconds and formatted with the pattern
            // "yyyy年MM月dd日到期". The divider and upgrade button appear only when canUpgrade is true,
            // and renew always appears.
            data.add(new VipResBean(R.mipmap.icon_vip_bg, TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(vipBean.getMemberDeadline()), "yyyy年MM月dd日到期")));
            if (canUpgrade) {
                viewDivider.setVisibility(View.VISIBLE);
                tvUpgrade.setVisibility(View.VISIBLE);
            }
            tvRenew.setVisibility(View.VISIBLE);

        } else if (vipBean.getUserLevel() == 3) {//SVIP会员
            // Level 3 gets one SVIP card with its date and only the renew button. Any other level
            // leaves the list empty and every button hidden.
            data.add(new VipResBean(true, R.mipmap.icon_svip_bg, TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(vipBean.getMemberDeadline()), "yyyy年MM月dd日到期")));
            tvRenew.setVisibility(View.VISIBLE);
        }


        // Each entry is bound to the view in the loadBanner callback set in bindEvent.
        banner.setBannerData(R.layout.layout_vip_banner, data);
    }


    private List<VipLocalBean> initAdapterData() {
        List<VipLocalBean> mList = new ArrayList<>();
        mList.add(new VipLocalBean(R.mipmap.icon_vip_1, "会员标志"));
        mList.add(new VipLocalBean(R.mipmap.icon_vip_2, "醒目红名"));
        mList.add(new VipLocalBean(R.mipmap.icon_vip_3, "谁看过我"));
        mList.add(new VipLocalBean(R.mipmap.icon_vip_5, "招呼上限"));
        mList.add(new VipLocalBean(R.mipmap.icon_vip_6, "主页信息置顶"));
        mList.add(new VipLocalBean(R.mipmap.icon_vip_7, "生日专享"));
        // The third argument marks this perk as SVIP-only, and convert shows the tv_svip badge for
        // it.
        mList.add(new VipLocalBean(R.mipmap.icon_vip_11, "创建个人圈子", true));
        return mList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_membership://开通Vip
                // A second tap on the same view within 1000 ms is ignored.
                if (OnFastClickUtil.isFastDoubleClick(tvOpenMembership, 1000L)) return;

                boolean isOpenSvip = false;
                switch (tipType) {
                    case 1:
                        break;
                    case 2:
                        isOpenSvip = true;
                        break;
                }

                // The second argument is 1 for the SVIP variant and 0 for the VIP one.
                new BottomWhoSeeMePopup(VipCenterActivity.this, isOpenSvip ? 1 : 0).showPopupWindow();


                break;
            case R.id.tv_upgrade://升级
                if (OnFastClickUtil.isFastDoubleClick(tvUpgrade, 1000L)) return;

                // Mode 3 is used for upgrade; renew uses 1 for level 2 and 2 for level 3, and
                // shows no popup for any other level.
                new BottomVipRenewPopup(this).showPopupWindow(3);


                break;
            case R.id.tv_renew://续费
                if (OnFastClickUtil.isFastDoubleClick(tvRenew, 1000L)) return;

                BottomVipRenewPopup popup = new BottomVipRenewPopup(VipCenterActivity.this);
                if (vipBean.getUserLevel() == 2) {
                    popup.showPopupWindow(1);
                } else if (vipBean.getUserLevel() == 3) {
                    popup.showPopupWindow(2);
                }

                break;
        }
    }

    @Override
    protected void bindEvent() {
        // The activity itself is the listener, and onClick dispatches on the view id.
        tvOpenMembership.setOnClickListener(this);
        tvUpgrade.setOnClickListener(this);
        tvRenew.setOnClickListener(this);

        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) return;

                // position is the index of the tapped perk and selects what the description popup
                // shows; vipBean and canUpgrade are passed along with it.
                descriptionPopup = new BottomVipDescriptionPopup(VipCenterActivity.this, position, vipBean, canUpgrade);

                descriptionPopup.showPopupWindow(new BottomVipDescriptionPopup.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int index) {
                        if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) return;
                        // Waits 150 ms before acting on the choice; the subscription is handed to
                        // addDisposable.
                        addDisposable(Observable.timer(150, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain())
                                .subscribe(aLong -> {
                                    // Set before performClick, so the onClick it triggers reads
                                    // the new value. At level 1 the index chooses VIP or SVIP; at
                                    // level 2, 1 means renew, 2 means upgrade and other values do
                                    // nothing; at level 3 every index renews.
                                    tipType = index;
                                    if (vipBean.getUserLevel() == 1) {
                                        tvOpenMembership.performClick();
                                    } else if (vipBean.getUserLevel() == 2) {//vip
                                        if (index == 1) {
                                            tvRenew.performClick();
                                        } else if (index == 2) {
                                            tvUpgrade.performClick();
                                        }
                                    } else if (vipBean.getUserLevel() == 3) {//svip
                                        tvRenew.performClick();
                                    }
                                }));
                    }
                });
            }
        });


        //XBanner加载图片
        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                // Each model is a VipResBean built in initBannerData.
                VipResBean data = (VipResBean) model;
                //数据绑定
                RelativeLayout rlContainer = ((RelativeLayout) view);
                RoundedImageView ivAvatar = rlContainer.findViewById(R.id.iv_avatar);
                AutoSplitTextView tvTime = rlContainer.findViewById(R.id.tv_time);

                // SVIP cards get a different background for the date badge than VIP cards.
                tvTime.setBackgroundResource(data.isSvip() ? R.drawable.shape_solid_r20db9011 : R.drawable.shape_solid_r20bd56e2);
                // Level-1 cards carry a null time, so the badge is hidden on them.
                tvTime.setVisibility(TextUtils.isEmpty(data.getTime()) ? View.GONE : View.VISIBLE);
                tvTime.setText(data.getTime());

                ivAvatar.setImageResource(data.getRes());
            }
        });

    }

    @Override
    public void vipCentreResult(VipCenterBean vipBean, Object o, String msg) {
        // Dismissed before the null check, so a failed request also closes the dialog.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (vipBean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // Must be stored before initBannerData, which reads this field.
        this.vipBean = vipBean;

        initBannerData();

    }

    @Override
    public void vipDecutResult(VipDecutBean vipDecutResBean, Object o, String msg) {

    }

    /**
     * 成功充值
     */
    @Subscribe(tags = {
            @Tag("mine_recharge_vip")
    }, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean b) {
        //充值返回后延迟500毫秒刷新页面
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            // Shares its name with the handler below; RxBus tells them apart by tag and parameter
            // type. The reload runs 500 ms after the recharge event.
            getVipData();
        }));
    }

    /**
     * 支付成功
     */
    @Subscribe(tags = {
            @Tag("im_message_ex_pay_success")
    }, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Integer integer) {
        // Only the value 2 reloads the data; any other value is ignored.
        if (integer == 2) {
            getVipData();
        }
    }

    /**
     * Static, so it can't reach the activity; it only maps each VipLocalBean onto the row views.
     */
    static class RecyclerViewAdapter extends BaseQuickAdapter<VipLocalBean, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_vip_center);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipLocalBean item) {
            // setGone shows the view when the flag is true, so the tv_svip badge appears only on
            // perks marked as SVIP.
            helper.setGone(R.id.tv_svip, item.isSvip())
                    .setText(R.id.tv_content, item.getContent())
                    .setImageResource(R.id.iv_avatar, item.getRes());

        }
    }


}
