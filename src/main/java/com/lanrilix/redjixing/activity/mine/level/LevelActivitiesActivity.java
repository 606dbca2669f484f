/*
 * Shows an activity-level screen with a level label, a progress bar, a line giving the distance to
 * the next level, an SVGA animation fetched over the network, and a list of task rows that each
 * have a claim button. initLayout and initView bind the layout and views. intData then reads the
 * pin extra, attaches the adapter and fills every view with fixed values through testData. The
 * SVGA file decodes asynchronously and its completion callback starts the animation, which
 * onDestroy stops if it is still playing.
 */
package com.lanrilix.redjixing.activity.mine.level;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * Description: <LevelActivitiesActivity> 活动等级
 */
public class LevelActivitiesActivity extends BaseActivity<ModelPresenter> {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private SVGAImageView svgView;
    private TextView tvLevel;
    private TextView tvDistanceValue;

    /**
     * User identifier taken from the launching intent's "pin" extra in intData; it stays null when
     * the extra is absent.
     */
    String pin;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_level_activities);
        // ImmersionBar gives the placeholder view the height of the status bar, so the content
        // below starts under the status bar rather than behind it.
        ImmersionBar.setStatusBarView(this, findViewById(R.id.immersion_status_bar_view));

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        // These views must be bound before intData runs, because intData calls into recyclerView
        // and the text views directly and a null field there would throw.
        progressBar = findView(R.id.progressBar);
        recyclerView = findView(R.id.recyclerView);
        svgView = findView(R.id.svgView);
        tvLevel = findView(R.id.tv_level);
        tvDistanceValue = findView(R.id.tv_distance_value);

    }

    @Override
    protected void intData() {
        pin = getIntent().getStringExtra("pin");
        // The adapter has to exist before testData, which calls setNewData on it.
        adapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        testData();
    }


    /**
     * Twelve empty strings give twelve identical rows, because convert ignores the item and sets
     * fixed texts; progress is 30 on the bar's scale, and 800 and 5 are formatted into the labels,
     * giving for example "LV.5".
     */
    private void testData() {

        adapter.setNewData(Arrays.asList("", "", "", "", "", "", "", "", "", "", "", ""));

        // Only the path is passed; loadAnimation prefixes it with a fixed scheme and host.
        loadAnimation("/res/de0c3130265d4fbf8ca2a0eb39fafd21.svga");

        progressBar.setProgress(30);
        tvDistanceValue.setText(String.format("距离升级还需 %s 活跃值", 800));
        tvLevel.setText(String.format("LV.%s", 5));
    }

    private void getData() {
        SvgDialogLoadingManager.showProgressDialog(this);

        MyApplication.getApplication().getUserPin().equals(pin);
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

        // svgView can be null if the activity is destroyed before initView ran; stopping a running
        // animation keeps it from playing on after the activity is gone.
        if (svgView != null) {
            if (svgView.isAnimating()) {
                svgView.stopAnimation();
            }
        }

    }


    /**
     * Makes svgView visible before decoding, whatever the outcome, then asks the shared SVGAParser
     * to decode the URL asynchronously. On success the entity is wrapped with an empty
     * SVGADynamicEntity, so no images or texts are replaced, and playback starts. onError does
     * nothing, and a malformed URL only prints its stack trace.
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
     * Inner, non-static class, so convert can read the outer adapter field and resources; every
     * row uses item_level_activities_list.
     */
    class RecyclerViewAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public RecyclerViewAdapter() {
            super(R.layout.item_level_activities_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // The position is read at bind time and captured by the click listener below; it only
            // changes when the row is bound again.
            int position = helper.getAdapterPosition();

            // BaseViewHolder.setGone shows the view when the flag is true, so view_placeholder
            // appears only on the last row (position 11 of 12) and is gone on every other row.
            helper.setGone(R.id.view_placeholder, position == adapter.getItemCount() - 1)
                    .setText(R.id.tv_content, "查看谁看过我")
                    .setText(R.id.tv_state, "活跃值50")

                    .setText(R.id.tv_receive, "未达成")
                    .setTextColor(R.id.tv_receive, getResources().getColor(R.color.white))
                    .setBackgroundRes(R.id.tv_receive, R.drawable.shape_r15_solid_fcbc5b);


            //点击事件
            helper.setOnClickListener(R.id.tv_receive, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the button's current text plus the captured position, e.g. "未达成  3"
                    // for the fourth row.
                    ToastUtil.showToast(LevelActivitiesActivity.this, ((TextView) v).getText().toString() + "  " + position);
                }
            });

        }
    }

    @Override
    public int getBarColor() {
        // Returns a color resource id, not an ARGB value.
        return android.R.color.transparent;
    }
}
