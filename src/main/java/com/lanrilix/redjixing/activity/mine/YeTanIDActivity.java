/*
 * Shows the current user's ID, taken from the UserSelfBean passed under the intent extra
 * "userBean", with a button that opens YeTanIDModifyActivity while modifications remain.
 * initAccount redraws the label and the button from the bean. It runs at start and again after an
 * RxBus event on tag "mine_yetan_id_modify" that carries the new account.
 */
package com.lanrilix.redjixing.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

/**
 * 我的 --> ID号
 */

public class YeTanIDActivity extends BaseActivity<ModelPresenter> {

    private ImageView ivBack;
    /**
     * Local copy of the user data; the event handler edits it and initAccount reads it, so intData
     * must set it before either of them runs.
     */
    private UserSelfBean userBean;
    private TextView tv_id, tv_change;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yetan_id);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        tv_id = findViewById(R.id.tv_id);
        tv_change = findViewById(R.id.tv_change);
    }

    @Override
    protected void intData() {
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
        initAccount();
    }

    private void initAccount() {
        tv_id.setText(String.format("ID号:%s", userBean.getAccount()));
        // A count above 0 enables the button; 0 or less shows the no-more-changes text with grey
        // styling and disables it.
        if (userBean.getRemainModifyAccountNum() > 0) {
            tv_change.setText("修改ID号");
            tv_change.setTextColor(getResources().getColor(R.color.color_333333));
            tv_change.setBackgroundResource(R.drawable.shape_stroke_r23333333);
            tv_change.setEnabled(true);
        } else {
            tv_change.setText("您已修改过ID号，不可再修改");
            tv_change.setTextColor(getResources().getColor(R.color.color_999999));
            tv_change.setBackgroundResource(R.drawable.shape_solid_r23f5f5f5);
            tv_change.setEnabled(false);
        }
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tv_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_change:
                startActivity(new Intent(YeTanIDActivity.this, YeTanIDModifyActivity.class));
                break;
        }
    }

    /**
     * Runs on the main thread because it updates views through initAccount.
     */
    @Subscribe(tags = {@Tag("mine_yetan_id_modify")}, thread = EventThread.MAIN_THREAD)
    public void onEventAccountModify(String account) {
        userBean.setAccount(account);
        // Keeps the local count in step without a reload, so 1 remaining becomes 0 and initAccount
        // then disables the button.
        userBean.setRemainModifyAccountNum(userBean.getRemainModifyAccountNum()-1);
        initAccount();
    }

    @Override
    public int getBarColor() {
        return R.color.white;
    }
}
