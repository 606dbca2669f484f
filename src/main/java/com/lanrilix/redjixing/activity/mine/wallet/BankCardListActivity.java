/*
 * Shows the user's bound bank cards in a paged list with pull-to-refresh, and opens the
 * introduction and add-card screens. A long press offers setting a card as default or unbinding
 * it. Requests go through the presenter's cardList, unBind and setDefaultBank, and the answers
 * come back through the CardListView and UnBindView callbacks, which fill the adapter and toggle
 * the empty view. The refresh listener and getCardListResult share index, isRefresh and
 * isLoadMoreData: the listener records which mode started the request, the result reads that mode
 * to append or replace, then clears both flags. Opened with selectCard true, a tap posts the
 * chosen card on RxBus and closes the screen.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.DialogPopwin;
import com.basic.modular.view.dialog.TipsDialog;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 卡包-银行卡列表
 */
public class BankCardListActivity extends BaseActivity<ModelPresenter> implements PresenterView.CardListView, PresenterView.UnBindView {
    private ImageView ivIntroduce;
    private ImageView ivBack;

    private RecyclerView recyclerView;
    private SmartRefreshLayout layoutRefresh;
    private LinearLayout ll_empty;
    private LinearLayout llAdd;

    private TextView tv_tip;

    /**
     * Page number sent to cardList. It starts at 0, becomes 1 after any first page or refresh, and
     * grows by one for each non-empty extra page. For example, a refresh asks for 0 and sets 1,
     * and a load-more then asks for 1 and sets 2 if cards came back.
     */
    private int index = 0;
    private int pageSize = 20;
    /**
     * Set by the refresh listener only, and both flags are cleared after every list result, so a
     * reload started any other way lands in the replace branch.
     */
    private boolean isRefresh = false;
    private boolean isLoadMoreData = false;

    private RecyclerViewAdapter adapter;

    /**
     * True when a caller opened this list to pick a card, not just to manage cards.
     */
    boolean selectCard;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bank_card_list);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recyclerView);
        ivIntroduce = findView(R.id.iv_introduce);
        ivBack = findView(R.id.iv_back);

        layoutRefresh = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);

        llAdd = findView(R.id.ll_add);
    }

    @Override
    protected void intData() {
        // The extra defaults to false, so without it tapping a card does nothing.
        selectCard = getIntent().getBooleanExtra("selectCard", false);

        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // The loading dialog is closed in getCardListResult, on success and on failure alike.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();
    }

    //获取银行卡列表
    private void getData() {
        presenter.cardList(index, pageSize);
    }

    //解绑银行卡
    private void getDataUnbind(String bankId) {
        presenter.unBind(bankId);
    }

    //设置默认银行卡
    private void setDefaultBank(String bankId,String isDefault) {
        presenter.setDefaultBank(bankId,isDefault);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_introduce://卡包说明
                // Ignores a second tap within 1000 ms so the introduction screen is not opened
                // twice.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L)) return;
                startActivity(new Intent(BankCardListActivity.this, BankCardIntroductionActivity.class));
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_add:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L)) return;
                startActivity(new Intent(BankCardListActivity.this, BankCardAddActivity.class));
                break;
        }
    }

    @Override
    protected void bindEvent() {
        ivIntroduce.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        llAdd.setOnClickListener(this);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // In select mode the full card bean is posted on the "mine_bank_type_select" tag, and
            // the screen closes right after.
            if (selectCard) {
                RxBus.get().post("mine_bank_type_select", this.adapter.getData().get(position));
                finish();
            }
        });

        layoutRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current index, so it requests the next unread page.
                isLoadMoreData = true;
                isRefresh = false;
                // Sends a synthetic ACTION_CANCEL so that any touch the list is still tracking is
                // dropped while new rows arrive.
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
                // Closes the footer after 2000 ms at the latest; the result callback also closes
                // it as soon as data returns.
                layoutRefresh.finishLoadMore(2000);
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from the first page.
                index = 0;
                isLoadMoreData = false;
                isRefresh = true;
                layoutRefresh.finishRefresh(2000);
                getData();
            }
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            // Reads from the listener's own adapter argument, so the item must be cast back to
            // ListBean.
            BankCardListBean.ListBean bean = (BankCardListBean.ListBean) adapter.getData().get(position);

            List<String> list = new ArrayList<>();

            // "设为默认" is offered only when the card is not already the default, where a null or
            // empty flag counts as not default.
            if (TextUtils.isEmpty(bean.getIsDefault()) || !bean.getIsDefault().equals("YES")) {
                list.add("设为默认");
            }

            list.add("解除绑定");

            DialogPopwin popwin = new DialogPopwin(BankCardListActivity.this, list, (view1, pos) -> {
                if (OnFastClickUtil.isFastDoubleClick(view1, 1000L)) return;

                // Entries are matched by their text, not by position, because the menu holds one
                // or two entries. For example, for a default card the list is only ["解除绑定"], so
                // position 0 means unbind.
                if (list.get(pos).equals("设为默认")){
                    setDefaultBank(bean.getId(),"YES");
                } else if (list.get(pos).equals("解除绑定")) {
                    // Unbinding needs a second confirmation; only an OK answer shows the progress
                    // dialog and sends the request.
                    TipsDialog dialog = new TipsDialog(this, "解绑", "您是否要解绑银行卡，请确认？");
                    dialog.setOnClickListener(isOK -> {
                        if (isOK) {
                            DialogLoadingManager.showProgressDialog(this, "正在解绑");
                            getDataUnbind(bean.getId());
                        }
                    });
                    dialog.show();

                }
            });
            popwin.showTitle("编辑银行卡");
            popwin.show();

            // Returning true consumes the long press, so the normal item click does not also fire.
            return true;
        });
    }

    @Override
    public void getCardListResult(BankCardListBean cardListBean, Object result, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();

        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();
        // A null bean means the request failed, so the returned message is shown, and the empty
        // state when no card is listed.
        if (cardListBean == null) {
            // The rows already shown are kept; the empty hint appears only if nothing was loaded
            // before.
            if(adapter.getData().isEmpty()){
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("你还没绑定银行卡快去绑定吧～");
            }
            ToastUtil.showToast(this, msg);
            isLoadMoreData = false;
            isRefresh = false;
            return;
        }

        // A missing list is treated like no cards at all and shows the empty hint.
        if (cardListBean.getList() != null) {
            if (isLoadMoreData) {//加载更多数据
                if (!cardListBean.getList().isEmpty()) {
                    // The page number moves on only when the page had cards, so an empty page
                    // makes the next load-more ask for the same page again.
                    index++;
                    adapter.addData(cardListBean.getList());
                }
            } else {
                if (isRefresh) {//刷新
                    // A refresh loaded page 0, so the next load-more asks for page 1.
                    index = 1;
                    if (cardListBean.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("你还没绑定银行卡快去绑定吧～");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(cardListBean.getList());
                } else {
                    // Same handling as a refresh. This branch serves the first load and the
                    // reloads started by unbind, set-default and the update event, all of which
                    // send index 0 with both flags false.
                    index = 1;
                    if (cardListBean.getList().size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        tv_tip.setText("你还没绑定银行卡快去绑定吧～");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    adapter.setNewData(cardListBean.getList());
                }
            }
        }else{
            ll_empty.setVisibility(View.VISIBLE);
            tv_tip.setText("你还没绑定银行卡快去绑定吧～");
        }
        // The flags are cleared here after every non-null result; the null case clears them itself
        // before returning.
        isLoadMoreData = false;
        isRefresh = false;
    }

    /*
     * 解绑银行卡
     * */
    @Override
    public void getUnBindResult(Object result, String errorType, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        ToastUtil.showToast(this, "解绑成功");

        // The list is emptied before the reload, so the unbound card does not remain on screen
        // while page 0 is fetched again.
        adapter.setNewData(null);
        index = 0;
        //刷新数据
        getData();
    }

    /**
     * 设置默认银行卡
     */
    @Override
    public void setDefaultBankResult(Object result, String errorType, Object data, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        ToastUtil.showToast(this, "设置成功");

        // Unlike unbinding, the old rows stay visible until the reload replaces them.
        index = 0;
        //刷新数据
        getData();
    }

    /**
     * Handles the "mine_bank_type_update" event. It waits 500 ms, then reloads from page 0, and
     * the wait is added through addDisposable.
     */
    @Subscribe(tags = {@Tag("mine_bank_type_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean isNotify) {
        //延迟500ms后刷新列表
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain())
                .subscribe(aLong -> {
                    index = 0;
                    getData();
                }));
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }


    /**
     * Binds each ListBean to item_bank_card_list, choosing a gradient background from the card's
     * bank type.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<BankCardListBean.ListBean, BaseViewHolder> {

        public RecyclerViewAdapter() {
            super(R.layout.item_bank_card_list);

        }

        @Override
        protected void convert(BaseViewHolder helper, BankCardListBean.ListBean item) {
            // Position is used to tell whether this row is the last one in the adapter.
            int position = helper.getAdapterPosition();

            // Stays 0 for any bank type not listed below, and a resource id of 0 clears the row
            // background.
            int bgResId = 0;
            if (item.getBankType() == 1 || item.getBankType() == 2 || item.getBankType() == 3 || item.getBankType() == 7 || item.getBankType() == 10 || item.getBankType() == 11) {
                bgResId = R.drawable.shape_gradient_r8ff7666_fe5262;
            } else if (item.getBankType() == 6 || item.getBankType() == 12 || item.getBankType() == 13 || item.getBankType() == 9 || item.getBankType() == 4) {
                bgResId = R.drawable.shape_gradient_r83a8ccd_3863bf;
            } else if (item.getBankType() == 8) {
                bgResId = R.drawable.shape_gradient_r8f6a83b_fb8a44;
            } else if (item.getBankType() == 14) {
                bgResId = R.drawable.shape_gradient_r800aea2_038da9;
            } else if (item.getBankType() == 5) {
                bgResId = R.drawable.shape_gradient_r8ab56c4_88409d;
            }

            // setGone shows a view when its flag is true: the placeholder appears only under the
            // last row, and the default badge only when isDefault is "YES". The card number shows
            // only its last four characters.
            helper.setGone(R.id.view_placeholder, position == adapter.getItemCount() - 1)//占位
                    .setGone(R.id.tv_default, !TextUtils.isEmpty(item.getIsDefault()) && item.getIsDefault().equals("YES"))//默认
                    .setText(R.id.tv_bank_name, item.getBankName())//银行名称
                    .setText(R.id.tv_bank_type, item.getBankTypeName())//银行类型
                    .setText(R.id.tv_bank_number, item.getCardNumber().substring(item.getCardNumber().length() - 4))//卡号
                    .setBackgroundRes(R.id.rl_bank_content, bgResId);

        }
    }


}
