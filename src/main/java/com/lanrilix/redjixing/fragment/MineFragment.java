/*
 * Shows the signed-in user's profile page: name, avatar over a blurred copy of it, friend and
 * order counts, a membership-deadline line, an invite banner and an unread badge for profile
 * visitors. initView binds every view to one click handler, and intData (after a 1000 ms delay)
 * asks the presenter for data. Results come back through the view-interface callbacks, which cache
 * mineInfo, userBean and activityBean and redraw from them. RxBus events re-request data or, on
 * logout, clear the caches and reset the views. The cached userBean gates almost every click, and
 * the seat scanner runs only after the camera permission passes through the generated dispatcher.
 */
package com.lanrilix.redjixing.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.QrManager;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.ImmersionBarEvent;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.BlurTransformation;
import com.basic.modular.util.DeviceInfoUtils;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.QrCodeDecodeUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.MainActivity;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.barshopping.BarGoodsActivity;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.activity.mine.MyDynamicActivity;
import com.lanrilix.redjixing.activity.mine.SetActivity;
import com.lanrilix.redjixing.activity.mine.WhoSeeMeActivity;
import com.lanrilix.redjixing.activity.mine.level.VipCenterActivity;
import com.lanrilix.redjixing.activity.mine.order.OrderListActivity;
import com.lanrilix.redjixing.activity.mine.table.MyTableActivity;
import com.lanrilix.redjixing.activity.mine.wallet.WalletActivity;
import com.lanrilix.redjixing.activity.webview.WebBaseActivity;
import com.lanrilix.redjixing.activity.webview.WebInviteActivity;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.InviteActivityBean;
import com.lanrilix.redjixing.bean.MineInfoBean;
import com.lanrilix.redjixing.config.preference.Preferences;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.view.BottomAvatarPopup;
import com.lanrilix.redjixing.view.BottomWhoSeeMePopup;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The PermissionsDispatcher annotation processor generates MineFragmentPermissionsDispatcher from
 * the camera-annotated methods at the end of this class; onClick and onRequestPermissionsResult
 * call into that generated class.
 */
@RuntimePermissions
public class MineFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener, PresenterView.MyInfoView,PresenterView.UserInfoView,PresenterView.InviteActivityView {
    private ImageView imgSet;
    private ImageView imgBackground;
    private RoundedImageView ivHead;
    private AutoSplitTextView tvUserName;
    private ImageView imgCertification;
    private ImageView iv_invite;

    /**
     * Count labels that setMyInfo fills and updateLogout resets to "0"; each sits inside a
     * clickable container declared next to it.
     */
    private AutoSplitTextView tvFriend;
    private LinearLayout llFriend;
    private AutoSplitTextView tvAttention;
    private LinearLayout llAttention;
    private AutoSplitTextView fans;
    private LinearLayout llFans;
    private AutoSplitTextView tvGroup;
    private LinearLayout llGroup;
    private RelativeLayout rlMyTable;
    private RelativeLayout rlDynamic;
    private AutoSplitTextView tvSeeMeNode;
    private RelativeLayout rlSeeMe;
    private RelativeLayout rlWallet;
    private RelativeLayout rl_shop;
    private RelativeLayout rlAllOrder;
    private AutoSplitTextView tvWaitPay;
    private RelativeLayout rlWaitPay;
    private AutoSplitTextView tvWaitUse;
    private RelativeLayout rlWaitUse;
    private AutoSplitTextView tvWaitComment;
    private RelativeLayout rlWaitComment;
    private AutoSplitTextView tvGoOrder;
    private LinearLayout llVip;
    /**
     * Membership line, filled by getSelfInfoResult with either the expiry date, a days-left
     * countdown or the join prompt.
     */
    private AutoSplitTextView tvDeadline;


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_mine_layout;
    }


    @Override
    protected void initView(View rootView) {
        imgSet = findView(R.id.img_set);
        imgBackground = findView(R.id.img_background);
        ivHead = findView(R.id.iv_head);
        tvUserName = findView(R.id.tv_user_name);
        imgCertification = findView(R.id.img_certification);
        iv_invite = findView(R.id.iv_invite);
        tvFriend = findView(R.id.tv_friend);
        llFriend = findView(R.id.ll_friend);
        tvAttention = findView(R.id.tv_attention);
        llAttention = findView(R.id.ll_attention);
        fans = findView(R.id.fans);
        llFans = findView(R.id.ll_fans);
        tvGroup = findView(R.id.tv_group);
        llGroup = findView(R.id.ll_group);
        rlMyTable = findView(R.id.rl_my_table);
        rlDynamic = findView(R.id.rl_dynamic);
        tvSeeMeNode = findView(R.id.tv_see_me_node);
        rlSeeMe = findView(R.id.rl_see_me);
        rlWallet = findView(R.id.rl_wallet);
        rl_shop = findView(R.id.rl_shop);
        rlAllOrder = findView(R.id.rl_all_order);
        tvWaitPay = findView(R.id.tv_wait_pay);
        rlWaitPay = findView(R.id.rl_wait_pay);
        tvWaitUse = findView(R.id.tv_wait_use);
        rlWaitUse = findView(R.id.rl_wait_use);
        tvWaitComment = findView(R.id.tv_wait_comment);
        rlWaitComment = findView(R.id.rl_wait_comment);
        tvGoOrder = findView(R.id.tv_go_order);
        llVip = findView(R.id.ll_vip);
        tvDeadline = findView(R.id.tv_deadline);


        ivHead.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        imgSet.setOnClickListener(this);
        imgCertification.setOnClickListener(this);
        iv_invite.setOnClickListener(this);

        llFriend.setOnClickListener(this);
        llAttention.setOnClickListener(this);
        llFans.setOnClickListener(this);
        llGroup.setOnClickListener(this);

        rlMyTable.setOnClickListener(this);
        rlDynamic.setOnClickListener(this);
        rlSeeMe.setOnClickListener(this);
        rlWallet.setOnClickListener(this);
        rlAllOrder.setOnClickListener(this);

        rlWaitPay.setOnClickListener(this);
        rlWaitUse.setOnClickListener(this);
        rlWaitComment.setOnClickListener(this);
        tvGoOrder.setOnClickListener(this);

        llVip.setOnClickListener(this);
        tvDeadline.setOnClickListener(this);
        rl_shop.setOnClickListener(this);

        // The badge stays hidden until getSelfInfoResult sets its visibility from
        // getIsRealIconVerify.
        imgCertification.setVisibility(View.GONE);
        tvDeadline.setText("");

    }

    @Override
    protected ImmersionBarEvent ImmersionBarStates() {
        return ImmersionBarEvent.cover;
    }

    @Override
    protected void intData() {
        // With no signed-in user nothing is loaded and the views keep their layout defaults; the
        // same check guards onResume.
        if (MyApplication.getApplication().getUser_2() != null) {
            tvUserName.setText(MyApplication.getApplication().getUser_2().getNickName());

            // The avatar URL is a fixed host prefix with the stored icon path appended, so the
            // icon field must hold a path, not a full URL.
            Glide.with(mContext)
                    .load("https://upload.app.example/400x400" + MyApplication.getApplication().getUser_2().getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(ivHead);

            // Loads the same image a second time into the header background, this time blurred.
            Glide.with(mContext)
                    .load("https://upload.app.example/400x400" + MyApplication.getApplication().getUser_2().getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 10, 1)))
                    .into(imgBackground);

            // After a 1000 ms delay, four loads start. The first three go through the presenter
            // and answer through the result callbacks below. setWhoSeeMeeData only reads the local
            // cache. Registering the timer with addDisposable ties it to the base fragment's
            // disposable handling.
            addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
                getMyInfo();
                getSelfInfo();
                setWhoSeeMeeData();
                getInviteActivity();
            }));
        }

    }

    private void getSelfInfo(){
        presenter.getSelfInfo();
    }


    private void getMyInfo() {
        presenter.getMyInfo();
    }

    private void getInviteActivity() {
        presenter.getInviteActivity();
    }

    @Override
    protected void bindEvent() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes counts and the invite banner only when the host's pager shows page 2; self
        // info is not re-fetched here. The cast assumes this fragment is hosted by MainActivity.
        if (MyApplication.getApplication().getUser_2() != null && ((MainActivity)getActivity()).viewPager.getCurrentItem() == 2){
            getMyInfo();
            getInviteActivity();
        }
    }

    @Override
    public int getBarColor() {
        return android.R.color.transparent;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        // Every branch drops repeat taps within 1000 ms before acting. Most branches key that
        // guard on tvUserName, so they share one throttle. iv_invite, rl_shop, rl_see_me and
        // tv_deadline key it on their own views.
        switch (v.getId()) {
            case R.id.iv_head:
            case R.id.tv_user_name:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                // Needs both the signed-in user and the fetched userBean, so taps before
                // getSelfInfoResult has run do nothing.
                if (MyApplication.getApplication().getUser_2() != null && userBean != null) {
                    startActivity(new Intent(mContext, MineCenterActivity.class).putExtra(
                            "pin",MyApplication.getApplication().getUserPin()));
                }
                break;
            case R.id.img_set:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (MyApplication.getApplication().getUser_2() != null){
                    // Only the signed-in user is checked here, so the extra carries whatever
                    // userBean holds, null before the first self-info result.
                    startActivity(new Intent(mContext, SetActivity.class).putExtra("userBean",userBean));
                }
                break;
            case R.id.img_certification:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                // The popup depends on getIdVerify, while the badge's visibility comes from
                // getIsRealIconVerify in getSelfInfoResult.
                if (userBean != null && userBean.getIdVerify()==1){
                    new BottomAvatarPopup(mContext, userBean).showPopupWindow();
                }
                break;
            case R.id.iv_invite:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                // Opens the invite page only after getInviteActivitySuccess has stored a bean with
                // a non-empty invite URL.
                if (userBean != null && activityBean != null && !TextUtils.isEmpty(activityBean.getInviteUrl())){
                    WebInviteActivity.start(getActivity(),"邀请有礼",activityBean.getInviteUrl(), "app");
                }
                break;
            case R.id.ll_friend:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    // The four social rows post the same bus tag with an index: friends 0,
                    // attention 1, fans 2, groups 3. They leave it to the subscriber of that tag
                    // to pick the matching page.
                    RxBus.get().post("im_message_contact_select",0);
                }
                break;
            case R.id.ll_attention:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    RxBus.get().post("im_message_contact_select",1);
                }
                break;
            case R.id.ll_fans:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    RxBus.get().post("im_message_contact_select",2);
                }
                break;
            case R.id.ll_group:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    RxBus.get().post("im_message_contact_select",3);
                }
                break;
            case R.id.rl_my_table:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    startActivity(new Intent(mContext, MyTableActivity.class));
                }
                break;
            case R.id.rl_dynamic:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null) {
                    startActivity(new Intent(mContext, MyDynamicActivity.class).putExtra("userBean",userBean));
                }
                break;
            case R.id.rl_see_me:
                if (OnFastClickUtil.isFastDoubleClick(rlSeeMe, 1000)) return;
                if (userBean != null){
                    // Level 1 users get the visitor popup instead of the visitor list; any other
                    // level opens WhoSeeMeActivity.
                    if (userBean.getUserLevel() == 1){
                        //普通用户
                        new BottomWhoSeeMePopup(mContext, 0).showPopupWindow();
                    }else {
                        startActivity(new Intent(mContext, WhoSeeMeActivity.class));
                    }

                }
                break;
            case R.id.rl_wallet:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    startActivity(new Intent(mContext, WalletActivity.class).putExtra("userBean",userBean));
                }
                break;
            case R.id.rl_shop:
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                if (userBean != null && MyApplication.getApplication().getUser_2() != null) {
                    // The session token travels in the query part of the shop page URL, so the
                    // page is loaded already signed in.
                    String url = "https://shop.app.example/#/?token=" + MyApplication.getApplication().getUser_2().getToken();
                    WebBaseActivity.start(mContext, "商城", url);
                }
                break;
            case R.id.rl_all_order:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    // The order rows share OrderListActivity and differ only in the "tab" extra:
                    // all 0, waiting payment 1, waiting use 2, waiting comment 3.
                    startActivity(new Intent(mContext, OrderListActivity.class).putExtra("tab",0));
                }
                break;
            case R.id.rl_wait_pay:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    startActivity(new Intent(mContext, OrderListActivity.class).putExtra("tab",1));
                }
                break;
            case R.id.rl_wait_use:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    startActivity(new Intent(mContext, OrderListActivity.class).putExtra("tab",2));
                }
                break;
            case R.id.rl_wait_comment:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    startActivity(new Intent(mContext, OrderListActivity.class).putExtra("tab",3));
                }
                break;
            case R.id.tv_go_order:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    // Goes through the generated dispatcher, which calls permissionsCameraAllow
                    // once CAMERA is granted. If the permission was permanently refused, it calls
                    // permissionCameraNotAsked instead.
                    MineFragmentPermissionsDispatcher.permissionsCameraAllowWithPermissionCheck(MineFragment.this);
                }
                break;
            case R.id.ll_vip:
                if (OnFastClickUtil.isFastDoubleClick(tvUserName, 1000)) return;
                if (userBean != null){
                    startActivity(new Intent(mContext, VipCenterActivity.class));
                }
                break;
            // The deadline text and the VIP row both lead to the VIP center.
            case R.id.tv_deadline:
                if (OnFastClickUtil.isFastDoubleClick(tvDeadline, 1000)) return;
                if (userBean != null){
                    startActivity(new Intent(mContext, VipCenterActivity.class));
                }
                break;

        }
    }

    /**
     * Last counts and last self-info result. userBean stays null until getSelfInfoResult runs,
     * which keeps most clicks inert. updateLogout sets both back to null.
     */
    MineInfoBean mineInfo;
    UserSelfBean userBean;

    @Override
    public void getMyInfoResult(MineInfoBean mineInfoBean, Object tag, String msg) {
        // The dialog is dismissed before the null check, so a progress dialog shown by
        // onEventUpdateIdVerify closes even when no data arrives.
        DialogLoadingManager.dismissProgressDialog();
        if (mineInfoBean == null) return;
        // A result equal, by MineInfoBean.equals, to the cached one is ignored and the labels are
        // not redrawn.
        if (mineInfo != null && mineInfo.equals(mineInfoBean)) return;
        mineInfo = mineInfoBean;
        setMyInfo();
    }

    /**
     * 获取自己的信息
     */
    @Override
    public void getSelfInfoResult(UserSelfBean userBean, Object o, String error_message) {
        // A null result keeps the previous userBean and leaves the views as they are.
        if (userBean == null) return;
        this.userBean = userBean;
        if (MyApplication.getApplication().getUser_2() != null) {
            // The icon falls back to the content of the first photo when the icon field is empty.
            // If both are missing, the stored icon is left unchanged.
            if (!TextUtils.isEmpty(userBean.getIcon())) {
                MyApplication.getApplication().getUser_2().setIcon(userBean.getIcon());
            } else if (userBean.getPhotos() != null && !userBean.getPhotos().isEmpty()) {
                MyApplication.getApplication().getUser_2().setIcon(userBean.getPhotos().get(0).getContent());
            }

            MyApplication.getApplication().getUser_2().setNickName(userBean.getNickName());
            MyApplication.getApplication().getUser_2().setSexType(userBean.getSexType());
            MyApplication.getApplication().getUser_2().setUserLevel(userBean.getUserLevel());

            // Hands the updated user object back to the application so its other readers see the
            // new name, sex, level and icon.
            MyApplication.getApplication().setUser(MyApplication.getApplication().getUser_2());

            tvUserName.setText(MyApplication.getApplication().getUser_2().getNickName());

            Glide.with(mContext)
                    .load("https://upload.app.example/400x400" + MyApplication.getApplication().getUser_2().getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(ivHead);

            // This load uses the same blur transform as the background load in intData.
            Glide.with(mContext)
                    .load("https://upload.app.example/400x400" + MyApplication.getApplication().getUser_2().getIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(mContext, 10, 1)))
                    .into(imgBackground);
        }
        // Shows the real-person badge only when getIsRealIconVerify is exactly 1. The badge image
        // itself is the bundled icon_real_verify resource.
        imgCertification.setVisibility(userBean.getIsRealIconVerify() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(mContext).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(imgCertification);
        // Level 1 users and users without a deadline string get the join prompt, and the countdown
        // logic below is skipped.
        if (userBean.getUserLevel() == 1 || TextUtils.isEmpty(userBean.getMemberDeadline())) {
            tvDeadline.setText("开通会员，领玩乐特权");
            return;
        }
        // If parsing fails, days stays 0, so an unparsable deadline takes the days >= 0 branch and
        // reads as one day left.
        int days = 0;
        try {
            // The deadline must match "yyyy-MM-dd HH:mm:ss". differentDays compares it with the
            // current moment.
            days = TimeTransform.differentDays(new Date(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(userBean.getMemberDeadline()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // More than five days left shows the expiry as a date: a deadline ten days away is
        // reformatted with the pattern "yyyy年MM月dd日".
        if (days > 5) {
            SpannableString spannableString = new SpannableString(String.format("会员到期时间 %s", TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(userBean.getMemberDeadline()),"yyyy年MM月dd日")));
            tvDeadline.setText(spannableString);
        } else if (days >= 0) {
            // Zero to five days shows a countdown, and 0 is shown as "1" so the day of expiry
            // never reads zero.
            SpannableString spannableString = new SpannableString(String.format("你的会员将在 %s 天后到期", days == 0 ? "1" : days));
            // Offset 7 is the first character after the six-character prefix and the space. Since
            // days is at most 5, the number is one digit, and the span 7 to 8 covers exactly that
            // digit. For days = 3, the "3" is drawn at 15 mm and bold.
            spannableString.setSpan(new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM,
                    15, mContext.getResources().getDisplayMetrics()), false), 7, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 7, 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvDeadline.setText(spannableString);
        } else {
            tvDeadline.setText("开通会员，领玩乐特权");
        }
    }

    /**
     * Required by UserInfoView; this screen takes its user data from getSelfInfoResult instead.
     */
    @Override
    public void getUserInfoResult(UserSelfBean userBean, Object o, String s) {

    }

    private void setMyInfo() {
        if (mineInfo != null) {
            // Each count is shown as its decimal string; the three order counts below fill the
            // badges on the order rows.
            tvFriend.setText(String.valueOf(mineInfo.getFriendCount()));
            tvAttention.setText(String.valueOf(mineInfo.getAttentionCount()));
            fans.setText(String.valueOf(mineInfo.getFansCount()));
            tvGroup.setText(String.valueOf(mineInfo.getClusterCount()));

            tvWaitPay.setText(String.valueOf(mineInfo.getObligationCount()));
            tvWaitUse.setText(String.valueOf(mineInfo.getUsedCount()));
            tvWaitComment.setText(String.valueOf(mineInfo.getPrepareEvaluateCount()));
        }
    }

    private void setWhoSeeMeeData() {
        // The visitor count is read from the local cache under "scanUser" plus the account, and is
        // cast to Integer.
        Integer whoSeeMe = (Integer) ACache.get(getActivity()).getAsObject("scanUser" + Preferences.getUserAccount());
        // A missing, zero or negative count hides the badge.
        if (whoSeeMe == null || whoSeeMe <= 0) {
            tvSeeMeNode.setText("0");
            tvSeeMeNode.setVisibility(View.GONE);
        } else {
            tvSeeMeNode.setVisibility(View.VISIBLE);
            // Counts above 99 are capped in the text: 42 shows "42", 150 shows "99+".
            tvSeeMeNode.setText(whoSeeMe > 99 ? "99+" : String.valueOf(whoSeeMe));
        }
    }

    /**
     * The Boolean payload is ignored; any post re-reads the cached visitor count.
     */
    @Subscribe(tags = {@Tag("im_message_who_see_me")}, thread = EventThread.MAIN_THREAD)
    public void onEventWhoSeeMe(Boolean flag) {
        setWhoSeeMeeData();
    }

    @Subscribe(tags = {@Tag("mine_update_nike_name")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(String nickName) {
        tvUserName.setText(nickName);
    }

    /**
     * Any of these nine tags schedules a self-info and invite reload after 1000 ms, skipped if the
     * user has signed out by then.
     */
    @Subscribe(tags = {@Tag("mine_update_avatar"), @Tag("mine_id_card_verify"), @Tag("mine_real_person_verify"), @Tag("mine_update_self_info")
            ,@Tag("mine_update_login_password"),@Tag("mine_update_pay_password"),@Tag("mine_recharge_vip")
            ,@Tag("mine_phone_search"),@Tag("mine_yetan_id_modify")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Boolean flag) {
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            if (MyApplication.getApplication().getUser_2() != null){
                getSelfInfo();
                getInviteActivity();
            }
        }));
    }

    @Subscribe(tags = {@Tag("im_message_ex_pay_success")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdate(Integer data) {
        // Only the value 2 triggers a self-info reload; every other value on this tag is ignored.
        switch (data){
            case 2:
                getSelfInfo();
                break;
        }
    }

    /**
     * mine_real_person_verify is also listed on the handler above, so that tag triggers both
     * handlers. The result is a my-info and invite load after 500 ms, then a self-info and invite
     * load after 1000 ms.
     */
    @Subscribe(tags = {@Tag("mine_real_person_verify"),@Tag("mine_update_my_info")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdateIdVerify(Boolean flag) {
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            if (MyApplication.getApplication().getUser_2() != null) {
                // A true flag shows a progress dialog; getMyInfoResult dismisses it when the
                // counts arrive.
                if (flag){
                    DialogLoadingManager.showProgressDialog(mContext,"正在请求");
                }
                getMyInfo();
                getInviteActivity();
            }
        }));
    }

    @Subscribe(tags = {@Tag("login_success_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean flag) {
        // After login, self info and counts are loaded after 500 ms without checking the signed-in
        // user. The invite banner is not requested here.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aLong) {
                getSelfInfo();
                getMyInfo();
            }
        }));
    }

    @Subscribe(tags = {@Tag("logout_success_update")}, thread = EventThread.MAIN_THREAD)
    public void updateLogout(Boolean flag) {
        // Clearing the caches re-gates every userBean-dependent click. It also makes the next
        // results for the next user pass the equality checks and redraw.
        mineInfo = null;
        userBean = null;
        activityBean = null;
        tvFriend.setText("0");
        tvAttention.setText("0");
        fans.setText("0");
        tvGroup.setText("0");
        tvWaitPay.setText("0");
        tvWaitUse.setText("0");
        tvWaitComment.setText("0");

        tvSeeMeNode.setText("0");
        tvUserName.setText("吉信");
        tvSeeMeNode.setVisibility(View.GONE);
        imgCertification.setVisibility(View.GONE);
        tvDeadline.setText("开通会员，领玩乐特权");
        // Resource id 0 clears the blurred background, and the avatar becomes a flat color.
        imgBackground.setImageResource(0);
        ivHead.setImageResource(R.color.color_333333);
    }


    InviteActivityBean activityBean;
    @Override
    public void getInviteActivitySuccess(InviteActivityBean inviteActivityBean) {
        if (inviteActivityBean == null) return;
        // Identical results are skipped. Because the cache is assigned before the status check, a
        // repeated inactive result also leaves the banner untouched.
        if (activityBean != null && activityBean.equals(inviteActivityBean)) return;
        activityBean = inviteActivityBean;
        if (inviteActivityBean.isStatus()){
            iv_invite.setVisibility(View.VISIBLE);
            // requireNonNull throws if the result arrives after the fragment has left its
            // activity.
            Glide.with(Objects.requireNonNull(getActivity()))
                    .load("https://upload.app.example" + inviteActivityBean.getImgUrl())
                    .error(R.mipmap.iv_invite)
                    .into(iv_invite);
        }else {
            iv_invite.setVisibility(View.GONE);
        }
    }

    @Override
    public void getInviteActivityFail(Object tag, String msg) {
        // On failure the icon is hidden and activityBean is cleared, so the next result is applied.
        activityBean = null;
        iv_invite.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1002 starts the seat scanner again, whatever the result code.
        if (requestCode == 1002) {
            executeScan();
        }
    }


    private void executeScan() {
        // Portrait, center-only scanning with album pick, torch, sound and auto zoom, and no
        // cropping. The title bar is transparent with white text, and the corners and scan line
        // use the same green.
        QrConfig options = new QrConfig.Builder()
                // 扫描框下的文字
                .setDesText("将座位上的二维码放入框内，\n即可识别座位")
                .setShowDes(true)
                .setShowLight(true)
                // 扫描框上的标题
                .setShowTitle(true)
                .setTitleText("扫一扫")
                .setShowAlbum(true)
                .setNeedCrop(false)
                .setCornerColor(getResources().getColor(R.color.color_00cc53))
                .setLineColor(getResources().getColor(R.color.color_00cc53))
                .setLineSpeed(3000)
                .setScanType(1)
                .setScanViewType(1)
                .setCustombarcodeformat(13)
                .setPlaySound(true)
                .setIsOnlyCenter(true)
                .setTitleBackgroudColor(getResources().getColor(android.R.color.transparent))
                .setTitleTextColor(getResources().getColor(R.color.white))
                .setShowZoom(false)
                .setAutoZoom(true)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .create();
        QrManager.getInstance().init(options).startScan(mContext, new QrManager.OnScanResultCallback() {
            @Override
            public void onScanSuccess(String result) {
                // The decoded result is handled after a 1000 ms delay rather than straight from
                // the scanner callback.
                addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
                    LogUtil.e("aaa","扫描结果" + result);

                    // A valid seat code decodes to a map whose "isTrue" is exactly "true" and
                    // whose "barId" and "seatId" are both non-empty. Anything else, including a
                    // null map, gets a toast and no navigation.
                    Map<String, String> orderGoodsMap = QrCodeDecodeUtil.getOrderGoodsDecode(result);
                    if (orderGoodsMap == null || TextUtils.isEmpty(orderGoodsMap.get("isTrue")) || !orderGoodsMap.get("isTrue").equals("true")
                            || TextUtils.isEmpty(orderGoodsMap.get("barId")) || TextUtils.isEmpty(orderGoodsMap.get("seatId"))){
                        ToastUtil.showLongToast(mContext,"请扫描正确的座位二维码");
                        return;
                    }
                    // Opens the bar's goods page for that seat with userRole 1, passing the
                    // decoded IDs as strings.
                    startActivity(new Intent(mContext, BarGoodsActivity.class)
                            .putExtra("userRole",1)
                            .putExtra("barId",orderGoodsMap.get("barId"))
                            .putExtra("seatId",orderGoodsMap.get("seatId")));
                }));
            }
        });
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to the generated dispatcher is what routes the grant result to the annotated
        // camera methods below.
        MineFragmentPermissionsDispatcher.onRequestPermissionsResult(MineFragment.this, requestCode, grantResults);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void permissionsCameraAllow() {
        executeScan();
    }

    /**
     * The rationale hook neither proceeds with nor cancels the request, so no explanation is shown
     * before the system prompt.
     */
    @OnShowRationale({Manifest.permission.CAMERA})
    void permissionsCameraShow(PermissionRequest request) {
    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    void permissionCameraDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void permissionCameraNotAsked() {
        // Reached only when CAMERA has been permanently refused; the tip dialog replaces the
        // scanner.
        DeviceInfoUtils.showCameraPermissionTipDialog(getActivity());
    }
}
