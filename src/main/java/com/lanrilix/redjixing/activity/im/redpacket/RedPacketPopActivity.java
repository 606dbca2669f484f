/*
 * Shows a red-packet card that the user can tap to claim. The card is filled from launch extras
 * and, when one is passed, from the chat message whose RedPacketAttachment describes the packet.
 * intData sets the texts and visibilities from the status code and session type, then pops the
 * card in with a scale animation. Tapping the open button asks the presenter to claim the packet,
 * and receiveResult either marks success or maps an error code to a status written back into the
 * message. In both cases an opening GIF plays once, and a callback timed to its length runs the
 * split animation and opens the details screen only on success; isReceiveSuccess and
 * isManualFinish decide the exit transition in finish.
 */
package com.lanrilix.redjixing.activity.im.redpacket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TalkScreenUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.session.extension.RedPacketAttachment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 红包弹窗
 */
public class RedPacketPopActivity extends BaseActivity<ModelPresenter> implements PresenterView.ReceiveView{

    private ImageView iv_head;
    private ImageView iv_open_png;
    private RelativeLayout rl_red_packet;
    private RelativeLayout rl_top;
    private RelativeLayout rl_bottom;
    private AutoSplitTextView tv_name;
    private AutoSplitTextView tv_message;
    private AutoSplitTextView tv_record_money;
    private ImageView iv_open_gif;

    /**
     * Copied from the launch extras; wishWord is then overwritten from the attachment and
     * senderPin is filled from it, but only when a message extra is present.
     */
    String senderName;
    String senderIcon;
    String senderPin;
    String wishWord;
    int status;
    String redPacketId;

    /**
     * Both stay null when no message extra is passed, which also leaves mSessionTypeEnum null so
     * the session branches in intData fall to their last case.
     */
    RedPacketAttachment attachment;
    IMMessage currentMessage;
    SessionTypeEnum mSessionTypeEnum;

    /**
     * Set only by a successful receiveResult; it gates the sound, the split animation after the
     * GIF, and the fade-out in finish.
     */
    boolean isReceiveSuccess;
    /**
     * Cleared just before finishing into the details screen; after a failed claim that makes
     * finish keep the default exit transition instead of the fade.
     */
    boolean isManualFinish=true;
    /**
     * Created by playSound only after a successful claim, and released in onDestroy.
     */
    private SoundPool soundpool;
    private GifListener gifListener;

    /**
     * Launch without a message: the wish text comes straight from the caller, and since no session
     * type is known the record link stays hidden.
     */
    public static void startActivityPop(Activity context, String senderName, String senderIcon, String wishWord, int status, String redPacketId){
        Intent intent = new Intent(context, RedPacketPopActivity.class);
        intent.putExtra("senderName", senderName);
        intent.putExtra("senderIcon", senderIcon);
        intent.putExtra("wishWord", wishWord);
        intent.putExtra("status", status);
        intent.putExtra("redPacketId", redPacketId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_activity_alpha_in, 0);
    }

    /**
     * Launch from a chat message, passed as a Serializable extra; its attachment supplies the
     * sender pin and the wish text.
     */
    public static void startActivityPop(Activity context, String senderName, String senderIcon, int status, IMMessage message, String redPacketId){
        Intent intent = new Intent(context, RedPacketPopActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("senderName", senderName);
        intent.putExtra("senderIcon", senderIcon);
        intent.putExtra("status", status);
        intent.putExtra("redPacketId", redPacketId);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_activity_alpha_in, 0);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_pop);
    }

    @Override
    protected void initView() {
        iv_head=findView(R.id.iv_head);
        rl_red_packet=findView(R.id.rl_red_packet);
        rl_top=findView(R.id.rl_top);
        rl_bottom=findView(R.id.rl_bottom);
        tv_name=findView(R.id.tv_name);
        tv_message=findView(R.id.tv_message);
        tv_record_money=findView(R.id.tv_record_money);
        iv_open_png=findView(R.id.iv_open_png);
        iv_open_gif=findView(R.id.iv_open_gif);
    }

    @Override
    protected void intData() {
        // Closes any other open instance of this popup so only the newest one is shown.
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(RedPacketPopActivity.class);
        senderName = getIntent().getStringExtra("senderName");
        senderIcon = getIntent().getStringExtra("senderIcon");
        wishWord = getIntent().getStringExtra("wishWord");
        status = getIntent().getIntExtra("status", 0);
        // Null when started through the overload that takes no message.
        currentMessage = (IMMessage) getIntent().getSerializableExtra("message");
        redPacketId = getIntent().getStringExtra("redPacketId");

        if (currentMessage != null) {
            // The cast assumes the message carries a RedPacketAttachment; any other attachment
            // type throws here.
            attachment = (RedPacketAttachment) currentMessage.getAttachment();
            senderPin = attachment.getSenderPin();
            wishWord = attachment.getWishWord();
            mSessionTypeEnum = currentMessage.getSessionType();
        }

        tv_message.setText(wishWord);
        tv_name.setText(String.format("%s的红包", senderName));
        // The sender icon path is appended to a fixed sized-image prefix; if loading fails a grey
        // colour is shown instead.
        Glide.with(this).load("https://upload.app.example/400x400" + senderIcon)
                .error(R.color.color_eeeeee).into(iv_head);

        // Private chat: the record link is always hidden, the open button appears only for status
        // 0, and status 3 swaps the wish text for the expired notice.
        if (mSessionTypeEnum == SessionTypeEnum.P2P) { //私聊
            tv_record_money.setVisibility(View.GONE);
            if (status == 0) {
                iv_open_png.setVisibility(View.VISIBLE);
            }else {
                iv_open_png.setVisibility(View.GONE);
                if (status == 3){
                    tv_message.setText("红包已过期");
                }
            }
        } else if (mSessionTypeEnum == SessionTypeEnum.Team) { //群聊
            // Group chat: status 0 shows only the open button; any other status shows the record
            // link, and status 2 or 3 replaces the wish text with the sold-out or expired notice.
            if (status == 0) {
                tv_record_money.setVisibility(View.GONE);
                iv_open_png.setVisibility(View.VISIBLE);
            }else {
                tv_record_money.setVisibility(View.VISIBLE);
                iv_open_png.setVisibility(View.GONE);
                if (status == 2){
                    tv_message.setText("手慢了，红包被抢光了");
                }else if (status == 3){
                    tv_message.setText("红包已过期");
                }
            }
            // The sender of a group packet always sees the record link, whatever the status.
            // senderPin is set from the attachment, and this branch is reached only when a message
            // was passed.
            if (MyApplication.getApplication().getUserPin().equals(senderPin)){
                tv_record_money.setVisibility(View.VISIBLE);
            }
        } else {
            // Reached when no message was passed, so there is no session type.
            tv_record_money.setVisibility(View.GONE);
        }

        // The card scales 0.6 to 1.1 to 1 in 150 ms, giving a small overshoot. It is hidden first
        // and shown when the animation starts 100 ms later, so it does not flash at full size.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(rl_red_packet, "scaleX", 0.6f, 1.1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(rl_red_packet, "scaleY", 0.6f, 1.1f, 1f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(scaleX, scaleY);
        animSet.setDuration(150L);
        rl_red_packet.setVisibility(View.GONE);
        rl_red_packet.postDelayed(new Runnable() {
            @Override
            public void run() {
                animSet.start();
                rl_red_packet.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    /**
     * The claim result comes back asynchronously through receiveResult.
     */
    private void receive(){
        presenter.receive(redPacketId);
    }

    @Override
    protected void bindEvent() {
        // rl_top and rl_bottom get the listener but onClick has no case for them, so taps on the
        // two halves do nothing instead of reaching rl_red_packet and closing the card.
        rl_red_packet.setOnClickListener(this);
        tv_record_money.setOnClickListener(this);
        iv_open_png.setOnClickListener(this);
        rl_top.setOnClickListener(this);
        rl_bottom.setOnClickListener(this);

        // When the GIF ends it is hidden. Only a successful claim goes on to the split animation;
        // after a failure the card stays with its updated message.
        gifListener = new GifListener() {
            @Override
            public void gifPlayComplete() {
                iv_open_gif.setVisibility(View.GONE);
                if (isReceiveSuccess) {
                    playAnimation();
                }
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_png:
                // Without a packet id there is nothing to claim, so the tap is ignored.
                if (TextUtils.isEmpty(redPacketId)){
                    return;
                }

                // A second tap on the same view within 1000 ms is dropped, so one tap sends one
                // claim request.
                if (OnFastClickUtil.isFastDoubleClick(view, 1000))
                    return;

                receive();
                break;
            case R.id.tv_record_money:
                if (OnFastClickUtil.isFastDoubleClick(view, 1000))
                    return;
                //查看详情
                if (currentMessage != null) {
                    RedPacketOpenDetailsActivity.startActivityOpenDetails(this, senderName, senderIcon, currentMessage, false);
                }else {
                    RedPacketOpenDetailsActivity.startActivityFromRecord(this, senderName, senderIcon,redPacketId,true);
                }
                isManualFinish=false;
                finish();

                break;
            case R.id.rl_red_packet:
                // Tapping the card itself just closes the popup.
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // The fade-out applies after a successful claim, or after a close by the user. Trace: a
        // failed claim followed by a tap on the record link has isReceiveSuccess false and
        // isManualFinish false, so no transition is overridden.
        super.finish();
        if (isReceiveSuccess){
            //抢到红包
            overridePendingTransition(0, R.anim.anim_activity_alpha_out_fast);
        }else {
            if (isManualFinish){
                //没抢到红包
                overridePendingTransition(0, R.anim.anim_activity_alpha_out_fast);
            }
        }
    }

    @Override
    public void receiveResult(Object model, Object code, String message) {
        // A null model means the claim failed. With no code either, only the toast is shown; the
        // card stays and no GIF plays.
        if (model==null){
            if (code==null){
                ToastUtil.showToast(this,message);
                return;
            }

            // Known codes map to status values: received 1, finished 2, expired 3. Any other code
            // shows a toast and returns before the GIF.
            int mStatus = 1;
            if (code.equals("package.received")) { //已领取过
                mStatus = 1;
            } else if (code.equals("package.finished")) { //已被抢完
                mStatus = 2;
                tv_message.setText("手慢了，红包被抢光了");
            } else if (code.equals("package.expire")) { //已过期
                mStatus = 3;
                tv_message.setText("红包已过期");
            }else {
                ToastUtil.showToast(this,message);
                return;
            }

            // After a known failure in a group, the record link becomes visible so the user can
            // see who claimed the packet.
            if (mSessionTypeEnum == SessionTypeEnum.Team){
                tv_record_money.setVisibility(View.VISIBLE);
            }

            // Writes the new status into the message and refreshes the list so the chat bubble
            // shows it. If the attachment already holds that status the method returns, so no GIF
            // plays; for example, a bubble already marked 3 that gets the expired code again
            // changes nothing.
            if (attachment != null && currentMessage != null) {
                if (attachment.getStatus() == mStatus) {
                    return;
                }
                attachment.setStatus(mStatus);
                currentMessage.setAttachment(attachment);
                NIMClient.getService(MsgService.class).updateIMMessageStatus(currentMessage);
                MessageListPanelHelper.getInstance().notifyUpdateMessage(currentMessage);
            }

            // A failed claim still plays the GIF, but with isReceiveSuccess false there is no
            // sound and no split animation.
            playGif();
        }else {
            isReceiveSuccess = true;
            playGif();
        }
    }


    /**
     * 播放GIF
     */
    private void playGif() {
        // The GIF takes the place of the open button.
        iv_open_png.setVisibility(View.GONE);
        iv_open_gif.setVisibility(View.VISIBLE);

        Glide.with(this)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .load(R.drawable.gif_red_packet_open)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target,
                                                boolean isFirstResource) {
                        // Returning false leaves failure handling to Glide. No completion callback
                        // is scheduled, so gifPlayComplete does not run.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Reflection reaches the decoder through GifDrawable.state, then
                        // GifState.frameLoader, then GifFrameLoader.gifDecoder, to read each
                        // frame's delay. This depends on those private member names; if any lookup
                        // throws, the catch swallows it and neither the callback nor the sound
                        // runs.
                        try {
                            Field stateField = GifDrawable.class.getDeclaredField("state");
                            stateField.setAccessible(true);

                            Class gifStateClass = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState");
                            Field gifFrameLoaderField = gifStateClass.getDeclaredField("frameLoader");
                            gifFrameLoaderField.setAccessible(true);

                            Class gifFrameLoaderClass = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader");
                            Field gifDecoderField = gifFrameLoaderClass.getDeclaredField("gifDecoder");
                            gifDecoderField.setAccessible(true);

                            Class gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                            Object gifDecoder = gifDecoderField.get(gifFrameLoaderField.get(stateField.get(resource)));
                            Method getDelay = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
                            getDelay.setAccessible(true);

                            //设置只播放一次
                            resource.setLoopCount(1);

                            //获得总帧数
                            int count = resource.getFrameCount();
                            // The total play time is the sum of the frame delays in milliseconds.
                            // For example, 20 frames of 50 ms gives 1000 ms, and because the loop
                            // count is 1 this matches one pass of the GIF.
                            int delay = 0;
                            for (int i = 0; i < count; i++) {
                                //计算每一帧所需要的时间进行累加
                                delay += (int) getDelay.invoke(gifDecoder, i);
                            }

                            // Posting on the GIF view runs the callback on the main thread once
                            // the computed delay has passed.
                            iv_open_gif.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (gifListener != null) {
                                        gifListener.gifPlayComplete();
                                    }
                                }
                            }, delay);

                            playSound();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets Glide still put the drawable into iv_open_gif.
                        return false;
                    }
                })
                .into(iv_open_gif);
    }

    /**
     * 播放开红包声音
     */
    private void playSound() {
        // Failed claims stay silent.
        if (!isReceiveSuccess){
            return;
        }

        // Above API 21 the pool is built with a Builder; otherwise the older constructor is used.
        // Both use the system stream and at most 5 streams.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(5);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundpool = builder.build();
        } else {
            soundpool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);
        }

        // load is asynchronous, so playback waits for the load-complete listener.
        soundpool.load(this, R.raw.red_packet_open, 1);
        soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Plays at full left and right volume, priority 0, no repeat, normal rate.
                soundpool.play(1, 1, 1, 0, 0, 1f);
            }
        });
    }

    /**
     * 播放红包剪开的动画
     */
    private void playAnimation() {
        // The top half moves up and the bottom half moves down by two thirds of the second value
        // from getScreenSize, and both grow to 1.3 times their size. For example, 1920 * 2 / 3
        // gives 1280 px, with integer division before the value becomes a float.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(rl_top, "translationY", -TalkScreenUtil.getScreenSize(this)[1] * 2 / 3);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(rl_bottom, "translationY", TalkScreenUtil.getScreenSize(this)[1] * 2 / 3);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(rl_top, "scaleY", 1f, 1.3f);
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(rl_bottom, "scaleY", 1f, 1.3f);
        ObjectAnimator animator5 = ObjectAnimator.ofFloat(rl_top, "scaleX", 1f, 1.3f);
        ObjectAnimator animator6 = ObjectAnimator.ofFloat(rl_bottom, "scaleX", 1f, 1.3f);
        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animator1, animator2, animator3, animator4, animator5, animator6);
        // An overshoot tension of 1 over 500 ms makes the halves slightly pass their end points
        // before settling.
        animSet.setInterpolator(new OvershootInterpolator(1f));
        animSet.setDuration(500);
        animSet.start();
        // The listener only calls super and adds no behaviour.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // 150 ms after the split starts, before it finishes, the details screen opens and this
        // popup closes. The timer is registered with addDisposable, and ioMain delivers the result
        // on the main thread.
        addDisposable(Observable.timer(150, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(time -> {
            //查看详情
            if (currentMessage != null) {
                RedPacketOpenDetailsActivity.startActivityOpenDetails(RedPacketPopActivity.this, senderName, senderIcon, currentMessage, false);
            }else {
                RedPacketOpenDetailsActivity.startActivityFromRecord(RedPacketPopActivity.this, senderName, senderIcon,redPacketId,true);
            }
            // Because isReceiveSuccess is true on this path, finish still applies the fade even
            // though isManualFinish is cleared.
            isManualFinish=false;
            finish();

        }));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is null when no claim succeeded, since playSound never built it.
        if (soundpool != null) {
            soundpool.release();
        }
    }

    @Override
    public int getBarColor() {
        // Asks for a transparent bar colour so the popup shows over the screen behind it.
        return android.R.color.transparent;
    }

    /**
     * Called once the single play of the opening GIF should have ended, as timed in playGif.
     */
    public interface GifListener {
        void gifPlayComplete();
    }
}
