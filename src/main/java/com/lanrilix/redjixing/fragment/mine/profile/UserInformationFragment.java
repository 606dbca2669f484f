/*
 * Shows one user's profile: account ID, verification badges, membership tier, city, signature and
 * wealth, charm and activity levels. It also routes taps to popups or screens depending on whether
 * the profile's pin matches the signed-in user's pin. newInstance stores the pin, intData reads it
 * back, and getUserInfoData receives a UserSelfBean, keeps it in bean and paints it into the
 * views. onClick and the RxBus subscribers all read or change that same bean, so taps do nothing
 * until getUserInfoData has supplied one.
 */
package com.lanrilix.redjixing.fragment.mine.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.carverify.CarAuthActivity;
import com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity;
import com.lanrilix.redjixing.activity.mine.level.LevelWealthActivity;
import com.lanrilix.redjixing.activity.mine.level.VipCenterActivity;
import com.lanrilix.redjixing.activity.mine.realavatarverify.AvatarAuthActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.view.BottomAvatarPopup;
import com.lanrilix.redjixing.view.BottomCarPopup;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nim.uikit.common.util.sys.ClipboardUtil;

public class UserInformationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Last profile passed to getUserInfoData, or null before that. The subscribers below change
     * its fields in place, so later taps in onClick see the updated state.
     */
    UserSelfBean bean;

    /**
     * Set in intData from the arguments and compared with MyApplication's current user pin, which
     * decides whether each tap follows the own-profile path or the other-user path.
     */
    private String pin; //用户pin值

    private ImageView imgCar,imgVip,imgInformation;
    private LinearLayout llCar,llVip,llInformation;

    private TextView tvId,tvVip,tvAddress,tvSignature;
    private LinearLayout llId,llAddress,llSignature;

    private ImageView imgWealth,imgCharisma,imgActivity,img_copy_number;
    private TextView tvWealth,tvCharisma,tvActivity;
    private LinearLayout llWealth,llCharisma,llActivity;

    /**
     * The bundle key "pin" must match the key intData reads, or pin ends up null.
     */
    public static UserInformationFragment newInstance(String pin) {
        Bundle bundle = new Bundle();
        bundle.putString("pin",pin);
        UserInformationFragment informationFragment = new UserInformationFragment();
        informationFragment.setArguments(bundle);
        return informationFragment;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView(View v) {
        // The fields stay null until this runs, and both bindEvent and getUserInfoData dereference
        // them.
        imgInformation = (ImageView) findView(R.id.img_information);
        llInformation = (LinearLayout) findView(R.id.ll_information);
        imgVip = (ImageView) findView(R.id.img_vip);
        llVip = (LinearLayout) findView(R.id.ll_vip);
        imgCar = (ImageView) findView(R.id.img_car);
        llCar = (LinearLayout) findView(R.id.ll_car);
        tvId = (TextView) findView(R.id.tv_id);
        tvVip = (TextView) findView(R.id.tv_vip);
        llId = (LinearLayout) findView(R.id.ll_id);
        tvWealth = (TextView) findView(R.id.tv_wealth);
        llWealth = (LinearLayout) findView(R.id.ll_wealth);
        tvCharisma = (TextView) findView(R.id.tv_charisma);
        llCharisma = (LinearLayout) findView(R.id.ll_charisma);
        tvActivity = (TextView) findView(R.id.tv_activity);
        llActivity = (LinearLayout) findView(R.id.ll_activity);
        tvAddress = (TextView) findView(R.id.tv_address);
        llAddress = (LinearLayout) findView(R.id.ll_address);
        tvSignature = (TextView) findView(R.id.tv_signature);
        llSignature = (LinearLayout) findView(R.id.ll_signature);

        imgWealth = (ImageView) findView(R.id.img_wealth);
        imgCharisma = (ImageView) findView(R.id.img_charisma);
        imgActivity = (ImageView) findView(R.id.img_activity);

        img_copy_number = (ImageView) findView(R.id.img_copy_number);
    }

    @Override
    protected void bindEvent() {
        // One onClick switch handles every tap. The ID text and the copy icon both lead to the
        // copy action, while the ID, address and signature rows get no listener.
        llInformation.setOnClickListener(this);
        llVip.setOnClickListener(this);
        llCar.setOnClickListener(this);
        tvId.setOnClickListener(this);
        llWealth.setOnClickListener(this);
        llCharisma.setOnClickListener(this);
        llActivity.setOnClickListener(this);

        img_copy_number.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        // Relies on the arguments bundle set in newInstance; a fragment created without arguments
        // would fail here.
        pin = getArguments().getString("pin");
    }

    public void getUserInfoData(UserSelfBean bean) {
        // The bean is stored before the view check, so taps work even when this call arrives
        // before the content view exists, but in that case no view is painted by this call.
        this.bean = bean;
        if (getContentView() == null) {
            return;
        }

        //根据认证状态设置  头像  VIP  车辆 图标
        if (bean.getIsRealIconVerify() == 1) {
            // Only codes 1 and 2 change the avatar badge; any other value leaves whatever image
            // was already showing.
            imgInformation.setImageResource(R.mipmap.user_mine_certification);
        } else if (bean.getIsRealIconVerify() == 2) {
            imgInformation.setImageResource(R.mipmap.user_mine_certification_not);
        }

        // Tiers 1 and 2 share the same label and differ only by icon, and tier 3 gets its own
        // label. A level outside 1 to 3 leaves both the icon and the text unchanged.
        if (bean.getUserLevel() == 1) {
            imgVip.setImageResource(R.mipmap.user_mine_vip_not);
            tvVip.setText(R.string.vip_member);
        } else if (bean.getUserLevel() == 2) {
            imgVip.setImageResource(R.mipmap.user_mine_vip);
            tvVip.setText(R.string.vip_member);
        } else if (bean.getUserLevel() == 3) {
            imgVip.setImageResource(R.mipmap.user_mine_svip);
            tvVip.setText(R.string.svip_member);
        }

        // Unlike the avatar badge, any code other than 1 shows the unverified car icon.
        if (bean.getIsCarVerify() == 1) {
            imgCar.setImageResource(R.mipmap.user_mine_car);
        } else {
            imgCar.setImageResource(R.mipmap.user_mine_car_not);
        }
        tvId.setText(bean.getAccount());
        tvAddress.setText(bean.getCity());
        tvSignature.setText(bean.getSign());

        // All three level rows are hidden first, so that a refresh with a lower level hides a row
        // an earlier call showed. For example, wealthLevel 3 makes the wealth row visible with its
        // text formatted from 3, while wealthLevel 0 keeps it hidden.
        llWealth.setVisibility(View.GONE);
        llCharisma.setVisibility(View.GONE);
        llActivity.setVisibility(View.GONE);
        if (bean.getWealthLevel() >= 1) {
            llWealth.setVisibility(View.VISIBLE);
            tvWealth.setText(String.format("财富%s级", bean.getWealthLevel()));
            // The icon address is a fixed prefix with the bean's wealth icon appended. The grey
            // color resource serves as both placeholder and error image.
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + bean.getWealthIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(imgWealth);
        }

        if (bean.getCharmLevel() >= 1) {
            llCharisma.setVisibility(View.VISIBLE);
            tvCharisma.setText(String.format("魅力%s级", bean.getCharmLevel()));
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + bean.getCharmIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(imgCharisma);
        }

        if (bean.getActivityLevel() >= 1) {
            llActivity.setVisibility(View.VISIBLE);
            tvActivity.setText(String.format("活跃%s级", bean.getActivityLevel()));
            Glide.with(mContext)
                    .load("https://upload.example/400x400" + bean.getActivityIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(imgActivity);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tap is ignored until getUserInfoData has delivered a bean.
        if (bean == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.img_copy_number:
            case R.id.tv_id:
                // Copies the bean's account, which onEventAccountModify keeps current, then shows
                // a toast.
                ClipboardUtil.clipboardCopyText(mContext,bean.getAccount());
                ToastUtil.showToast(mContext,"吉信ID号复制成功");
                break;
            case R.id.ll_information: //用户头像
                // Each navigation branch starts with the same two guards. It returns when
                // isFastDoubleClick(v, 1000) reports true, and it sends the app to login when
                // getUser_2() is null.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;

                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                // On the own profile, with idVerify 1, both avatar codes 1 and 2 open the avatar
                // popup, while idVerify 2 opens AvatarAuthActivity with the bean under "userBean".
                // On another user's profile, the popup opens only when both codes are 1. Every
                // other combination does nothing.
                if (MyApplication.getApplication().getUserPin().equals(pin)) {
                    if (bean.getIdVerify() == 1) {
                        if (bean.getIsRealIconVerify() == 1) {
                            new BottomAvatarPopup(mContext,bean).showPopupWindow();
                        } else if (bean.getIsRealIconVerify() == 2) {
                            //自己查看自己 认证失败
                            new BottomAvatarPopup(mContext,bean).showPopupWindow();
                        }
                    } else if (bean.getIdVerify() == 2) {
                        startActivity(new Intent(mContext, AvatarAuthActivity.class).putExtra("userBean",bean));
                    }
                } else {
                    if (bean.getIdVerify() == 1 && bean.getIsRealIconVerify() == 1) {
                        new BottomAvatarPopup(mContext,bean).showPopupWindow();
                    }
                }

                break;
            case R.id.ll_vip:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;

                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                // Opens the VIP center for the own profile at any tier, or for another user whose
                // level is 2 or 3. Tapping a level-1 user's row therefore does nothing.
                if (MyApplication.getApplication().getUserPin().equals(pin) || bean.getUserLevel() == 2 || bean.getUserLevel() == 3) {
                    startActivity(new Intent(mContext,VipCenterActivity.class));
                }
                break;
            case R.id.ll_car: //车辆认证
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;

                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                // On the own profile, real-name auth code 1 is required first; otherwise it opens
                // AuthenticateActivity with isVerify false and shows a toast. Next, tier 2 or 3 is
                // required. Finally, car code 1 opens the car popup and code 2 opens
                // CarAuthActivity.
                if (MyApplication.getApplication().getUserPin().equals(pin)) {
                    if (bean.getIsRealNameAuth() == 1) {
                        if (bean.getUserLevel() != 2 && bean.getUserLevel() != 3) {
                            ToastUtil.showLongToast(mContext,"车辆认证为会员功能，请先充值会员");
                            return;
                        }

                        if (bean.getIsCarVerify() == 1) {
                            new BottomCarPopup(mContext,bean.getPin()).showPopupWindow();
                        } else if (bean.getIsCarVerify() == 2) {
                            startActivity(new Intent(mContext,CarAuthActivity.class));
                        }
                    } else {
                        startActivity(new Intent(mContext, AuthenticateActivity.class).putExtra("isVerify",false));
                        ToastUtil.showToast(mContext,"请先进行实名认证");
                    }
                } else {
                    // On another user's profile, nothing happens unless that user is both
                    // real-name verified and car verified.
                    if (bean.getIsRealNameAuth() == 1 && bean.getIsCarVerify() == 1) {
                        // This checks the viewer's own tier from getUser_2(), not the viewed
                        // user's tier. The null guard above ensures the object exists here.
                        if (MyApplication.getApplication().getUser_2().getUserLevel() != 2 && MyApplication.getApplication().getUser_2().getUserLevel() != 3) {
                            ToastUtil.showLongToast(mContext,"查看他人车辆信息为会员功能，请先充值会员");
                            return;
                        }
                        // Show-car code 1 opens the popup and 2 shows a toast. onEventShowCar and
                        // onEventCarVerify write these same codes.
                        if (bean.getIsShowCar() == 1) {
                            new BottomCarPopup(mContext,bean.getPin()).showPopupWindow();
                        } else if (bean.getIsShowCar() == 2) {
                            ToastUtil.showToast(mContext,"对方隐藏了车辆认证信息");
                        }
                    }
                }
                break;
            case R.id.ll_wealth: //财富
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;

                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }

                // The wealth screen opens only for the own profile with a level above zero, and it
                // receives the same pin.
                if (bean.getWealthLevel() > 0) {
                    if (MyApplication.getApplication().getUserPin().equals(pin)) {
                        startActivity(new Intent(mContext, LevelWealthActivity.class).putExtra("pin", pin));
                    }
                }
                break;
            case R.id.ll_charisma: //魅力暂无
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;

                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }
                break;
            case R.id.ll_activity: //活跃暂无
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;

                if (MyApplication.getApplication().getUser_2() == null) {
                    AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                    return;
                }
        }
    }

    //修改个人签名
    @Subscribe(tags = {@Tag("mine_update_sign")}, thread = EventThread.MAIN_THREAD)
    public void onEventSignPost(String sign) {
        // Every subscriber runs on the main thread, as its annotation requests, so it can touch
        // views directly.
        tvSignature.setText(sign);
    }

    //城市
    @Subscribe(tags = {@Tag("mine_update_city")}, thread = EventThread.MAIN_THREAD)
    public void onEventCityPost(String city) {
        tvAddress.setText(city);
    }

    //车辆认证
    @Subscribe(tags = {@Tag("mine_car_verify")}, thread = EventThread.MAIN_THREAD)
    public void onEventCarVerify(String carModel) {
        // Marks the bean as car-verified and shown, so a later own-profile tap on the car row
        // opens the popup instead of CarAuthActivity.
        imgCar.setImageResource(R.mipmap.user_mine_car);
        bean.setIsCarVerify(1);
        bean.setIsShowCar(1);
    }

    @Subscribe(tags = {@Tag("mine_car_verify_not")}, thread = EventThread.MAIN_THREAD)
    public void onEventCarVerifyNot(Integer state) {
        // Only state 0 resets the badge. Setting the code to 2 sends the next own-profile car tap
        // to CarAuthActivity, and other states are ignored.
        if (state == 0) {
            imgCar.setImageResource(R.mipmap.user_mine_car_not);
            bean.setIsCarVerify(2);
        }
    }

    //是否隐藏车辆
    @Subscribe(tags = {@Tag("mine_update_show_car")}, thread = EventThread.MAIN_THREAD)
    public void onEventShowCar(Boolean show) {
        // Maps true to 1 and false to 2, the codes the car-row branch checks for another user's
        // profile.
        bean.setIsShowCar(show ? 1 : 2);
    }

    //修改ID号
    @Subscribe(tags = {@Tag("mine_yetan_id_modify")}, thread = EventThread.MAIN_THREAD)
    public void onEventAccountModify(String account) {
        bean.setAccount(account);
        // Each modify event lowers the remaining change count by one. For example, 2 becomes 1
        // after one event.
        bean.setRemainModifyAccountNum(bean.getRemainModifyAccountNum() - 1);
        tvId.setText(account);
    }

    @Override
    protected int setLayoutResourceID() {
        // The layout this returns must contain every id that initView looks up.
        return R.layout.fragment_user_information_layout;
    }
}
