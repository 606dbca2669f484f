/*
 * Shows the wealth level either of the logged-in user or of another user. intData reads the pin
 * extra, and getData shows a loading dialog and asks the presenter for the user's own or another
 * user's wealth detail, depending on whether pin matches the logged-in pin. Both requests answer
 * through getWealthDetailResult, which dismisses the dialog and then fills the title, wealth
 * value, level, distance text and progress bar before loading the level's SVGA icon. onDestroy
 * stops that animation if it is still playing.
 */
package com.lanrilix.redjixing.activity.mine.level;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.LevelWealthBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Description: <LevelWealthActivity> 当前等级
 */
public class LevelWealthActivity extends BaseActivity<ModelPresenter> implements PresenterView.WealthDetailView {

    private View viewDottedLine;
    private RelativeLayout rlLevel;
    private ProgressBar progressBar;
    private SVGAImageView svgView;
    private TextView tvTitle;
    private TextView tvWealthValue;
    private TextView tvLevel;
    private TextView tvDistanceValue;
    private TextView tvDistanceLevel;

    /**
     * Pin of the user whose wealth is shown; getData compares it with the logged-in user's pin.
     */
    String pin;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_level_weath);

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        viewDottedLine = findView(R.id.view_dotted_line);
        rlLevel = findView(R.id.rl_level);
        progressBar = findView(R.id.progressBar);
        svgView = findView(R.id.svgView);

        tvTitle = findView(R.id.tv_title);

        tvWealthValue = findView(R.id.tv_wealth_value);
        tvLevel = findView(R.id.tv_level);
        tvDistanceValue = findView(R.id.tv_distance_value);
        tvDistanceLevel = findView(R.id.tv_distance_level);

    }

    @Override
    protected void intData() {
        pin = getIntent().getStringExtra("pin");

        // Forces software rendering for this view; under hardware acceleration, dashed strokes in
        // shape drawables are drawn as solid lines.
        viewDottedLine.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Needs the views from initView, because getWealthDetailResult writes into them.
        getData();
    }


    private void getData() {
        SvgDialogLoadingManager.showProgressDialog(this);

        // If the "pin" extra is missing, pin is null, equals returns false, and otherWealthDetail
        // is called with null.
        if (MyApplication.getApplication().getUserPin().equals(pin)) {
            presenter.wealthDetail();
        } else {//other
            presenter.otherWealthDetail(pin);
        }
    }

    @Override
    protected void bindEvent() {
        findView(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (svgView != null) {
            if (svgView.isAnimating()) {
                svgView.stopAnimation();
            }
        }

    }


    /**
     * Makes the view visible first, then decodes the remote SVGA file asynchronously and starts
     * playback only once decoding completes. A failed decode leaves the view empty, and a
     * malformed URL is only logged.
     */
    protected void loadAnimation(String video) {
        svgView.setVisibility(View.VISIBLE);
        try {
            URL url = new URL("https://cdn.example" + video);
            SVGAParser.Companion.shareParser().decodeFromURL(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgView.setImageDrawable(drawable);

                    svgView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Receives the result of both wealthDetail and otherWealthDetail; a null bean means the
     * request failed, and msg is shown to the user.
     */
    @Override
    public void getWealthDetailResult(LevelWealthBean wealthBean, Object o, String msg) {
        // Dismissed before any early return, so the dialog is closed on every path.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (wealthBean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }

        // Level 0 hides the whole rl_level block and returns before the texts, the progress bar
        // and the animation are touched.
        if (wealthBean.getNum() == 0) {
            rlLevel.setVisibility(View.GONE);
            return;
        }


        tvTitle.setText(wealthBean.getAlias());
        tvWealthValue.setText(String.format("当前财富值 %s", wealthBean.getConsumeAmount()));
        tvLevel.setText(String.format("LV.%s", wealthBean.getNum()));


        // The isEmpty check keeps a null value from reaching equals; only the exact string "YES"
        // counts as the maximum level.
        if (!TextUtils.isEmpty(wealthBean.getIsMax()) && wealthBean.getIsMax().equals("YES")) {//最大等级
            tvDistanceLevel.setVisibility(View.GONE);
            tvDistanceValue.setText("当前等级已达到最大等级");

            // The bar is drawn full at the maximum level, where no next level exists.
            progressBar.setProgress(100);
        } else {
            tvDistanceLevel.setVisibility(View.VISIBLE);
            tvDistanceValue.setText(String.format("距离升级还需 %s 财富值", wealthBean.getNextDiff()));
            // The target label is one above the current level, e.g. num 4 gives "LV.5".
            tvDistanceLevel.setText(String.format("LV.%s", wealthBean.getNum() + 1));
            // Progress is the share of the current level band already covered. With consumeAmount
            // 1500, reachValue 1000 and nextDiff 500, this is (1500-1000)/(1500+500-1000) = 0.5,
            // which becomes 50.
            progressBar.setProgress((int) ((((double) wealthBean.getConsumeAmount() - (double) wealthBean.getReachValue()) / ((double) (wealthBean.getConsumeAmount() + wealthBean.getNextDiff()) - (double) wealthBean.getReachValue())) * 100));
        }

        // Reached only when num is not 0, for both the maximum and the non-maximum case.
        loadAnimation(wealthBean.getIcon());
    }

}
