/*
 * Lets the user choose whether a post is private or public. intData reads the starting "openType"
 * from the arguments and marks the matching row. Tapping a row switches the value and moves the
 * mark, but nothing is reported back yet. Done passes the value and a matching label to the
 * hosting PublishPostActivity, while back dismisses without one. The host must be a
 * PublishPostActivity, and intData must run after initView because changeSelect uses the image
 * views.
 */
package com.lanrilix.redjixing.fragment.community.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.circle.PublishPostActivity;
import com.gyf.immersionbar.ImmersionBar;

public class PublishCircleSettingFragment extends BaseFragment<BasePresenter> implements View.OnClickListener {
    private ImageView ivBack;
    private AutoSplitTextView tvDone;
    private LinearLayout llSecret, llPublic;
    private ImageView imgSecret, imgPublic;
    /**
     * Holds "PRIVATE" or "PUBLIC". At Done, any value other than "PRIVATE" gets the public label.
     */
    private String openType;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_publish_circle_setting;
    }

    @Override
    protected void initView(View rootView) {
        ivBack = findView(R.id.iv_back);
        tvDone = findView(R.id.tv_done);
        llSecret = findView(R.id.ll_secret);
        llPublic = findView(R.id.ll_public);
        imgSecret = findView(R.id.iv_secret);
        imgPublic = findView(R.id.iv_public);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(isStatusBarDark()) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，具体视各个手机厂商的不同定制policy.
                .autoDarkModeEnable(true)//自动状态栏深色模式,导航栏深色模式
                .keyboardEnable(isSupportKeyboard()) //解决软键盘与底部输入框冲突问题，默认为false，还有一个重载方法，

                .statusBarColor(R.color.color_f7f7f7)     //状态栏颜色，不写默认透明色
                .navigationBarColor(R.color.white)//导航栏颜色，不写默认黑色
                .init();  //必须调用方可应用以上所配置的参数
    }

    @Override
    protected BasePresenter getMyPresenter() {
        // No presenter, because this screen makes no requests.
        return null;
    }

    @Override
    protected void bindEvent() {
        ivBack.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        llSecret.setOnClickListener(this);
        llPublic.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        // The caller must put "openType" in the arguments, since changeSelect dereferences it
        // right away.
        openType = getArguments().getString("openType");
        changeSelect();
    }

    @Override
    public void onClick(View v) {
        // Back closes the panel without passing a choice, so the host keeps its earlier setting.
        if (v.getId() == R.id.iv_back) {
            ((PublishPostActivity)getActivity()).dismissFragment();
        }
        else if (v.getId() == R.id.tv_done) {
            ((PublishPostActivity)getActivity()).dismissFragment(openType,(openType.equals("PRIVATE")?"在个人页设为私密":"在个人页设为公开"));
        }
        else if (v.getId() == R.id.ll_secret) {
            // Selecting a row only changes local state. The host learns of it when Done is tapped.
            openType = "PRIVATE";
            changeSelect();
        }
        else if (v.getId() == R.id.ll_public) {
            openType = "PUBLIC";
            changeSelect();
        }
    }

    /**
     * Shows the mark on the chosen row only. INVISIBLE keeps the hidden icon's space so the rows
     * don't shift. Any other value leaves both icons as the layout set them.
     */
    private void changeSelect(){
        if (openType.equals("PRIVATE")){
            imgSecret.setVisibility(View.VISIBLE);
            imgPublic.setVisibility(View.INVISIBLE);
        }
        else if(openType.equals("PUBLIC")){
            imgSecret.setVisibility(View.INVISIBLE);
            imgPublic.setVisibility(View.VISIBLE);
        }
    }
}
