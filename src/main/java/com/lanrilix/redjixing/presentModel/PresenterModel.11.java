package com.lanrilix.redjixing.presentModel;
import com.basic.modular.bean.BarCartListBean;
import com.basic.modular.bean.GoodsProductBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.BarOrderBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.RedPacketDetailsBean;
import com.lanrilix.redjixing.bean.RedPacketHistoryInfoBean;
import com.lanrilix.redjixing.bean.RedPacketRecordReceiveBean;
import com.lanrilix.redjixing.bean.RedPacketRecordSendBean;
import com.lanrilix.redjixing.bean.UserCouponsBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import java.util.List;

/**
 * Model for the presenter. Each method sends one request through EasyHttpManager and passes the
 * outcome to a single callback on mView. Every callback gets a payload, a code and a message. On
 * success the payload is the parsed bean, the code is 0 and the message is null. On
 * AnalysisException the payload is null and the code and message come from the exception. Views
 * should branch on the code rather than on the payload alone. Each method casts mView to a
 * different sub-interface, so the attached view must implement the interface used by every method
 * it calls. Otherwise the cast throws ClassCastException when the result is delivered.
 */
public class PresenterModel  extends BaseModel<PresenterView> implements ModelPresenter {






    /**
     * Reports to GoodsOrderView.preOrderResult. The bar variant, barPreOrder, reports to
     * MerchantGoodsOrderView instead, so the two pre-order flows need different view interfaces.
     */
    @Override
    public void preOrder(String cartId, String storeId, boolean isOrder, boolean isBarOrder, String userId,
                         List<BarCartListBean.ListBean> cartItems) {

        // Every method below repeats this chain: ioMain first, then bindToLifecycle on mView, then
        // subscribe. A change to the order or to either step should be made in all of them, or the
        // screens will behave differently.
        EasyHttpManager.preOrder(cartId,storeId, isOrder,isBarOrder, userId, cartItems)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<BarOrderBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarOrderBean>() {
                    @Override
                    public void onNext(BarOrderBean bean) {
                        // checkView() is tested again inside the callback because the response
                        // comes back asynchronously. If it fails, the result is dropped and the
                        // view gets no callback at all, neither success nor error.
                        if (checkView())
                            ((PresenterView.GoodsOrderView) mView).preOrderResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        // Failure path: the bean is always null here, so the view has to read the
                        // code and message to tell the user what happened.
                        if (checkView())
                            ((PresenterView.GoodsOrderView) mView).preOrderResult(null, e.getCode(), e.getMsg());

                    }
                });
    }


    /**
     * pageNum is forwarded unchanged and nothing is kept between calls, so the caller owns the
     * paging state and decides when to move to the next page.
     */
    @Override
    public void couponUerlist(String userId, double amount, String byStoreId, int statusEn,int pageNum) {

        EasyHttpManager.couponUerlist(userId,amount, byStoreId, statusEn,pageNum)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<UserCouponsBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<UserCouponsBean>() {
                    @Override
                    public void onNext(UserCouponsBean bean) {
                        if (checkView())
                            ((PresenterView.CouponUerlistView) mView).couponUerlistResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CouponUerlistView) mView).couponUerlistResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    @Override
    public void canclePayOrder(String orderId) {

        EasyHttpManager.canclePayOrder(orderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.CanclePayOrderView) mView).canclePayOrderResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CanclePayOrderView) mView).canclePayOrderResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    @Override
    public void cancleRefund(String refundId) {

        EasyHttpManager.cancleRefund(refundId)
                .compose(RxSchedulers.<Object>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.CancleRefundView) mView).cancleRefundResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.CancleRefundView) mView).cancleRefundResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * The result goes to SendWaitPayMessageView.sendWaitPayMessageResult, not to a callback named
     * after this method. Any view that calls cancelPayMoney must implement SendWaitPayMessageView.
     */
    @Override
    public void cancelPayMoney(String userId, String orderId) {

        EasyHttpManager.cancelPayMoney(userId, orderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.SendWaitPayMessageView) mView).sendWaitPayMessageResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendWaitPayMessageView) mView).sendWaitPayMessageResult(null, e.getCode(), e.getMsg());

                    }
                });
    }


    /**
     * Delivers a BarOrderBean. The follow-up reserveTable call delivers a GetOrderBean, so the two
     * reservation steps hand the view different bean types.
     */
    @Override
    public void preReserveTable(List<GoodsProductBean> cartItems, String userId, String reserveTime, String areaId, boolean isDelivery,
                                String remark, String people, String extra, String phone) {
        EasyHttpManager.preReserveTable(cartItems, userId, reserveTime, areaId, isDelivery,
                remark, people, extra, phone)
                .compose(RxSchedulers.<BarOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarOrderBean>() {
                    @Override
                    public void onNext(BarOrderBean bean) {
                        if (checkView())
                            ((PresenterView.PreReserveTableView) mView).preReserveTableResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.PreReserveTableView) mView).preReserveTableResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * preCartKey and the other values are forwarded as given. Nothing is checked here, so empty or
     * null fields reach the request unchanged.
     */
    @Override
    public void reserveTable(List<GoodsProductBean> cartItems,String preCartKey, String userId, String reserveTime, String tableNumber, boolean isDelivery,
                             String remark, String people, String extra, String orderId,String storeId,String deliveryData, String couponId) {
        EasyHttpManager.reserveTable(cartItems,preCartKey, userId, reserveTime, tableNumber, isDelivery,
                remark, people, extra, orderId,storeId,deliveryData, couponId)
                .compose(RxSchedulers.<GetOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView())
                            ((PresenterView.ReserveTableView) mView).reserveTableResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.ReserveTableView) mView).reserveTableResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Reports through MerchantGoodsOrderView.createOrderResult. barPreOrder uses the same
     * interface through preOrderResult, so one view can handle both steps of the bar order.
     */
    @Override
    public void barCreateOrder(String cartId, String TableId, String userId, boolean isOrder, boolean isBarOrder, String userIdBy,
                               String address,  List<BarCartListBean.ListBean> cartItems) {
        EasyHttpManager.barCreateOrder(cartId, TableId, userId, isOrder, isBarOrder, userIdBy,
                address,  cartItems)
                .compose(RxSchedulers.<GetOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean bean) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).createOrderResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).createOrderResult(null, e.getCode(), e.getMsg());

                    }
                });

    }

    /**
     * Shares MerchantGoodsOrderView with barCreateOrder. A view that implements only one of the
     * two result methods still has to implement the whole interface.
     */
    @Override
    public void barPreOrder(String cartId, String TableId, boolean isOrder, boolean isBarOrder, String userIdBy,
                            List<BarCartListBean.ListBean> cartItems, String receiverName, String mobile, String address) {
        EasyHttpManager.barPreOrder(cartId,TableId, isOrder, isBarOrder, userIdBy,
                cartItems,receiverName,mobile,address)
                .compose(RxSchedulers.<BarOrderBean>ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarOrderBean>() {
                    @Override
                    public void onNext(BarOrderBean bean) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).preOrderResult(bean,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MerchantGoodsOrderView) mView).preOrderResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * amount and number are passed as strings and are neither parsed nor validated here. Format
     * and range rules are left to the caller and the server.
     */
    @Override
    public void send(String token,String memberId,String type,String amount,String number,String name,String content ) {

        EasyHttpManager.send(token,memberId,type,amount,number,name,content)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.SendView) mView).sendResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendView) mView).sendResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * The result is an untyped Object. The view decides how to read it, and on failure it gets
     * null.
     */
    @Override
    public void status(String packetId) {

        EasyHttpManager.status(packetId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.StatusView) mView).statusResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.StatusView) mView).statusResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Like status, the result is an untyped Object and reaches ReceiveView only while checkView()
     * holds.
     */
    @Override
    public void receive(String packetId) {

        EasyHttpManager.receive(packetId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.ReceiveView) mView).receiveResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.ReceiveView) mView).receiveResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * The only red packet call in this group that delivers a typed bean, RedPacketDetailsBean.
     */
    @Override
    public void detail(String packetId) {

        EasyHttpManager.detail(packetId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketDetailsBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketDetailsBean>() {
                    @Override
                    public void onNext(RedPacketDetailsBean result) {
                        if (checkView())
                            ((PresenterView.DetailView) mView).detailResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.DetailView) mView).detailResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * doStatus is sent with the request and is also passed back to handleManagerResult on both
     * paths. The view can then tell which action a result or error belongs to.
     */
    @Override
    public void handleManager(boolean doStatus, List<String> userIds,String groupId) {

        EasyHttpManager.handleManager(doStatus,userIds,groupId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.HandleManagerView) mView).handleManagerResult(result,doStatus,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.HandleManagerView) mView).handleManagerResult(null,doStatus, e.getCode(), e.getMsg());

                    }
                });
    }



    /**
     * setCheck is never sent. It only goes back to memberProtectResult on both paths, so the view
     * gets the same value it passed in alongside the outcome.
     */
    @Override
    public void memberProtect(boolean doStatus , String userId,boolean setCheck) {

        EasyHttpManager.memberProtect(doStatus,userId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.MemberProtectView) mView).memberProtectResult(result,setCheck,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MemberProtectView) mView).memberProtectResult(null,setCheck, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Reports to MuteTlistAllView through muteTlistResult, the same interface that muteTlistAll
     * uses. setCheck is only passed back to the view and is not part of the request.
     */
    @Override
    public void muteTlist(boolean doStatus, String userId,String sessionId,boolean setCheck) {

        EasyHttpManager.muteTlist(doStatus,userId,sessionId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistResult(result,setCheck,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistResult(null,setCheck, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Same pattern as muteTlist, but without sessionId, and the result goes to muteTlistAllResult.
     * setCheck is passed back unchanged on both paths.
     */
    @Override
    public void muteTlistAll(boolean doStatus, String userId ,boolean setCheck) {

        EasyHttpManager.muteTlistAll(doStatus,userId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<Object>bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistAllResult(result,setCheck,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.MuteTlistAllView) mView).muteTlistAllResult(null,setCheck, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Shares FindQueryReceiveView with queryReceiveHistory. A view showing the receive side must
     * implement both findReceiveResult and queryReceiveListResult.
     */
    @Override
    public void findReceiveCountInfo(String userId) {

        EasyHttpManager.findReceiveCountInfo(userId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketHistoryInfoBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketHistoryInfoBean>() {
                    @Override
                    public void onNext(RedPacketHistoryInfoBean result) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).findReceiveResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).findReceiveResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * Shares SendQueryReceiveView with querySendHistory, mirroring the receive side.
     */
    @Override
    public void findSendCountInfo(String userId) {

        EasyHttpManager.findSendCountInfo(userId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketHistoryInfoBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketHistoryInfoBean>() {
                    @Override
                    public void onNext(RedPacketHistoryInfoBean result) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).findSendResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).findSendResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    /**
     * pageNum and pageSize are forwarded unchanged. Page numbering and the size limit are whatever
     * the server accepts, since neither is checked here.
     */
    @Override
    public void queryReceiveHistory(String userId, int pageNum, int pageSize) {

        EasyHttpManager.queryReceiveHistory(userId,pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketRecordReceiveBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketRecordReceiveBean>() {
                    @Override
                    public void onNext(RedPacketRecordReceiveBean result) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).queryReceiveListResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.FindQueryReceiveView) mView).queryReceiveListResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    @Override
    public void querySendHistory(String userId, int pageNum, int pageSize) {

        EasyHttpManager.querySendHistory(userId,pageNum, pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<RedPacketRecordSendBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<RedPacketRecordSendBean>() {
                    @Override
                    public void onNext(RedPacketRecordSendBean result) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).querySendListResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.SendQueryReceiveView) mView).querySendListResult(null, e.getCode(), e.getMsg());

                    }
                });
    }

    @Override
    public void queryTeamAdmin(String groupId) {

        EasyHttpManager.queryTeamAdmin(groupId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<AllGroupMemberBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView())
                            ((PresenterView.QueryTeamAdminView) mView).queryTeamResult(result,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryTeamAdminView) mView).queryTeamResult(null, e.getCode(), e.getMsg());

                    }
                });
    }


    /**
     * isCommon is not part of the request. Only groupId, userId and the paging values are sent. It
     * is passed back to queryTeamCommonResult on both paths so the view can tell which list a
     * response is for.
     */
    @Override
    public void queryTeamCommon(String groupId, String userId, boolean isCommon,int pageNum, int pageSize) {

        EasyHttpManager.queryTeamCommon(groupId,userId,pageNum,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<AllGroupMemberBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView())
                            ((PresenterView.QueryTeamCommonView) mView).queryTeamCommonResult(result,isCommon,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryTeamCommonView) mView).queryTeamCommonResult(null,isCommon, e.getCode(), e.getMsg());

                    }
                });
    }



    /**
     * Same request shape as queryTeamCommon. isCommon is again only passed back to the view, so
     * the view can reuse it to tell which list the response fills.
     */
    @Override
    public void queryTeamUsersExceptMe(String groupId, String userId, boolean isCommon, int pageNum, int pageSize) {

        EasyHttpManager.queryTeamUsersExceptMe(groupId,userId,pageNum,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.<AllGroupMemberBean>bindToLifecycle(mView))
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView())
                            ((PresenterView.QueryTeamUsersExceptMeView) mView).queryTeamUsersExceptMeResult(result,isCommon,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException e) {
                        if (checkView())
                            ((PresenterView.QueryTeamUsersExceptMeView) mView).queryTeamUsersExceptMeResult(null,isCommon, e.getCode(), e.getMsg());

                    }
                });
    }


}
