/*
 * Shows a paged feed of posts from followed users, with pull-to-refresh, load-more, image preview,
 * liking and a detail screen. page counts from 0 and is sent with size as a JSON body; beanList
 * accumulates every loaded page and is handed to the adapter each time. getData and
 * getAttentionListFail roll page back by one when a load cannot run, so a failed load-more is
 * retried with the same page. Like toggles store the row in currentPosition, and the success
 * callbacks update that row's like state and count. Bus events reload from page 0 after a delay,
 * patch one row's counts, remove a hidden post, or empty the list on logout.
 */
package com.lanrilix.redjixing.fragment.community.attention;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.dynamic.AttentionDetailsActivity;
import com.lanrilix.redjixing.adapter.DynamicAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.AttentionItemBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFragment extends BaseFragment<ModelPresenter> implements PresenterView.AttentionView, PresenterView.PraiseView,OnRefreshListener, OnLoadMoreListener {


    private RecyclerView recycleView;
    private DynamicAdapter dynamicAdapter;
    /**
     * Page number of the next request, starting at 0; onLoadMore adds one before requesting and
     * onRefresh sets it back to 0.
     */
    private int page;

    /**
     * Holds all rows loaded so far across pages; cleared only when a page-0 result arrives.
     */
    private List<AttentionItemBean> beanList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    /**
     * size is the page length sent with each request and also the threshold for detecting the last
     * page; currentPosition is the adapter row whose like toggle is awaiting its result.
     */
    private int size = 20,currentPosition;
    private LinearLayout ll_empty;
    private TextView tv_tip;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_dynamic_layout;
    }

    @Override
    protected void initView(View view) {
        refreshLayout = (SmartRefreshLayout) findView(R.id.refreshLayout);
        recycleView = (RecyclerView) findView(R.id.recycleView);
        ll_empty = (LinearLayout) findView(R.id.ll_empty);
        tv_tip = (TextView) findView(R.id.tv_tip);
    }

    @Override
    protected void intData() {
        dynamicAdapter = new DynamicAdapter(mContext);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(dynamicAdapter);
        dynamicAdapter.setData(beanList);

        // The first load runs after a 500 ms delay, with page still 0.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(l -> getData()));
    }


    public void toTop(){
        if (recycleView != null){
            recycleView.scrollToPosition(0);
        }

        if (refreshLayout != null){
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Without a logged-in user no request is sent; page is stepped back so the load-more that
     * incremented it can repeat the same page, e.g. page 3 returns to 2, and both indicators are
     * closed.
     */
    private void getData() {
        if (MyApplication.getApplication().getUser_2() != null) {
            presenter.getAttentionList(getJsonParams(page,size));
        } else {
            if (page > 0) page--;
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }
    private void praiseData(String id) {
        presenter.praise(id);
    }

    private void cancelPraiseData(String id) {
        presenter.cancelPraise(id);
    }

    @Override
    protected void bindEvent() {

        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableOverScrollBounce(false);//是否启用越界回弹
        refreshLayout.setEnableOverScrollDrag(true);

        // The video click callback is left with an empty body, so video taps do nothing here.
        dynamicAdapter.setOnFileClickListener(new DynamicAdapter.OnFileClickListener() {
            @Override
            public void onItemVideoClick(View view, int pos) {
            }

            @Override
            public void onItemPicClick(View view, final int pos, int position) {
                List < FilesBean > photos = new ArrayList< >();
                ViewGroup viewGroup = (ViewGroup) view;
                // Expects the clicked view's i-th child to be a LinearLayout whose first child is
                // the image, with one child per resource of the post; the on-screen bounds of each
                // image are passed to the preview so it can open from that position.
                for (int i = 0;i < dynamicAdapter.getDateSet().get(pos).getResources().size();i++){
                    LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(i);
                    RoundedImageView imageView = (RoundedImageView) linearLayout.getChildAt(0);
                    Rect bounds = new Rect ();
                    imageView.getGlobalVisibleRect (bounds);
                    FilesBean info = new FilesBean ();
                    // Each preview URL is the fixed prefix followed by the resource's content
                    // value.
                    info.setUrl("https://upload.example"+dynamicAdapter.getDateSet().get(pos).getResources().get(i).getContent());
                    info.setmBounds(bounds);
                    photos.add (info);
                }

                // Opens the preview at the tapped image's index with download enabled; getActivity
                // must be non-null or requireNonNull throws.
                GPreviewBuilder.from(Objects.requireNonNull(getActivity()))
                        .setData(photos)
                        .setCurrentIndex(position)
                        .setUserFragment(PhotoFragment.class)
                        .setCanDownload(true)
                        .setDrag(false, 0.3f)
                        .setType(GPreviewBuilder.IndicatorType.Dot)
                        .setIsScale(true)
                        .start();
            }

            @Override
            public void praise(View view,int pos) {
                currentPosition = pos;
                // A row marked "YES" is unliked, any other value is liked; getIsLike must not be
                // null here.
                if (dynamicAdapter.getDateSet().get(pos).getIsLike().equals("YES")){
                    cancelPraiseData(dynamicAdapter.getDateSet().get(pos).getId());
                }else {
                    praiseData(dynamicAdapter.getDateSet().get(pos).getId());
                }
            }
        });

        dynamicAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                if (OnFastClickUtil.isFastDoubleClick(view,1000))
                    return;
                // Passes the whole row bean to the detail screen as "detailBean"; taps within 1000
                // ms on the same view are ignored.
                startActivity(new Intent(mContext, AttentionDetailsActivity.class)
                        .putExtra("detailBean",dynamicAdapter.getDateSet().get(pos)));
            }
        });

    }





    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void fail(Object payload, String errMsg) {

    }


    @Override
    public void getAttentionListSuccess(List<AttentionItemBean> response) {
        // A page-0 result replaces the list: the no-more-data flag is reset and old rows are
        // dropped before the new ones are added below.
        if (page == 0) {
            if (response.size() == 0){
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("赶紧去附近关注小哥哥小姐姐吧！");
            }else {
                ll_empty.setVisibility(View.GONE);
            }
            refreshLayout.setNoMoreData(false);
            beanList.clear();
            refreshLayout.finishRefresh();
        }else {
            // A later page shorter than size marks the end, e.g. 12 rows on page 2 with size 20
            // disables further loading; a page-0 result never sets this flag.
            if (response.size() < size) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        // New rows are appended to the accumulated list and the whole list is given to the adapter
        // again.
        beanList.addAll(response);
        dynamicAdapter.setData(beanList);
    }

    @Override
    public void getAttentionListFail(Object payload, String errMsg) {
        // Steps page back so the next load-more asks for the failed page again, then closes both
        // indicators and shows the empty tip.
        if (page > 0) page--;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ll_empty.setVisibility(View.VISIBLE);
        tv_tip.setText("赶紧去附近关注小哥哥小姐姐吧！");
    }

    /**
     * Builds the request body, for example page 0 and size 20 give {"page":0,"size":20}; on a
     * JSONException it returns an empty string.
     */
    private String getJsonParams(int page,int size){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",page);
            jsonObject.put("size",size);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }



    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        getData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 0;
        getData();
    }

    @Override
    public void praiseSuccess() {
        // Applies the like to the row saved in currentPosition and raises its count by one.
        AttentionItemBean itemBean = dynamicAdapter.getDateSet().get(currentPosition);
        itemBean.setIsLike("YES");
        itemBean.setThumbsupCount(itemBean.getThumbsupCount() + 1);
    }

    @Override
    public void cancelPraiseSuccess() {
        // Clears the like on the row saved in currentPosition and lowers its count by one.
        AttentionItemBean itemBean = dynamicAdapter.getDateSet().get(currentPosition);
        itemBean.setIsLike("NO");
        itemBean.setThumbsupCount(itemBean.getThumbsupCount() - 1);
    }

    @Subscribe(tags = {@Tag("mine_refresh_dynamic_list"),
            @Tag("mine_un_attention"),
            @Tag("mine_attention")}, thread = EventThread.MAIN_THREAD)
    public void refreshDynamic(Boolean isRefresh){
        // After an attention change, the list is reloaded from page 0 once 500 ms have passed.
        // This timer is passed to addDisposable.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(l -> {
                        page = 0;
                        getData();
                    }));
    }


    /**
     * 更新点赞，评论数量
     * @param itemBean
     */
    @Subscribe(tags = {@Tag("refresh_dynamic_and_near_item")}, thread = EventThread.MAIN_THREAD)
    public void refreshItem(AttentionItemBean itemBean){
        // Finds the first row with the same id, copies its like state, like count and comment
        // count from the event's bean, and redraws only that row.
        for (int i=0;i<dynamicAdapter.getDateSet().size();i++){
            AttentionItemBean attentionItemBean = dynamicAdapter.getDateSet().get(i);
            if (attentionItemBean.getId().equals(itemBean.getId())){
                attentionItemBean.setThumbsupCount(itemBean.getThumbsupCount());
                attentionItemBean.setIsLike(itemBean.getIsLike());
                attentionItemBean.setCommentCount(itemBean.getCommentCount());
                dynamicAdapter.notifyItemChanged(i);
                break;
            }
        }
    }


    @Subscribe(tags = {@Tag("mine_see_circle"),
            @Tag("mine_pull_black"),
            @Tag("mine_no_pull_black")}, thread = EventThread.MAIN_THREAD)
    public void refreshDynamic(String msg){
        // Same reload as the Boolean handler above, but after 1000 ms.
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(l -> {
                        page = 0;
                        getData();
                    }));
    }


    /**
     * 屏蔽动态
     * @param dynamicId
     */
    @Subscribe(tags = {@Tag("circle_shield_dynamic")}, thread = EventThread.MAIN_THREAD)
    public void shieldItem(String dynamicId) {
        // Removes the first row whose id matches the hidden post and animates only that removal.
        for (int i=0;i<dynamicAdapter.getDateSet().size();i++){
            AttentionItemBean itemBean = dynamicAdapter.getDateSet().get(i);
            if (itemBean.getId().equals(dynamicId)){
                dynamicAdapter.getDateSet().remove(i);
                dynamicAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }


    @Subscribe(tags = @Tag("login_success_update"), thread = EventThread.MAIN_THREAD)
    public void onEventLoginUpdate(Boolean isRefresh) {
        // After login, waits 500 ms and then starts a refresh, which resets page to 0 through
        // onRefresh.
        addDisposable(Observable.timer(500, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object aLong) {
                refreshLayout.autoRefresh();
            }
        }));
    }

    /**
     * 登出处理
     */
    @Subscribe(tags = {@Tag("logout_success_update"),@Tag("show_crush_dialog")}, thread = EventThread.MAIN_THREAD)
    public void updateLogout(Boolean isRefresh) {
        if (recycleView != null && dynamicAdapter != null) {
            // Gives the adapter a new empty list; beanList keeps its rows until a page-0 result
            // clears it.
            dynamicAdapter.setData(new ArrayList<>());
        }
    }
}
