/*
 * Bottom-anchored dialog for picking a gift recipient and browsing gift pages. It is handed out as
 * one shared instance, which callers configure through setters before calling show. When its view
 * is created it sizes the window, restores the last chosen recipient from the disk cache, and
 * applies one of two colour sets chosen by type. It then builds one GiftListFragment per title
 * held by GiftResourceManager and requests the coin balance, which it passes to every page.
 * Tapping the recipient area opens a picker screen, whose result is shown and cached under a
 * per-account key. Between onViewCreated and onDestroy it is registered with RxBus, so the
 * refresh_coin event can update the shown balance.
 */
package com.basic.modular.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.BaseApplication;
import com.basic.modular.R;
import com.basic.modular.bean.AccountLoginBean;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ApiResultChains;
import com.basic.modular.http.HttpHeadersManger;
import com.basic.modular.http.HttpPostParams;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.util.ACache;
import com.basic.modular.util.BuildConfigUtil;
import com.basic.modular.util.Preferences;
import com.basic.modular.util.TalkScreenUtil;
import com.basic.modular.view.widget.HorizontalCanScrollViewPager;
import com.bumptech.glide.Glide;
import com.flyco.tablayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallClazzProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GiftDialog extends DialogFragment {

    private static final String GiftDialog_TAG = "GiftDialog";
    /**
     * The single instance returned by both getInstance overloads; values given through the setters
     * stay on it from one show to the next.
     */
    private static volatile GiftDialog shareDialog;
    protected View giftView;
    /**
     * P2P hides the arrow and makes the shown recipient row ignore taps; any other value,
     * including null, shows the arrow.
     */
    private SessionTypeEnum typeEnum;
    private List<UserSelfBean> chatRoomList;
    private List<UserSelfBean> memberList;
    private List<UserSelfBean> voiceList;
    private LinearLayout linear;
    private SlidingTabLayout slidingLayout;
    protected View line_top;
    protected View line_bottom;
    /**
     * Static, so it refers to the pager of whichever dialog view was created most recently.
     */
    public static HorizontalCanScrollViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    /**
     * One page per title, rebuilt in onViewCreated; each page also receives the balance once the
     * request returns.
     */
    private List<GiftListFragment> giftListFragments = new ArrayList<>();
    /**
     * 0 selects the first colour set and the room picker (jumpRoom); in onViewCreated any other
     * value selects the second set and the group picker (jump). It is also passed to every
     * GiftListFragment.
     */
    private int type;
    /**
     * Passed to each gift page and to the group picker.
     */
    private String contactId;
    private ImageView iv_head;
    private TextView tv_name;
    private ImageView iv_coin;
    private TextView tv_count;
    private TextView tv_recharge;
    private LinearLayout linear_choose;
    private LinearLayout linear_show;
    /**
     * Sent with chatRoomId, memberList and voiceList to the room picker.
     */
    private String creator;
    private TextView tv_send_label;
    private TextView tv_choose;
    private String chatRoomId;
    private ImageView iv_arrow;

    /**
     * Creates the shared dialog lazily and applies the giftDialog style only on creation; later
     * calls return the same object with its state untouched.
     */
    public static GiftDialog getInstance() {
        if (shareDialog == null) {
            shareDialog = new GiftDialog();
            shareDialog.setStyle(STYLE_NORMAL, R.style.giftDialog);
        }
        return shareDialog;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setSessionTypeEnum(SessionTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    /**
     * Stores the data for the room picker; chatRoomId keeps whatever value it had before.
     */
    public void setRoomMemberList(String creator, List<UserSelfBean> chatRoomList, List<UserSelfBean> memberList, List<UserSelfBean> voiceList) {
        this.creator = creator;
        this.chatRoomList = chatRoomList;
        this.memberList = memberList;
        this.voiceList = voiceList;
    }

    /**
     * Same as the other overload, but takes a room id instead of a room list; chatRoomList is left
     * as it was.
     */
    public void setRoomMemberList(String creator, String chatRoomId, List<UserSelfBean> memberList, List<UserSelfBean> voiceList) {
        this.creator = creator;
        this.chatRoomId = chatRoomId;
        this.memberList = memberList;
        this.voiceList = voiceList;
    }

    /**
     * Unlike the no-argument overload, this one replaces the arguments bundle with the title and
     * reapplies the style on every call.
     */
    public static GiftDialog getInstance(String title) {
        if (shareDialog == null) {
            shareDialog = new GiftDialog();
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        shareDialog.setArguments(bundle);
        shareDialog.setStyle(STYLE_NORMAL, R.style.giftDialog);
        return shareDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must come before the dialog's content view is set, which
        // DialogFragment does only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Height is a fixed dimension, plus the navigation bar height when a bar is present; e.g.
        // if mm_350 resolves to 700 px and the bar is 126 px, the window is 826 px tall.
        if (ImmersionBar.hasNavigationBar(this)) {
            params.height = getResources().getDimensionPixelSize(R.dimen.mm_350) + TalkScreenUtil.getNavBarHeight(Objects.requireNonNull(getActivity()));
        } else {
            params.height = getResources().getDimensionPixelSize(R.dimen.mm_350);
        }

        // Together with MATCH_PARENT width, this places the panel across the bottom of the screen,
        // sliding in with the bottom pop animation.
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.anim_pop_bottom;
        win.setAttributes(params);
        win.setBackgroundDrawable(new ColorDrawable());
        // Back press and touches outside the panel both close the dialog.
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        giftView = inflater.inflate(R.layout.activity_gift_list, container, false);
        // A transparent window background lets the drawable set on linear be the only visible
        // background.
        Objects.requireNonNull(getDialog().getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return giftView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // This subscription lets refreshCoin receive events; it is released in onDestroy.
        RxBus.get().register(this);

        linear = (LinearLayout) giftView.findViewById(R.id.linear);
        slidingLayout = (SlidingTabLayout) giftView.findViewById(R.id.slidingLayout);
        line_top = giftView.findViewById(R.id.line_top);
        line_bottom = giftView.findViewById(R.id.line_bottom);
        viewPager = (HorizontalCanScrollViewPager) giftView.findViewById(R.id.viewPager);
        iv_head = (ImageView) giftView.findViewById(R.id.iv_head);
        tv_name = (TextView) giftView.findViewById(R.id.tv_name);
        iv_coin = (ImageView) giftView.findViewById(R.id.iv_coin);
        tv_count = (TextView) giftView.findViewById(R.id.tv_count);
        tv_recharge = (TextView) giftView.findViewById(R.id.tv_recharge);
        linear_choose = (LinearLayout) giftView.findViewById(R.id.linear_choose);
        linear_show = (LinearLayout) giftView.findViewById(R.id.linear_show);
        tv_send_label = (TextView) giftView.findViewById(R.id.tv_send_label);
        tv_choose = (TextView) giftView.findViewById(R.id.tv_choose);
        iv_arrow = (ImageView) giftView.findViewById(R.id.iv_arrow);

        // The last chosen recipient is cached per logged-in account under "giftUser" plus the
        // account, and onActivityResult writes it. When present, the chosen-user row replaces the
        // choose prompt.
        AccountLoginBean personBean = (AccountLoginBean) ACache.get(BaseApplication.getApplication()).getAsObject("giftUser" + Preferences.getUserAccount());
        if (personBean != null) {
            linear_choose.setVisibility(View.GONE);
            linear_show.setVisibility(View.VISIBLE);
            // The avatar URL is the configured imageUrlPrefix, then "/400x400", then the stored
            // icon path; if loading fails, the placeholder colour is shown.
            Glide.with(this).load(BuildConfigUtil.getBuildConfigValue(getActivity(), "imageUrlPrefix") + "/400x400" + personBean.getIcon()).error(R.color.color_eeeeee).into(iv_head);
            tv_name.setText(personBean.getNickName());
        } else {
            linear_choose.setVisibility(View.VISIBLE);
            linear_show.setVisibility(View.GONE);
        }
        if (typeEnum == SessionTypeEnum.P2P) {
            iv_arrow.setVisibility(View.GONE);
        } else {
            iv_arrow.setVisibility(View.VISIBLE);
        }
        // type 0 sets the first colour set and shows line_bottom; the else branch hides
        // line_bottom and leaves tv_send_label and tv_choose with their layout styling.
        if (type == 0) {
            linear.setBackgroundResource(R.drawable.shape_solid_r16cc260e51);
            slidingLayout.setTextUnselectColor(getResources().getColor(R.color.color_9387a8));
            slidingLayout.setTextSelectColor(getResources().getColor(R.color.color_c9bae5));
            line_top.setBackgroundColor(getResources().getColor(R.color.color_1ae5e4fd));
            line_bottom.setVisibility(View.VISIBLE);
            line_bottom.setBackgroundColor(getResources().getColor(R.color.color_1ae5e4fd));
            if (personBean != null) {
                // User levels 2 and 3 get the highlight name colour; any other level, or no cached
                // recipient, gets this theme's muted colour.
                if (personBean.getUserLevel() == 2 || personBean.getUserLevel() == 3) {
                    tv_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.color_9387a8));
                }
            } else {
                tv_name.setTextColor(getResources().getColor(R.color.color_9387a8));
            }
            iv_coin.setImageResource(R.mipmap.icon_big_coin);
            tv_count.setTextColor(getResources().getColor(R.color.color_9387a8));
            tv_recharge.setTextColor(getResources().getColor(R.color.white));
            tv_recharge.setBackgroundResource(R.drawable.shape_stroke_r129387a8);
            tv_send_label.setTextColor(getResources().getColor(R.color.color_9387a8));
            tv_choose.setBackgroundResource(R.drawable.shap_solid_r121affffff);
        } else {
            linear.setBackgroundResource(R.drawable.shape_solid_r8ffffff);
            slidingLayout.setTextUnselectColor(getResources().getColor(R.color.color_666666));
            slidingLayout.setTextSelectColor(getResources().getColor(R.color.color_333333));
            line_top.setBackgroundColor(getResources().getColor(R.color.color_eeeeee));
            line_bottom.setVisibility(View.GONE);
            if (personBean != null) {
                // Same level rule as above, with this theme's muted colour.
                if (personBean.getUserLevel() == 2 || personBean.getUserLevel() == 3) {
                    tv_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.color_666666));
                }
            } else {
                tv_name.setTextColor(getResources().getColor(R.color.color_666666));
            }
            iv_coin.setImageResource(R.mipmap.icon_chat_coin);
            tv_count.setTextColor(getResources().getColor(R.color.color_333333));
            tv_recharge.setTextColor(getResources().getColor(R.color.color_333333));
            tv_recharge.setBackgroundResource(R.drawable.shape_stroke_r12bbbbbb);
        }
        // Cleared first because the shared instance keeps this list across shows; otherwise each
        // show would append another full set of pages.
        giftListFragments.clear();
        // The loop runs over the title count but takes gifts from getGiftList at the same index,
        // so the gift list needs at least as many entries as there are titles. The adapter's page
        // titles depend on this same order.
        for (int i = 0; i < GiftResourceManager.getInstance().getTitleList().size(); i++) {
            giftListFragments.add(GiftListFragment.getInstance(GiftResourceManager.getInstance().getGiftList().get(i), type, contactId, typeEnum));
        }
        // The child fragment manager makes the pages belong to this dialog rather than to the host
        // activity.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        slidingLayout.setViewPager(viewPager);
        // Posts {"content": "coin"} as JSON to the account-view endpoint, with all default headers
        // replaced by those from HttpHeadersManger.
        HttpPostParams postParams = new HttpPostParams();
        postParams.put("content", "coin");
        String requestParams = HttpPostParams.putNormalParams(postParams);
        EasyHttp.post("platform/userInfo/viewAccount")
                .removeAllHeaders()
                .headers(new HttpHeadersManger(true))
                .upJson(requestParams)
                .execute(new CallClazzProxy<ApiResultChains<Object>, Object>(Object.class) {
                })
                .compose(RxSchedulers.ioMain())
                .subscribe(new ResultObserver<Object>() {
                    @Override
                    public void onNext(Object data) {
                        // The balance arrives untyped and is parsed from its string form, so
                        // non-numeric text throws NumberFormatException. The count is cast to int,
                        // which truncates: 12.9 shows as 12, while the pages get the full 12.9.
                        double balance = Double.valueOf(data.toString());
                        tv_count.setText(String.valueOf((int) balance));
                        for (GiftListFragment fragmentd : giftListFragments) {
                            fragmentd.setBalance(balance);
                        }
                    }

                    // Parse errors are ignored, leaving tv_count and the page balances as they
                    // were.
                    @Override
                    public void AnalysisWringTips(AnalysisException e) {

                    }
                });

        tv_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker follows the theme: room members for type 0, group members otherwise.
                if (type == 0) {
                    jumpRoom();
                } else {
                    jump();
                }
            }
        });
        linear_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In P2P sessions the shown row ignores taps, matching the hidden arrow; tv_choose
                // above has no such check.
                if (typeEnum == SessionTypeEnum.P2P) {
                    return;
                }
                if (type == 0) {
                    jumpRoom();
                } else {
                    jump();
                }
            }
        });
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge screen is started by its class name as a string, so a wrong name
                // fails only at run time.
                dismiss();
                Intent intent = new Intent();
                intent.setClassName(Objects.requireNonNull(getActivity()), "com.lanrilix.redjixing.activity.mine.wallet.YeTanRechargeActivity");
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Runs on the main thread, so it can write to tv_count directly.
     */
    @Subscribe(
            tags = {@Tag("refresh_coin")},
            thread = EventThread.MAIN_THREAD
    )
    public void refreshCoin(String balance) {
        // Uses the same parsing and truncation as the initial load, e.g. "30.5" shows as 30; only
        // the shown count changes, not the pages' balances.
        double data = Double.valueOf(balance);
        tv_count.setText(String.valueOf((int) data));
    }

    /**
     * Opens the group-member picker with type extra 3 and contactId; request code 1 sends its
     * result to onActivityResult.
     */
    private void jump() {
        Intent intent = new Intent();
        intent.putExtra("type", 3);
        intent.putExtra("contactId", contactId);
        intent.setClassName(Objects.requireNonNull(getActivity()), "com.lanrilix.redjixing.activity.im.select.SelectGroupMemberActivity");
        startActivityForResult(intent, 1);
    }

    /**
     * Sends the creator, both member lists and the room id to the room picker. The lists are cast
     * to Serializable, so a non-serializable List implementation throws ClassCastException, while
     * null passes through.
     */
    private void jumpRoom() {
        Intent intent = new Intent();
        intent.putExtra("creator", creator);
        intent.putExtra("memberList", (Serializable) memberList);
        intent.putExtra("voiceList", (Serializable) voiceList);
        intent.putExtra("chatRoomId", chatRoomId);
        intent.setClassName(Objects.requireNonNull(getActivity()), "com.lanrilix.redjixing.activity.room.RoomMemberSelectActivity");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result with data is accepted, whatever the requestCode; a cancelled picker leaves
        // the current recipient in place.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String pin = data.getStringExtra("pin");
            String name = data.getStringExtra("name");
            String url = data.getStringExtra("url");
            // If the picker sends no level, the default of 1 gives the muted name colour.
            int level = data.getIntExtra("userLevel", 1);
            linear_show.setVisibility(View.VISIBLE);
            linear_choose.setVisibility(View.GONE);
            AccountLoginBean accountLoginBean = new AccountLoginBean();
            accountLoginBean.setPin(pin);
            accountLoginBean.setNickName(name);
            accountLoginBean.setIcon(url);
            accountLoginBean.setUserLevel(level);
            // Cached under the same per-account key that onViewCreated reads, so this recipient is
            // preselected the next time the dialog opens.
            ACache.get(BaseApplication.getApplication()).put("giftUser" + Preferences.getUserAccount(), accountLoginBean);
            Glide.with(this).load(BuildConfigUtil.getBuildConfigValue(getActivity(), "imageUrlPrefix") + "/400x400" + url).error(R.color.color_eeeeee).into(iv_head);
            tv_name.setText(name);
            // Only type values 0 and 1 recolour the name here; any other value keeps the colour
            // set earlier, whereas onViewCreated treats every non-zero type like 1.
            if (type == 0) {
                if (level == 2 || level == 3) {
                    tv_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.color_9387a8));
                }
            } else if (type == 1) {
                if (level == 2 || level == 3) {
                    tv_name.setTextColor(getResources().getColor(R.color.color_fd033a));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Because the instance is shared, a second show while it is already added would try to add the
     * same fragment again; this returns early instead, and otherwise shows the dialog under the
     * fixed tag.
     */
    public void show(FragmentManager manager) {
        if (isAdded()) {
            return;
        }
        show(manager, GiftDialog_TAG);
    }

    /**
     * Pages come straight from giftListFragments, whose order must match the title list.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return giftListFragments.get(position);
        }

        @Override
        public int getCount() {
            return giftListFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read by position from the same manager list that set the page count in
            // onViewCreated.
            return GiftResourceManager.getInstance().getTitleList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Page ids come from the fragment object's hash. Rebuilt pages therefore get new ids,
            // and FragmentPagerAdapter creates them fresh instead of finding old fragments by a
            // position-based tag.
            return giftListFragments.get(position).hashCode();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onViewCreated, so refresh_coin events stop reaching a
        // destroyed dialog.
        RxBus.get().unregister(this);
    }
}
