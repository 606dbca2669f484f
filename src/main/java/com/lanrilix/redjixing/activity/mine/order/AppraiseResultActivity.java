/*
 * Confirmation screen shown after a review is saved: it reads the "score" extra from
 * AppraiseActivity and shows it as the activity points earned. The Done button just closes it.
 */
package com.lanrilix.redjixing.activity.mine.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;

/**
 * @desc：发表在评论结果
 */
public class AppraiseResultActivity extends BaseActivity<ModelPresenter> {
    private TextView tvDone;
    private String score;
    private TextView tvTitle;
    private TextView tvDescription;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appraise_result);
    }

    @Override
    protected void initView() {
        tvDone = findViewById(R.id.tv_done);
        tvTitle = findViewById(R.id.tv_title);
        tvDescription = findViewById(R.id.tv_description);
        tvDone.setOnClickListener(e -> finish());
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void intData() {
        score = getIntent().getStringExtra("score");
        // TextUtils.isEmpty is true for a missing or empty extra, so "5" is shown then; otherwise
        // the passed score text is used as is.
        tvDescription.setText(String.format("本次评价你获得%s点活跃值", TextUtils.isEmpty(score) ? "5" : score));
    }

    @Override
    protected void bindEvent() {
    }


    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
