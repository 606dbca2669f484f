/*
 * Shows a bottom sheet where the user picks a VIP or SVIP package to renew, or an SVIP package to
 * upgrade to, and then pays for it. showPopupWindow builds the window and dims the activity.
 * initView sets up the views and a fresh adapter for the current type, and initData loads prices,
 * the upgrade deduction and the expiry-reminder switch. Tapping next creates an order, and
 * BottomPayPopup's chosen channel then leads to a balance, WeChat or bank-card quick-pay call. The
 * shared fields type and position decide which package is ordered and which success text is shown.
 * Every network callback returns early once the popup is no longer showing.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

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
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.VipChargeBean;
import com.lanrilix.redjixing.bean.VipDecutBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

/**
 * VIP/SVIP续费及升级弹窗，含到期提醒开关
 */
public class BottomVipRenewPopup implements View.OnClickListener {
    /**
     * Created on the first showPopupWindow call and kept afterwards. Callbacks check its isShowing
     * so that responses arriving after dismissal change nothing.
     */
    private PopupWindow popupWindow;
    private Activity context;
    private OnItemClickListener listener;
    private View view;
    /**
     * Read once, right after inflation and before the window is first shown. Its y value is
     * negated and used as the vertical offset in every showAtLocation call.
     */
    private int[] location;
    private int payType;
    private LinearLayout rlTips;
    /**
     * vip / svip
     */
    private RecyclerView rcyVip, rcySvip;
    /**
     * Set only by the deduction request, which initData sends when type is 3. Its amount is what
     * tvDeductionMoney displays.
     */
    VipDecutBean decutBean;

    private AutoSplitTextView tvNext, tvVip, tvSvip, tvTips, tvDeductionMoney;
    private ImageView ivSelect, ivUnselect;
    private VipRcyAdapter vipAdapter;
    private SvipRcyAdapter svipAdapter;
    /**
     * Index of the selected package row, shared by both adapters. onClick reads it to pick the
     * ordered package, and the payment success callbacks read it to build the toast. It starts at
     * 0, so the first row is preselected, and it is reset to 0 when the type changes.
     */
    private int position = 0;
    private int type = 0;//1 renew vip    2 renew svip     3 upgrade svip

    public BottomVipRenewPopup(Activity context) {
        this(context, null);
    }

    public BottomVipRenewPopup(Activity context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Passes a null listener, so any listener set earlier through the constructor or
     * setOnItemClickListener is replaced with null.
     */
    public void showPopupWindow(int type) {
        showPopupWindow(null, type);
    }

    public void showPopupWindow(OnItemClickListener listener, int type) {
        // Computed before the field is overwritten. On the first call type is still 0, so any
        // nonzero type counts as changed, although the null-window branch handles that call
        // anyway.
        boolean typeChanged = this.type != type;
        this.listener = listener;
        this.type = type;
        // The window is built only once, on the first call. The layout, the adapter that gets
        // created and the price request follow the type passed. A later call with a different
        // type sets them up again for that type and resets the selection.
        if (popupWindow == null) {//初始化全部都在这里
            popupWindow = new PopupWindow(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_vip_renew_layout, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            // A non-null background lets a focusable PopupWindow close on an outside touch or the
            // back key on older platform versions; the empty bitmap gives no visible background.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];//arr[0]为x, arr[1]为y
            view.getLocationOnScreen(location);
            // Undoes the 0.5 alpha dimming that each show applies, whatever way the popup is
            // dismissed.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            });
            initView();
            initData();
        } else if (typeChanged) {
            position = 0;
            initView();
            initData();
        }
        // Dims the activity on every show; the dismiss listener set above restores alpha to 1.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.START, 0, -location[1]);
    }

    /**
     * Sends up to three independent requests whose responses can arrive in any order. Type 1 asks
     * for "vip" prices, types 2 and 3 for "svip", and any other type asks with an empty type
     * string.
     */
    private void initData() {
        String price_type = type == 1 ? "vip" : (type == 2 || type == 3) ? "svip" : "";
        EasyHttpManager.vipPrice(price_type).compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<VipChargeBean>() {
            @Override
            public void onNext(VipChargeBean data) {
                // Prices go into whichever adapter initView created for the current type.
                if (!popupWindow.isShowing()) return;
                if (data != null) initRcyView(data);
            }

            @Override
            public void AnalysisWringTips(AnalysisException exception) {
                if (!popupWindow.isShowing()) return;
                ToastUtil.showToast(context, exception.getMsg());
            }
        });
        // Only the upgrade flow shows a deduction amount, so only type 3 asks for it.
        if (type == 3) {
            EasyHttpManager.vipDecut().compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<VipDecutBean>() {
                @Override
                public void onNext(VipDecutBean data) {
                    if (!popupWindow.isShowing()) return;
                    if (data != null) {
                        decutBean = data;
                        tvDeductionMoney.setText("¥" + StringUtils.changeNumOfNoBits(String.valueOf(decutBean.getDecutMoney())));
                    }
                }

                @Override
                public void AnalysisWringTips(AnalysisException exception) {
                    // Errors from the deduction request show no toast, so the label keeps its
                    // previous text.
                    if (!popupWindow.isShowing()) return;
                }
            });
        }
        // A true response shows the ivSelect icon (reminder on) and false shows ivUnselect. A null
        // response leaves both icons as they are.
        EasyHttpManager.findVipExpireNotice().compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<Boolean>() {
            @Override
            public void onNext(Boolean data) {
                if (!popupWindow.isShowing()) return;
                if (data != null) {
                    if (data) {
                        ivSelect.setVisibility(View.VISIBLE);
                        ivUnselect.setVisibility(View.GONE);
                    } else {
                        ivSelect.setVisibility(View.GONE);
                        ivUnselect.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void AnalysisWringTips(AnalysisException exception) {
                if (!popupWindow.isShowing()) return;
                // On error the switch falls back to the on state before the message is shown.
                ivSelect.setVisibility(View.VISIBLE);
                ivUnselect.setVisibility(View.GONE);
                ToastUtil.showToast(context, exception.getMsg());
            }
        });
    }

    /**
     * 创建会员订单并选择支付方式
     */
    private void getOrderData(String id, String isUpSvip) {
        // Creates a server order for the chosen package, sending the platform "Android", the
        // package id and "YES" or "NO" for the upgrade flag. On success it opens BottomPayPopup
        // for the order amount. The channel picked there decides the next call: 0 goes to a
        // balance password prompt and then submitOrderData, 1 goes to submitWXData, and 3 goes to
        // getSendCodeData with the chosen card. Any other value does nothing.
        DialogLoadingManager.showProgressDialog(context, "正在获取订单");
        EasyHttpManager.createServiceOrder("Android", id, isUpSvip)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean data) {
                        if (!popupWindow.isShowing()) return;
                        if (data != null) {
                            DialogLoadingManager.dismissProgressDialog();
                            BottomPayPopup payPopup = new BottomPayPopup(context, 0, null, data.getAmount(), false,
                                    (childView1, payType, icon, title, bankCard) -> {
                                        if (payType == 0) {//余额
                                            // The entered value is passed to submitOrderData as
                                            // the balance-payment password together with the new
                                            // order id.
                                            PayPassCommonUtil.getInstance().init(context, data.getAmount(), (content) -> {
                                                submitOrderData(data.getId(), content);
                                                return true;
                                            });
                                        } else if (payType == 1) {//微信支付
                                            submitWXData(data.getId());
                                        } else if (payType == 3) {//银联或快捷支付
                                            // Quick pay needs an SMS code sent first, so this call
                                            // only starts the two-step flow.
                                            getSendCodeData(data.getId(), bankCard.getId(), data.getAmount());
                                        }
                                    });
                            payPopup.showPopupWindow();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (!popupWindow.isShowing()) return;
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(context, exception.getMsg());
                    }
                });
    }

    /**
     * 银联快捷支付发送验证码
     */
    private void getSendCodeData(String orderId, String id, double amount) {
        // Asks the server to send a verification SMS for this order, card and amount. On success
        // it opens the same prompt widget used for the balance password, and the value entered
        // there is passed to getQuickPayData as its payPassword argument.
        DialogLoadingManager.showProgressDialog(context, "正在发送短信");
        EasyHttpManager.quickSendCode(orderId, id, amount).compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object data) {
                if (!popupWindow.isShowing()) return;
                if (data != null) {
                    DialogLoadingManager.dismissProgressDialog();
                    PayPassCommonUtil.getInstance().init(context, amount, pass -> {
                        getQuickPayData(orderId, id, pass);
                        return true;
                    });
                }
            }

            @Override
            public void AnalysisWringTips(AnalysisException exception) {
                if (!popupWindow.isShowing()) return;
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(context, exception.getMsg());
            }
        });
    }

    /**
     * 银联快捷支付下单
     */
    private void getQuickPayData(String orderId, String bankCardId, String payPassword) {
        // Completes a bank-card quick payment. The success handling matches submitOrderData: a
        // toast built from the selected package, an RxBus event and dismissal.
        DialogLoadingManager.showProgressDialog(context, "正在验证", false);
        EasyHttpManager.quickPay(orderId, bankCardId, payPassword)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        if (!popupWindow.isShowing()) return;
                        if (data != null) {
                            DialogLoadingManager.dismissProgressDialog();
                            String s = "";
                            // The text comes from the row at position in the adapter that matches
                            // type. For example, type 2 with position 1 and a row whose month is 3
                            // gives "续费 SVIP 3个月成功".
                            if (type == 1) {//续费vip
                                VipChargeBean.ListBean itemModel = vipAdapter.getData().get(position);
                                s = "续费 VIP " + itemModel.getMonth() + "个月成功";
                            } else if (type == 2) {//续费svip
                                VipChargeBean.ListBean itemModel = svipAdapter.getData().get(position);
                                s = "续费 SVIP " + itemModel.getMonth() + "个月成功";
                            } else if (type == 3) {//升级为svip
                                VipChargeBean.ListBean itemModel = svipAdapter.getData().get(position);
                                s = "升级为 SVIP " + itemModel.getMonth() + "个月成功";
                            }
                            ToastUtil.showToast(context, s);
                            // Posts "mine_recharge_vip" with true for other screens, then
                            // dismisses. Dismissal also triggers the alpha restore.
                            RxBus.get().post("mine_recharge_vip", true);
                            popupWindow.dismiss();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (!popupWindow.isShowing()) return;
                        DialogLoadingManager.dismissProgressDialog();
                        ToastUtil.showToast(context, exception.getMsg());
                    }
                });
    }

    /**
     * 余额支付提交订单
     */
    private void submitOrderData(String id, String pass) {
        // Pays the order from the account balance with the entered password. On success it builds
        // the same per-type toast from the selected row, posts the RxBus event and closes the
        // popup.
        DialogLoadingManager.showProgressDialog(context, "正在提交订单");
        EasyHttpManager.balancePayOrder(id, pass).compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object data) {
                if (!popupWindow.isShowing()) return;
                if (data != null) {
                    DialogLoadingManager.dismissProgressDialog();
                    String s = "";
                    if (type == 1) {//续费vip
                        VipChargeBean.ListBean itemModel = vipAdapter.getData().get(position);
                        s = "续费 VIP " + itemModel.getMonth() + "个月成功";
                    } else if (type == 2) {//续费svip
                        VipChargeBean.ListBean itemModel = svipAdapter.getData().get(position);
                        s = "续费 SVIP " + itemModel.getMonth() + "个月成功";
                    } else if (type == 3) {//升级为svip
                        VipChargeBean.ListBean itemModel = svipAdapter.getData().get(position);
                        s = "升级为 SVIP " + itemModel.getMonth() + "个月成功";
                    }
                    ToastUtil.showToast(context, s);
                    RxBus.get().post("mine_recharge_vip", true);
                    popupWindow.dismiss();
                }
            }

            @Override
            public void AnalysisWringTips(AnalysisException exception) {
                if (!popupWindow.isShowing()) return;
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(context, exception.getMsg());
            }
        });
    }

    /**
     * 微信支付提交支付
     */
    private void submitWXData(String orderNum) {
        // Requests WeChat payment parameters for the order id and hands rc_result and userName to
        // WxPayUtil.presentToMiniProgram. The popup is then dismissed. Unlike the balance and
        // quick-pay paths, no success toast or RxBus event is sent here.
        DialogLoadingManager.showProgressDialog(context, "正在请求");
        EasyHttpManager.wxAppPay(orderNum).compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<WxPayOrderBean>() {
            @Override
            public void onNext(WxPayOrderBean data) {
                if (!popupWindow.isShowing()) return;
                if (data != null) {
                    DialogLoadingManager.dismissProgressDialog();
                    WxPayUtil.presentToMiniProgram(context, data.getRc_result(), data.getUserName());
                    popupWindow.dismiss();
                }
            }

            @Override
            public void AnalysisWringTips(AnalysisException exception) {
                if (!popupWindow.isShowing()) return;
                DialogLoadingManager.dismissProgressDialog();
                ToastUtil.showToast(context, exception.getMsg());
            }
        });
    }

    /**
     * 续费vip以及svip的过期提醒
     */
    private void setVipExpireNoticeData(boolean open) {
        // Sends the new reminder state after onClick has already switched the icons. Success
        // changes nothing more. On error the icons go back to the state before the tap: open true
        // restores ivUnselect, and open false restores ivSelect.
        EasyHttpManager.vipExpireNotice(open).compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<Object>() {
            @Override
            public void onNext(Object data) {
                if (!popupWindow.isShowing()) return;
            }

            @Override
            public void AnalysisWringTips(AnalysisException exception) {
                if (!popupWindow.isShowing()) return;
                ivSelect.setVisibility(open ? View.GONE : View.VISIBLE);
                ivUnselect.setVisibility(open ? View.VISIBLE : View.GONE);
                ToastUtil.showToast(context, exception.getMsg());
            }
        });
    }

    /**
     * Replaces the list of the adapter that belongs to the current type: VIP for 1 and SVIP for 2
     * or 3. Other types leave both lists untouched.
     */
    private void initRcyView(VipChargeBean data) {
        if (type == 1) {//续费vip
            vipAdapter.setNewData(data.getList());
        } else if (type == 2 || type == 3) {//续费svip/升级为svip
            svipAdapter.setNewData(data.getList());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Taps on tvNext within 500 ms of the previous one are ignored, so at most one
                // order is created per burst of taps.
                if (OnFastClickUtil.isFastDoubleClick(tvNext, 500)) return;
                double price = 0;
                String id = "";
                String isUpSvip = "NO";
                if (type == 1) {//续费vip
                    // Nothing is ordered until the price list has loaded.
                    if (vipAdapter.getData().isEmpty()) return;
                    VipChargeBean.ListBean bean = vipAdapter.getData().get(position);
                    price = bean.getIsActivity().equals("YES") ? bean.getSalePrice() : bean.getPrice();
                    id = vipAdapter.getData().get(position).getId();
                } else if (type == 2 || type == 3) {//续费svip/升级为svip
                    if (svipAdapter.getData().isEmpty()) return;
                    VipChargeBean.ListBean bean = svipAdapter.getData().get(position);
                    price = bean.getIsActivity().equals("YES") ? bean.getSalePrice() : bean.getPrice();
                    id = svipAdapter.getData().get(position).getId();
                    // Only the upgrade flow marks the order with "YES". Renewals send "NO".
                    if (type == 3) isUpSvip = "YES";
                }
                getOrderData(id, isUpSvip);
                break;
            case R.id.iv_select:
                // Switches the icons before the request completes. setVipExpireNoticeData reverts
                // them if the request fails.
                ivSelect.setVisibility(View.GONE);
                ivUnselect.setVisibility(View.VISIBLE);
                setVipExpireNoticeData(false);
                break;
            case R.id.iv_unselect:
                ivSelect.setVisibility(View.VISIBLE);
                ivUnselect.setVisibility(View.GONE);
                setVipExpireNoticeData(true);
                break;
        }
    }

    /**
     * Looks up the views again on each call and registers this class as their click listener. It
     * then shows the header and list for the type and creates a new adapter for that list, so a
     * type change drops previously loaded rows. Types 1 and 2 hide rlTips and fill tvTips with the
     * agreement links. Type 3 shows rlTips and sets tvTips to a plain warning.
     */
    private void initView() {
        LinearLayout rl_click_vip = view.findViewById(R.id.rl_click_vip);
        LinearLayout rl_click_svip = view.findViewById(R.id.rl_click_svip);
        rlTips = view.findViewById(R.id.rl_tips);
        tvNext = view.findViewById(R.id.tv_next);
        tvVip = view.findViewById(R.id.tv_vip);
        tvSvip = view.findViewById(R.id.tv_svip);
        tvTips = view.findViewById(R.id.tv_tips);
        tvDeductionMoney = view.findViewById(R.id.tv_deduction_money);
        ivSelect = view.findViewById(R.id.iv_select);
        ivUnselect = view.findViewById(R.id.iv_unselect);
        rcyVip = view.findViewById(R.id.rcy_vip);
        rcySvip = view.findViewById(R.id.rcy_svip);
        rl_click_vip.setOnClickListener(this);
        rl_click_svip.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ivSelect.setOnClickListener(this);
        ivUnselect.setOnClickListener(this);
        if (type == 1) {//续费vip
            rl_click_vip.setVisibility(View.VISIBLE);
            rl_click_svip.setVisibility(View.GONE);
            rcyVip.setVisibility(View.VISIBLE);
            rcySvip.setVisibility(View.GONE);
            rlTips.setVisibility(View.GONE);
            initSpanView();
            // A fresh adapter is created here, so initRcyView must run after this for prices to
            // appear; initData's response provides that order.
            vipAdapter = new VipRcyAdapter();
            rcyVip.setAdapter(vipAdapter);
            rcyVip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else if (type == 2) {//续费svip
            rl_click_vip.setVisibility(View.GONE);
            rl_click_svip.setVisibility(View.VISIBLE);
            rcyVip.setVisibility(View.GONE);
            rcySvip.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.GONE);
            tvSvip.setText("SVIP续费");
            initSpanView();
            svipAdapter = new SvipRcyAdapter();
            rcySvip.setAdapter(svipAdapter);
            rcySvip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        } else if (type == 3) {//升级为svip
            rl_click_vip.setVisibility(View.GONE);
            rl_click_svip.setVisibility(View.VISIBLE);
            rcyVip.setVisibility(View.GONE);
            rcySvip.setVisibility(View.VISIBLE);
            rlTips.setVisibility(View.VISIBLE);
            tvSvip.setText("升级为SVIP");
            // Warns that any deduction above the chosen package's price is not refunded.
            tvTips.setText("若可抵扣金额大于所选项目金额，将不会退还多余金额，请选择适合自己的升级项目，避免造成不必要的损失。");
            svipAdapter = new SvipRcyAdapter();
            rcySvip.setAdapter(svipAdapter);
            rcySvip.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Splits the agreement sentence into four spans. In this 30-character text, the first title
     * starts at index 9 and the second at index 18. Index 0 up to 9 is grey, 9 up to 17 is the
     * first link, 17 up to 18 (the connecting word) is grey, and 18 to the end is the second link.
     * The offsets 8 and 9 assume the first title is exactly 8 characters long, so they must change
     * if that title text changes.
     */
    private void initSpanView() {
        String content = "成为会员即表示同意《吉信会员协议》和《连续订阅会员服务协议》";
        SpannableString spannableString = new SpannableString(content);
        int start = spannableString.toString().indexOf("《吉信会员协议》");
        int end = spannableString.toString().indexOf("《连续订阅会员服务协议》");
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)),
                0, start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉链接的下划线
                ds.setUnderlineText(false);
                // Link text is drawn darker than the grey text and without the default underline
                // and shadow.
                ds.setColor(context.getResources().getColor(R.color.color_333333));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                // Clicks within 1000 ms of the previous one are ignored. Otherwise it opens
                // CommonProblemActivity with a "url" extra for the member agreement page.
                if (OnFastClickUtil.isFastDoubleClick(widget, 1000)) return;
                context.startActivity(new Intent(context, CommonProblemActivity.class)
                        .putExtra("url", "https://api.vipapp.example/doc/#/member?type=android"));
            }
        }, start, start + 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_999999)),
                start + 8, start + 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                //去掉链接的下划线
                ds.setUnderlineText(false);
                ds.setColor(context.getResources().getColor(R.color.color_333333));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View widget) {
                if (OnFastClickUtil.isFastDoubleClick(widget, 1000)) return;
                // Same as the first link, but the "url" extra points at the subscription agreement
                // page.
                context.startActivity(new Intent(context, CommonProblemActivity.class)
                        .putExtra("url", "https://api.vipapp.example/doc/#/subscribe?type=android"));
            }
        }, end, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // ClickableSpan only gets clicks when the TextView uses LinkMovementMethod. The
        // transparent highlight color hides the press background.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());//移动方式
        tvTips.setText(spannableString);
        tvTips.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
    }

    /**
     * vip适配器
     */
    class VipRcyAdapter extends BaseQuickAdapter<VipChargeBean.ListBean, BaseViewHolder> {
        /**
         * Both adapters bind the same row layout and share the outer position field as the
         * selection.
         */
        public VipRcyAdapter() {
            super(R.layout.item_who_see_me_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, VipChargeBean.ListBean item) {
            // Compares the holder's adapter position with the shared selection to choose the
            // selected or unselected background and the tv_tips state.
            int pos = holder.getAdapterPosition();
            if (pos == position) {
                holder.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8f98a21);
                holder.setGone(R.id.tv_tips, true);
            } else {
                holder.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8dddddd);
                holder.setGone(R.id.tv_tips, false);
            }
            String money = "";
            String monthMoney = "";
            // An "YES" activity flag makes the sale price the large figure and adds the list price
            // after the month count, as in "3个月/¥" plus the price. Otherwise the list price is
            // shown with only the month count. Both prices are formatted by
            // StringUtils.changeNumOfNoBits.
            if (item.getIsActivity().equals("YES")) {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getSalePrice())));
                monthMoney = String.format("%s个月/¥%s", item.getMonth(), StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
            } else {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
                monthMoney = String.format("%s个月", item.getMonth());
            }
            holder.setText(R.id.tv_money, money).setText(R.id.tv_description, monthMoney);
            // The listener captures pos at bind time. Tapping another row stores it in the shared
            // position and rebinds every row so the highlight moves. Tapping the selected row does
            // nothing.
            holder.setOnClickListener(R.id.rl_root, v -> {
                if (position != pos) {
                    position = pos;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * svip适配器
     */
    class SvipRcyAdapter extends BaseQuickAdapter<VipChargeBean.ListBean, BaseViewHolder> {
        /**
         * Mirrors VipRcyAdapter for SVIP packages and writes the same shared position field.
         */
        public SvipRcyAdapter() {
            super(R.layout.item_who_see_me_layout);
        }

        @Override
        protected void convert(BaseViewHolder holder, VipChargeBean.ListBean item) {
            // Same selection check as the VIP adapter, against the same shared field.
            int pos = holder.getAdapterPosition();
            if (pos == position) {
                holder.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8f98a21);
                holder.setGone(R.id.tv_tips, true);
            } else {
                holder.setBackgroundRes(R.id.rl_root, R.drawable.shape_stroke_r8dddddd);
                holder.setGone(R.id.tv_tips, false);
            }
            String money = "";
            String monthMoney = "";
            if (item.getIsActivity().equals("YES")) {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getSalePrice())));
                monthMoney = String.format("%s个月/¥%s", item.getMonth(), StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
            } else {
                money = String.format("¥ %s", StringUtils.changeNumOfNoBits(String.valueOf(item.getPrice())));
                monthMoney = String.format("%s个月", item.getMonth());
            }
            holder.setText(R.id.tv_money, money).setText(R.id.tv_description, monthMoney);
            // Selecting here changes what onClick and the success toasts read for types 2 and 3.
            holder.setOnClickListener(R.id.rl_root, v -> {
                if (position != pos) {
                    position = pos;
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Type of the listener field, which the constructors, showPopupWindow and
     * setOnItemClickListener assign.
     */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    /**
     * A later showPopupWindow call overwrites this value, and the one-argument overload sets it to
     * null.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
