/*
 * Lists red cards in a vertical RecyclerView backed by a RedCardAdapter, with a panel and tip text
 * for the empty case, and routes a tap on a card's button either out of the host activity or to a
 * bar detail screen. Items arrive only through setData from the owner. intData creates the adapter
 * and bindEvent registers the listener on it, so intData has to run first. A setData call made
 * before the adapter exists is dropped.
 */
package com.lanrilix.redjixing.fragment.redcard;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.bar.BarDetailActivity;
import com.lanrilix.redjixing.adapter.RedCardAdapter;
import com.lanrilix.redjixing.bean.RedCardBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import java.util.List;
import java.util.Objects;

public class RedCardInvalidFragment extends BaseFragment<ModelPresenter> {

    private RedCardAdapter cardAdapter;
    private RecyclerView recycleView;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    @Override
    protected void initView(View view) {
        recycleView = findView(R.id.recycleView);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);

    }

    @Override
    protected void bindEvent() {
        cardAdapter.setButtonClickListener(new RedCardAdapter.onButtonClickListener() {
            @Override
            public void buttonClick(int position) {
                // With the literal on the left, a null platform falls through to the else branch
                // instead of throwing. That branch starts BarDetailActivity with barId and barName
                // read from the tapped item.
                if ("platform".equals(cardAdapter.getDateSet().get(position).getPlatform())) {//直接返回平台
                    Objects.requireNonNull(getActivity()).finish();
                } else {
                    startActivity(new Intent(getActivity(), BarDetailActivity.class)
                            .putExtra("barId", cardAdapter.getDateSet().get(position).getBarId())
                            .putExtra("barName", cardAdapter.getDateSet().get(position).getBarName()));
                }
            }
        });
    }

    @Override
    protected void intData() {
        cardAdapter = new RedCardAdapter(mContext);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(cardAdapter);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_red_card_layout;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * Shows the empty panel for a null or zero-size list. Only a non-null list is handed to the
     * adapter, so on null the rows already shown stay visible.
     */
    public void setData(List<RedCardBean.RedCardItem> cardItemList) {
        if (cardAdapter != null) {
            if (cardItemList != null) {
                if (cardItemList.size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                    tv_tip.setText("此处空空如也～");
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                cardAdapter.setData(cardItemList);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("此处空空如也～");
            }
        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
