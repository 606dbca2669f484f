/*
 * Shows a withdrawal confirmation dialog with the amount, a per-mille service fee that has a
 * floor, and the net amount. It also collects a six-digit password through an on-screen keyboard
 * bound to a code view. Each init call builds and shows a new dialog, and the shared singleton
 * keeps only the fee floor. When the code view reports a complete password, the caller's listener
 * decides whether the dialog closes.
 */
package com.basic.modular.view.dialog;

import android.content.Context;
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

/**  支付页面
 */
public class PayWithdrawalUtil {
    /**
     * Created lazily by getInstance; it holds no per-dialog state, since init keeps every view in
     * locals.
     */
    private static PayWithdrawalUtil instance;

    private PayWithdrawalUtil() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static PayWithdrawalUtil getInstance() {
        if (instance == null) {
            synchronized (PayWithdrawalUtil.class) {
                if (instance == null) {
                    instance = new PayWithdrawalUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Fee floor in yuan; any computed fee below it is replaced by it, and the tip line is shown.
     */
    private final double MINI_MONEY = 1.5;//最低手续费

    /**
     * rate is per mille, so 4 means 4/1000 of money. listener must be non-null, because onComplete
     * calls it without a check.
     */
    public void init(Context context, double money, double rate, OnDoneListener listener) {
        CommonDialog payPasswordDialog = new CommonDialog.Builder(context).view(R.layout.pay_password_withdrawal_dialog).style(R.style.Dialog).cancelTouchout(false).build();
        Objects.requireNonNull(payPasswordDialog.getWindow()).addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        final KeyboardView keyboardView = (KeyboardView) payPasswordDialog.getViewId(R.id.password_input);
        final CodeView codeView = (CodeView) payPasswordDialog.getViewId(R.id.password_view);

        codeView.setShowType(2);
        codeView.setLength(6);
        // Binds the keyboard to the code view, so key presses fill its six slots.
        keyboardView.setCodeView(codeView);

        final ImageView closeIv = (ImageView) payPasswordDialog.getViewId(R.id.iv_close);

        final TextView moneyTv = (TextView) payPasswordDialog.getViewId(R.id.tv_money);
        final TextView rateTv = (TextView) payPasswordDialog.getViewId(R.id.tv_rate);
        final TextView serviceChargeTv = (TextView) payPasswordDialog.getViewId(R.id.tv_service_charge);
        final TextView actualArrivalTv = (TextView) payPasswordDialog.getViewId(R.id.tv_actual_arrival);
        final TextView tipTv = (TextView) payPasswordDialog.getViewId(R.id.tv_tip);

        // Tapping the code field shows the keyboard again, for example after it was hidden.
        codeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keyboardView.show();
            }
        });

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden along with the dialog so it does not stay on screen after
                // close.
                payPasswordDialog.dismiss();
                keyboardView.hide();
            }
        });

        codeView.setListener(new CodeView.Listener() {
            @Override
            public void onValueChanged(String value) {

            }

            @Override
            public void onComplete(String password) {
                // The dialog closes only when the listener returns true; on false it stays open so
                // another password can be entered.
                if (listener.onDone(password)) {
                    payPasswordDialog.dismiss();
                    keyboardView.hide();
                }
            }
        });

        {
            BigDecimal moneyBigDecimal = new BigDecimal(money);//金额
            // Fee = money × rate / 1000, rounded half-up to two places; for example, money 1000
            // with rate 4 gives 4.00.
            BigDecimal serviceChargeBigDecimal = new BigDecimal(money * rate / 1000.0).setScale(2, BigDecimal.ROUND_HALF_UP);
            boolean isMinServiceCharge = false;
            // For example, money 100 with rate 4 gives 0.40, which is below 1.5, so the fee
            // becomes 1.50 and the tip is shown.
            if (serviceChargeBigDecimal.doubleValue() < MINI_MONEY) {//手续费小于最低手续费，则取最低手续费
                serviceChargeBigDecimal = new BigDecimal(MINI_MONEY);
                isMinServiceCharge = true;
            }
            //手续费rate设置，千分比，例如 4 表示 执行 4/1000

            rateTv.setText(String.format("手续费(%s)", StringUtils.changeNumOfNoBits(rate + "") + "‰"));
            moneyTv.setText(StringUtils.changeNumOfBits(moneyBigDecimal.doubleValue()));
            serviceChargeTv.setText("￥" + StringUtils.changeNumOfBits(serviceChargeBigDecimal.doubleValue()));

            // Net arrival is the amount minus the final fee; 100 − 1.50 gives 98.50 in the example
            // above.
            BigDecimal actualMoneyBigDecimal = moneyBigDecimal.subtract(serviceChargeBigDecimal);

            actualArrivalTv.setText("￥" + StringUtils.changeNumOfBits(actualMoneyBigDecimal.doubleValue()));
            tipTv.setText(String.format("(最低￥%s)", StringUtils.changeNumOfBits (MINI_MONEY)));
            tipTv.setVisibility(isMinServiceCharge ? View.VISIBLE : View.GONE);
        }

        // Shown only after every text view has been filled.
        payPasswordDialog.show();
    }

    public interface OnDoneListener {
        boolean onDone(String result);
    }
}
