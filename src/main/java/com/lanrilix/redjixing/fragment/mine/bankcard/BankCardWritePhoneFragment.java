/*
 * Handles the step where the user sees the chosen bank and card type, types the phone number held
 * by the bank and accepts the user agreement. The host pushes the bank name and type in through
 * setBankName and setBankType, then reads everything back through the trimmed getters and
 * getIsAgreement. intData builds the agreement line as a spanned string: its first two characters
 * are plain dark text, and the rest is a link that opens a web page in CommonProblemActivity. The
 * agreement box starts checked, and each tap flips the flag and swaps its image.
 */
package com.lanrilix.redjixing.fragment.mine.bankcard;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.CommonProblemActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;

public class BankCardWritePhoneFragment extends BaseFragment<ModelPresenter> {

    private TextView tvBankName;
    private TextView tvBankType;
    private EditText edtNumber;
    private ImageView ivSelect;
    private TextView tvAgreement;

    /**
     * Starts true, so getIsAgreement reports acceptance until the user unticks the box.
     */
    private boolean isAgreement = true;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_bank_card_write_phone;
    }

    @Override
    protected void initView(View mContentView) {
        tvBankName = findView(R.id.tv_bank_name);
        tvBankType = findView(R.id.tv_bank_type);
        edtNumber = findView(R.id.edt_number);
        ivSelect = findView(R.id.iv_select);
        tvAgreement = findView(R.id.tv_agreement);
    }

    @Override
    protected void intData() {
        SpannableString spannableString = new SpannableString("同意用户协议");
        // Indexes 0 to 2 cover the first two characters, the lead-in word, which are drawn in the
        // dark text color and are not clickable.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)),
                0,2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The clickable part runs from index 2 to the end of the string. updateDrawState removes
        // the underline and shadow and paints that part in the link color.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.color_7f99e8));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Taps within a second of the previous one are ignored, so the web page does not
                // open twice.
                if (OnFastClickUtil.isFastDoubleClick(widget, 1000))
                    return;

                //跳转webview
                startActivity(new Intent(mContext, CommonProblemActivity.class)
                        .putExtra("url", "https://api.appservice.example/doc/#/payservice?type=android"));
            }
        }, 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // A ClickableSpan inside a TextView only receives taps when LinkMovementMethod is set.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        tvAgreement.setText(spannableString);
        // 设置高亮色
        tvAgreement.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void bindEvent() {
        ivSelect.setOnClickListener((v) -> {
            isAgreement = !isAgreement;
            // The checked icon and an empty outlined shape alternate with the flag.
            ivSelect.setImageResource(isAgreement ? R.mipmap.expression_select : R.drawable.shape_stroke_r18_w1bbbbbb);
        });

        edtNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    edtNumber.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    edtNumber.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    public void setBankName(String bankName) {
        tvBankName.setText(bankName);
        // Picking a bank clears any phone number already typed, so a number entered under one bank
        // is not carried over to another.
        edtNumber.setText("");
    }

    public void setBankType(String bankType) {
        tvBankType.setText(bankType);
    }

    public String getBank() {
        return tvBankName.getText().toString().trim();
    }

    public String getBankType() {
        return tvBankType.getText().toString().trim();
    }

    public String getPhone() {
        return edtNumber.getText().toString().trim();
    }

    public boolean getIsAgreement() {
        return isAgreement;
    }
}
