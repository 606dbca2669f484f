/*
 * Builds and shows a payment password dialog: a six-digit CodeView driven by a KeyboardView, plus
 * title and amount text. Each init creates a new CommonDialog and wires its callbacks. The entered
 * password goes to OnDoneListener, whose return value decides whether the dialog closes. isPay
 * records whether a password was completed and is passed to DismissListener on dismissal. Since
 * init clears otherListener, that listener must be set after init.
 */
package com.basic.modular.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.R;
import com.basic.modular.util.StringUtils;
import com.basic.modular.view.widget.CodeView;
import com.basic.modular.view.widget.CommonDialog;
import com.basic.modular.view.widget.KeyboardView;

import java.math.BigDecimal;
import java.util.Objects;

/**
 * 密码支付框
 */
public class PayPassCommonUtil {


    private CommonDialog payPasswordDialog;
    private KeyboardView keyboardView;
    private CodeView codeView;
    /**
     * Set true once a full password is entered, whatever onDone returns. setPayStatus can override
     * it, and init does not reset it.
     */
    private boolean isPay;

    private PayPassCommonUtil() {

    }

    /**
     * 创建新的实例. Nothing is kept, so each caller gets its own dialog state.
     */
    public static PayPassCommonUtil getInstance() {
        return new PayPassCommonUtil();
    }

    public void init(Context context, double money, OnDoneListener listener) {
        // A null argument matches only the String overload, since the other overload takes an int,
        // so the default pay password title is used.
        init(context, money, null, listener);
    }

    public void init(Context context, double money, int payType, OnDoneListener listener) {
        String title = "";
        // payType 0 asks for the pay password and 1 for the bank password. Any other value, e.g.
        // 5, leaves the title empty, which the String overload replaces with the pay password
        // text.
        if (payType == 0) {
            title = context.getResources().getString(R.string.please_input_pay_password);
        } else if (payType == 1) {
            title = context.getResources().getString(R.string.please_input_bank_password);
        }
        init(context, money, title, listener);
    }

    public void init(Context context, double money, String desc, OnDoneListener listener) {
        // Resetting here drops a close handler set before an earlier init on the same instance;
        // set it again after this call.
        otherListener = null;
        payPasswordDialog = new CommonDialog.Builder(context)
                .view(R.layout.pay_password_common_dialog)
                .style(R.style.Dialog)
                .cancelTouchout(false)
                .build();
        // requireNonNull throws if the dialog has no window. The translucent status flag lets the
        // dialog draw under the status bar.
        Objects.requireNonNull(payPasswordDialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        keyboardView = (KeyboardView) payPasswordDialog.getViewId(R.id.password_input);
        codeView = (CodeView) payPasswordDialog.getViewId(R.id.password_view);
        codeView.setShowType(2);
        // Completion fires after six digits, and the keyboard is linked to this code view on the
        // next line.
        codeView.setLength(6);
        keyboardView.setCodeView(codeView);
        ImageView ivClose = (ImageView) payPasswordDialog.getViewId(R.id.iv_close);
        TextView tvTitle = (TextView) payPasswordDialog.getViewId(R.id.tv_title);
        TextView tvMoney = (TextView) payPasswordDialog.getViewId(R.id.tv_money);
        TextView tvServiceCharge = (TextView) payPasswordDialog.getViewId(R.id.tv_service_charge);
        TextView tvActualArrival = (TextView) payPasswordDialog.getViewId(R.id.tv_actual_arrival);
        TextView tvTip = (TextView) payPasswordDialog.getViewId(R.id.tv_tip);
        if (!TextUtils.isEmpty(desc)) {
            tvTitle.setText(desc);
        } else {
            tvTitle.setText(context.getResources().getString(R.string.please_input_pay_password));
        }
        //输入框
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardView.show();
            }
        });
        //关闭
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A registered close handler replaces the default close entirely, so it must
                // dismiss the dialog itself if that is wanted.
                if(otherListener != null){
                    otherListener.onOtherItemClick(view);
                }else{
                    payPasswordDialog.dismiss();
                    keyboardView.hide();
                }
            }
        });
        //支付结果
        codeView.setListener(new CodeView.Listener() {

            @Override
            public void onValueChanged(String value) {

            }

            @Override
            public void onComplete(final String password) {
                // Returning false keeps the dialog and keyboard open, for example so the caller
                // can call clearPassword after a wrong password.
                boolean isClose = listener.onDone(password);
                isPay = true;
                if (isClose) {
                    payPasswordDialog.dismiss();
                    keyboardView.hide();
                }
            }

        });
        //销毁
        payPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal of this dialog and passes the current isPay value.
                if (dismissListener != null) {
                    dismissListener.dismiss(isPay);
                }
            }
        });

        // The amount goes through its decimal string form and back to a double before
        // StringUtils.changeNumOfBits formats it for display.
        tvMoney.setText(StringUtils.changeNumOfBits(new BigDecimal(Double.toString(money)).doubleValue()));

        payPasswordDialog.show();
    }

    /**
     * 销毁弹框
     */
    public void dismiss() {
        // Both null checks make this do nothing before init has run.
        if (payPasswordDialog != null) {
            payPasswordDialog.dismiss();
        }
        if (keyboardView != null) {
            keyboardView.hide();
        }
    }

    /**
     * 清空密码（错误）
     */
    public void clearPassword() {
        // Does nothing before init; otherwise it empties the entered digits so the user can type
        // again.
        if (payPasswordDialog != null) {
            if (codeView != null) {
                codeView.clear();
            }
        }
    }

    /**
     * 是否支付
     *
     * @param isPay true 支付成功 false 取消支付
     */
    public void setPayStatus(boolean isPay) {
        this.isPay = isPay;
    }

    /**
     * dismiss 监听
     */
    public interface DismissListener {
        void dismiss(boolean isPay);
    }

    /**
     * 密码回调
     */
    public interface OnDoneListener {
        boolean onDone(String password);
    }

    private DismissListener dismissListener;

    private OnOtherItemClickListener otherListener;

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface OnOtherItemClickListener {
        void onOtherItemClick(View v);
    }

    public void setOnOtherItemClickListener(OnOtherItemClickListener listener) {
        this.otherListener = listener;
    }

}
