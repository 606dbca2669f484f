/*
 * Shows nearby users as a deck of swipeable cards. A left swipe or the close button discards the
 * top card. A right swipe or the like button sends a like, and a positive answer is passed to the
 * PairListener. Fetches use the same filter-plus-location JSON as the list screen. The first
 * response fills the deck, while later responses are only kept in list, which refills the deck
 * once every card is gone. When the remaining card count falls to refreshSize, page 0 is fetched
 * again.
 */
package com.lanrilix.redjixing.fragment.community.near;

import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.basic.modular.Common;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ACache;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TalkScreenUtil;
import com.basic.modular.view.flingswipelayout.SwipeFlingAdapterView;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.MineCenterActivity;
import com.lanrilix.redjixing.adapter.NearPicAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.FiltrateDataBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.netease.nim.uikit.api.NimUIKit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近
 */
public class NearPeoplePicFragment extends BaseFragment<ModelPresenter> implements SwipeFlingAdapterView.onFlingListener, SwipeFlingAdapterView.OnItemClickListener, View.OnClickListener, PresenterView.NearPeopleView, PresenterView.LikeNearPeopleView {
    private SwipeFlingAdapterView swipeView;
    private NearPicAdapter adapter;
    private ImageView iv_close, iv_hi, iv_like;
    private RelativeLayout rl_button;
    private RelativeLayout rv_content;
    private RelativeLayout rl_empty;
    private ImageView iv_head;
    private int page;
    private int minAge = 18;
    private int maxAge = 40;
    private int online;
    private int sexType;
    /**
     * Number of users in the last response.
     */
    private int currentSize;
    /**
     * Remaining-card count that triggers a refetch. It is 4, or the response size minus one when
     * the response holds 4 or fewer.
     */
    private int refreshSize;
    private int size = 20;
    /**
     * When true, the next response goes straight into the deck. filtrateData and an emptied deck
     * set it.
     */
    private boolean isFresh = true;
    private boolean showWealthLevel;// 是否显示个人用户等级
    private PairListener pairListener;
    /**
     * The user last swiped right, kept so likePeopleSuccess can hand that user to the listener.
     */
    private UserSelfBean selfBean;
    /**
     * Latest fetched page, held in reserve to reload the deck when it empties.
     */
    private List<UserSelfBean> list = new ArrayList<>();

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_near_pic_layout;
    }

    @Override
    protected void initView(View rootView) {
        swipeView = (SwipeFlingAdapterView) findView(R.id.swipeView);
        rl_button = (RelativeLayout) findView(R.id.rl_button);
        swipeView.setIsNeedSwipe(true);
        swipeView.setFlingListener(this);
        swipeView.setOnItemClickListener(this);
        iv_close = (ImageView) findView(R.id.iv_close);
        iv_hi = (ImageView) findView(R.id.iv_hi);
        iv_like = (ImageView) findView(R.id.iv_like);
        rv_content = (RelativeLayout) findView(R.id.rv_content);
        rl_empty = (RelativeLayout) findView(R.id.rl_empty);
        iv_head = (ImageView) findView(R.id.iv_head);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void bindEvent() {
        iv_close.setOnClickListener(this);
        iv_hi.setOnClickListener(this);
        iv_like.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        String filtrate = ACache.get(mContext).getAsString("filtrate");
        if (!TextUtils.isEmpty(filtrate)) {
            FiltrateDataBean filtrateDataBean = JSON.parseObject(filtrate, FiltrateDataBean.class);
            minAge = filtrateDataBean.getGteAge();
            maxAge = filtrateDataBean.getLtAge();
            online = filtrateDataBean.getOnline();
            sexType = filtrateDataBean.getSexType();
            // Unlike the list screen, this screen also restores the wealth-level choice from the
            // cache.
            showWealthLevel = filtrateDataBean.isShowWealthLevel();
        }
        int[] screenSize = TalkScreenUtil.getScreenSize(mContext);
        // Available height is the screen height minus the mm_44 bar, status bar and navigation
        // bar. For v = 1600, buttons get 400 px, cards 1200 px high and 866 px wide (ratio
        // 390:540). The card's second adapter parameter is 1200 × 150/540 = 333.
        double v = screenSize[1] - getResources().getDimensionPixelSize(R.dimen.mm_44) - ImmersionBar.getStatusBarHeight(this) - ImmersionBar.getNavigationBarHeight(this);
        int buttonHeight = (int) (v * 0.25);
        int swipeHeight = (int) (v * 0.75);
        int swipeWidth = (int) (swipeHeight * (390.0 / 540.0));
        adapter = new NearPicAdapter(mContext);
        adapter.setParam(swipeWidth - getResources().getDimensionPixelSize(R.dimen.mm_30),
                (int) (swipeHeight * (150.0 / 540.0)), buttonHeight);
        swipeView.setAdapter(adapter);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_button.getLayoutParams();
        layoutParams.height = buttonHeight;
        rl_button.setLayoutParams(layoutParams);
    }

    public void setUserLevelData(boolean showWealthLevel) {
        this.showWealthLevel = showWealthLevel;
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    public void filtrateData(int minAge, int maxAge, int online, int sexType, boolean showWealthLevel) {
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.online = online;
        this.sexType = sexType;
        this.showWealthLevel = showWealthLevel;
        page = 0;
        isFresh = true;
        // Clearing the deck together with setting isFresh lets the new filter's results show at
        // once.
        adapter.getDataSet().clear();
        adapter.notifyDataSetChanged();
        SvgDialogLoadingManager.showProgressDialog(mContext);
        getData();
    }

    private void getData() {
        // A maxAge of 40 is sent as 100. isShowWealthLevel follows showWealthLevel.
        presenter.getNearPeopleList(getJsonParams(minAge, String.valueOf(Common.currentLatitude), String.valueOf(Common.currentLongitude), (maxAge == 40) ? 100 : maxAge, online, page, size, sexType, showWealthLevel));
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    private String getJsonParams(int minAge, String latitude, String longitude, int maxAge, int online, int page, int size, int sexType, boolean isShowWealthLevel) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("size", size);
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("minAge", minAge);
            jsonObject.put("maxAge", maxAge);
            jsonObject.put("isShowWealthLevel", isShowWealthLevel ? "YES" : "NO");
            if (online != 0) {
                jsonObject.put("online", online);
            }
            if (sexType != 0) {
                jsonObject.put("sexType", sexType);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // The close and like buttons drive the same left and right swipes a gesture does
                // on the top card.
                swipeView.swipeLeft(300);
                break;
            case R.id.iv_hi:
                if (adapter.getDataSet().size() > 0) {
                    // The top card is index 0. The chat session ID is its pin with a "bars_"
                    // prefix, and nothing happens on an empty deck.
                    NimUIKit.startP2PSession(mContext, "bars_" + adapter.getDataSet().get(0).getPin());
                }
                break;
            case R.id.iv_like:
                swipeView.swipeRight(300);
                break;
        }
    }

    @Override
    public void onLeftCardExit(Object o) {
    }

    @Override
    public void onRightCardExit(Object o) {
        // A right exit records the user and sends the like request.
        selfBean = (UserSelfBean) o;
        presenter.likeNearPeople(selfBean.getPin());
    }

    @Override
    public void onAdapterAboutToEmpty(int i) {
    }

    @Override
    public void onScroll(float scrollProgressPercent, float yProg) {
        // Once |yProg| exceeds 0.1, the icon shows close for upward movement (negative) and like
        // otherwise. For example, yProg 0.3 with progress 0.3 gives the like icon at alpha 0.6 and
        // scale 1.3. Below that threshold the icon is kept nearly transparent at 0.01.
        if (swipeView.getSelectedView() != null) {
            ImageView stateView = swipeView.getSelectedView().findViewById(R.id.iv_state);
            if (1 - Math.abs(yProg) < 0.9) {
                if (yProg < 0) {
                    stateView.setImageResource(R.mipmap.icon_near_close_big);
                } else {
                    stateView.setImageResource(R.mipmap.icon_near_like_big);
                }
                stateView.setAlpha(2 * scrollProgressPercent);
                stateView.setScaleX(1 + scrollProgressPercent);
                stateView.setScaleY(1 + scrollProgressPercent);
            } else {
                stateView.setAlpha(0.01f);
            }

        }
    }

    @Override
    public void onItemClicked(MotionEvent event, View v, Object dataObject) {
        if (OnFastClickUtil.isFastDoubleClick(v, 1000)) {
            return;
        }
        if (adapter != null) {
            if (!adapter.isEmpty()) {
                // Opens the profile of the top card, the one at index 0.
                mContext.startActivity(new Intent(mContext, MineCenterActivity.class).putExtra("pin", adapter.getDataSet().get(0).getPin()));
            }
        }
    }

    @Override
    public void removeFirstObjectInAdapter() {
        // After the top card is dropped, reaching refreshSize starts a page-0 fetch. Its result is
        // only stored in list because isFresh is false. An empty deck is then refilled from list,
        // with isFresh set so the next response also loads.
        adapter.remove(0);
        if (adapter.getDataSet().size() == refreshSize) {
            page = 0;
            getData();
        }
        if (adapter.getDataSet().size() == 0) {
            isFresh = true;
            adapter.getDataSet().clear();
            adapter.notifyDataSetChanged();
            adapter.addAll(list, true);
        }
    }

    @Override
    public void getNearPeopleListSuccess(List<UserSelfBean> list) {
        SvgDialogLoadingManager.dismissProgressDialog();
        currentSize = list.size();
        // For example, 20 users give a refreshSize of 4, and 3 users give 2.
        if (currentSize <= 4) {
            refreshSize = currentSize - 1;
        } else {
            refreshSize = 4;
        }
        if (page == 0) {
            if (list.size() == 0) {
                rl_empty.setVisibility(View.VISIBLE);
                rv_content.setVisibility(View.GONE);
                // An empty first page shows the empty view with the current user's own avatar.
                Glide.with(mContext).load("https://upload.example/400x400" + MyApplication.getApplication().getUser_2().getIcon()).into(iv_head);
            } else {
                rl_empty.setVisibility(View.GONE);
                rv_content.setVisibility(View.VISIBLE);
            }
        }
        // Always keeps the newest page, but loads it into the deck only when isFresh is true.
        this.list = list;
        if (isFresh) {
            isFresh = false;
            adapter.addAll(list, true);
        }
    }

    @Override
    public void getNearPeopleListFail(Object error, String msg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // Any failure switches to the same empty view as an empty first page.
        rl_empty.setVisibility(View.VISIBLE);
        rv_content.setVisibility(View.GONE);
        Glide.with(mContext).load("https://upload.example/400x400" + MyApplication.getApplication().getUser_2().getIcon()).into(iv_head);
    }

    @Override
    public void likePeopleSuccess(Boolean data) {
        // The listener is told only when one is registered and the server answers true.
        if (pairListener != null) {
            if (data) {
                pairListener.pairSuccess(selfBean);
            }
        }
    }

    @Override
    public void likePeopleFail(Object error, String msg) {

    }

    /**
     * Lets the host receive users whose like was answered with true.
     */
    public void setPairListener(PairListener pairListener) {
        this.pairListener = pairListener;
    }

    public interface PairListener {
        void pairSuccess(UserSelfBean userSelfBean);
    }
}
