/*
 * Confirms a completed real-person verification and offers two exits: closing the screen, or
 * opening profile editing with the user bean passed in from AvatarAuthActivity.
 */
package com.lanrilix.redjixing.activity.mine.realavatarverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.ProfileEditActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;

public class AvatarResultActivity extends BaseActivity<ModelPresenter> {
    UserSelfBean userBean;
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avatar_result);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void intData() {
        // Only read when the change button opens ProfileEditActivity; it is not used to fill any
        // view here.
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
    }

    @Override
    protected void bindEvent() {
        findView(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Forwards the same bean, already marked verified, to profile editing, then finishes so
        // Back skips this result screen.
        findView(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AvatarResultActivity.this, ProfileEditActivity.class).putExtra("userBean",userBean));
                finish();
            }
        });
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
