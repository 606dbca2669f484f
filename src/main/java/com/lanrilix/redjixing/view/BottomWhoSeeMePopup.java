/*
 * Bottom popup that shows how many users viewed and liked the current user, lists VIP and SVIP
 * membership plans in two switchable horizontal lists, and leads the user through buying the
 * selected plan. On the first show it inflates the layout, wires up the views and fires four
 * parallel requests: the counts, both price lists and the expiry-reminder switch. The shared
 * fields type and position record which list and which plan are selected, and both the adapters
 * and the purchase flow read them. The next button opens a payment-method popup, then creates an
 * order and branches into balance, WeChat or quick bank-card payment. Every network callback
 * returns early once the popup is no longer showing.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.util.pay.WxPayUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.CommonProblemActivity;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.VipChargeBean;
import com.lanrilix.redjixing.bean.WhoSeeMeCountBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

/**
 * Implements View.OnClickListener itself, so one onClick switch handles the tab headers, the next
 * button and the reminder icons that initView registers.
 */
public class BottomWhoSeeMePopup implements View.OnClickListener {


    private Activity context;
    private PopupWindow popupWindow;
    private View view;
    private OnItemClickListener listener;

    private AutoSplitTextView tvNext;
    private AutoSplitTextView tvContent;
    private AutoSplitTextView tvVip;
    private AutoSplitTextView tvSvip;
    private AutoSplitTextView tvTips;
    private ImageView ivSelect;
    private ImageView ivUnselect;

    private View viewVip;
    private View viewSvip;
    private RecyclerView rcyVip;
    private RecyclerView rcySvip;

    /**
     * Screen coordinates of the content view, read once when the window is built; the negated y
     * value is the vertical offset passed to showAtLocation.
     */
    private int[] location;
    /**
     * Index of the selected plan in whichever list type points to; both adapters share it, and
     * every tab switch resets it to 0.
     */
    private int position = 0;
    /**
     * 0 shows the VIP list and 1 the SVIP list; set by the constructor and by the tab clicks, and
     * read when choosing prices and building success messages.
     */
    private int type = 0;
    /**
     * Payment method reported by BottomPayPopup: 0 balance, 1 WeChat, 2 Alipay, 3 quick pay, going
     * by the branch comments in getOrderData. It is stored before the order request so the
     * response handler can branch on it.
     */
    private int payType;

    private VipRcyAdapter vipAdapter;
    private SvipRcyAdapter svipAdapter;

    /**
     * The type argument picks which tab is selected when the popup is first built; initView
     * switches to SVIP when it is 1.
     */
    public BottomWhoSeeMePopup(Activity activity, OnItemClickListener onItemClick, int type) {
        this.context = activity;
        this.listener = onItemClick;
        this.type = type;
    }

    public BottomWhoSeeMePopup(Activity activity, int type) {
        this(activity, null, type);
    }

    public void showPopupWindow() {
        showPopupWindow(null);
    }

    /**
     * Builds the window and loads data only on the first call. Later calls reuse the same window
     * and views, so the counts and prices from the first load stay as they are. Each call replaces
     * the stored listener, and a null argument clears it.
     */
    public void showPopupWindow(OnItemClickListener onItemClick) {
        this.listener = onItemClick;


        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_who_see_me_layout, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            // A background drawable is set alongside setFocusable so that touches outside the
            // window and the back key dismiss it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            //自定义弹出窗口位置
            location = new int[2];
            view.getLocationOnScreen(location);
            // Restores full opacity to the activity window whenever the popup closes, however it
            // is closed, undoing the dimming applied on each show.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1.f;
                context.getWindow().setAttributes(lp);
            });
            // The request callbacks write into views and adapters that initView creates, so
            // initView runs first.
            initView();
            initData();
        }

        // Dims the activity behind the popup by setting its window alpha to half; the dismiss
        // listener above sets it back to 1.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = .5f;
        context.getWindow().setAttributes(lp);
        // Anchors the full-width window to the bottom-left of the screen.
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
    }

    /**
     * Starts four independent requests whose results can arrive in any order: the view and like
     * counts, the VIP price list, the SVIP price list and the state of the expiry-reminder switch.
     * Each handler drops its result if the popup has already closed, and each failure is shown as
     * a toast.
     */
    private void initData() {
        EasyHttpManager.findScanCount()
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<WhoSeeMeCountBean>() {
                    @Override
                    public void onNext(WhoSeeMeCountBean data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            // With a scan count of 12 and a like count of 3, the text reads
                            // 12人看过我，3人喜欢我.
                            tvContent.setText(String.format("%s人看过我，%s人喜欢我", data.getScanNum(), data.getLikeNum()));
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });

        EasyHttpManager.vipPrice("vip")
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<VipChargeBean>() {
                    @Override
                    public void onNext(VipChargeBean data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            // Fills the VIP list. Until this arrives the list is empty, and the
                            // next button does nothing while type is 0.
                            vipAdapter.setNewData(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });

        EasyHttpManager.vipPrice("svip")
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<VipChargeBean>() {
                    @Override
                    public void onNext(VipChargeBean data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            svipAdapter.setNewData(data.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });

        EasyHttpManager.findVipExpireNotice()
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean isNotice) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (isNotice != null) {
                            // True shows the checked icon and false the unchecked one; a null
                            // value leaves both icons as the layout defines them.
                            if (isNotice) {
                                ivSelect.setVisibility(View.VISIBLE);
                                ivUnselect.setVisibility(View.GONE);
                            } else {
                                ivSelect.setVisibility(View.GONE);
                                ivUnselect.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }

                        // If the switch state cannot be loaded, the switch is shown as on.
                        ivSelect.setVisibility(View.VISIBLE);
                        ivUnselect.setVisibility(View.GONE);
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });
    }

    /**
     * 创建订单
     */
    private void getOrderData( String vipId, BankCardListBean.ListBean bankCardListBean) {
        // Creates a server-side order for the chosen plan id. The response carries the order id
        // and amount that the later payment steps use.
        DialogLoadingManager.showProgressDialog(context, "正在获取订单");
        EasyHttpManager.createServiceOrder("Android", vipId, "NO")
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            DialogLoadingManager.dismissProgressDialog();
                            // payType was stored by the BottomPayPopup callback just before this
                            // request, so it reflects the method chosen for this order.
                            if (payType == 0) {
                                // 余额支付
                                PayPassCommonUtil.getInstance()
                                        .init(context, data.getAmount(), s -> {
                                            submitOrderData(data.getId(), s);
                                            return true;
                                        });

                            } else if (payType == 1) {
                                // 微信支付
                                submitWXData(data.getId());
                            } else if (payType == 2) {
                                // 支付宝支付

                            } else if (payType == 3) {
                                // 快捷支付
                                getSendCodeData(data.getId(), bankCardListBean.getId(), data.getAmount());
                            }
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });
    }

    /**
     * 快捷支付短信验证码
     */
    private void getSendCodeData(String orderPayId, String bankCardId, double amount) {
        // Second step of quick pay: asks the server to send an SMS code for this order and card.
        // Once it is sent, the same input dialog used for passwords collects the code and passes
        // it to getQuickPayData.
        DialogLoadingManager.showProgressDialog(context, "正在发送短信");
        EasyHttpManager.quickSendCode(orderPayId, bankCardId, amount)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            DialogLoadingManager.dismissProgressDialog();
                            PayPassCommonUtil.getInstance()
                                    .init(context, amount, s -> {
                                        getQuickPayData(orderPayId, bankCardId, s);
                                        return true;
                                    });
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });
    }

    /**
     * 快捷支付
     */
    private void getQuickPayData(String orderPayId, String bankCardId, String code) {
        // Final quick pay step, which submits the order, card and SMS code for verification.
        DialogLoadingManager.showProgressDialog(context, "正在验证", false);
        EasyHttpManager.quickPay(orderPayId, bankCardId, code)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            DialogLoadingManager.dismissProgressDialog();

                            // The message is built from the current type and position, so it names
                            // the plan still selected in the popup. For example, a selected VIP
                            // plan of 3 months gives 充值 VIP 3个月成功.
                            String tips = "";
                            if (type == 0) {
                                tips = "充值 VIP "+ vipAdapter.getData().get(position).getMonth() + "个月成功";
                            } else if (type == 1) {
                                tips = "充值 SVIP "+ svipAdapter.getData().get(position).getMonth() + "个月成功";
                            }
                            ToastUtil.showToast(context, tips);

                            // Posts true under the mine_recharge_vip tag for any RxBus subscriber
                            // registered for it, then closes the popup.
                            RxBus.get().post("mine_recharge_vip", true);
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });
    }

    /**
     * 余额支付
     */
    private void submitOrderData(String orderPayId, String password) {
        // Pays the order from the account balance with the password typed into the password
        // dialog. Success is handled the same way as for quick pay.
        DialogLoadingManager.showProgressDialog(context, "正在提交订单");

        EasyHttpManager.balancePayOrder(orderPayId, password)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            DialogLoadingManager.dismissProgressDialog();
                            String tips = "";
                            if (type == 0) {
                                tips = "充值 VIP "+ vipAdapter.getData().get(position).getMonth() + "个月成功";
                            } else if (type == 1) {
                                tips = "充值 SVIP "+ svipAdapter.getData().get(position).getMonth() + "个月成功";
                            }
                            ToastUtil.showToast(context, tips);

                            RxBus.get().post("mine_recharge_vip", true);
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });
    }

    /**
     * 调用微信支付
     * @param orderId 订单id
     */
    private void submitWXData(String orderId){
        // Requests WeChat payment parameters for the order and opens the WeChat mini program with
        // them. The popup closes right after this hand-off, and no success toast or RxBus event is
        // sent from here.
        DialogLoadingManager.showProgressDialog(context, "正在请求");
        EasyHttpManager.wxAppPay(orderId)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<WxPayOrderBean>() {
                    @Override
                    public void onNext(WxPayOrderBean data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        if (data != null) {
                            DialogLoadingManager.dismissProgressDialog();
                            WxPayUtil.presentToMiniProgram(context, data.getRc_result(), data.getUserName());
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });
    }

    /**
     * vip会员到期提醒
     * @param isOpen 开关是否开启
     */
    private void setVipExpireNoticeData(boolean isOpen) {
        // Saves the reminder switch on the server. onClick has already toggled the icons before
        // this call, so success needs no UI change and failure puts them back.
        EasyHttpManager.vipExpireNotice(isOpen)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException value) {
                        if (!popupWindow.isShowing()) {
                            return;
                        }

                        // Reverts to the state before the tap: if turning the switch on fails, the
                        // unchecked icon shows again, and the reverse when turning it off fails.
                        ivSelect.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                        ivUnselect.setVisibility(isOpen ? View.VISIBLE : View.GONE);
                        ToastUtil.showToast(context, value.getMsg());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_click_vip:
                rcyVip.setVisibility(View.VISIBLE);
                rcySvip.setVisibility(View.GONE);
                viewVip.setVisibility(View.VISIBLE);
                viewSvip.setVisibility(View.GONE);
                // position resets to 0 because both lists share it; an index left over from the
                // other list could be out of range or point at a different plan.
                position = 0;
                type = 0;
                // Rebinds the list so the highlight moves to the first card.
                vipAdapter.notifyDataSetChanged();
                break;
            case R.id.rl_click_svip:
                rcyVip.setVisibility(View.GONE);
                rcySvip.setVisibility(View.VISIBLE);
                viewVip.setVisibility(View.GONE);
                viewSvip.setVisibility(View.VISIBLE);
                position = 0;
                type = 1;
                svipAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_next:
                // 防止双击
                if (OnFastClickUtil.isFastDoubleClick(tvNext, 1000L)) {
                    return;
                }
                double price = 0;
                String id = "";
                if (type == 0) {
                    // Nothing happens until the price list for the current tab has loaded.
                    if (vipAdapter.getData().isEmpty()) {
                        return;
                    }
                    if (vipAdapter.getData().size() > 0) {
                        // Uses the sale price when the plan's isActivity flag is YES, otherwise
                        // the regular price. For example, a plan with price 30 and sale price 18
                        // under YES passes 18 to the payment popup.
                        price = vipAdapter.getData().get(position).getIsActivity().equals("YES") ? vipAdapter.getData().get(position).getSalePrice() : vipAdapter.getData().get(position).getPrice();
                        id = vipAdapter.getData().get(position).getId();
                    }
                } else if (type == 1) {
                    if (svipAdapter.getData().isEmpty()) {
                        return;
                    }
                    if (svipAdapter.getData().size() > 0) {
                        price = svipAdapter.getData().get(position).getIsActivity().equals("YES") ? svipAdapter.getData().get(position).getSalePrice() : svipAdapter.getData().get(position).getPrice();
                        id = svipAdapter.getData().get(position).getId();
                    }
                }
                // Copied into an effectively final local so the lambda below can capture it.
                String finalId = id;
                // The payment popup reports the chosen method and, for quick pay, the bank card.
                // Storing payType before creating the order lets the response in getOrderData
                // branch on it.
                new BottomPayPopup(context, 0, null, price, false, (v1, payType, icon, title, bankCardListBean) -> {
                    this.payType = payType;
                    getOrderData(finalId, bankCardListBean);
                }).showPopupWindow();
                break;
            case R.id.iv_select:
                // The icons change before the request so the tap shows at once;
                // setVipExpireNoticeData restores them if saving fails.
                ivSelect.setVisibility(View.GONE);
                ivUnselect.setVisibility(View.VISIBLE);

                setVipExpireNoticeData(false);
                break;
            case R.id.iv_unselect:
                ivSelect.setVisibility(View.VISIBLE);
                ivUnselect.setVisibility(View.GONE);

                setVipExpireNoticeData(true);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the views, registers this class as their click handler, shows the VIP tab by
     * default and creates both adapters with horizontal layouts.
     */
    private void initView() {
        RelativeLayout rlVip = view.findViewById(R.id.rl_click_vip);
        RelativeLayout rlSvip = view.findViewById(R.id.rl_click_svip);
        tvNext = view.findViewById(R.id.tv_next);
        tvContent = view.findViewById(R.id.tv_content);
        tvVip = view.findViewById(R.id.tv_vip);
        tvSvip = view.findViewById(R.id.tv_svip);
        tvTips = view.findViewById(R.id.tv_tips);
        ivSelect = view.findViewById(R.id.iv_select);
        ivUnselect = view.findViewById(R.id.iv_unselect);
        viewVip = view.findViewById(R.id.view_vip);
        viewSvip = view.findViewById(R.id.view_svip);
        rcyVip = view.findViewById(R.id.rcy_vip);
        rcySvip = view.findViewById(R.id.rcy_svip);

        //添加点击事件监听
        rlVip.setOnClickListener(this);
        rlSvip.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        ivUnselect.setOnClickListener(this);


        viewVip.setVisibility(View.VISIBLE);
        rcyVip.setVisibility(View.VISIBLE);
        viewSvip.setVisibility(View.GONE);
        rcySvip.setVisibility(View.GONE);

        vipAdapter = new VipRcyAdapter();
        svipAdapter = new SvipRcyAdapter();
        rcyVip.setAdapter(vipAdapter);
        rcySvip.setAdapter(svipAdapter);
        rcyVip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rcySvip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        initSpanView();

        // Selecting the SVIP tab goes through performClick so the same onClick code sets type,
        // resets position and swaps the visible lists. It must come after the adapters are created
        // because that branch calls svipAdapter.
        if (type == 1) {
            rlSvip.performClick();
        }
    }

    /**
     * Builds the agreement line below the plans: the leading text in one color, and two clickable
     * titles in another color that each open CommonProblemActivity with a different document
     * address.
     */
    private void initSpanView() {
        String string = "成为会员即表示同意《吉信会员协议》和《连续订阅会员服务协议》";
        SpannableString spanString = new SpannableString(string);
        // 文字颜色
        ForegroundColorSpan per = new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999));
        // The offsets 0, 9, 17 and 18 are character indices into the fixed string above: 0 to 9 is
        // the leading phrase, 9 to 17 the first bracketed title, 17 to 18 the joining character,
        // and 18 to the end the second title. Editing the text means moving them too.
        spanString.setSpan(per, 0, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 无下划线, 点击监听
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link underline and color so the title appears as darker
                // plain text.
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.color_333333));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Shares the double-click guard with the next button, so a title tap within 1000
                // ms of another guarded tap is ignored.
                if (OnFastClickUtil.isFastDoubleClick(tvNext, 1000L)) {
                    return;
                }
                // 协议
                context.startActivity(new Intent(context,
                        CommonProblemActivity.class)
                        .putExtra("url", "https://api.vendor.example/doc/#/member?type=android"));
            }
        }, 9, 17,  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 文字颜色
        ForegroundColorSpan per1 = new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999));
        spanString.setSpan(per1, 17, 18, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // 无下划线, 点击监听
        spanString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.color_333333));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                if (OnFastClickUtil.isFastDoubleClick(tvNext, 1000L)) {
                    return;
                }
                // 协议
                context.startActivity(new Intent(context,
                        CommonProblemActivity.class)
                        .putExtra("url", "https://api.vendor.example/doc/#/subscribe?type=android"));
            }
        }, 18, spanString.length(),  Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is needed for the ClickableSpans to receive taps; the transparent
        // highlight hides the selection color shown while a span is pressed.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvTips.setText(spanString);
        tvTips.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * Binds each VIP plan card. The selection lives in the outer position field, not in the
     * adapter.
     */
    class VipRcyAdapter extends BaseQuickAdapter<VipChargeBean.ListBean, BaseViewHolder> {

        public VipRcyAdapter() {
            super(R.layout.item_who_see_me_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipChargeBean.ListBean item) {
            // The adapter position is captured at bind time and reused by the click handler below;
            // notifyDataSetChanged rebinds every card, so the captured values stay current.
            int getPosition = helper.getAdapterPosition();
            if (getPosition != position) {
                // Unselected cards get the plain border with tv_tips toggled one way, and the
                // selected card gets the highlighted border with it toggled the other way.
                helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8dddddd);
                helper.setGone(R.id.tv_tips, false);
            } else {
                helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8f98a21);
                helper.setGone(R.id.tv_tips, true);
            }

            String money = "";
            String month = "";
            // For a plan on sale, the large text shows the sale price and the description shows
            // the month count, a slash and the regular price. Otherwise the large text shows the
            // regular price and the description only the months. Both amounts go through
            // StringUtils.changeNumOfNoBits before formatting.
            if (item.getIsActivity().equals("YES")) {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getSalePrice())));
                month = String.format("%s个月/¥%s", item.getMonth(), StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
            } else {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
                month = String.format("%s个月", item.getMonth());
            }
            helper.setText(R.id.tv_money, money)
                    .setText(R.id.tv_description, month);

            // Tapping another card makes it the selection and redraws the whole list; tapping the
            // card that is already selected does nothing.
            helper.setOnClickListener(R.id.rl_root, v -> {
                if (position != getPosition) {
                    position = getPosition;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Same binding as VipRcyAdapter but for the SVIP list; both share the outer position field,
     * which is why tab switches reset it.
     */
    class SvipRcyAdapter extends BaseQuickAdapter<VipChargeBean.ListBean, BaseViewHolder> {

        public SvipRcyAdapter() {
            super(R.layout.item_who_see_me_layout);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipChargeBean.ListBean item) {
            int getPosition = helper.getAdapterPosition();
            if (getPosition != position) {
                helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8dddddd);
                helper.setGone(R.id.tv_tips, false);
            } else {
                helper.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8f98a21);
                helper.setGone(R.id.tv_tips, true);
            }

            String money = "";
            String month = "";
            if (item.getIsActivity().equals("YES")) {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getSalePrice())));
                month = String.format("%s个月/¥%s", item.getMonth(), StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
            } else {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
                month = String.format("%s个月", item.getMonth());
            }
            helper.setText(R.id.tv_money, money)
                    .setText(R.id.tv_description, month);

            helper.setOnClickListener(R.id.rl_root, v -> {
                if (position != getPosition) {
                    position = getPosition;
                    notifyDataSetChanged();
                }
            });
        }
    }



    /**
     * Replaces the stored listener, as showPopupWindow(OnItemClickListener) also does.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClick) {
        listener = onItemClick;
    }

    /**
     * Callback type held in the listener field, taking a view and a position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
