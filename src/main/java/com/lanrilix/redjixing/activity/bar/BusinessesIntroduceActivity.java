/*
 * Shows a bar's introduction, taken from the "introduce" intent extra, in a scrollable text view;
 * the back icon is wired to the activity's onClick, which closes the screen.
 */
package com.lanrilix.redjixing.activity.bar;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;

/**
 * 商家介绍
 */
public class BusinessesIntroduceActivity extends BaseActivity<ModelPresenter> {
    private ImageView iv_back;
    private AutoSplitTextView tv_introduce;

    @Override
    protected ModelPresenter getMyPresenter() {
        // No presenter is created, because this screen makes no requests.
        return null;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_businesses_introduce_layout);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_introduce = findView(R.id.tv_introduce);
    }

    @Override
    protected void intData() {
        // Long introductions scroll inside the text view itself rather than in a surrounding
        // container.
        tv_introduce.setMovementMethod(new ScrollingMovementMethod());
        tv_introduce.setText(getIntent().getStringExtra("introduce"));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
    }
}
