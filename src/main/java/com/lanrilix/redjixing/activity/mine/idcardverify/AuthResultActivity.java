/*
 * Shows the outcome of an identity check that another screen starts. intData reads a success flag
 * and a message from the Intent. It then shows either the success block with a done button or the
 * failure block with a close button, and puts the message into the visible block. Both buttons
 * only close the screen. intData and bindEvent use the views that initView looks up, so initView
 * must run first.
 */
package com.lanrilix.redjixing.activity.mine.idcardverify;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;

/**
 * 认证结果页面
 */
public class AuthResultActivity extends BaseActivity<ModelPresenter> {
    private TextView tvDone,tvClose;
    private TextView tvFail,tvSuccess;
    private LinearLayout llSuccess,llFail;
    /**
     * Read from the Intent with a default of false, so if the extra is missing the failure layout
     * is shown.
     */
    boolean isVerifySuccess;
    String verifyMsg;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auth_result);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        tvDone = findViewById(R.id.tv_done);
        tvClose = findViewById(R.id.tv_close);
        tvFail = findViewById(R.id.tv_fail);
        tvSuccess = findViewById(R.id.tv_success);
        llSuccess = findViewById(R.id.ll_success);
        llFail = findViewById(R.id.ll_fail);
    }

    @Override
    protected void intData() {
        isVerifySuccess = getIntent().getBooleanExtra("isVerifySuccess",false);
        // This can be null when the extra is absent, and setText then shows empty text.
        verifyMsg = getIntent().getStringExtra("verifyMsg");
        // Each branch shows exactly one block and one button, so the message always goes into the
        // text view that is on screen.
        if (isVerifySuccess){
            llSuccess.setVisibility(View.VISIBLE);
            llFail.setVisibility(View.GONE);
            tvDone.setVisibility(View.VISIBLE);
            tvClose.setVisibility(View.GONE);
            tvSuccess.setText(verifyMsg);
        }else {
            llSuccess.setVisibility(View.GONE);
            llFail.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.GONE);
            tvClose.setVisibility(View.VISIBLE);
            tvFail.setText(verifyMsg);
        }
    }

    @Override
    public void onClick(View v) {
        // Done and close both end here the same way, and no result is passed back to the calling
        // screen.
        switch (v.getId()){
            case R.id.tv_done:
            case R.id.tv_close:
                finish();
                break;
        }
    }

    @Override
    protected void bindEvent() {
        tvDone.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
