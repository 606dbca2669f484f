/*
 * Collects the cardholder name and card number when adding a bank card. The name is pushed in
 * through setName, and both values are read back trimmed through getName and getNumber, so callers
 * never see leading or trailing spaces. In bindEvent each field gets a watcher that switches its
 * font to bold once it holds text and back to normal when it is emptied, so an empty field shows
 * its hint in normal weight.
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
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;

public class BankCardAddFragment extends BaseFragment<ModelPresenter> {

    private TextView tvName;
    private EditText edtNumber;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_bank_card_add;
    }

    @Override
    protected void initView(View mContentView) {
        // Views are only looked up here, so setName and the getters must not be called before
        // initView has run; earlier calls would hit null fields.
        tvName = findView(R.id.tv_name);
        edtNumber = findView(R.id.edt_number);
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void bindEvent() {
        tvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set through setName, so a name filled in
                // by code also turns bold.
                if (TextUtils.isEmpty(s.toString())) {
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else {
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }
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
        // Each fragment builds its own PresenterModel; nothing in this class sends a request
        // through it.
        return new PresenterModel();
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public String getName() {
        return tvName.getText().toString().trim();
    }

    public String getNumber() {
        return edtNumber.getText().toString().trim();
    }
}
