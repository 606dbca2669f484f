package com.lanrilix.redjixing.presentModel;

import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.BarActivitiesBean;
import com.lanrilix.redjixing.bean.BarCouponsBean;
import com.lanrilix.redjixing.bean.BarGoodsDetailsBean;
import com.lanrilix.redjixing.bean.BarGoodsListBean;
import com.lanrilix.redjixing.bean.BarLayoutBean;
import com.lanrilix.redjixing.bean.FindOrderBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.IsShowRefund;
import com.lanrilix.redjixing.bean.MyPayInfoBean;
import com.lanrilix.redjixing.bean.RefundDetailBean;
import com.lanrilix.redjixing.bean.RefundReasonBean;
import com.lanrilix.redjixing.bean.ShowRefundBean;
import com.lanrilix.redjixing.bean.VipDecutBean;
import com.lanrilix.redjixing.bean.WxPayOrderBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import java.util.List;

/**
 * Request methods that call the HTTP layer and pass each result or error back to the view.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    /**
     * Takes no arguments. The result goes to VipCentreView.
     */
    @Override
    public void vipDecut() {
        // The same two compose steps come before every subscribe in this class:
        // RxSchedulers.ioMain() and then bindToLifecycle(mView). A new request should keep both
        // steps in this order so it is delivered the same way as the others.
        EasyHttpManager.vipDecut()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VipDecutBean>() {

                    @Override
                    public void onNext(VipDecutBean bean) {
                        // Every onNext in this class follows the same rule. The view is reached
                        // only after checkView() passes, the cast happens only then, and success
                        // is reported as code 0 with a null message. mView must implement the
                        // sub-interface named in the cast, or the callback throws
                        // ClassCastException.
                        if (checkView()){
                            ((PresenterView.VipCentreView) mView).vipDecutResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        // Every error path reports a null result together with the code and
                        // message from the AnalysisException. A view therefore tells failure apart
                        // by the null bean or a non-zero code, and never receives both a bean and
                        // an error.
                        if (checkView()){
                            ((PresenterView.VipCentreView) mView).vipDecutResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Creates a service order. The result type matches a goods order from createOrder.
     */
    @Override
    public void createServiceOrder(String shopId, String serviceId, String remark) {
        EasyHttpManager.createServiceOrder(shopId,serviceId,remark)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {

                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.CreateServiceOrderView) mView).createServiceOrderResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.CreateServiceOrderView) mView).createServiceOrderResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Pays orderId from the account balance using payPassword.
     */
    @Override
    public void balancePayOrder(String orderId, String payPassword) {
        EasyHttpManager.balancePayOrder(orderId,payPassword)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    // The payment result is untyped. The view gets whatever Object the HTTP layer
                    // emits, or null on failure.
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.BalancePayOrderView) mView).balancePayOrderResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BalancePayOrderView) mView).balancePayOrderResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests payment data for orderNo. It is delivered as a WxPayOrderBean.
     */
    @Override
    public void wxAppPay(String orderNo) {
        EasyHttpManager.wxAppPay(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<WxPayOrderBean>() {

                    @Override
                    public void onNext(WxPayOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.WxAppPayView) mView).wxAppPayResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.WxAppPayView) mView).wxAppPayResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Top-up request. Unlike most methods here, the arguments are passed to the view as well as to
     * the HTTP call.
     */
    @Override
    public void preRecharge(double amount, int payType) {
        EasyHttpManager.preRecharge(amount,payType)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        // Both callbacks echo payType and amount back to the view, so the view
                        // knows which top-up this answer belongs to without keeping its own copy.
                        // If the view starts several top-ups, each result still carries its own
                        // values, failures included.
                        if (checkView()){
                            ((PresenterView.PreRechargeView) mView).preRechargeResult(object,payType,amount,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.PreRechargeView) mView).preRechargeResult(null,payType,amount,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Payment information for the current user. It takes no arguments.
     */
    @Override
    public void myPayInfo() {
        EasyHttpManager.myPayInfo()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<MyPayInfoBean>() {

                    @Override
                    public void onNext(MyPayInfoBean bean) {
                        if (checkView()){
                            ((PresenterView.MyPayInfoView) mView).myPayInfoResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.MyPayInfoView) mView).myPayInfoResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks whether a payment password has been set up, judging by the name isInitPass.
     */
    @Override
    public void isInitPass() {
        EasyHttpManager.isInitPass()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Boolean>() {

                    // The success value is a boxed Boolean, and on failure isInitPassResult
                    // receives null. The view has to check for null before unboxing it.
                    @Override
                    public void onNext(Boolean bean) {
                        if (checkView()){
                            ((PresenterView.IsInitPassView) mView).isInitPassResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.IsInitPassView) mView).isInitPassResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Refund request for orderNo. It takes no reason and reports to the refund table.
     */
    @Override
    public void refund(String orderNo) {
        EasyHttpManager.refund(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    // Reports to RefundTableView, not to the refund form view.
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.RefundTableView) mView).refundResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.RefundTableView) mView).refundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Refund with a reason, reported to the refund form view.
     */
    @Override
    public void applyRefund(String orderNo, String applyReason) {
        EasyHttpManager.applyRefund(orderNo,applyReason)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).applyRefundResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).applyRefundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Refund request that takes no reason, unlike applyRefund.
     */
    @Override
    public void applyPasserbyRefund(String orderNo) {
        EasyHttpManager.applyPasserbyRefund(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object object) {
                        // This casts to ApplyPasserbyRefundView, not ApplyRefundView, even though
                        // the result method has the same name. A screen that implements only
                        // ApplyRefundView gets a ClassCastException here.
                        if (checkView()){
                            ((PresenterView.ApplyPasserbyRefundView) mView).applyRefundResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyPasserbyRefundView) mView).applyRefundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Asks whether the cancel option should be shown for orderNo. The answer comes as an
     * IsShowRefund.
     */
    @Override
    public void isShowCancle(String orderNo) {
        EasyHttpManager.isShowCancle(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<IsShowRefund>() {

                    @Override
                    public void onNext(IsShowRefund bean) {
                        if (checkView()) {
                            ((PresenterView.IsShowCancleView) mView).isShowCancleResult(bean, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()) {
                            ((PresenterView.IsShowCancleView) mView).isShowCancleResult(null, e.getCode(), e.getMsg());
                        }
                    }
                });
    }

    /**
     * Loads the data shown before a refund is applied for.
     */
    @Override
    public void showRefund(String orderNo) {
        EasyHttpManager.showRefund(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<ShowRefundBean>() {
                    // The refund form screen receives three results through ApplyRefundView:
                    // showRefundResult, refundReasonResult and applyRefundResult. One view must
                    // implement all of them.
                    @Override
                    public void onNext(ShowRefundBean bean) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).showRefundResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).showRefundResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Detail of one refund, keyed by the refund order id rather than the order number.
     */
    @Override
    public void getRefundDetail(String refundOrderId) {
        EasyHttpManager.getRefundDetail(refundOrderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<RefundDetailBean>() {

                    @Override
                    public void onNext(RefundDetailBean bean) {
                        if (checkView()){
                            ((PresenterView.RefundDetailView) mView).getRefundDetailResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.RefundDetailView) mView).getRefundDetailResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * List of refund reasons. It feeds the same view as applyRefund.
     */
    @Override
    public void refundReason() {
        EasyHttpManager.refundReason()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<RefundReasonBean>() {

                    @Override
                    public void onNext(RefundReasonBean bean) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).refundReasonResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.ApplyRefundView) mView).refundReasonResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Goods list for a shop.
     */
    @Override
    public void barGoodsList(String shopId) {
        EasyHttpManager.barGoodsList(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarGoodsListBean>() {

                    @Override
                    public void onNext(BarGoodsListBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsView) mView).barGoodsResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsView) mView).barGoodsResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Detail of one product.
     */
    @Override
    public void barGoodsView(String productId) {
        EasyHttpManager.barGoodsView(productId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarGoodsDetailsBean>() {

                    @Override
                    public void onNext(BarGoodsDetailsBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsDetailsView) mView).barGoodsDetailsResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsDetailsView) mView).barGoodsDetailsResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void couponsList(String shopId) {
        EasyHttpManager.couponsList(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarCouponsBean>() {

                    // The coupon list result. It is paired with the queryActivity result on the
                    // same view.
                    @Override
                    public void onNext(BarCouponsBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsListResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsListResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Activity list for a shop. It is delivered as the title part of the coupons view.
     */
    @Override
    public void queryActivity(String shopId) {
        EasyHttpManager.queryActivity(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarActivitiesBean>() {

                    // queryActivity and couponsList both report to BarGoodsCouponsView, through
                    // barCouponsTitleResult and barCouponsListResult. The two answers can arrive
                    // in either order.
                    @Override
                    public void onNext(BarActivitiesBean bean) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsTitleResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.BarGoodsCouponsView) mView).barCouponsTitleResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Bar layout for a shop.
     */
    @Override
    public void queryBarLayout(String shopId) {
        EasyHttpManager.queryBarLayout(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarLayoutBean>() {
                    @Override
                    public void onNext(BarLayoutBean barLayoutBean) {
                        if (checkView()){
                            ((PresenterView.QueryBarLayoutView) mView).queryBarLayoutResult(barLayoutBean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.QueryBarLayoutView) mView).queryBarLayoutResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Looks up an order by orderNo.
     */
    @Override
    public void findOrderOnline(String orderNo) {
        EasyHttpManager.findOrderOnline(orderNo)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<FindOrderBean>() {
                    @Override
                    public void onNext(FindOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.FindOrderOnlineView) mView).findOrderOnlineResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.FindOrderOnlineView) mView).findOrderOnlineResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Seat names for a shop.
     */
    @Override
    public void findSeatName(String shopId) {
        EasyHttpManager.findSeatName(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    // The seat names arrive as a plain Object, so the view has to cast or parse
                    // them itself.
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.FindSeatNameView) mView).findSeatNameResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.FindSeatNameView) mView).findSeatNameResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Adds number units of productId to the cart of barId. Only productId and number come back to
     * the view; barId does not.
     */
    @Override
    public void addProduct(String barId, String productId, int number) {
        EasyHttpManager.addProduct(barId,productId,number)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        // productId and number are echoed in both branches so the view can match
                        // this answer to the cart row it changed. This matters when several add or
                        // subtract calls are in flight, because the answers carry no other link to
                        // their request.
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).addProductResult(object,productId,number,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).addProductResult(null,productId,number,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    @Override
    public void subtractProduct(String barId, String productId, int number) {
        EasyHttpManager.subtractProduct(barId,productId,number)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    @Override
                    public void onNext(Object object) {
                        // Same echo rule as addProductResult: the callback gets productId and
                        // number even when the request fails.
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).subtractProductResult(object,productId,number,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).subtractProductResult(null,productId,number,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Takes no shop or bar id, unlike addProduct and subtractProduct.
     */
    @Override
    public void clearCart() {
        EasyHttpManager.clearCart()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {

                    // The result goes to GoodsCartProductView, the same interface that gets the
                    // add and subtract results.
                    @Override
                    public void onNext(Object object) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).clearCartResult(object,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartProductView) mView).clearCartResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * Cart contents for one shop. They are reported to GoodsCartListView, which is separate from
     * the view that changes the cart.
     */
    @Override
    public void cartList(String shopId) {
        EasyHttpManager.cartList(shopId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarCartListBean>() {

                    @Override
                    public void onNext(BarCartListBean bean) {
                        if (checkView()){
                            ((PresenterView.GoodsCartListView) mView).cartListResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsCartListView) mView).cartListResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }

    /**
     * All twelve arguments are forwarded in this exact order to EasyHttpManager.createOrder. Most
     * of them are Strings, so swapping two still compiles but sends the wrong field.
     */
    @Override
    public void createOrder(String barId, String seatId, String remark, boolean isOccupied, boolean balancePay,
                            String subsId, List<BarCartListBean.ListBean> list, String contact, String mobile,
                            String payType, String userSource, String activityId) {
        EasyHttpManager.createOrder(barId,seatId,remark,isOccupied,balancePay,subsId,list,contact,mobile,payType,userSource,activityId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {

                    // The success result is a GetOrderBean, the same type createServiceOrder
                    // returns. Only the view interface differs.
                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView()){
                            ((PresenterView.GoodsOrderView) mView).createOrderResult(bean,0,null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView()){
                            ((PresenterView.GoodsOrderView) mView).createOrderResult(null,e.getCode(),e.getMsg());
                        }
                    }
                });
    }
}
