/*
 * Shows a bottom-anchored popup that pages through seven membership-benefit cards and offers a
 * buy, renew or upgrade button for the tier of the card in view. The popup and its views are built
 * once, on the first showPopupWindow call, which fills the card list, wires the banner and button,
 * then starts two price requests; later calls only dim the activity and show it again. The card
 * position drives the title, description and button text, while the two price fields, filled
 * asynchronously, feed the button label for users without a membership. Tapping the button hands
 * the current card's tier to the listener and closes the popup.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.VipCenterBean;
import com.lanrilix.redjixing.bean.VipChargeBean;
import com.lanrilix.redjixing.bean.VipDescriptionBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

public class BottomVipDescriptionPopup {
    private View view;
    private PopupWindow popupWindow;
    private Activity context;
    private XBanner banner;
    private int[] location;
    private TextView tv_describe;
    private TextView tv_next;
    private TextView tv_title;
    /**
     * Starting card position in the list built by getBannerData; it must lie between 0 and 6,
     * since initView reads that entry directly and List.get throws for anything else.
     */
    int index;
    private OnItemClickListener listener;
    List<VipDescriptionBean> descriptionList;
    /**
     * Both prices stay 0.0 until their request answers, so a page change before then formats zero
     * into the label.
     */
    double vipPrice;
    double svipPrice;
    VipCenterBean vipBean;
    boolean canUpgrade;

    public BottomVipDescriptionPopup(Activity context, int index, VipCenterBean vipBean, boolean canUpgrade) {
        this(context,index,null,vipBean,canUpgrade);
    }

    public BottomVipDescriptionPopup(Activity context, int index, OnItemClickListener listener, VipCenterBean vipBean, boolean canUpgrade) {
        this.context = context;
        this.index = index;
        this.listener = listener;
        this.vipBean = vipBean;
        this.canUpgrade = canUpgrade;
    }

    public void showPopupWindow() {
        showPopupWindow(null);
    }

    public void showPopupWindow(OnItemClickListener listener) {
        // Replaces any listener given to the constructor or to setOnItemClickListener, with null
        // when the no-argument overload is used, in which case the button does nothing.
        this.listener = listener;
        // Building happens only here, so initView runs before initData and both run a single time
        // per instance; the listeners they install keep reading the shared fields afterwards.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_vip_description_layout, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];
            // The on-screen position is read once, before the popup has ever been shown, and its
            // vertical part is negated as the y offset for every later show.
            view.getLocationOnScreen(location);
            // Whatever dismisses the popup, this restores full opacity on the activity window that
            // the show path below dims to half.
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            });
            initView();
            initData();
        }
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);

    }

    /**
     * Picks the button's label and state from the user's level: with no member data or level 1 it
     * shows the price and tier, level 2 shows renew on a VIP card and upgrade or a disabled hint
     * on the SVIP card depending on canUpgrade, and level 3 shows renew SVIP; any other level
     * keeps the previous text. Only the price branches use the arguments. Each call first resets
     * the enabled white-on-gradient style, so the greyed look of the hint does not stay after
     * paging back to a VIP card.
     */
    private void setButText(String vipType, String price){
        if (vipBean != null){
            tv_next.setClickable(true);
            tv_next.setTextColor(context.getResources().getColor(R.color.white));
            tv_next.setBackgroundResource(R.drawable.shape_gradient_r25f98a21_f15e1e);
            if (vipBean.getUserLevel() == 1){
                tv_next.setText(String.format("¥%s 获取%s会员", StringUtils.changeNumOfBits(price), vipType));
            }else if (vipBean.getUserLevel() == 2){
                // On level 2 the tier comes from the card under the banner, not from the vipType
                // argument.
                if (descriptionList.get(banner.getBannerCurrentItem()).getType() == 1){
                    tv_next.setText("续费VIP");
                }else {
                    if (canUpgrade){
                        tv_next.setText("升级SVIP");
                    }else {
                        tv_next.setText("VIP会员到期之后可购买SVIP");
                        tv_next.setClickable(false);
                        tv_next.setTextColor(context.getResources().getColor(R.color.color_a6a6a6));
                        tv_next.setBackgroundResource(R.drawable.shap_solid_f5f5f5_r25);
                    }
                }
            }else if (vipBean.getUserLevel() == 3){
                tv_next.setText("续费SVIP");
            }
        }else {
            tv_next.setText(String.format("¥%s 获取%s会员", StringUtils.changeNumOfBits(price), vipType));
        }

    }

    /**
     * Sends one price request per tier; each answer stores its price and refreshes the button only
     * if the card in view is of that tier, so the other price waits in its field for
     * onPageSelected. Answers and errors that arrive while the popup is hidden are dropped.
     */
    private void initData() {


        EasyHttpManager.vipPrice("vip")
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<VipChargeBean>() {
                    @Override
                    public void onNext(VipChargeBean bean) {
                        if (popupWindow.isShowing() && bean != null && bean.getList().size() > 0) {
                            // Only the first plan in the list counts: with isActivity "YES" its
                            // sale price is used, otherwise its regular price.
                            if (bean.getList().get(0).getIsActivity().equals("YES")){
                                vipPrice = bean.getList().get(0).getSalePrice();
                            }else {
                                vipPrice = bean.getList().get(0).getPrice();
                            }
                            if (descriptionList.get(banner.getBannerCurrentItem()).getType() == 1) {
                                String price = StringUtils.changeNumOfNoBits(String.valueOf(vipPrice));
                                setButText("VIP", price);
                            }
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (popupWindow.isShowing()) {
                            ToastUtil.showToast(context, exception.getMsg());
                        }
                    }
                });

        EasyHttpManager.vipPrice("svip")
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<VipChargeBean>() {
                    @Override
                    public void onNext(VipChargeBean bean) {
                        if (popupWindow.isShowing() && bean != null && bean.getList().size() > 0) {
                            if (bean.getList().get(0).getIsActivity().equals("YES")){
                                svipPrice = bean.getList().get(0).getSalePrice();
                            }else {
                                svipPrice = bean.getList().get(0).getPrice();
                            }
                            if (descriptionList.get(banner.getBannerCurrentItem()).getType() == 2) {
                                String price = StringUtils.changeNumOfNoBits(String.valueOf(svipPrice));
                                setButText("SVIP", price);
                            }
                        }
                    }

                    @Override
                    public void AnalysisWringTips(AnalysisException exception) {
                        if (popupWindow.isShowing()) {
                            ToastUtil.showToast(context, exception.getMsg());
                        }
                    }
                });
    }

    private void initView() {
        // The list must exist before the banner is given data and before index is read below.
        getBannerData();
        banner = (XBanner) view.findViewById(R.id.banner);
        tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        banner.setBannerData(R.layout.layout_vip_description_banner_item, descriptionList);
        banner.loadImage((banner, model, view, position) -> {
            ImageView iv_content = (ImageView) view.findViewById(R.id.iv_content);
            VipDescriptionBean descriptionBean = (VipDescriptionBean) model;
            iv_content.setImageResource(descriptionBean.getRes());
        });
        banner.setBannerCurrentItem(index);
        tv_title.setText(descriptionList.get(index).getTitle());
        tv_describe.setText(descriptionList.get(index).getDescription());
        String vipType = descriptionList.get(index).getType() == 1 ? "VIP" : "SVIP";
        // "0" is a placeholder price until the matching request answers in initData.
        setButText(vipType, "0");
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside the list are ignored, leaving the text and button as they
                // were.
                if (position < descriptionList.size()) {
                    String vipType;
                    String price;
                    if (descriptionList.get(position).getType() == 1) {
                        vipType = "VIP";
                        // Reads the price stored so far, so it reflects a request only if that
                        // request has already answered.
                        price = StringUtils.changeNumOfNoBits(String.valueOf(vipPrice));
                    } else {
                        vipType = "SVIP";
                        price = StringUtils.changeNumOfNoBits(String.valueOf(svipPrice));
                    }
                    tv_title.setText(descriptionList.get(position).getTitle());
                    tv_describe.setText(descriptionList.get(position).getDescription());
                    setButText(vipType, price);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        view.findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap neither reports nor dismisses.
                if (listener != null) {
                    // The tier passed on is 1 for the VIP cards and 2 for the SVIP card, taken
                    // from the card in view at tap time.
                    listener.onItemClick(v, descriptionList.get(banner.getBannerCurrentItem()).getType());
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Builds the fixed card list: six tier-1 VIP benefits followed by one tier-2 SVIP benefit,
     * each with title, text and image resource. The order sets the banner positions, so the SVIP
     * card sits at position 6 and an index of 6 opens on it.
     */
    private void getBannerData() {
        List<VipDescriptionBean> lists = new ArrayList<>();

        lists.add(new VipDescriptionBean(1, "会员身份标识", "VIP期限内用户会拥有专属身份铭牌，让你在吉信的各个位置“独树一帜”，比他人更特别。", R.mipmap.icon_vip_svip));
        lists.add(new VipDescriptionBean(1, "醒目红名", "VIP期限内用户昵称会变为红色，让你在吉信的各个位置异常醒目，比他人更特别。", R.mipmap.icon_vip_red_name));
        lists.add(new VipDescriptionBean(1, "查看谁看过我", "成为会员可以查看看过你，喜欢你的人，所有喜欢你的人统统出现在你面前，不让缘分错过！", R.mipmap.icon_vip_who_see_me));
        lists.add(new VipDescriptionBean(1, "更多打招呼的次数", "成为VIP打招呼的次数由普通人的5次增加为20次，升级为SVIP更有50次，机会多多！", R.mipmap.icon_vip_hello));
        lists.add(new VipDescriptionBean(1, "主页信息置顶", "会员可以在个人动态列表内置顶一条最想别人看到的动态，让访客一眼就看到最完美的你。", R.mipmap.icon_vip_top));
        lists.add(new VipDescriptionBean(1, "生日专享礼包", "会员可以在生日那一天收到吉信官方送的生日大礼包，让你成为全平台最幸福的那一个宠儿。", R.mipmap.icon_vip_birthday));

        lists.add(new VipDescriptionBean(2, "创建个人圈子", "有且仅有SVIP才能创建一个属于自己的圈子，积攒人气，让你成为全平台最靓的那个仔。", R.mipmap.icon_vip_circle));

        descriptionList = lists;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Receives the tapped view and the tier of the card shown when it was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int vipType);
    }

}
