/*
 * Lets the user enter a new ID and submit it. The text watcher enables the next button only for
 * input of exactly 8 characters. Tapping the button opens a confirmation dialog, and only
 * confirming calls the presenter. The presenter's answer arrives in updateAccountResult. On
 * failure it shows the message inline; on success it posts the new account on RxBus tag
 * "mine_yetan_id_modify" and closes the screen, so YeTanIDActivity can redraw.
 */
package com.lanrilix.redjixing.activity.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.TipsModifyYetanIdDialog;
import com.hwangjr.rxbus.RxBus;

/**
 * 我的 --> 修改ID号
 */

public class YeTanIDModifyActivity extends BaseActivity<ModelPresenter> implements PresenterView.UpdateAccountView {

    private ImageView ivBack;
    private EditText edt_name;
    private TextView tv_tips, tv_next;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yetan_id_modify);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        edt_name = findViewById(R.id.edt_name);
        tv_tips = findViewById(R.id.tv_tips);
        tv_next = findViewById(R.id.tv_next);
    }

    @Override
    protected void intData() {

    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears the earlier failure message shown in tv_tips.
                tv_tips.setText("");
                // Length is counted in chars with no other check, so "12345678" enables the button
                // while "1234567" or "123456789" disables it.
                if (s.toString().length() == 8) {
                    tv_next.setBackgroundResource(R.drawable.shape_solid_r23333333);
                    tv_next.setEnabled(true);
                } else {
                    tv_next.setBackgroundResource(R.drawable.shape_solid_r23_e8e8e8);
                    tv_next.setEnabled(false);
                }
            }
        });
    }


    /**
     * 修改yeTan ID
     */
    private void updateAccount() {
        // Sends the field's text as it is now; the progress dialog shown next is closed in
        // updateAccountResult.
        presenter.updateAccount(edt_name.getText().toString());
        DialogLoadingManager.showProgressDialog(this, "正在请求", false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_next:
                tv_tips.setText("");
                TipsModifyYetanIdDialog yetanIdDialog = new TipsModifyYetanIdDialog(this, edt_name.getText().toString());
                yetanIdDialog.setCanceledOnTouchOutside(false);
                // The callback gets a boolean, and only true starts the request, while false sends
                // nothing.
                yetanIdDialog.setOnClickListener(type -> {
                    if (type) {
                        updateAccount();
                    }
                });
                yetanIdDialog.show();
                break;
        }
    }

    @Override
    public void updateAccountResult(Object result, String account, Object data, String message) {
        DialogLoadingManager.dismissProgressDialog();
        // A null result means failure, and the message stays in tv_tips until the next edit or tap
        // on next.
        if (result == null) {
            tv_tips.setText(message);
        } else {
            ToastUtil.showToast(this, "修改成功");
            // YeTanIDActivity receives the account passed back here, not the field text, and
            // updates its label and remaining count from it.
            RxBus.get().post("mine_yetan_id_modify", account);
            finish();
        }
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }
}
