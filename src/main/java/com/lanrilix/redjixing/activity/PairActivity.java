/*
 * Shows a match screen for the signed-in user and the user passed in the "user" extra. The two
 * avatars slide in from opposite screen edges, and a like icon then scales and fades in. The send
 * button opens a one-to-one chat with the paired user through NimUIKit. The close and scan buttons
 * both just finish the screen.
 */
package com.lanrilix.redjixing.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.TalkScreenUtil;
import com.lanrilix.redjixing.R;
import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;

public class PairActivity extends BaseActivity<ModelPresenter> {
    private ImageView iv_close,iv_male,iv_female,iv_like;
    private TextView tv_send,tv_scan;
    /**
     * May be null when the extra is missing. Loading the avatar and starting the chat both check
     * for that.
     */
    private UserSelfBean pairedUser;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.pair_pop);
    }

    @Override
    protected void initView() {
        iv_close=findViewById(R.id.iv_close);
        iv_male=findViewById(R.id.iv_male);
        iv_female=findViewById(R.id.iv_female);
        iv_like=findViewById(R.id.iv_like);
        tv_send=findViewById(R.id.tv_send);
        tv_scan=findViewById(R.id.tv_scan);
    }

    @Override
    protected void intData() {
        pairedUser= (UserSelfBean) getIntent().getSerializableExtra("user");

        if (!TextUtils.isEmpty(BaseApplication.getApplication().getUser_2().getIcon())) {
            // The stored icon value is appended directly to a fixed image-host prefix to form the
            // URL. A color placeholder is shown if loading fails.
            Glide.with(PairActivity.this).load("https://images.example/400x400" + BaseApplication.getApplication().getUser_2().getIcon()).error(R.color.color_eeeeee).into(iv_male);
        }
        if (pairedUser!=null && !TextUtils.isEmpty(pairedUser.getIcon())) {
            Glide.with(PairActivity.this).load("https://images.example/400x400" + pairedUser.getIcon()).error(R.color.color_eeeeee).into(iv_female);
        }

        // The own avatar starts one full screen width to the left and ends at its laid-out
        // position. The other avatar starts one screen width to the right and ends shifted left by
        // its own measured width.
        ObjectAnimator maleAnimator = ObjectAnimator.ofFloat(iv_male, "translationX", -TalkScreenUtil.getScreenSize(this)[0],  0f);
        ObjectAnimator femaleAnimator = ObjectAnimator.ofFloat(iv_female, "translationX", TalkScreenUtil.getScreenSize(this)[0],  -iv_female.getMeasuredWidth());
        AnimatorSet pairAnimatorSet = new AnimatorSet();
        pairAnimatorSet.playTogether(maleAnimator,femaleAnimator);
        // A tension of 1.0 lets both avatars overshoot slightly before they settle.
        pairAnimatorSet.setInterpolator(new OvershootInterpolator(1.0f));
        pairAnimatorSet.setDuration(500);
        pairAnimatorSet.start();
        pairAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        AnimatorSet pairIconAnimatorSet = new AnimatorSet();
        pairIconAnimatorSet.playTogether(ObjectAnimator.ofFloat(iv_like, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(iv_like, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(iv_like, "alpha", 0,1));
        pairIconAnimatorSet.setInterpolator(new OvershootInterpolator(1.0f));
        pairIconAnimatorSet.setDuration(800);
        // The like icon starts 400 ms after the 500 ms slide, so the two animations overlap by 100
        // ms and the icon pops as the avatars arrive.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pairIconAnimatorSet.start();
            }
        }, 400);
    }

    @Override
    protected void bindEvent() {
        iv_close.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_scan.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return null;
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_send:
                if (pairedUser != null) {
                    // The chat account id is formed by adding the prefix "bars_" to the paired
                    // user's pin.
                    NimUIKit.startP2PSession(PairActivity.this,"bars_"+pairedUser.getPin());
                }
                break;
            case R.id.tv_scan:
                finish();
                break;
        }
    }
}
