package com.lanrilix.redjixing.presentModel;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.lanrilix.redjixing.bean.AccountBean;
import com.lanrilix.redjixing.bean.BarRefundBean;
import com.lanrilix.redjixing.bean.BlackListBean;
import com.lanrilix.redjixing.bean.CarListBean;
import com.lanrilix.redjixing.bean.InviteActivityBean;
import com.lanrilix.redjixing.bean.MerchantCheckOrderBean;
import com.lanrilix.redjixing.bean.OrderListBean;
import com.lanrilix.redjixing.bean.QrCodeInfoBean;
import com.lanrilix.redjixing.bean.TableBean;
import com.lanrilix.redjixing.bean.TableItemBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.DownloadProgressCallBack;
import com.zhouyou.http.exception.ApiException;
import java.util.List;

/**
 * 业务请求实现
 *
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    /**
     * 查询邀请活动
     */
    @Override
    public void getInviteActivity(){
        // Every request in this class has the same shape. The Observable from EasyHttpManager is
        // composed with RxSchedulers.ioMain() and then bindToLifecycle(mView), and a
        // ResultObserver then forwards the outcome to one method on the view.
        EasyHttpManager.getInviteActivity()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<InviteActivityBean>() {
                    @Override
                    public void onNext(InviteActivityBean dataBeanBaseData) {
                        // checkView() is tested before the cast, and the view call is skipped
                        // whenever it returns false. mView must implement InviteActivityView, or
                        // the cast throws ClassCastException.
                        if (checkView()) ((PresenterView.InviteActivityView) mView).getInviteActivitySuccess(dataBeanBaseData);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        // On failure, the server code and message from the AnalysisException go to
                        // a separate fail method. The success path never calls it.
                        if (checkView()) ((PresenterView.InviteActivityView) mView)
                                .getInviteActivityFail(analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 分页查询黑名单列表
     */
    @Override
    public void getBlackListPage(String pin, int pageNo, int pageSize) {
        // pin, pageNo and pageSize are forwarded unchanged. No range or null check happens here.
        EasyHttpManager.getBlackListPage(pin,pageNo,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BlackListBean>() {
                    @Override
                    public void onNext(BlackListBean dataBeanBaseData) {
                        // One result method serves both outcomes. Success passes the data with
                        // code 0 and a null message, and failure passes null data with the
                        // exception's code and message. The view should branch on these fields.
                        if (checkView()) ((PresenterView.BlackListPageView) mView).getBlackListPageResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.BlackListPageView) mView).getBlackListPageResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }


    /**
     * 删除车辆本
     */
    @Override
    public void delVehicle(String id) {
        EasyHttpManager.delVehicle(id)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        // The id is echoed back on both success and failure, so the view knows
                        // which vehicle the result belongs to even when several deletes are in
                        // flight.
                        if (checkView()) ((PresenterView.CarListView) mView).delVehicleResult(dataBeanBaseData, id,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CarListView) mView).delVehicleResult(null, id,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询车辆本
     */
    @Override
    public void driveLicenseList() {
        EasyHttpManager.driveLicenseList()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<CarListBean>() {
                    @Override
                    public void onNext(CarListBean dataBeanBaseData) {
                        // This call and driveLicenseListByPin report to different methods of the
                        // same CarListView, so a list fetched by keyword never lands in the plain
                        // list callback.
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 按用户查询车辆本
     */
    @Override
    public void driveLicenseListByPin(String keyword) {
        // The keyword is forwarded as given. Empty or null input is not filtered here.
        EasyHttpManager.driveLicenseListByPin(keyword)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<CarListBean>() {
                    @Override
                    public void onNext(CarListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListByPinResult(dataBeanBaseData,0,null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CarListView) mView).driveLicenseListByPinResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 更新是否展示车辆
     */
    @Override
    public void updateShowCar(String code) {
        EasyHttpManager.updateShowCar(code)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        // The code is echoed back on both paths, so the view can match the result
                        // to the car it toggled.
                        if (checkView()) ((PresenterView.UpdateShowCarView) mView).updateShowCarResult(b,code,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.UpdateShowCarView) mView).updateShowCarResult(null,code,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询VIP到期提醒
     */
    @Override
    public void findVipExpireNotice() {
        EasyHttpManager.findVipExpireNotice()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).findVipExpireNoticeResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).findVipExpireNoticeResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * VIP到期提醒更新
     */
    @Override
    public void vipExpireNotice(boolean isOpen) {
        EasyHttpManager.vipExpireNotice(isOpen)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        // isOpen is echoed back on both paths, so the view knows which state was
                        // requested even when the update fails.
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).vipExpireNoticeResult(dataBeanBaseData,
                                isOpen,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.VipExpireNoticeView) mView).vipExpireNoticeResult(null,
                                isOpen,analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询我的台位订单列表
     */
    @Override
    public void myTableOrderList(int pageNo, int pageSize) {
        EasyHttpManager.myTableOrderList(pageNo,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean dataBeanBaseData) {
                        // This call and orderHistoryList both yield TableBean but report to
                        // different view interfaces. A view showing both must implement both.
                        if (checkView()) ((PresenterView.MyTableOrderListView) mView).myTableOrderListResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.MyTableOrderListView) mView).myTableOrderListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询历史订单列表
     */
    @Override
    public void orderHistoryList(int pageNo, int pageSize) {
        EasyHttpManager.orderHistoryList(pageNo,pageSize)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TableBean>() {
                    @Override
                    public void onNext(TableBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.OrderHistoryListView) mView).orderHistoryListResult(dataBeanBaseData, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.OrderHistoryListView) mView).orderHistoryListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 分享到聊天室
     */
    @Override
    public void shareChatRoom(String code,String content,String toPin) {
        EasyHttpManager.shareChatRoom(code, content, toPin)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        // toPin is echoed back on both paths, so the view can tell which recipient
                        // a share result belongs to.
                        if (checkView()) ((PresenterView.SendRoomMessageView) mView).sendRoomMessageResult(dataBeanBaseData, toPin, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.SendRoomMessageView) mView).sendRoomMessageResult(null, toPin,analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询台位信息
     */
    @Override
    public void overTableInfo(String code) {
        EasyHttpManager.overTableInfo(code)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<TableItemBean>() {
                    @Override
                    public void onNext(TableItemBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.OverTableInfoView) mView).overTableInfoResult(dataBeanBaseData,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.OverTableInfoView) mView).overTableInfoResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 投诉
     */
    @Override
    public void complain(String orderId, String content, String contact,String phone, List<String> files) {
        // The files list and the text fields are handed on unchanged. Empty or null values are not
        // checked here.
        EasyHttpManager.complain(orderId,content,contact,phone,files)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.ComplainView) mView).complainResult(b,0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.ComplainView) mView).complainResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 获取圈子背景图
     */
    @Override
    public void getBackgroundImg() {
        EasyHttpManager.getBackgroundImg()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        // Reading and setting the background image both report to
                        // CircleBackgroundImgView through separate methods.
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).getBackgroundImgResult(dataBeanBaseData, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).getBackgroundImgResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 设置圈子背景图
     */
    @Override
    public void setCircleBackgroudImg(String code) {
        EasyHttpManager.setCircleBackgroudImg(code)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object dataBeanBaseData) {
                        // The code of the chosen image is echoed back on both paths, so the view
                        // can match the result to its selection.
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).setCircleBackgroudImgResult(dataBeanBaseData,
                                code, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.CircleBackgroundImgView) mView).setCircleBackgroudImgResult(null,
                                code,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询我的订单列表
     */
    @Override
    public void myOrderList(int pageNo,int pageSize,String orderStatus) {
        // orderStatus is forwarded as a string without mapping or validation.
        EasyHttpManager.myOrderList(pageNo,pageSize,orderStatus)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<OrderListBean>() {
                    @Override
                    public void onNext(OrderListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.MyOrderListView) mView).getOrderListResult(dataBeanBaseData,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.MyOrderListView) mView).getOrderListResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询我的订单详情
     */
    @Override
    public void myOrderInfo(String orderId) {
        EasyHttpManager.myOrderInfo(orderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<OrderListBean.ListBean>() {
                    @Override
                    public void onNext(OrderListBean.ListBean dataBeanBaseData) {
                        if (checkView()) ((PresenterView.MyOrderInfoView) mView).getOrderInfoResult(dataBeanBaseData,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.MyOrderInfoView) mView).getOrderInfoResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 提交微信扫码结果
     */
    @Override
    public void wxScan(String wxCode) {
        EasyHttpManager.wxScan(wxCode)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.WxScanView) mView).getWxScanResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.WxScanView) mView).getWxScanResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 下载文件
     */
    @Override
    public void downloadUrl(String url, String path, String fileName) {
        // This download does not go through ioMain or bindToLifecycle(mView) the way the other
        // requests do, so nothing here ties it to the view's lifecycle. The checkView() test
        // inside each callback is the only guard before mView is touched.
        EasyHttp.downLoad(url).savePath(path).saveName(fileName).execute(new DownloadProgressCallBack<String>() {
            @Override public void update(long bytesRead, long contentLength, boolean done) {
                // The percentage is worked out in long arithmetic and cast to int only after
                // dividing. For example, 512000 of 2048000 bytes gives 512000 * 100 / 2048000 =
                // 25. The value is only logged and never reaches the view.
                int progress = (int) (bytesRead * 100 / contentLength);
                LogUtil.e("aaa", progress+"");
            }

            // Nothing is reported when the download starts. The view hears only about completion
            // or error.
            @Override public void onStart() {

            }

            @Override public void onComplete(String filePath) {
                // Success reports the path and fileName the caller passed in, not the filePath
                // handed to this callback, along with code 0 and a null message.
                if (checkView()) ((PresenterView.DownloadUrlView) mView).downloadUrlResult(path,fileName,0,null);
            }

            @Override public void onError(ApiException e) {
                // Failure passes a null path and name plus a fixed message, but the code stays 0.
                // A view must check for a null path or a non-null message, because the code alone
                // does not separate failure from success.
                if (checkView()) ((PresenterView.DownloadUrlView) mView).downloadUrlResult(null,null,0,"下载失败");
            }

        });
    }

    /**
     * 查询二维码信息
     */
    @Override
    public void qrCodeInfo(String uuid) {
        EasyHttpManager.qrCodeInfo(uuid)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<QrCodeInfoBean>() {
                    @Override
                    public void onNext(QrCodeInfoBean b) {
                        if (checkView()) ((PresenterView.QrCodeView) mView).getQrCodeInfoResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.QrCodeView) mView).getQrCodeInfoResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 二维码回调
     */
    @Override
    public void qrcodeCallBack(String uuid,String merchantId,String orderId) {
        // uuid, merchantId and orderId are forwarded in this order, and the result arrives as a
        // MerchantCheckOrderBean.
        EasyHttpManager.qrcodeCallBack(uuid,merchantId,orderId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<MerchantCheckOrderBean>() {
                    @Override
                    public void onNext(MerchantCheckOrderBean b) {
                        if (checkView()) ((PresenterView.QrcodeCallBackView) mView).getQrcodeCallBackResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.QrcodeCallBackView) mView).getQrcodeCallBackResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查询退款规则
     */
    @Override
    public void getBarRefundRule(String patronPin,String merchantId) {
        // patronPin and merchantId are forwarded unchanged.
        EasyHttpManager.getBarRefundRule(patronPin,merchantId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<BarRefundBean>() {
                    @Override
                    public void onNext(BarRefundBean b) {
                        if (checkView()) ((PresenterView.BarRefundRuleView) mView).getBarRefundRuleResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.BarRefundRuleView) mView).getBarRefundRuleResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }


    /**
     * 提交评论
     */
    @Override
    public void save(String orderId,String content,String toPin,double totalAmount,
                     int star,String patronPin,String realOrderId,List<String> files,
                     String type) {
        // The arguments are passed to EasyHttpManager.save in the same order they arrive.
        // totalAmount and star go through without range checks.
        EasyHttpManager.save(orderId,content,toPin,totalAmount,star,patronPin,realOrderId,
                files,type)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.SaveAppraiseView) mView).saveAppraiseResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.SaveAppraiseView) mView).saveAppraiseResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 查看账户
     */
    @Override
    public void viewAccount(String accountId) {
        // The account data comes back untyped, as it does for the other Object observers.
        EasyHttpManager.viewAccount(accountId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object b) {
                        if (checkView()) ((PresenterView.ViewAccountView) mView).getViewAccountResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.ViewAccountView) mView).getViewAccountResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }

    /**
     * 收支信息
     */
    @Override
    public void account() {
        // Unlike viewAccount, this call needs no argument and yields a typed AccountBean.
        EasyHttpManager.account()
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<AccountBean>() {
                    @Override
                    public void onNext(AccountBean b) {
                        if (checkView()) ((PresenterView.AccountView) mView).getAccountResult(b,
                                0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException analysisException) {
                        if (checkView()) ((PresenterView.AccountView) mView).getAccountResult(null,
                                analysisException.getCode(),analysisException.getMsg());
                    }
                });
    }
}
