package com.lanrilix.redjixing.presentModel;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.gift.GiftBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.model.BaseModel;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.bean.AllGroupMemberBean;
import com.lanrilix.redjixing.bean.EvaluationListBean;
import com.lanrilix.redjixing.bean.GetOrderBean;
import com.lanrilix.redjixing.bean.GroupDetailsBean;
import com.lanrilix.redjixing.bean.OderBean;
import com.lanrilix.redjixing.bean.SeatBean;
import com.lanrilix.redjixing.bean.TableDetailBean;
import com.lanrilix.redjixing.bean.TableMemberBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import java.util.List;

/**
 * Model for the table, order, gift and group requests. Each method starts one request and sends
 * the outcome to the attached view. A result goes through onNext to a success callback, and an
 * error goes through AnalysisWringTips with its code and message. Each call casts mView to a
 * different nested PresenterView interface, so the attached view must implement every interface
 * for the methods it calls. Otherwise the cast throws ClassCastException on the main thread.
 */
public class PresenterModel extends BaseModel<PresenterView> implements ModelPresenter {

    @Override
    public void queryBookingDetail(String reservationDate, String area, String tableNumber) {
        // Every request in this class that uses this chain subscribes on a new thread per call.
        // The io hop is followed directly by the main-thread hop, so onNext and AnalysisWringTips
        // always run on the main thread, where touching the view is allowed.
        EasyHttpManager.queryBookingDetail(reservationDate, area, tableNumber)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<SeatBean>() {
                    @Override
                    public void onNext(SeatBean result) {
                        // checkView guards against a view detached between request and response.
                        // Without it, the cast below could run on a missing view.
                        if (checkView()) {
                            ((PresenterView.SeatDetailView) mView).getSeatDetailSuccess(result.getList());
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.SeatDetailView) mView).getSeatDetailFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void preReleaseTable(String tableNumber) {
        EasyHttpManager.preReleaseTable(tableNumber)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<OderBean>() {
                    @Override
                    public void onNext(OderBean result) {
                        if (checkView()) {
                            ((PresenterView.PreReleaseTableView) mView).preReleaseTableSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.PreReleaseTableView) mView).preReleaseTableFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void getEvaluationList(String tableNumber) {
        EasyHttpManager.getEvaluationList(tableNumber)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<EvaluationListBean>() {
                    @Override
                    public void onNext(EvaluationListBean result) {
                        if (checkView()) {
                            ((PresenterView.EvaluationListView) mView).getEvaluationListSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.EvaluationListView) mView).getEvaluationListFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void getTableOrder(String tableNumber) {
        EasyHttpManager.getTableOrder(tableNumber)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<OderBean>() {
                    @Override
                    public void onNext(OderBean result) {
                        if (checkView()) {
                            ((PresenterView.TableOrderView) mView).getTableOrderSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableOrderView) mView).getTableOrderFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void completeTable(String id) {
        EasyHttpManager.completeTable(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Success and failure share one callback. Success passes the result with
                        // code 0 and a null message. Failure passes a null result with the server
                        // code and message. The view must tell them apart by these values, so a
                        // real error code of 0 would read as success.
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).completeTableResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).completeTableResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void cancelTable(String id) {
        EasyHttpManager.cancelTable(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Same convention as completeTable: the result with 0 and null on success,
                        // null with the code and message on failure.
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).cancelTableResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).cancelTableResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void removeTableMember(String id, String memberId) {
        EasyHttpManager.removeTableMember(id, memberId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // The response body is dropped, and the view only learns that the removal
                        // went through.
                        if (checkView()) {
                            ((PresenterView.RemoveTableView) mView).removeTableSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.RemoveTableView) mView).removeTableFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void agreeApply(String id) {
        EasyHttpManager.agreeApply(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // On success this class does not dismiss the loading dialog, so the view's
                        // agreeApply decides what to do with it.
                        if (checkView()) {
                            ((PresenterView.TableStatusView) mView).agreeApply();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        // On failure the view gets no callback and no error code. Only the shared
                        // loading dialog is dismissed, and without checkView, so it also runs
                        // after the view has detached.
                        DialogLoadingManager.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void refuseApply(String id) {
        EasyHttpManager.refuseApply(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Like agreeApply, success calls the view and leaves the dialog alone.
                        if (checkView()) {
                            ((PresenterView.TableStatusView) mView).refuseApply();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        // The failure only closes the loading dialog, and the view is never told
                        // that the refusal failed.
                        DialogLoadingManager.dismissProgressDialog();
                    }
                });
    }

    @Override
    public void getTableInfo(String id) {
        EasyHttpManager.getTableInfo(id)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<TableMemberBean>() {
                    @Override
                    public void onNext(TableMemberBean result) {
                        // The cast goes to TableInfoView, the same interface that completeTable
                        // and cancelTable use, so one screen can handle all three.
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).getTableInfoSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableInfoView) mView).getTableInfoFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void applyTable(String tableId) {
        EasyHttpManager.applyTable(tableId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean result) {
                        // applyTable and applyAmount both report to ApplyTableView, each through
                        // its own success and failure pair.
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).applyTableSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).applyTableFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void applyAmount(String tableId) {
        EasyHttpManager.applyAmount(tableId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GetOrderBean>() {
                    @Override
                    public void onNext(GetOrderBean result) {
                        // The bean type is GetOrderBean, the same type that applyTable returns.
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).getApplyAmountSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.ApplyTableView) mView).getApplyAmountFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getTableDetail(String tableId) {
        EasyHttpManager.getTableDetail(tableId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<TableDetailBean>() {
                    @Override
                    public void onNext(TableDetailBean result) {
                        if (checkView()) {
                            ((PresenterView.TableDetailView) mView).getTableDetailSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TableDetailView) mView).getTableDetailFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void applyLink(String tableId, String shareCode) {
        EasyHttpManager.applyLink(tableId, shareCode)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {

                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {

                    }
                });
    }

    @Override
    public void getGiftList() {
        EasyHttpManager.getGiftList()
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GiftBean>() {
                    @Override
                    public void onNext(GiftBean result) {
                        if (checkView()) {
                            ((PresenterView.GiftView) mView).getGiftListSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.GiftView) mView).getGiftListFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void getGroupDetails(String groupId) {
        EasyHttpManager.getGroupDetails(groupId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<GroupDetailsBean>() {
                    @Override
                    public void onNext(GroupDetailsBean result) {
                        if (checkView()) {
                            ((PresenterView.GroupDetailsView) mView).getGroupDetailsSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.GroupDetailsView) mView).getGroupDetailsFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void getAllGroupMembers(String pageNum, String pageSize, String groupId, String customerId, String sortType, String sortOrder) {
        // All paging and sort arguments go to the request as strings, unchanged. Any validation or
        // number parsing happens beyond this class.
        EasyHttpManager.getAllGroupMembers(pageNum, pageSize, groupId, customerId, sortType, sortOrder)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<AllGroupMemberBean>() {
                    @Override
                    public void onNext(AllGroupMemberBean result) {
                        if (checkView()) {
                            ((PresenterView.AllGroupMembersView) mView).getAllGroupMembersSuccess(result);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.AllGroupMembersView) mView).getAllGroupMembersFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void saveGroup(String groupId, String customerId) {
        EasyHttpManager.saveGroup(groupId, customerId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // The view gets no data on success.
                        if (checkView()) {
                            ((PresenterView.SaveGroupView) mView).saveGroupSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {

                    }
                });
    }

    @Override
    public void removeGroup(String groupId) {
        EasyHttpManager.removeGroup(groupId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // groupId is handed back with the result so a view that tracks several
                        // groups knows which one this response is for. It follows the 0/null
                        // success and null/code failure convention.
                        if (checkView())
                            ((PresenterView.LeaveRemoveGroupView) mView).removeGroupResult(result, groupId, 0, null);
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView())
                            ((PresenterView.LeaveRemoveGroupView) mView).removeGroupResult(null, groupId, error.getCode(), error.getMsg());
                    }
                });
    }

    @Override
    public void leaveGroup(String groupId) {
        EasyHttpManager.leaveGroup(groupId)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Same shape as removeGroup, with groupId echoed back so the view can
                        // match the response.
                        if (checkView()) {
                            ((PresenterView.LeaveRemoveGroupView) mView).leaveGroupResult(result, groupId, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.LeaveRemoveGroupView) mView).leaveGroupResult(null, groupId, error.getCode(), error.getMsg());
                        }
                    }
                });
    }


    @Override
    public void modifyGroupName(String groupId, String groupName) {
        EasyHttpManager.modifyGroupName(groupId, groupName)
                .subscribeOn(Schedulers.newThread()).observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) //在主线程上调用
                .compose(((BaseActivity) mView.getContext()).bindUntilEvent(ActivityEvent.DESTROY)) //防止内存泄漏
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Only success or failure is reported, with no data, so the view must
                        // already hold the new name if it needs to show it.
                        if (checkView()) {
                            ((PresenterView.ModifyGroupNameView) mView).modifyGroupNameSuccess();
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.ModifyGroupNameView) mView).modifyGroupNameFail(error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void changeOwner(String owner, String groupId, String toId) {
        // This request uses RxSchedulers.ioMain and bindToLifecycle(mView) instead of the inline
        // chain. It never casts the context to BaseActivity, so the BaseActivity requirement above
        // does not apply here.
        EasyHttpManager.changeOwner(owner, groupId, toId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // Success is the result with 0 and null, failure is null with the server
                        // code and message, the same pairing as the table result callbacks.
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).teamChangeResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).teamChangeResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void kick(List<String> toIds, String groupId) {
        // The toIds list goes to the request as given. An empty or duplicate list is not checked
        // here.
        EasyHttpManager.kick(toIds, groupId)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // kick shares TeamChangeKickView with changeOwner and uses the same
                        // result, code and message convention.
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).kickResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.TeamChangeKickView) mView).kickResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }

    @Override
    public void invitate(String invite, String groupId, List<String> users, String message) {
        // The users list and message are passed through unchanged. Like changeOwner and kick, this
        // request uses the RxSchedulers lifecycle binding and not the DESTROY binding.
        EasyHttpManager.invitate(invite, groupId, users, message)
                .compose(RxSchedulers.ioMain())
                .compose(RxSchedulers.bindToLifecycle(mView))
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // The result, code and message convention again: 0 with null on success,
                        // and a null result with the server code and message on failure.
                        if (checkView()) {
                            ((PresenterView.InvitateGroupView) mView).invitateGroupResult(result, 0, null);
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException error) {
                        if (checkView()) {
                            ((PresenterView.InvitateGroupView) mView).invitateGroupResult(null, error.getCode(), error.getMsg());
                        }
                    }
                });
    }
}
