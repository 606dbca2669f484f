package com.lanrilix.redjixing.presentModel;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.BankCardListBean;
import com.lanrilix.redjixing.bean.BankNameBean;
import com.lanrilix.redjixing.bean.BuildClassStatisticsBean;
import com.lanrilix.redjixing.bean.BuildStatisticsBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.GiftDetailsBean;
import com.lanrilix.redjixing.bean.LevelWealthBean;
import com.lanrilix.redjixing.bean.RechargeBean;
import com.lanrilix.redjixing.bean.TransactionRecordBean;
import com.lanrilix.redjixing.bean.VipCenterBean;
import com.lanrilix.redjixing.bean.VipChargeBean;
import com.lanrilix.redjixing.bean.WhoSeeMeBean;
import com.lanrilix.redjixing.bean.WithdrawalRuleBean;
import com.lanrilix.redjixing.http.EasyHttpManager;

/**
 * Every method here follows one pattern. It starts a request from EasyHttpManager, applies ioMain
 * and then bindToLifecycle(mView), and reports one outcome to a view callback. On success the
 * callback gets the bean, code 0 and a null message. On an AnalysisException it gets a null bean
 * plus the exception's code and message. Views are written against this shape, so a new method
 * should keep it.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    @Override
    public void wealthDetail() {
        EasyHttpManager.wealthDetail()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<LevelWealthBean>() {
                    @Override
                    public void onNext(LevelWealthBean levelWealthBean) {
                        // mView is cast to the named sub-interface only when the response arrives,
                        // not when the request is made. A view that does not implement
                        // WealthDetailView therefore fails with ClassCastException at callback
                        // time. When checkView() is false the result is dropped and nothing else
                        // is reported.
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(levelWealthBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        // The failure path passes null as the bean, so a view must test for null
                        // or a non-zero code before reading any field.
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * This reports through the same getWealthDetailResult callback as wealthDetail. A view that
     * issues both requests cannot tell from the callback which one a result belongs to.
     */
    @Override
    public void otherWealthDetail(String userPin) {
        EasyHttpManager.otherWealthDetail(userPin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<LevelWealthBean>() {
                    @Override
                    public void onNext(LevelWealthBean levelWealthBean) {
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(levelWealthBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.WealthDetailView) mView).getWealthDetailResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * buildClassStatistics and buildStatistics both report to BuildStatisticsView, each through
     * its own callback.
     */
    @Override
    public void buildClassStatistics(String userPin) {
        EasyHttpManager.buildClassStatistics(userPin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BuildClassStatisticsBean>() {

                    @Override
                    public void onNext(BuildClassStatisticsBean buildClassStatisticsBean) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildClassStatisticsResult(buildClassStatisticsBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildClassStatisticsResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    @Override
    public void buildStatistics() {
        EasyHttpManager.buildStatistics()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BuildStatisticsBean>() {
                    @Override
                    public void onNext(BuildStatisticsBean buildStatisticsBean) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildStatisticsResult(buildStatisticsBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.BuildStatisticsView) mView).getBuildStatisticsResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * pageNum and pageSize go out unchanged. Nothing here rejects zero or negative values, and
     * neither is echoed back. A paging view must track which page it asked for.
     */
    @Override
    public void queryGiftLog(String type, int pageNum, int pageSize) {
        EasyHttpManager.queryGiftLog(type, pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GiftDetailsBean>() {
                    @Override
                    public void onNext(GiftDetailsBean giftDetailsBean) {
                        if (checkView())
                            ((PresenterView.QueryGiftLogView) mView).getQueryGiftLogResult(giftDetailsBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryGiftLogView) mView).getQueryGiftLogResult(null, e.getCode(), e.getMsg());
                    }
                });

    }

    /**
     * startTime and endTime are passed as given, with no parsing or ordering check here. Like the
     * other paged calls, the page number is not returned with the result.
     */
    @Override
    public void accountLog(String startTime, String endTime, int pageNum, int pageSize, String type) {
        EasyHttpManager.accountLog(startTime, endTime, pageNum, pageSize, type)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TransactionRecordBean>() {
                    @Override
                    public void onNext(TransactionRecordBean transactionRecordBean) {
                        if (checkView())
                            ((PresenterView.AccountLogView) mView).getAccountLogResult(transactionRecordBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AccountLogView) mView).getAccountLogResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * Paging values are forwarded unchecked, as in queryGiftLog, and the result carries no record
     * of which page was asked for.
     */
    @Override
    public void queryScan(String type, int pageNum, int pageSize) {
        EasyHttpManager.queryScan(type, pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<WhoSeeMeBean>() {
                    @Override
                    public void onNext(WhoSeeMeBean whoSeeMeBean) {
                        if (checkView())
                            ((PresenterView.QueryScanView) mView).getQueryScanResult(whoSeeMeBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryScanView) mView).getQueryScanResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * type is captured by the anonymous observer, so it must stay effectively final. Reassigning
     * it inside this method would not compile.
     */
    @Override
    public void deleteScan(String type) {
        EasyHttpManager.deleteScan(type)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // type is echoed back in both outcomes so the view can tell which deletion
                        // finished. Here type comes after the code, while unBind and
                        // setDefaultBank put their id before the code. Mixing these up still
                        // compiles when the values are Strings.
                        if (checkView())
                            ((PresenterView.DeleteScanView) mView).deleteScanResult(o, 0, type, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.DeleteScanView) mView).deleteScanResult(null, e.getCode(), type, e.getMsg());
                    }
                });
    }

    /**
     * coinPrice is sent as a String without parsing here. The response is read as a RechargeBean
     * and passed on unchanged.
     */
    @Override
    public void coinPriceSet(String coinPrice) {
        EasyHttpManager.coinPriceSet(coinPrice)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<RechargeBean>() {
                    @Override
                    public void onNext(RechargeBean rechargeBean) {
                        if (checkView())
                            ((PresenterView.CoinPriceSetView) mView).getCoinPriceSetResult(rechargeBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CoinPriceSetView) mView).getCoinPriceSetResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * level is forwarded as a String and is not echoed to getVipPriceResult. A view that asks for
     * several levels cannot match results by level from this callback.
     */
    @Override
    public void vipPrice(String level) {
        EasyHttpManager.vipPrice(level)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VipChargeBean>() {
                    @Override
                    public void onNext(VipChargeBean vipChargeBean) {
                        if (checkView())
                            ((PresenterView.VipPriceView) mView).getVipPriceResult(vipChargeBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.VipPriceView) mView).getVipPriceResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * Paging values are forwarded unchanged, and the page is not echoed back to getCardListResult.
     */
    @Override
    public void cardList(int pageNum, int pageSize) {
        EasyHttpManager.cardList(pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BankCardListBean>() {
                    @Override
                    public void onNext(BankCardListBean bankCardListBean) {
                        if (checkView())
                            ((PresenterView.CardListView) mView).getCardListResult(bankCardListBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CardListView) mView).getCardListResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * The response is typed Object and is handed to the view as is. Nothing here reads it; the
     * view gets id back to match the result to the card.
     */
    @Override
    public void unBind(String id) {
        EasyHttpManager.unBind(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).getUnBindResult(o, id, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).getUnBindResult(null, id, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * This reports through UnBindView rather than a view of its own. The screen that removes cards
     * must also handle setDefaultBankResult, and only bankCardId is echoed back, not bankCode.
     */
    @Override
    public void setDefaultBank(String bankCardId, String bankCode) {
        EasyHttpManager.setDefaultBank(bankCardId, bankCode)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).setDefaultBankResult(o, bankCardId, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.UnBindView) mView).setDefaultBankResult(null, bankCardId, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * userAuthenticate, getBankName, addBankCard, sendCode and bindBankCard all report to
     * AddBankCardView. Any screen that triggers one of them must implement that whole interface.
     */
    @Override
    public void userAuthenticate() {
        EasyHttpManager.userAuthenticate()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).userAuthenticateResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).userAuthenticateResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * cardNumber is not echoed to getBankNameResult. If it changes before the response arrives,
     * the view must decide whether the result is still current.
     */
    @Override
    public void getBankName(String cardNumber) {
        EasyHttpManager.getBankName(cardNumber)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BankNameBean>() {
                    @Override
                    public void onNext(BankNameBean bankNameBean) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).getBankNameResult(bankNameBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).getBankNameResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * All nine values are forwarded in the same order to EasyHttpManager.addBankCard. Several are
     * adjacent Strings, so a swapped argument still compiles. None of them is echoed to
     * addBankCardResult.
     */
    @Override
    public void addBankCard(String accountName, String cardNumber, int accountType, String bankName, String bankCard, String provinceId, String cityId, String bankMobile, String bankCode) {
        EasyHttpManager.addBankCard(accountName, cardNumber, accountType, bankName, bankCard, provinceId, cityId, bankMobile, bankCode)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).addBankCardResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).addBankCardResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * bankMobile is not echoed to sendCodeResult.
     */
    @Override
    public void sendCode(String bankMobile) {
        EasyHttpManager.sendCode(bankMobile)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).sendCodeResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).sendCodeResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * bindBankCardResult receives only the response, not the mobile, code or card it was called
     * with.
     */
    @Override
    public void bindBankCard(String bankMobile, String bankCode, String bankCard) {
        EasyHttpManager.bindBankCard(bankMobile, bankCode, bankCard)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).bindBankCardResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.AddBankCardView) mView).bindBankCardResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * amount, paypass and phoneCode are forwarded with no check here. Nothing in this method
     * rejects a zero, negative or empty value. None of the inputs comes back in
     * personalDrawOutResult.
     */
    @Override
    public void personalDrawOut(double amount, String bankPayId, String bankMobile, String bankCardId, String paypass, String phoneCode) {
        EasyHttpManager.personalDrawOut(amount, bankPayId, bankMobile, bankCardId, paypass, phoneCode)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).personalDrawOutResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).personalDrawOutResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * This shares PersonalDrawOutView with personalDrawOut, so both results arrive at the same
     * screen through separate callbacks.
     */
    @Override
    public void withdrawalRule() {
        EasyHttpManager.withdrawalRule()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<WithdrawalRuleBean>() {
                    @Override
                    public void onNext(WithdrawalRuleBean withdrawalRuleBean) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).withdrawalRuleResult(withdrawalRuleBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.PersonalDrawOutView) mView).withdrawalRuleResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * amount is forwarded unchecked and is not echoed back, so the view must keep it if it needs
     * it after the result.
     */
    @Override
    public void giftWithdrawal(double amount) {
        EasyHttpManager.giftWithdrawal(amount)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.GiftWithdrawalView) mView).giftWithdrawalResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.GiftWithdrawalView) mView).giftWithdrawalResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * friendPin is echoed in both outcomes so a view sending to several friends can match each
     * result. content is not echoed.
     */
    @Override
    public void sendMessage(String friendPin, String content) {
        EasyHttpManager.sendMessage(friendPin, content)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.SendMessageView) mView).sendMessageResult(o, friendPin, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendMessageView) mView).sendMessageResult(null, friendPin, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * orderPayId, bankCardId and money are returned to quickSendCodeResult in both outcomes. The
     * view thus gets them back alongside the result of the code request. quickPay reports to the
     * same QuickSendPayView.
     */
    @Override
    public void quickSendCode(String orderPayId, String bankCardId, double money) {
        EasyHttpManager.quickSendCode(orderPayId, bankCardId, money)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickSendCodeResult(o, orderPayId, bankCardId, money, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickSendCodeResult(null, orderPayId, bankCardId, money, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * quickPayResult receives none of payId, payType or validateCode. The view must keep them
     * itself if it needs them after the result.
     */
    @Override
    public void quickPay(String payId, String payType, String validateCode) {
        EasyHttpManager.quickPay(payId, payType, validateCode)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickPayResult(o, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QuickSendPayView) mView).quickPayResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * platCode and coinStatus are forwarded unchanged. The created order comes back as a
     * GetOrderBean, or null on failure.
     */
    @Override
    public void createCoinOrder(String platCode, int coinStatus) {
        EasyHttpManager.createCoinOrder(platCode, coinStatus)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean getOrderBean) {
                        if (checkView())
                            ((PresenterView.CreateCoinOrderView) mView).createCoinOrderResult(getOrderBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CreateCoinOrderView) mView).createCoinOrderResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

    /**
     * vipCentre takes no input and reports only to VipCentreView.
     */
    @Override
    public void vipCentre() {
        EasyHttpManager.vipCentre()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<VipCenterBean>() {
                    @Override
                    public void onNext(VipCenterBean vipCenterBean) {
                        if (checkView())
                            ((PresenterView.VipCentreView) mView).vipCentreResult(vipCenterBean, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.VipCentreView) mView).vipCentreResult(null, e.getCode(), e.getMsg());
                    }
                });
    }

}
