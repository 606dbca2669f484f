/*
 * Shows the user's red cards in two tabs, all cards and soon-to-expire cards, plus an optional
 * banner that opens the favourable activity list. intData adds both fragments to one container
 * once and switches between them with show and hide, so each fragment keeps its state. onResume
 * requests the banner and the card list every time the screen comes back, for example after
 * returning from the activity list. The success callbacks write the counts into the tab labels and
 * pass the lists to the fragments.
 */
package com.lanrilix.redjixing.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.FavourableActivityBean;
import com.lanrilix.redjixing.bean.RedCardBean;
import com.lanrilix.redjixing.fragment.redcard.RedCardFragment;
import com.lanrilix.redjixing.fragment.redcard.RedCardInvalidFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

public class RedCardActivity extends BaseActivity<ModelPresenter> implements PresenterView.RedCardView, PresenterView.FavourableActivityView {

    /**
     * getRedCardListSuccess calls setData on both fragments, so they must be created in intData
     * before a list reply arrives.
     */
    private RedCardFragment redCardFragment;
    private RedCardInvalidFragment invalidFragment;
    private ImageView iv_back;
    private RoundedImageView iv_activity;
    private TextView tv_all;
    private TextView tv_invalid;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_card_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        iv_activity = findView(R.id.iv_activity);
        tv_all = findView(R.id.tv_all);
        tv_invalid = findView(R.id.tv_invalid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getFavourableActivity();
        presenter.getRedCardList();
    }

    @Override
    protected void intData() {
        redCardFragment = new RedCardFragment();
        invalidFragment = new RedCardInvalidFragment();
        // Both fragments are added once; the expiring tab starts hidden and the all tab starts
        // selected.
        getSupportFragmentManager().beginTransaction().add(R.id.container, redCardFragment).add(R.id.container, invalidFragment).show(redCardFragment).hide(invalidFragment).commit();
        // applyDimension converts 18 mm into pixels for this display, and setTextSize takes that
        // value as px.
        tv_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources()
                .getDisplayMetrics()));
        tv_all.setSelected(true);
    }


    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        iv_activity.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_invalid.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_activity:
                startActivity(new Intent(this, FavourableListActivity.class));
                break;
            case R.id.tv_all:
                // Enlarges the chosen tab to 18 mm and shrinks the other to 13 mm. The invalid
                // case below mirrors this with the roles swapped.
                tv_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18, getResources()
                        .getDisplayMetrics()));
                tv_invalid.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13,
                        getResources()
                                .getDisplayMetrics()));
                tv_all.setSelected(true);
                tv_invalid.setSelected(false);
                // show and hide are used instead of replace, so neither fragment is recreated when
                // the tab changes.
                getSupportFragmentManager().beginTransaction().show(redCardFragment).hide(invalidFragment).commit();
                break;
            case R.id.tv_invalid:
                tv_all.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 13, getResources()
                        .getDisplayMetrics()));
                tv_invalid.setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 18,
                        getResources()
                                .getDisplayMetrics()));
                tv_all.setSelected(false);
                tv_invalid.setSelected(true);
                getSupportFragmentManager().beginTransaction().show(invalidFragment).hide(redCardFragment).commit();
                break;
            default:
                break;
        }
    }

    /**
     * 获取红卡活动成功
     *
     * @param favourableActivityBean favourableActivityBean
     */
    @Override
    public void getFavourableActivitySuccess(FavourableActivityBean favourableActivityBean) {
        // The banner shows only when the bean is non-null and isOpen equals "YES". The image path
        // comes from the bean's resources appended to the upload host.
        if (favourableActivityBean != null && favourableActivityBean.getIsOpen().equals("YES")) {
            iv_activity.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load("https://upload.shop.example" + favourableActivityBean.getResources())
                    .error(R.color.color_eeeeee)
                    .into(iv_activity);
        } else {
            // In every other case the banner is hidden, so it cannot be tapped to open the list.
            iv_activity.setVisibility(View.GONE);
        }
    }

    /**
     * On failure the banner keeps whatever visibility it had before.
     */
    @Override
    public void getFavourableActivityFail(Object o, String message) {

    }

    /**
     * 获取红卡列表成功
     *
     * @param redCardBean bean
     */
    @Override
    public void getRedCardListSuccess(RedCardBean redCardBean) {
        // A null bean changes nothing. A null list inside it sets that tab's count to 0 and passes
        // null to its fragment; three cards, for example, give the label 全部(3).
        if (redCardBean != null) {
            if (redCardBean.getCouponsInfos() != null) {
                tv_all.setText(String.format("全部(%s)", String.valueOf(redCardBean.getCouponsInfos().size())));
                redCardFragment.setData(redCardBean.getCouponsInfos());
            } else {
                tv_all.setText("全部(0)");
                redCardFragment.setData(null);
            }
            if (redCardBean.getExpireCouponsInfos() != null) {
                tv_invalid.setText(String.format("即将失效(%s)", String.valueOf(redCardBean.getExpireCouponsInfos().size())));
                invalidFragment.setData(redCardBean.getExpireCouponsInfos());
            } else {
                tv_invalid.setText("即将失效(0)");
                invalidFragment.setData(null);
            }
        }
    }

    @Override
    public void getRedCardListFail(Object data, String message) {

    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
