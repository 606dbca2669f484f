/*
 * Shows a bottom sheet where the user picks how to pay (balance, WeChat, Alipay or bank card) and
 * hands the choice back through OnItemClickListener when confirm is tapped. The sheet is inflated
 * on the first showPopupWindow call. That call also starts two requests: one for the balance plus
 * a first bank card, one for whether a pay password exists. Their replies and the row taps all
 * update the shared selection state (type, imgRes, title, bankCard). The object is registered on
 * RxBus for each showing and unregistered on dismiss, so bank-card and password events reach it
 * only while it is open.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.password.SetPayPasswordActivity;
import com.lanrilix.redjixing.activity.mine.wallet.BankCardAddActivity;
import com.lanrilix.redjixing.activity.mine.wallet.BankCardListActivity;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.MyPayInfoBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

public class BottomPayPopup implements View.OnClickListener {
    private Activity context;
    private PopupWindow popupWindow;
    private View view;

    ImageView ivClose, ivBankMore;
    RelativeLayout rlBalance, rlWechat, rlAlipay, rlBank;
    AutoSplitTextView tvBalanceLow, tvBinding, tvBankName, tvConfirm, tvMoney, tvBalance;
    ImageView ivBalance, ivWechat, ivAlipay, ivBank;

    LinearLayout llConfirm;

    private OnItemClickListener listener;
    private OnOtherItemClickListener otherListener;

    int type;// 选中的是哪项: 0余额，1微信，2支付宝，3银行卡
    BankCardListBean.ListBean bankCard;// 当前选中的支付方式: 银行卡
    boolean balanceGone;// 是否隐藏余额支付

    /**
     * Label and icon for the current selection. Each selection change rewrites them, and confirm
     * passes them to the listener.
     */
    String title;
    int imgRes;

    double needPayMoney;

    /**
     * Screen position of the content view, read right after inflation; its y value is negated and
     * used as the show offset.
     */
    private int[] location;

    /**
     * Told on every dismiss whether the dismiss came from a completed confirm.
     */
    private DismissListener dismissListener;
    private boolean isClickPay;// 是否点击去支付按钮

    /**
     * Starts true, so balance payment is allowed until the password request or the password event
     * says otherwise.
     */
    private boolean isInitPass = true;

    public BottomPayPopup(Activity context, int type, BankCardListBean.ListBean bankCard,
                          double needPayMoney, boolean balanceGone, OnItemClickListener listener) {
        this.context = context;
        this.type = type;
        this.bankCard = bankCard;
        this.needPayMoney = needPayMoney;
        this.listener = listener;
        this.balanceGone = balanceGone;
    }

    public void showPopupWindow() {
        // Paired with the unregister in the dismiss listener, so each showing registers exactly
        // once.
        RxBus.get().register(this);
        // Reset for each showing, so DismissListener reports only whether confirm ran during this
        // showing.
        isClickPay = false;
        // The popup and its views are built once. Later shows reuse the same selection and repeat
        // only the pay-info request, and only while no reply has been kept.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_pay_layout, null);
            popupWindow.setContentView(view);

            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);

            //设置点击框外部可取消
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];
            view.getLocationOnScreen(location);

            // 关闭popu监听
            popupWindow.setOnDismissListener(() -> {
                RxBus.get().unregister(this);
                WindowManager.LayoutParams attributes1 = context.getWindow().getAttributes();
                attributes1.alpha = 1f;//0.0-1.0
                context.getWindow().setAttributes(attributes1);
                if (dismissListener != null) {
                    dismissListener.dismiss(isClickPay);
                }
            });

            initView();
        } else if (myPayInfoBean == null) {
            getBalanceAndFirstBankCard();
        }
        // Dims the activity behind the sheet; the dismiss listener sets alpha back to 1.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;//0.0-1.0
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
    }

    private void initView() {
        ivClose = view.findViewById(R.id.iv_close);
        ivBankMore = view.findViewById(R.id.iv_bank_more);

        rlBalance = view.findViewById(R.id.rl_balance);
        rlWechat = view.findViewById(R.id.rl_wechat);
        rlAlipay = view.findViewById(R.id.rl_alipay);
        rlBank = view.findViewById(R.id.rl_bank);

        tvBalanceLow = view.findViewById(R.id.tv_balance_low);
        tvBinding = view.findViewById(R.id.tv_binding);
        tvBankName = view.findViewById(R.id.tv_bank_name);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvMoney = view.findViewById(R.id.tv_money);
        tvBalance = view.findViewById(R.id.tv_balance);

        ivBalance = view.findViewById(R.id.iv_balance);
        ivWechat = view.findViewById(R.id.iv_wechat);
        ivAlipay = view.findViewById(R.id.iv_alipay);
        ivBank = view.findViewById(R.id.iv_bank);

        llConfirm = view.findViewById(R.id.ll_confirm);

        ivClose.setOnClickListener(BottomPayPopup.this);
        ivBankMore.setOnClickListener(BottomPayPopup.this);

        tvBinding.setOnClickListener(BottomPayPopup.this);
        rlBalance.setOnClickListener(BottomPayPopup.this);
        rlWechat.setOnClickListener(BottomPayPopup.this);
        rlAlipay.setOnClickListener(BottomPayPopup.this);
        rlBank.setOnClickListener(BottomPayPopup.this);

        llConfirm.setOnClickListener(BottomPayPopup.this);

        // All ticks, the low-balance note and the binding link start hidden, and the balance and
        // bank rows start untappable. The pay-info reply turns these on as its data allows.
        ivBalance.setVisibility(View.GONE);
        ivWechat.setVisibility(View.GONE);
        ivAlipay.setVisibility(View.GONE);
        ivBank.setVisibility(View.GONE);

        tvBalanceLow.setVisibility(View.GONE);
        tvBinding.setVisibility(View.GONE);

        rlBalance.setClickable(false);
        rlBank.setClickable(false);

        // The constructor's type picks the first tick. Any value outside 0..3 leaves no tick, with
        // imgRes 0 and title null.
        if (type == 0) {
            ivBalance.setVisibility(View.VISIBLE);
            imgRes = R.mipmap.icon_change;
            title = context.getResources().getString(R.string.my_balance);
        } else if (type == 1) {
            ivWechat.setVisibility(View.VISIBLE);
            imgRes = R.mipmap.icon_wechat;
            title = context.getResources().getString(R.string.we_chat_pay);
        } else if (type == 2) {
            ivAlipay.setVisibility(View.VISIBLE);
            imgRes = R.mipmap.icon_alipay;
            title = context.getResources().getString(R.string.alipay_pay);
        } else if (type == 3) {
            ivBank.setVisibility(View.VISIBLE);
            imgRes = R.mipmap.icon_bank_card;
            title = context.getResources().getString(R.string.bank_card);
            // The label shows the card's last four digits, so a card number needs at least four
            // characters here. The next statement then rewrites the label using the card's own
            // toString.
            tvBankName.setText(context.getResources().getString(R.string.bank_card) + (bankCard == null ? "" : "(" + bankCard.getBankName() + " " + bankCard.getCardNumber().substring(bankCard.getCardNumber().length() - 4) + ")"));
            rlBank.setClickable(true);
            tvBankName.setText(String.format("%s%s", context.getResources().getString(R.string.bank_card), bankCard != null && !TextUtils.isEmpty(bankCard.toString()) ? "(" + bankCard + ")" : ""));
        }


        // With balance payment hidden, the amount is hidden too and the button gets the plain
        // confirm text. Otherwise the amount is shown, formatted by StringUtils.changeNumOfBits.
        if (balanceGone) {
            rlBalance.setVisibility(View.GONE);
            tvMoney.setVisibility(View.GONE);
            llConfirm.setBackgroundResource(R.drawable.shape_solid_r207f99e8);
            tvConfirm.setText(R.string.confirm);
        } else {
            rlBalance.setVisibility(View.VISIBLE);
            tvMoney.setVisibility(View.VISIBLE);
            llConfirm.setBackgroundResource(R.drawable.shape_gradient_r25f98a21_f15e1e);
            tvMoney.setText(String.format("¥%s", StringUtils.changeNumOfBits(needPayMoney)));
            tvConfirm.setText(R.string.payment);
        }

        // Both requests run at the same time, and each applies its reply only if the sheet is
        // still showing.
        getBalanceAndFirstBankCard();// 获取余额，如果有银行卡，展示第一个
        isInitPass();// 是否设置支付密码
    }

    /**
     * Last pay-info reply. It stays null until a reply arrives while showing, which makes later
     * shows repeat the request. Confirm uses it to supply a bank card when none was chosen.
     */
    MyPayInfoBean myPayInfoBean;

    /**
     * 获取余额，如果有银行卡，展示第一个
     */
    private void getBalanceAndFirstBankCard() {
        // Applies the reply in this order: first balance against needPayMoney, then bank card. A
        // selection made impossible in the first step can be moved again in the second.
        EasyHttpManager.myPayInfo()
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<MyPayInfoBean>() {
                    @Override
                    public void onNext(MyPayInfoBean o) {
                        // A reply that arrives after dismiss is dropped and myPayInfoBean stays
                        // null.
                        if (popupWindow.isShowing()) {
                            if (o != null) {
                                tvBalance.setText(String.format("我的余额 (¥%s)", StringUtils.changeNumOfBits(o.getAccount().getAmount())));
                                myPayInfoBean = o;

                                // The balance row is enabled only when the balance covers the
                                // amount. For example, a balance of 50 against 80 due shows the
                                // low note and keeps the row disabled.
                                if (o.getAccount().getAmount() >= needPayMoney) {
                                    rlBalance.setClickable(true);
                                    tvBalanceLow.setVisibility(View.GONE);
                                } else {
                                    tvBalanceLow.setVisibility(View.VISIBLE);
                                    rlBalance.setClickable(false);

                                    // If balance was preselected but cannot cover the amount, the
                                    // selection moves to bank card (type 3). The no-card branch
                                    // below may then clear it again.
                                    if (type == 0) {
                                        type = 3;
                                        ivBalance.setVisibility(View.GONE);
                                        ivWechat.setVisibility(View.GONE);
                                        ivAlipay.setVisibility(View.GONE);
                                        ivBank.setVisibility(View.VISIBLE);
                                        imgRes = R.mipmap.icon_bank_card;
                                        title = context.getResources().getString(R.string.bank_card);
                                    }
                                }
                                // A server card enables the bank row. Its label is used only when
                                // the caller did not already pass a card, because a passed card
                                // keeps its own label.
                                if (o.getBankCard() != null) {
                                    rlBank.setClickable(true);
                                    if (bankCard == null) {
                                        tvBankName.setText("银行卡 (" + o.getBankCard().getBankName() + " " + o.getBankCard().getCardNumber().substring(o.getBankCard().getCardNumber().length() - 4) + ")");
                                        rlBank.setClickable(true);
                                    }
                                } else {
                                    // With no card from the server or the caller, the bank row is
                                    // disabled and the binding link appears. A bank-card selection
                                    // becomes -1, meaning nothing is selected, so confirm will
                                    // refuse. For example, type 0 with a low balance becomes 3 and
                                    // then -1.
                                    if (bankCard == null) {
                                        rlBank.setClickable(false);
                                        tvBankName.setText("银行卡 (未绑定)");
                                        tvBinding.setVisibility(View.VISIBLE);

                                        if (type == 3) {
                                            type = -1;
                                            ivBalance.setVisibility(View.GONE);
                                            ivWechat.setVisibility(View.GONE);
                                            ivAlipay.setVisibility(View.GONE);
                                            ivBank.setVisibility(View.GONE);
                                            imgRes = R.mipmap.icon_bank_card;
                                            title = context.getResources().getString(R.string.bank_card);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Request errors are shown as a toast, and only while the sheet is showing.
                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (popupWindow.isShowing()) {
                            ToastUtil.showToast(context, e.getMsg());
                        }
                    }
                });
    }

    /**
     * Fetches whether a pay password exists. A null, late or failed reply keeps the previous
     * isInitPass value.
     */
    private void isInitPass() {
        EasyHttpManager.isInitPass()
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean o) {
                        if (popupWindow.isShowing()) {
                            if (o != null) {
                                isInitPass = o;
                            }
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (popupWindow.isShowing()) {
                            ToastUtil.showToast(context, e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:// 关闭
                // Close, bank list, binding and confirm ignore a second tap within 500 ms; the row
                // taps have no such guard.
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }
                // When an other-listener is set, it takes over the close tap and the sheet does
                // not dismiss itself.
                if (otherListener != null) {
                    otherListener.onOtherItemClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.iv_bank_more:// 银行
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }

                // Opens the card list in selecting mode. A card posted on the
                // mine_bank_type_select tag while the sheet is registered is applied by
                // onEventBankCardSelect.
                context.startActivity(new Intent(context, BankCardListActivity.class).putExtra("selectCard", true));
                break;
            case R.id.tv_binding:
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }

                // Dismisses after opening the add-card screen, so DismissListener gets false.
                context.startActivity(new Intent(context, BankCardAddActivity.class));

                dismiss();
                break;
            // Row taps only arrive when the row is clickable, which initView and the pay-info
            // reply control. Each row tap sets type, the single visible tick, imgRes and title
            // together.
            case R.id.rl_balance:// 选择余额
                type = 0;
                ivBalance.setVisibility(View.VISIBLE);
                ivWechat.setVisibility(View.GONE);
                ivAlipay.setVisibility(View.GONE);
                ivBank.setVisibility(View.GONE);
                imgRes = R.mipmap.icon_change;
                title = context.getResources().getString(R.string.my_balance);
                break;
            case R.id.rl_wechat:// 选择微信
                type = 1;
                ivBalance.setVisibility(View.GONE);
                ivWechat.setVisibility(View.VISIBLE);
                ivAlipay.setVisibility(View.GONE);
                ivBank.setVisibility(View.GONE);
                imgRes = R.mipmap.icon_wechat;
                title = context.getResources().getString(R.string.we_chat_pay);
                break;
            case R.id.rl_alipay:// 选择支付宝
                type = 2;
                ivBalance.setVisibility(View.GONE);
                ivWechat.setVisibility(View.GONE);
                ivAlipay.setVisibility(View.VISIBLE);
                ivBank.setVisibility(View.GONE);
                imgRes = R.mipmap.icon_alipay;
                title = context.getResources().getString(R.string.alipay_pay);
                break;
            case R.id.rl_bank:// 选择银行卡
                type = 3;
                ivBalance.setVisibility(View.GONE);
                ivWechat.setVisibility(View.GONE);
                ivAlipay.setVisibility(View.GONE);
                ivBank.setVisibility(View.VISIBLE);
                imgRes = R.mipmap.icon_bank_card;
                title = context.getResources().getString(R.string.bank_card);
                break;
            case R.id.ll_confirm:
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }

                // -1 is left by the no-card branch of the pay-info reply.
                if (type == -1) {
                    ToastUtil.showToast(context, "请选择支付方式");
                    return;
                }

                // Balance payment without a pay password opens the set-password screen with type 1
                // and keeps the sheet open. The mine_update_pay_password event can then lift the
                // block.
                if (type == 0 && !isInitPass) {
                    ToastUtil.showToast(context, "未设置支付密码，请先设置支付密码");
                    context.startActivity(new Intent(context, SetPayPasswordActivity.class).putExtra("type", 1));

                    return;
                }

                // Set before dismiss() because the dismiss listener reads it synchronously to
                // report a completed confirm.
                isClickPay = true;

                if (listener != null) {
                    // When no card was chosen, the server's first card is copied into a new
                    // ListBean (id, name, number). The copy is kept in bankCard for later
                    // confirms.
                    if (bankCard == null && myPayInfoBean != null && myPayInfoBean.getBankCard() != null) {
                        bankCard = new BankCardListBean.ListBean();
                        bankCard.setId(myPayInfoBean.getBankCard().getId());
                        bankCard.setBankName(myPayInfoBean.getBankCard().getBankName());
                        bankCard.setCardNumber(myPayInfoBean.getBankCard().getCardNumber());
                    }
                    // The card goes out only for bank-card payment; the other types get null.
                    listener.onItemClick(tvConfirm, type, imgRes, title, type == 3 ? bankCard : null);
                }

                dismiss();
                break;
        }
    }

    /**
     * 关闭
     */
    public void dismiss() {
        // Dismissing only a showing window avoids a second pass; the shared clean-up runs in the
        // dismiss listener.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Stores the posted card and relabels the bank row from its last four digits. performClick
     * then runs the rl_bank case of onClick, which selects bank card.
     */
    @Subscribe(tags = {@Tag("mine_bank_type_select")}, thread = EventThread.MAIN_THREAD)
    public void onEventBankCardSelect(BankCardListBean.ListBean bean) {
        if (bean != null) {
            bankCard = bean;
            tvBankName.setText("银行卡 (" + bean.getBankName() + " " + bean.getCardNumber().substring(bean.getCardNumber().length() - 4) + ")");
            rlBank.performClick();
        }
    }

    /**
     * Lets the set-password flow unblock balance payment without reopening the sheet.
     */
    @Subscribe(tags = {@Tag("mine_update_pay_password")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdatePayPassword(Boolean isInit) {
        isInitPass = isInit;
    }

    /**
     * False before the first show, because the window is created lazily.
     */
    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setOnOtherItemClickListener(OnOtherItemClickListener otherListener) {
        this.otherListener = otherListener;
    }

    /**
     * Called on confirm with type 0..3, the icon resource and title of that choice, and the card
     * only for type 3.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int type, int icon, String result, BankCardListBean.ListBean bankCard);
    }

    public interface OnOtherItemClickListener {
        void onOtherItemClick(View v);
    }

    /**
     * isClickPay is true only when the sheet closed through a completed confirm.
     */
    public interface DismissListener {
        void dismiss(boolean isClickPay);
    }
}
