/*
 * Shows the verification outcome passed in by CarAuthActivity. The vehicleBean, isVerifySuccess
 * and verifyMsg extras choose between a success panel with the vehicle details and a failure panel
 * with the message. The done and close buttons each simply finish the screen.
 */
package com.lanrilix.redjixing.activity.mine.carverify;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;

/**
 * 上传证件结果
 */
public class CarAuthResultActivity extends BaseActivity<ModelPresenter> {

    private TextView tvDone;
    private TextView tvClose;
    private TextView tvFail;
    private LinearLayout llSuccess;
    private LinearLayout llFail;
    private TextView tvCarNumber;
    private TextView tvCarType;
    private TextView tvOwnner;
    VerifyVehicleBean vehicleBean;
    boolean isVerifySuccess;
    String verifyMsg;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_car_auth_result);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        tvDone = (TextView) findViewById(R.id.tv_done);
        tvClose = (TextView) findViewById(R.id.tv_close);
        tvFail = (TextView) findViewById(R.id.tv_fail);
        llSuccess = (LinearLayout) findViewById(R.id.ll_success);
        llFail = (LinearLayout) findViewById(R.id.ll_fail);
        tvCarNumber = (TextView) findViewById(R.id.tv_car_number);
        tvCarType = (TextView) findViewById(R.id.tv_car_type);
        tvOwnner = (TextView) findViewById(R.id.tv_ownner);
    }

    @Override
    protected void intData() {
        vehicleBean = (VerifyVehicleBean) getIntent().getSerializableExtra("vehicleBean");
        isVerifySuccess = getIntent().getBooleanExtra("isVerifySuccess",false);
        verifyMsg = getIntent().getStringExtra("verifyMsg");

        // A missing isVerifySuccess extra counts as failure. On success, vehicleBean must be
        // present because its getters are called directly; CarAuthActivity puts a bean in both of
        // its branches.
        if(isVerifySuccess){
            llSuccess.setVisibility(View.VISIBLE);
            llFail.setVisibility(View.GONE);
            tvDone.setVisibility(View.VISIBLE);
            tvClose.setVisibility(View.GONE);
            tvCarNumber.setText(vehicleBean.getModel());
            // An empty or null vehicle type is shown as 无 (none) instead of a blank field.
            tvCarType.setText(TextUtils.isEmpty(vehicleBean.getVehicleType())?"无":vehicleBean.getVehicleType());
            tvOwnner.setText(vehicleBean.getOwner());
        }else{
            llSuccess.setVisibility(View.GONE);
            llFail.setVisibility(View.VISIBLE);
            tvDone.setVisibility(View.GONE);
            tvClose.setVisibility(View.VISIBLE);
            // verifyMsg is the server message from the failed verify call; if it is null, the text
            // view is left empty.
            tvFail.setText(verifyMsg);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both buttons close the screen, and only one of them is visible at a time.
            case R.id.tv_close:
            case R.id.tv_done:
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
