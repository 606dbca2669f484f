/*
 * Shows nearby people in two fragments, a picture view and a list view, which are stacked in one
 * container and swapped with show and hide. A bottom popup filters by age range, sex, online
 * status and wealth level. On start the activity restores a filter cached as JSON under "filtrate"
 * and requests the user's own profile. The popup will not open until that profile arrives, and the
 * profile's level decides whether the wealth-level switch can be changed. Confirming the popup
 * writes the filter to the cache and hands it to both fragments, and finishing the activity blanks
 * the cached entry.
 */
package com.lanrilix.redjixing.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.DoubleHeadedDragonBar;
import com.basic.modular.view.widget.SwitchButton;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.FiltrateDataBean;
import com.lanrilix.redjixing.fragment.community.near.NearPeopleListFragment;
import com.lanrilix.redjixing.fragment.community.near.NearPeoplePicFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

/**
 * Also listens to the popup's age bar and switches, the picture fragment's pairing event and the
 * presenter's user-info replies.
 */
public class LookNearActivity extends BaseActivity<ModelPresenter> implements DoubleHeadedDragonBar.DhdBarCallBack, SwitchButton.OnCheckedChangeListener, NearPeoplePicFragment.PairListener, PresenterView.UserInfoView {

    private ImageView iv_back, iv_switch, iv_filtrate, iv_close;
    private View view;
    /**
     * Screen position of the popup content, read in showPopup to compute the popup's y offset.
     */
    private int[] location;
    /**
     * True while the picture fragment is the visible one; iv_switch flips it.
     */
    private boolean isNearPic = true;
    private NearPeoplePicFragment picFragment;
    private NearPeopleListFragment listFragment;
    /**
     * Working sex filter: 0 all, 1 male, 2 female, as set by the popup buttons.
     */
    private int sexType;
    private TextView tv_all, tv_male, tv_female, tv_age, tv_determine;
    private DoubleHeadedDragonBar seekBar;
    private SwitchButton switch_see,switch_level;
    /**
     * The init* fields hold the last committed filter. Each time the popup opens, setCurrentValue
     * copies them back into the working fields, so age, sex and online choices left unconfirmed
     * are dropped.
     */
    private int initGetAge = 18;
    private int initLtAge = 40;
    private int initSexType;
    private int initOnline;
    private boolean initShowWealthLevel;
    /**
     * Working filter values, changed by the popup controls and committed by submitDetermine. Ages
     * run from 18 to 40, and 40 is shown as "40+".
     */
    private int gteAge = 18;
    private int ltAge = 40;
    private int online;
    private boolean showWealthLevel;
    private RelativeLayout rl_level;
    /**
     * Own profile from getSelfInfoResult. It is null until that reply arrives, and showPopup does
     * nothing while it is null.
     */
    UserSelfBean userBean;

    @Override
    protected void intData() {
        // Needs initView to have created both fragments, since they are added below. A cached
        // filter replaces both the working and the committed values. An empty or missing entry
        // keeps 18 to 40, sex 0, online 0 and wealth level off.
        String filtrate = ACache.get(this).getAsString("filtrate");
        if (!TextUtils.isEmpty(filtrate)) {
            FiltrateDataBean bean = JSON.parseObject(filtrate, FiltrateDataBean.class);
            gteAge = bean.getGteAge();
            ltAge = bean.getLtAge();
            online = bean.getOnline();
            sexType = bean.getSexType();
            showWealthLevel = bean.isShowWealthLevel();
            initGetAge = gteAge;
            initLtAge = ltAge;
            initOnline = online;
            initSexType = sexType;
            initShowWealthLevel = showWealthLevel;
        }

        // Both fragments are added once and afterwards only shown or hidden, so each keeps its
        // state when the user switches views.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, picFragment)
                .add(R.id.container, listFragment)
                .show(picFragment)
                .hide(listFragment)
                .commit();
        getData();
    }

    private void getData(){
        // The loading dialog opened here is closed in getSelfInfoResult.
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.getSelfInfo();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.look_near_layout);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_switch = (ImageView) findViewById(R.id.iv_switch);
        iv_filtrate = (ImageView) findViewById(R.id.iv_filtrate);

        picFragment = new NearPeoplePicFragment();
        picFragment.setPairListener(this);
        listFragment = new NearPeopleListFragment();
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        iv_switch.setOnClickListener(this);
        iv_filtrate.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_filtrate:
                showPopup();
                break;
            case R.id.iv_switch:
                // Swaps the visible fragment and the icon together, keeping isNearPic in step.
                if (isNearPic) {
                    iv_switch.setImageResource(R.mipmap.icon_near_list);
                    getSupportFragmentManager().beginTransaction().show(listFragment).hide(picFragment).commit();
                    isNearPic = false;
                } else {
                    iv_switch.setImageResource(R.mipmap.icon_near_pic);
                    getSupportFragmentManager().beginTransaction().show(picFragment).hide(listFragment).commit();
                    isNearPic = true;
                }
                break;
            // Sex buttons set the working value and keep exactly one of the three selected.
            case R.id.tv_all:
                sexType = 0;
                tv_all.setSelected(true);
                tv_male.setSelected(false);
                tv_female.setSelected(false);
                break;
            case R.id.tv_male:
                sexType = 1;
                tv_all.setSelected(false);
                tv_male.setSelected(true);
                tv_female.setSelected(false);
                break;
            case R.id.tv_female:
                sexType = 2;
                tv_all.setSelected(false);
                tv_male.setSelected(false);
                tv_female.setSelected(true);
                break;
            // Reached only when showPopup gave rl_level this listener, which happens for level-1
            // users; it only shows a toast.
            case R.id.rl_level:
                ToastUtil.showToast(this,"该功能为会员特权");
                break;
        }
    }

    public void showPopup() {
        // Builds a new popup view on every call and binds its controls to this activity. It then
        // loads the committed filter into them, dims the window and shows the popup at the bottom.
        if (userBean==null){
            return;
        }
        PopupWindow popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view = LayoutInflater.from(this).inflate(R.layout.filtrate_pop, null);
        iv_close = (ImageView) view.findViewById(R.id.iv_close);
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_male = (TextView) view.findViewById(R.id.tv_male);
        tv_female = (TextView) view.findViewById(R.id.tv_female);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        // Placeholder text; setCurrentValue below replaces it with the committed range.
        tv_age.setText(String.format("%s-%s", "18", "40+"));
        seekBar = (DoubleHeadedDragonBar) view.findViewById(R.id.seekBar);
        // The bar runs from 0 to 22 as offsets from age 18, which covers ages 18 to 40.
        seekBar.setMinValue(0);
        seekBar.setMaxValue(22);
        switch_see = (SwitchButton) view.findViewById(R.id.switch_see);
        switch_level = (SwitchButton) view.findViewById(R.id.switch_level);
        tv_determine = (TextView) view.findViewById(R.id.tv_determine);
        rl_level = (RelativeLayout) view.findViewById(R.id.rl_level);
        iv_close.setOnClickListener(this);
        tv_all.setOnClickListener(this);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        seekBar.setCallBack(this);
        switch_see.setOnCheckedChangeListener(this);
        switch_level.setOnCheckedChangeListener(this);
        tv_determine.setOnClickListener(this);
        setCurrentValue();
        // Level-1 users cannot change the wealth-level switch. Taps on its row go to onClick and
        // show a toast.
        if (userBean.getUserLevel()==1){
            rl_level.setOnClickListener(this);
            switch_level.setEnabled(false);
        }

        popupWindow.setContentView(view);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
        // A non-null background together with setFocusable(true) lets taps outside the popup and
        // the back key dismiss it on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        location = new int[2];
        view.getLocationOnScreen(location);
        // Restores full window opacity, undoing the 0.5 dimming below, whenever the popup closes.
        popupWindow.setOnDismissListener(() -> {
            WindowManager.LayoutParams params1 = getWindow().getAttributes();
            params1.alpha = 1f;
            getWindow().setAttributes(params1);
        });
        WindowManager.LayoutParams params1 = getWindow().getAttributes();
        params1.alpha = 0.5f;
        getWindow().setAttributes(params1);
        // Anchored at the bottom-left. The y offset is the negated screen y read from the content
        // view just above.
        popupWindow.showAtLocation(this.view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        // This listener and the one on tv_determine replace the activity listener set on the same
        // views earlier, because a view keeps only one click listener.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

        tv_determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                submitDetermine();
            }
        });
    }

    /**
     * Saves the working filter as JSON under "filtrate" and sends it to both fragments. It then
     * makes that filter the committed one that the next popup starts from.
     */
    private void submitDetermine() {
        FiltrateDataBean bean = new FiltrateDataBean();
        bean.setGteAge(gteAge);
        bean.setLtAge(ltAge);
        bean.setOnline(online);
        bean.setSexType(sexType);
        bean.setShowWealthLevel(showWealthLevel);

        ACache.get(this).put("filtrate", JSON.toJSONString(bean));

        if (picFragment != null) {
            picFragment.filtrateData(gteAge, ltAge, online, sexType, showWealthLevel);
        }
        if (listFragment != null) {
            listFragment.filtrateData(gteAge, ltAge, online, sexType, showWealthLevel);
        }

        //设置当前值或默认值
        initGetAge = gteAge;
        initLtAge = ltAge;
        initOnline = online;
        initSexType = sexType;
        initShowWealthLevel = showWealthLevel;
    }


    @Override
    public void onCheckedChanged(SwitchButton v, boolean isChecked) {
        // switch_see sets online to 1 or 0; switch_level sets showWealthLevel.
        if (v.getId() == R.id.switch_see) {
            if (isChecked) {
                online = 1;
            } else {
                online = 0;
            }
        } else if (v.getId() == R.id.switch_level) {
            if (isChecked) {
                showWealthLevel = true;
            } else {
                showWealthLevel = false;
            }
        }
    }

    @Override
    public void finish() {
        // After finishing, the cached filter is overwritten with an empty string. intData on the
        // next launch then finds nothing to parse and keeps the defaults.
        super.finish();
        ACache.get(this).put("filtrate", "");
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    @Override
    public void onEndTouch(int minValue, int maxValue) {
        // The bar's end-of-drag values are stored as the working age bounds and shown at once.
        // Nothing is committed until tv_determine is pressed.
        updateAgeText(minValue, maxValue);
        gteAge = minValue;
        ltAge = maxValue;
    }

    private void setCurrentValue() {
        // Resets the working age, sex and online values; showWealthLevel is not assigned here. The
        // bar then gets ages minus 18, so a committed range of 25 to 35 is drawn at 7 and 17.
        gteAge = initGetAge;
        ltAge = initLtAge;
        sexType = initSexType;
        online = initOnline;
        seekBar.updateValue(initGetAge - 18, initLtAge - 18);
        updateAgeText(initGetAge, initLtAge);

        if (initSexType == 0) {
            tv_all.setSelected(true);
            tv_male.setSelected(false);
            tv_female.setSelected(false);
        } else if (initSexType == 1) {
            tv_all.setSelected(false);
            tv_male.setSelected(true);
            tv_female.setSelected(false);
        } else if (initSexType == 2) {
            tv_all.setSelected(false);
            tv_male.setSelected(false);
            tv_female.setSelected(true);
        }
        if (initOnline==1){
            switch_see.setChecked(true);
        }else {
            switch_see.setChecked(false);
        }
        switch_level.setChecked(initShowWealthLevel);
    }

    /**
     * Formats the range with 40 as the open top. For example, 20 and 40 give "20-40+", 25 and 30
     * give "25-30", 40 and 40 give "40+", and 30 and 30 give "30".
     */
    private void updateAgeText(int minValue, int maxValue) {
        if (minValue != maxValue) {
            if (maxValue == 40) {
                tv_age.setText(String.format("%s-%s", String.valueOf(minValue), "40+"));
            } else {
                tv_age.setText(String.format("%s-%s", String.valueOf(minValue), String.valueOf(maxValue)));
            }
        } else {
            if (maxValue == 40) {
                tv_age.setText(String.format("%s+", String.valueOf(maxValue)));
            } else {
                tv_age.setText(String.valueOf(maxValue));
            }
        }
    }

    @Override
    public void pairSuccess(UserSelfBean bean) {
        // Opens the pairing screen with the matched user passed as the "user" extra.
        startActivity(new Intent(LookNearActivity.this,PairActivity.class).putExtra("user",bean));
    }

    @Override
    public void getUserInfoResult(UserSelfBean bean, Object resBody, String msg) {

    }

    @Override
    public void getSelfInfoResult(UserSelfBean bean, Object resBody, String msg) {
        // Closes the dialog from getData before any check. A null bean leaves userBean null, so
        // the filter popup stays unavailable.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (bean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        userBean = bean;
        // Level 1 turns wealth-level display off in the working value and in both fragments; any
        // other level turns it on.
        if (userBean.getUserLevel()==1){
            showWealthLevel = false;
            picFragment.setUserLevelData(false);
            listFragment.setUserLevelData(false);
        }else {
            showWealthLevel = true;
            picFragment.setUserLevelData(true);
            listFragment.setUserLevelData(true);
        }
    }
}
