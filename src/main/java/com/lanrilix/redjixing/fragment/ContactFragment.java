/*
 * Shows a four-page contacts screen (friend, attention, fans and group child fragments) in a
 * ViewPager under a row of tab headers, and adds a popup menu for adding a friend or building a
 * group. The base-class hooks split the setup: initView finds the views and fills the header
 * lists, intData builds the pages on the viewPager that initView found, and bindEvent keeps the
 * headers in step with the selected page. For group creation, the picked friends come back through
 * onActivityResult, their pins go to presenter.create, and createGroupResult either opens the team
 * chat or shows the error. Bus events for login and logout are passed on to every page.
 */
package com.lanrilix.redjixing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.AddFriendActivity;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.fragment.im.ContactAttentionFragment;
import com.lanrilix.redjixing.fragment.im.ContactFansFragment;
import com.lanrilix.redjixing.fragment.im.ContactFriendFragment;
import com.lanrilix.redjixing.fragment.im.ContactGroupsFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.netease.nim.uikit.api.NimUIKit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContactFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener, PresenterView.CreateGroupView {

    /**
     * Pages in tab order; position i here must match titles, imageViews, normal and press at index
     * i and the page numbers used in onClick.
     */
    private List<Fragment> list = new ArrayList<>();

    private ViewPager viewPager;
    private ImageView iv_add;
    private TextView tv_friend;
    private ImageView iv_friend;
    private LinearLayout rl_friend;
    private TextView tv_attention;
    private ImageView iv_attention;
    private LinearLayout rl_attention;
    private TextView tv_fans;
    private ImageView iv_fans;
    private LinearLayout rl_fans;
    private TextView tv_group;
    private ImageView iv_group;
    private LinearLayout rl_group;

    /**
     * Unselected tab icons in tab order; changeTitleState indexes this array with the page
     * position, so it needs one entry per page.
     */
    private int[] normal = {
            R.mipmap.contacts_friend_normal,
            R.mipmap.contacts_attention_normal,
            R.mipmap.contacts_fans_normal,
            R.mipmap.contacts_group_normal
    };
    /**
     * Selected tab icons, in the same order as normal.
     */
    private int[] press = {
            R.mipmap.contacts_friend_press,
            R.mipmap.contacts_attention_press,
            R.mipmap.contacts_fans_press,
            R.mipmap.contacts_group_press
    };

    /**
     * Filled by initView in tab order so that a page position can pick its header text and icon.
     */
    private List<TextView> titles = new ArrayList<>();
    private List<ImageView> imageViews = new ArrayList<>();


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_contact;
    }

    @Override
    protected void intData() {
        list.add(ContactFriendFragment.newInstance());
        list.add(ContactAttentionFragment.newInstance());
        list.add(ContactFansFragment.newInstance());
        list.add(ContactGroupsFragment.newInstance());
        NormalFragmentPagerAdapter adapter = new NormalFragmentPagerAdapter(getChildFragmentManager());
        adapter.setFragments(list);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void initView(View view) {
        viewPager = (ViewPager) findView(R.id.viewPager);

        iv_add = (ImageView) findView(R.id.iv_add);
        tv_friend = (TextView) findView(R.id.tv_friend);
        iv_friend = (ImageView) findView(R.id.iv_friend);
        rl_friend = (LinearLayout) findView(R.id.rl_friend);
        tv_attention = (TextView) findView(R.id.tv_attention);
        iv_attention = (ImageView) findView(R.id.iv_attention);
        rl_attention = (LinearLayout) findView(R.id.rl_attention);
        tv_fans = (TextView) findView(R.id.tv_fans);
        iv_fans = (ImageView) findView(R.id.iv_fans);
        rl_fans = (LinearLayout) findView(R.id.rl_fans);
        tv_group = (TextView) findView(R.id.tv_group);
        iv_group = (ImageView) findView(R.id.iv_group);
        rl_group = (LinearLayout) findView(R.id.rl_group);

        titles.add(tv_friend);
        titles.add(tv_attention);
        titles.add(tv_fans);
        titles.add(tv_group);

        imageViews.add(iv_friend);
        imageViews.add(iv_attention);
        imageViews.add(iv_fans);
        imageViews.add(iv_group);

        iv_add.setOnClickListener(this);
        rl_friend.setOnClickListener(this);
        rl_attention.setOnClickListener(this);
        rl_fans.setOnClickListener(this);
        rl_group.setOnClickListener(this);
    }

    @Override
    protected void bindEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTitleState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                showPopup(iv_add);
                break;
            case R.id.rl_friend:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rl_attention:
                viewPager.setCurrentItem(1);
                break;
            case R.id.rl_fans:
                viewPager.setCurrentItem(2);
                break;
            case R.id.rl_group:
                viewPager.setCurrentItem(3);
                break;
        }
    }


    /**
     * Updates one header's count, chosen by an exact match on one of the four title keys; an
     * empty, null or unknown title changes nothing. For example, the friend key with count 12 sets
     * that header to the key followed by " (12)".
     */
    public void setCountData(String title, int count) {
        if (TextUtils.isEmpty(title)) return;

        switch (title) {
            case "好友":
                tv_friend.setText(String.format("好友 (%s)", count));
                break;
            case "关注":
                tv_attention.setText(String.format("关注 (%s)", count));
                break;
            case "粉丝":
                tv_fans.setText(String.format("粉丝 (%s)", count));
                break;
            case "群组":
                tv_group.setText(String.format("群组 (%s)", count));
                break;
        }
    }

    /**
     * Jumps to the page index given in type, 0 to 3 in intData's order, without scroll animation;
     * the header highlight still follows through onPageSelected.
     */
    public void setContactType(int type) {
        viewPager.setCurrentItem(type, false);
    }

    /**
     * Resets every header to normal text, grey and the unselected icon, then bolds and blackens
     * only the header at index and gives it the selected icon. Index must be below 4, the size of
     * titles and of both icon arrays.
     */
    private void changeTitleState(int index) {
        for (int i = 0; i < titles.size(); i++) {
            titles.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            titles.get(i).setTextColor(getResources().getColor(R.color.color_666666));
            imageViews.get(i).setImageResource(normal[i]);
        }
        titles.get(index).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titles.get(index).setTextColor(getResources().getColor(R.color.black));
        imageViews.get(index).setImageResource(press[index]);
    }

    /**
     * Builds a popup 113 dp wide with wrapped height, fills it with the contact menu layout and
     * drops it below the anchor view.
     */
    private void showPopup(View view) {
        final PopupWindow popupWindow = new PopupWindow((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 113, getResources().getDisplayMetrics()), ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_contact_list_menu, null);
        // These ids are looked up in the popup's own layout, not in the fragment's header row,
        // even though the header rows use the same ids.
        contentView.findViewById(R.id.rl_friend).setOnClickListener(v -> {
            startActivity(new Intent(mContext, AddFriendActivity.class));
            popupWindow.dismiss();
        });
        contentView.findViewById(R.id.rl_group).setOnClickListener(v -> {
            // Request code 1001 is what onActivityResult checks for when the chosen friends come
            // back.
            startActivityForResult(new Intent(mContext, SelectFriendActivity.class).putExtra("type", 3), 1001);
            popupWindow.dismiss();
        });

        popupWindow.setContentView(contentView);
        // A focusable popup with a background set closes on touches outside it and on the back
        // key.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int xoff, yoff;

        int[] anchorLocation = new int[2];
        int[] contentLocation = new int[2];
        view.getLocationOnScreen(anchorLocation);
        contentView.getLocationOnScreen(contentLocation);

        // Pulls the popup 81 dp to the left and 7 dp up from the anchor's bottom-left corner; at a
        // density of 2.0 these come to -162 px and -14 px, with the cast dropping any fraction.
        xoff = (int) -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 81, getResources().getDisplayMetrics());

        yoff = (int) -TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, getResources().getDisplayMetrics());

        popupWindow.showAsDropDown(view, xoff, yoff);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            List<FriendBean.ListBean> dataList = data.getParcelableArrayListExtra("data");
            if (dataList != null && !dataList.isEmpty()) {
                List<String> pins = new ArrayList<>();
                for (FriendBean.ListBean bean : dataList) {
                    if (!TextUtils.isEmpty(bean.getPin())) {
                        pins.add(bean.getPin());
                    }
                }
                if (!pins.isEmpty()) {
                    DialogLoadingManager.showProgressDialog(mContext, "正在创建群组");
                    presenter.create(pins);
                }
            }
        }
    }

    @Override
    public void createGroupResult(Object data, Object tag, String error) {
        DialogLoadingManager.dismissProgressDialog(); //关闭进度条
        if (data == null) {
            ToastUtil.showToast(mContext, error);
        } else {
            NimUIKit.startTeamSession(mContext, data + "");
        }
    }

    @Subscribe(
            tags = {
                    @Tag("login_success_update")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventLoginUpdate(Boolean i) {
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        for (Fragment fragment : list) {
                            if (fragment instanceof ContactFriendFragment)
                                ((ContactFriendFragment) fragment).receiveLogin();
                            if (fragment instanceof ContactAttentionFragment)
                                ((ContactAttentionFragment) fragment).receiveLogin();
                            if (fragment instanceof ContactFansFragment)
                                ((ContactFansFragment) fragment).receiveLogin();
                            if (fragment instanceof ContactGroupsFragment)
                                ((ContactGroupsFragment) fragment).receiveLogin();
                        }
                    }
                }));
    }

    @Subscribe(
            tags = {
                    @Tag("logout_success_update"),
                    @Tag("show_crush_dialog")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void updateLogout(Boolean i) {
        setCountData("好友", 0);
        setCountData("关注", 0);
        setCountData("粉丝", 0);
        setCountData("群组", 0);
        for (Fragment fragment : list) {
            if (fragment instanceof ContactFriendFragment)
                ((ContactFriendFragment) fragment).receiveLogout();
            if (fragment instanceof ContactAttentionFragment)
                ((ContactAttentionFragment) fragment).receiveLogout();
            if (fragment instanceof ContactFansFragment)
                ((ContactFansFragment) fragment).receiveLogout();
            if (fragment instanceof ContactGroupsFragment)
                ((ContactGroupsFragment) fragment).receiveLogout();
        }
    }

}
