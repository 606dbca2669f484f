/*
 * Shows one product's details over BarGoodsActivity and lets the user change its cart quantity.
 * The product arrives as a serializable argument. intData takes its id, shows a loading dialog and
 * asks the presenter for details, and barGoodsDetailsResult stores the bean and fills the views.
 * Quantity lives in orgBean: taps update it and the count text, then report the change through the
 * activity's changeSelectData. The activity can push changes back through changeGoodsCount and
 * clearGoodsCount. The minus/count/plus group and the add button are swapped so that one shows at
 * a count above zero and the other at zero.
 */
package com.lanrilix.redjixing.activity.barshopping;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.ImmersionBarEvent;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BarGoodsDetailsBean;
import com.lanrilix.redjixing.bean.BarGoodsListBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.previewlibrary.GPreviewBuilder;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GoodsDetailsFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener, PresenterView.BarGoodsDetailsView {

    private ImageView ivBack;
    private ImageView ivIcon;
    private XBanner banner;
    private ImageView ivReduce;
    private ImageView ivIncrease;
    private AutoSplitTextView tvAdd;
    private AutoSplitTextView tvCount;
    private AutoSplitTextView tvTitle;
    private AutoSplitTextView tvPrice;
    private AutoSplitTextView tvOldPrice;
    private AutoSplitTextView tvDescription;
    private LinearLayout llOperation;
    private LinearLayout llDescription;

    /**
     * List-level product passed in the arguments; its count is the quantity this fragment shows
     * and edits.
     */
    private BarGoodsListBean.ListBean.ProductInfosBean orgBean;
    /**
     * Detail data from the presenter; it stays null until the first successful result, and setData
     * reads it.
     */
    BarGoodsDetailsBean bean;


    private BarGoodsActivity activity;


    public static GoodsDetailsFragment newInstance(BarGoodsListBean.ListBean.ProductInfosBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", bean);
        GoodsDetailsFragment fragment = new GoodsDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_goods_details;
    }

    @Override
    protected void initView(View view) {
        ivBack = findView(R.id.iv_back);

        ivIcon = findView(R.id.iv_icon);
        banner = findView(R.id.banner);
        tvTitle = findView(R.id.tv_title);
        tvPrice = findView(R.id.tv_price);
        tvOldPrice = findView(R.id.tv_old_price);

        tvAdd = findView(R.id.tv_add);
        ivReduce = findView(R.id.iv_reduce);
        tvCount = findView(R.id.tv_count);
        ivIncrease = findView(R.id.iv_increase);
        llOperation = findView(R.id.ll_operation);


        tvDescription = findView(R.id.tv_description);
        llDescription = findView(R.id.ll_description);

        llDescription.setVisibility(View.GONE);
    }


    @Override
    public void initImmersionBar() {
        // Status bar font colour and keyboard handling come from BaseFragment hooks; the
        // navigation bar is set to white.
        ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDark())
                .autoDarkModeEnable(true)
                .keyboardEnable(isSupportKeyboard())
                .navigationBarColor(R.color.white)
                .init();
    }


    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.cover;
    }


    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        ivReduce.setOnClickListener(this);
        ivIncrease.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        // Casting here requires the host to be BarGoodsActivity; any other host throws
        // ClassCastException.
        activity = (BarGoodsActivity) getActivity();
        orgBean = (BarGoodsListBean.ListBean.ProductInfosBean) getArguments().getSerializable("data");

        SvgDialogLoadingManager.showProgressDialog(mContext);

        getData();
    }

    private void getData() {
        // Needs orgBean set by intData; the answer arrives in barGoodsDetailsResult.
        presenter.barGoodsView(orgBean.getId());
    }

    private void setData() {

        setBannerData(bean.getResources());

        tvTitle.setText(bean.getName());
        tvPrice.setText("¥" + StringUtils.changeNumOfBits(bean.getPrice()));

        // The old price shows struck through only when it is higher than the current price. With
        // price 38 and old price 48 both are shown; with equal prices the old one is hidden.
        if (!TextUtils.isEmpty(String.valueOf(bean.getOldPrice())) && bean.getOldPrice() > bean.getPrice()) {
            tvOldPrice.setVisibility(View.VISIBLE);
            tvOldPrice.setText("¥" + StringUtils.changeNumOfBits(bean.getOldPrice()));
            // OR-ing the flag keeps the paint's existing flags and adds the strike-through.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线

        } else {
            tvOldPrice.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.getProductDescribe())){
            llDescription.setVisibility(View.GONE);
        }else {
            llDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(bean.getProductDescribe());
        }

        // Quantity comes from orgBean, not from the fetched details, so it matches what the list
        // held when the fragment opened.
        if (orgBean.getCount() > 0) {
            llOperation.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            tvCount.setText(String.valueOf(orgBean.getCount()));
        } else {
            llOperation.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called by the activity when this product's count changes elsewhere. It ignores calls made
     * before orgBean is set and calls for other product ids. A count of 0 swaps the controls back
     * to the add button.
     */
    public void changeGoodsCount(String productId, int count) {
        if (orgBean == null || !productId.equals(orgBean.getId())) {
            return;
        }
        orgBean.setCount(count);
        tvCount.setText(String.valueOf(count));
        if (count == 0) {
            llOperation.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            llOperation.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Resets to zero without checking the product id, so orgBean must already be set.
     */
    public void clearGoodsCount() {
        orgBean.setCount(0);
        tvCount.setText(String.valueOf(0));
        llOperation.setVisibility(View.GONE);
        tvAdd.setVisibility(View.VISIBLE);
    }

    private void setBannerData(List<BarGoodsDetailsBean.ResourcesBean> models) {
        banner.setBannerData(R.layout.layout_mine_banner_imageview, models);

        banner.setOnItemClickListener((banner, model, view, position) -> {
            // Each preview entry gets the on-screen bounds of the tapped banner view, and position
            // opens the preview at the tapped image.
            ArrayList smallImagesList = new ArrayList<>();
            for (int i = 0; i < models.size(); i++) {
                Rect rectF = new Rect();
                view.getGlobalVisibleRect(rectF);

                FilesBean thumbData = new FilesBean();
                // Resource paths are relative, so the fixed host prefix is prepended, the same as
                // in loadImage below.
                thumbData.setUrl("https://upload.example" + models.get(i).getXBannerUrl());
                thumbData.setmBounds(rectF);
                smallImagesList.add(thumbData);
            }

            GPreviewBuilder.from(Objects.requireNonNull(mContext))
                    .setData(smallImagesList)
                    .setCurrentIndex(position)
                    .setUserFragment(PhotoFragment.class)
                    .setDrag(false, 0.3f)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setIsScale(true)
                    .start();
        });


        // Each page view inflated from layout_mine_banner_imageview is cast to RoundedImageView.
        // Glide shows a solid colour while loading and on failure.
        banner.loadImage((XBanner.XBannerAdapter) (banner, model, view, position) -> {
            RoundedImageView imageView = (RoundedImageView) view;
            BarGoodsDetailsBean.ResourcesBean bean = (BarGoodsDetailsBean.ResourcesBean) model;
            Glide.with(mContext)
                    .load("https://upload.example" + bean.getXBannerUrl())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(imageView);
        });

    }


    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            // Ignores taps within 500 ms of the last tap on this view; the count buttons use 300
            // ms.
            if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                return;
            }
            activity.dismissFragment();
        } else if (view.getId() == R.id.tv_add) {
            if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                return;
            }
            // Adding the first unit swaps the add button for the minus/count/plus group.
            llOperation.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);

            orgBean.setCount(orgBean.getCount() + 1);
            tvCount.setText(String.valueOf(orgBean.getCount()));

            // Adding passes the tapped view to the activity; removing passes null.
            activity.changeSelectData(view, 0, true, orgBean);

        } else if (view.getId() == R.id.iv_reduce) {
            if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                return;
            }
            // The count is not bounded here. The minus button sits in the group that is hidden
            // once the count reaches zero.
            orgBean.setCount(orgBean.getCount() - 1);
            tvCount.setText(String.valueOf(orgBean.getCount()));
            if (orgBean.getCount() <= 0) {
                llOperation.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
            }

            activity.changeSelectData(null, 0, false, orgBean);

        } else if (view.getId() == R.id.iv_increase) {
            if (OnFastClickUtil.isFastDoubleClick(view, 300)) {
                return;
            }
            orgBean.setCount(orgBean.getCount() + 1);
            tvCount.setText(String.valueOf(orgBean.getCount()));

            activity.changeSelectData(view, 0, true, orgBean);

        }
    }

    @Override
    public void barGoodsDetailsResult(BarGoodsDetailsBean bean, Object pram, String error) {
        SvgDialogLoadingManager.dismissProgressDialog();

        // A null bean means failure and error holds the message. The views then keep their layout
        // defaults, and the description stays hidden.
        if (bean == null) {
            ToastUtil.showToast(mContext, error);
            return;
        }

        this.bean = bean;
        setData();
    }

    @Override
    public int getBarColor() {
        return android.R.color.transparent;
    }
}
