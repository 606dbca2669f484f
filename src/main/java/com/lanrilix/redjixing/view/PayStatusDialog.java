/*
 * Polls the server for a payment result while a status dialog is shown, and closes it once the
 * result is known or the query budget runs out. A timer started in initData sends a query three
 * seconds in and then every two seconds, counting each one in queryCount and stopping itself after
 * the fourth. Each answer is judged against the count at the time it arrives: success posts a bus
 * event with queryType, shows a toast and dismisses, while a negative answer ends the dialog only
 * once all four queries have gone out. dismissDialog also disposes the timer so no further queries
 * follow.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.BaseDialog;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PayStatusDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvContent, tv_message;
    private PayStatusDialog.OnClickListener listener;
    private String message;
    private String id;
    int queryType;
    int queryCount;
    Disposable disposable;
    /**
     * Number of queries sent; with the timings below they go out at 3, 5, 7 and 9 seconds after
     * initData.
     */
    private final int MAX_COUNT = 4;

    public PayStatusDialog(Context context,String id, int queryType) {
        this(context, null, id, queryType);
    }
    public PayStatusDialog(Context context, String message,String id, int queryType) {
        super(context, R.layout.dialog_pay_status);
        this.message = message;
        this.id=id;
        this.queryType = queryType;
        setWidthHeight(270, 0);
    }




    @Override
    protected void initView() {
        tv_message = mView.findViewById(R.id.tv_message);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(message)) {
            tv_message.setText(message);
        }
        // First tick after 3000 ms, then every 2000 ms; ticks are observed on the main thread,
        // where the response handlers also read queryCount.
        disposable = Observable.interval(3000, 2000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    getBankCardPay();
                    // The count is raised right after the query is sent, so when the first answer
                    // arrives it already reads 1 or more.
                    queryCount++;
                    // After the fourth tick the count stays at 4, which the handlers treat as the
                    // final round.
                    if (queryCount == MAX_COUNT){
                        disposable.dispose();

                    }
                });
    }

    private void getBankCardPay() {
        EasyHttpManager.isPaySuccess(id)
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean bean) {
                        if (isShowing() ) {
                            // Before the fourth query has gone out, a negative answer is ignored
                            // and polling continues.
                            if (queryCount < MAX_COUNT){
                                if (bean){
                                    //支付成功
                                    getNoticeData();
                                    ToastUtil.showToast(mContext, "支付成功");
                                    dismissDialog();
                                }
                            }else if (queryCount == MAX_COUNT){
                                if (bean) {
                                    //支付成功
                                    getNoticeData();
                                    ToastUtil.showToast(mContext, "支付成功");
                                    dismissDialog();
                                }else {
                                    // Query types 1 to 4 point the user to the order details; any
                                    // other type asks to query again later.
                                    if (queryType == 1 || queryType == 2 || queryType == 3 || queryType == 4){
                                        ToastUtil.showToast(mContext, "查询支付结果失败，请到订单详情查看支付结果");
                                    }else {
                                        ToastUtil.showToast(mContext, "查询支付结果失败，请稍后重新查询");
                                    }
                                    dismissDialog();
                                }
                            }


                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        // A failed query shows a toast; once the fourth query has gone out, it
                        // also ends the dialog.
                        if (isShowing()) {
                            ToastUtil.showToast(mContext, exception.getMsg());
                            if (queryCount >= MAX_COUNT) {
                                dismissDialog();
                            }
                        }
                    }
                });
    }

    private void getNoticeData(){
        // Subscribers registered for this tag receive queryType, telling them which kind of
        // payment finished.
        RxBus.get().post("mine_bank_pay_success",queryType);
    }

    /**
     * Also stops the timer so no query is sent after the dialog closes; answers already on their
     * way still check isShowing and are dropped.
     */
    public void dismissDialog() {
        dismiss();
        if (disposable != null) {
            disposable.dispose();
        }
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    public void setOnClickListener(PayStatusDialog.OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sure(int type);
    }
}
