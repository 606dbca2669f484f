/*
 * Runs the startup screen: it plays a one-shot SVGA animation with a sound, then leaves for a
 * screen chosen from the stored user role. intData picks the target class, asks the presenter for
 * customer-service data and registers pre-login and device-id callbacks that only log. bindEvent
 * waits one second, then runs the permission check. Granted, denied and not-asked all end in
 * goLoginOrMain, which starts the chosen class and finishes this activity, so the app moves on
 * either way.
 */
package com.lanrilix.redjixing.activity;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;

import com.basic.modular.Common;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.merchant.MerchantsCenterActivity;
import com.lanrilix.redjixing.bean.CustomerBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import permissions.dispatcher.PermissionRequest;

/**
 * 应用启动Activity
 */
public class WelcomeActivity extends BaseActivity<ModelPresenter> implements PresenterView.SettingView {
    /**
     * This is the default target; it is kept only when a stored role is neither "client" nor
     * "merchant".
     */
    private Class<?> clazz = LoginTestActivity.class;
    private SVGAImageView svgView;
    /**
     * This is created only after the animation file decodes, so it stays null if decoding fails,
     * hence the check in onDestroy.
     */
    private SoundPool soundpool;


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initView() {
        svgView = (SVGAImageView) findView(R.id.svgView);
        playSvg();
    }

    @Override
    protected void intData() {

          // TextUtils.isEmpty also treats null as empty. For example, role "merchant" gives
          // MerchantsCenterActivity and "client" gives MainActivity. An empty role gives
          // MainActivity, and any other value such as "admin" leaves LoginTestActivity.
          if (!TextUtils.isEmpty(Preferences.getUserRole())){

              if (Preferences.getUserRole().equals("client")){
                  clazz = MainActivity.class;
              }else if (Preferences.getUserRole().equals("merchant")){
                  clazz = MerchantsCenterActivity.class;
              }

          }else {
              clazz =  MainActivity.class;
          }

          // The reply arrives in getCustomerServiceSuccess or getCustomerServiceFail and only sets
          // shared Common fields.
          presenter.getCustomerService();
        // The pre-login result is only logged and does not affect which screen opens or when.
        JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
            @Override
            public void onResult(int code, String msg) {
                LogUtil.e("aaa","极光预取号="+msg);

            }
        });

        /**
         * 指定获取后台下发的deviceId
         */
        SmAntiFraud.registerServerIdCallback(new SmAntiFraud.IServerSmidCallback(){
            @Override
            public void onSuccess(String deviceId){
                //处理回调传出的deviceId
                LogUtil.e("aaa","数美deviceId="+deviceId);

            }

            @Override
            public void onError(int errorCode){
                LogUtil.e("aaa","数美onError="+Integer.toString(errorCode));

            }
        });
    }

    /**
     * Decoding is asynchronous. The animation plays once and keeps its last frame because
     * clearsAfterStop is false. The sound pool is built only inside the completion callback.
     */
    private void playSvg() {
        SVGAParser.Companion.shareParser().decodeFromAssets("start2.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                //SVGDrawable对象
                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                //设置imageDrawable
                svgView.setLoops(1);
                svgView.setClearsAfterStop(false);
                svgView.setImageDrawable(drawable);
                svgView.startAnimation();

                // API 21 and below use the older constructor; newer versions build the pool with
                // attributes on the system stream. Both allow up to 5 streams.
                if (Build.VERSION.SDK_INT <= 21) {
                    //21以下使用这个方法
                    soundpool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 0);

                } else {
                    //生成SoundPool对象
                    SoundPool.Builder builder = new SoundPool.Builder();
                    //总共可以同时加载多少个音频文件
                    builder.setMaxStreams(5);  //这里传5是音频同时播放多少个数值
                    //AudioAttributes用于描述音频流的属性的类
                    AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                    //设置音频流的合适的属性
                    attrBuilder.setLegacyStreamType(AudioManager.STREAM_SYSTEM);
                    //加载一个AudioAttributes
                    builder.setAudioAttributes(attrBuilder.build());



                    //实例化soundpool
                    soundpool = builder.build();

                }

//设置要播放的音频文件的相关信息

                soundpool.load(WelcomeActivity.this, R.raw.start2, 1);
                soundpool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        // Playback starts only after loading completes. The sample is addressed by
                        // the fixed id 1, not by the sampleId argument.
                        soundpool.play(1, 1, 1, 0, 0, 1);
                    }
                });
                /*
                 * 1.播放音频的id
                 * 2.leftVolume是左音量，rightVolume是右音量（leftVolume，rightVolume：左右音量，float类型，0到1.0f）
                 * 3.priority表示优先级，指多个音频流同时要播放的时候，根据优先级来播放，越大，优先级越高，默认为0
                 * 4.loop值为0或者负数，音频只播放一次，如果是正数n则播放n+1次，如果是-1，则循环播放
                 * 5.rate播放频率，float类型，0.5-2.0，0.5表示一半的频率播放，2.0表示两倍频率播放，1.0表示原生频率播放
                 */
            }

            // A decode failure is ignored: no animation or sound plays, yet navigation still
            // happens through the timer in bindEvent.
            @Override
            public void onError() {

            }
        });
    }
    @Override
    protected void bindEvent() {
        // The permission check runs one second after binding, while the animation plays, not after
        // it ends.
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(aLong -> WelcomeActivityPermissionsDispatcher.permissionsAllowWithPermissionCheck(WelcomeActivity.this)));


        // Every callback is empty, so the end of the animation triggers nothing.
        svgView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double p) {
            }

        });

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void onDestroy() {
        // Release is needed only when decoding succeeded and the pool was created.
        if (soundpool != null) {
            soundpool.release();
        }
        super.onDestroy();
    }

    /**
     * Granting, denial and a blocked prompt all call goLoginOrMain, so missing permissions never
     * keep the user on this screen.
     */
    void permissionsAllow() {
        goLoginOrMain();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded so the dispatcher can match its request code and call one of the
        // three outcome methods.
        WelcomeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * No explanation is shown; the system request is made straight away.
     */
    void permissionsShow(PermissionRequest request) {
        request.proceed();

    }

    void permissionDenied() {
        goLoginOrMain();
    }

    void permissionNotAsked() {
        goLoginOrMain();
    }

    private void goLoginOrMain() {
        setLocation(false);

        // The zero-delay timer routes the start through the RxSchedulers composition. finish then
        // removes this screen, so Back does not return to it.
        addDisposable(Observable.timer(0, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        startActivity(new Intent(WelcomeActivity.this, clazz));
                        finish();

                    }
                }));
    }

    @Override
    public void getCustomerServiceSuccess(CustomerBean bean) {
        // A null bean leaves Common unchanged. Online value 1 sets isOnline true, and any other
        // value, such as 0, sets it false.
        if (bean != null){
            Common.customerID = bean.getAccid();
            if (bean.getOnline() == 1){
                Common.isOnline = true;
            }else {
                Common.isOnline = false;
            }
        }
    }

    /**
     * A failure is ignored, so Common.customerID and isOnline keep their earlier values.
     */
    @Override
    public void getCustomerServiceFail(Object code, String message) {

    }
}
