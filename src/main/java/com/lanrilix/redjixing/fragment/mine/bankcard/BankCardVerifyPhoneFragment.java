/*
 * Drives the phone-verification step of adding a bank card: it shows the phone number, collects
 * the SMS code and runs the resend countdown. A tap on the countdown label asks the hosting
 * BankCardAddActivity to send a code. startTimeStock then runs a one-second RxJava interval,
 * observed on the main thread, that counts the label down and ends in the resend state. codeStatus
 * is the shared state: setPhone resets it to 1 when the number changes, startTimeStock sets 2, the
 * end of the countdown sets 3, and getVerifyState reports whether a code has been requested for
 * the current number.
 */
package com.lanrilix.redjixing.fragment.mine.bankcard;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.BankCardAddActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class BankCardVerifyPhoneFragment extends BaseFragment<ModelPresenter> {

    private TextView tvPhoneNumber;
    private EditText edtVerifyCode;
    private TextView tvCountDown;

    int codeStatus = 1;//1-未发送验证码 2-已发送验证码 3-可重新发送
    /**
     * Seconds left in the running countdown; it only has meaning while codeStatus is 2.
     */
    private int intervalStock;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_bank_card_verify_phone;
    }

    @Override
    protected void initView(View mContentView) {
        tvPhoneNumber = findView(R.id.tv_phone_number);
        edtVerifyCode = findView(R.id.edt_verify_code);
        tvCountDown = findView(R.id.tv_count_down);
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void bindEvent() {
        tvCountDown.setOnClickListener((v) -> {
            // Taps on this view within one second of the previous one are dropped, so a quick
            // double tap cannot ask for two codes.
            if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
                return;
            }

            // While the countdown runs (status 2) taps are ignored, and both status 1 and status 3
            // trigger a send. The cast requires the fragment to be hosted by BankCardAddActivity.
            if (codeStatus == 2) {
                return;
            }

            ((BankCardAddActivity) mContext).sendCode();
        });

        edtVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    edtVerifyCode.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    edtVerifyCode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * The count starts at 60, and each tick first decrements and then displays, so the label reads
     * 59s after one second and 0s after sixty. The sixty-first tick reaches -1; in that same tick
     * the label is replaced by the resend text, and the interval is stopped by clearing the
     * fragment's disposables.
     */
    public void startTimeStock() {
        intervalStock = 60;
        codeStatus = 2;
        tvCountDown.setTextColor(getResources().getColor(R.color.color_999999));
        tvCountDown.setText(String.format("已发送(%ss)", intervalStock));

        addDisposable(Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((tick) -> {
                    intervalStock--;
                    tvCountDown.setText(String.format("已发送(%ss)", intervalStock));

                    if (intervalStock < 0) {
                        tvCountDown.setText("重新发送");
                        tvCountDown.setTextColor(getResources().getColor(R.color.color_7f99e8));
                        codeStatus = 3;
                        if (getDisposables() != null) {
                            getDisposables().clear();
                        }
                    }
                }));
    }

    public void setPhone(String phone) {
        // The countdown resets only when a different number arrives, so passing the same number
        // keeps a running countdown alive. The typed code is cleared in both cases.
        if (!tvPhoneNumber.getText().toString().equals(phone)) {
            if (getDisposables() != null) {
                getDisposables().clear();
            }
            codeStatus = 1;
            tvCountDown.setText("获取验证码");
            tvCountDown.setTextColor(getResources().getColor(R.color.color_7f99e8));
            tvPhoneNumber.setText(phone);
        }
        edtVerifyCode.setText("");
    }

    public String getPhone() {
        return tvPhoneNumber.getText().toString().trim();
    }

    public String getVerifyCode() {
        return edtVerifyCode.getText().toString().trim();
    }

    /**
     * True for status 2 and 3, which means a code was requested at least once since the number was
     * last changed.
     */
    public boolean getVerifyState() {
        return codeStatus != 1;
    }
}
