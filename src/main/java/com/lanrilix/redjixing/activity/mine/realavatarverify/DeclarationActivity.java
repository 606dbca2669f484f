/*
 * Shows the fixed declaration text from its layout; it loads no data and wires only the back icon.
 */
package com.lanrilix.redjixing.activity.mine.realavatarverify;

import android.os.Bundle;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;

/**
 * Every lifecycle hook except bindEvent is empty, because the page has no dynamic content.
 */
public class DeclarationActivity extends BaseActivity<ModelPresenter> {

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avatar_declaration);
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

    }

    @Override
    protected void bindEvent() {
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
