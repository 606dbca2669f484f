/*
 * Runs the face-based real-person verification for the signed-in user. Tapping the auth button
 * asks the presenter for a verification token; getIconVerifyTokenResult stores it and starts the
 * native RPVerify flow. When that flow ends with pass or fail, verifyResult waits briefly and asks
 * the presenter for the backend result by bizId. getIconVerifyResult then broadcasts success,
 * marks the user bean as verified and moves on to AvatarResultActivity, so tokenBean must be set
 * before startVerify or verifyResult runs.
 */
package com.lanrilix.redjixing.activity.mine.realavatarverify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.bean.VerifyTokenBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AvatarAuthActivity extends BaseActivity<ModelPresenter> implements PresenterView.IconVerifyView {
    private static final String TAG = "AvatarAuthActivity";
    /**
     * Assigned only when the token request succeeds; both the native flow (token) and the result
     * query (bizId) read it afterwards.
     */
    VerifyTokenBean tokenBean;
    /**
     * Taken from the launching intent and forwarded, with its verify flag updated, to the result
     * screen.
     */
    UserSelfBean userBean;
    private TextView tvBack;
    private TextView tvAuth;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_avatar_auth);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }


    @Override
    protected void initView() {
        tvBack = findViewById(R.id.tv_back);
        tvAuth = findViewById(R.id.tv_auth);
    }

    @Override
    protected void intData() {
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
    }

    @Override
    protected void bindEvent() {
        tvBack.setOnClickListener(this);
        tvAuth.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_auth:
                // The loading dialog stays up until getIconVerifyTokenResult dismisses it, whether
                // the request succeeded or not.
                DialogLoadingManager.showProgressDialog(this,"正在请求");
                presenter.getIconVerifyToken();
                break;
        }
    }

    private void verifyResult(){
        // Waits 500 ms before querying, with the timer on the IO scheduler and the callback on the
        // main thread, so the presenter call and dialog run on the UI thread; the subscription is
        // registered with addDisposable.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            presenter.getIconVerifyResult(tokenBean.getBizId());
            DialogLoadingManager.showProgressDialog(this, "正在获取结果", false);
        }));
    }
    private void startVerify() {

        // The listener receives one of the RPResult outcomes when the native verification screen
        // closes.
        RPVerify.startByNative(this, tokenBean.getToken(), new RPEventListener() {
            @Override
            public void onFinish(RPResult auditResult, String code, String message) {
                LogUtil.e( "aaa",auditResult.toString() + "     code=" + code + "     Thread=" + Thread.currentThread().getName());
                // Pass and fail take the same path: the outcome the user sees comes from the
                // backend query, not from auditResult.
                if (auditResult == RPResult.AUDIT_PASS) {
                    verifyResult();
                } else if (auditResult == RPResult.AUDIT_FAIL) {
                    verifyResult();
                } else if (auditResult == RPResult.AUDIT_NOT) {
                    // Not-verified and exception outcomes only show a toast and leave this screen
                    // open, so the user can tap auth again to request a new token.
                    ToastUtil.showToast(AvatarAuthActivity.this, "未认证");
                } else if (auditResult == RPResult.AUDIT_EXCEPTION) {
                    ToastUtil.showToast(AvatarAuthActivity.this, "开启认证时出现异常，建议换一个可信的网络");
                }

            }
        });
    }
    @Override
    public void getIconVerifyTokenResult(VerifyTokenBean data, Object type, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        // A null data means the token request failed; msg carries the reason and type tells which
        // failure it was.
        if(data == null){
            ToastUtil.showToast(this,msg);
            // When the failure type is "no.realName", the user is sent to ID-card verification
            // first, with isVerify set to false.
            if(type.equals("no.realName")){
                startActivity(new Intent(this,AuthenticateActivity.class).putExtra("isVerify",false));
            }
            return;
        }
        // Stored before startVerify because the native flow and the later result query both read
        // it.
        tokenBean = data;
        startVerify();
    }

    @Override
    public void getIconVerifyResult(Object data, Object type, String msg) {
        DialogLoadingManager.dismissProgressDialog();
        if(data == null){
            ToastUtil.showToast(this,msg);
            return;
        }
        // Subscribers listening on the "mine_real_person_verify" tag receive true.
        RxBus.get().post("mine_real_person_verify",true);
        // Updates the local bean so the result screen and anything it opens see the user as
        // verified without reloading.
        userBean.setIdVerify(1);
        startActivity(new Intent(this,AvatarResultActivity.class).putExtra("userBean",userBean));
        // Finishing here means Back from the result screen does not return to the verification
        // prompt.
        finish();
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
