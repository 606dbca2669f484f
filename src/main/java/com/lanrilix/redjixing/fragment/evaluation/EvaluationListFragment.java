/*
 * Loads one bar's evaluations page by page into a list, filtered by the type chosen at creation
 * (all, with images, or low score), and reports the total to an optional listener. The
 * pull-to-refresh and load-more callbacks change the page counter and call the presenter with a
 * JSON body built by getJsonParams. The presenter answers through getEvaluationListSuccess or
 * getEvaluationListFail. Page 0 replaces the accumulated list, and any later page appends to it.
 * Tapping a picture in a row opens a full-screen preview of all that row's pictures.
 */
package com.lanrilix.redjixing.fragment.evaluation;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.EvaluationAdapter;
import com.lanrilix.redjixing.bean.EvaluationListBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.previewlibrary.GPreviewBuilder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class EvaluationListFragment extends BaseFragment<ModelPresenter> implements OnRefreshListener, OnLoadMoreListener, PresenterView.EvaluationListView {

    private RecyclerView recycleView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout ll_empty;
    private TextView tv_tip;
    private EvaluationAdapter adapter;

    /**
     * Zero-based page sent in every request. Refresh resets it to 0, load-more raises it, and a
     * failure lowers it again. The success callback checks it to choose between replacing and
     * appending.
     */
    private int page;
    /**
     * Page size sent in requests, also used as the end-of-data threshold when a later page comes
     * back short.
     */
    private int size = 20;
    /**
     * Holds every page loaded since the last page-0 result, and is handed whole to the adapter
     * after each response.
     */
    private List<EvaluationListBean.EvaluationItemBean> beanList = new ArrayList<>();
    private int type;//0:全部 1:有图 2:差评
    private String barId;
    /**
     * Optional; while it is null, the total counts are not reported anywhere.
     */
    private EvaluationListener evaluationListener;

    /**
     * Keeps type and barId in plain fields rather than in the arguments Bundle, so they exist only
     * on this instance.
     */
    public static EvaluationListFragment getInstance(int type, String barId) {
        EvaluationListFragment fragment = new EvaluationListFragment();
        fragment.type = type;
        fragment.barId = barId;
        return fragment;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_evaluation_layout;
    }

    public void setEvaluationListener(EvaluationListener evaluationListener) {
        this.evaluationListener = evaluationListener;
    }

    @Override
    protected void initView(View mContentView) {
        super.initView(mContentView);
        recycleView = findView(R.id.recycleView);
        refreshLayout = findView(R.id.layout_refresh);
        ll_empty = findView(R.id.ll_empty);
        tv_tip = findView(R.id.tv_tip);

        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void bindEvent() {
        // Uses the adapter created in intData, so this must run after intData or the call fails on
        // a null adapter.
        adapter.setOnFileClickListener(new EvaluationAdapter.OnFileClickListener() {
            @Override
            public void onItemPicClick(View view, int position, int currentIndex) {
                List<FilesBean> photos = new ArrayList<>();
                ViewGroup viewGroup = ((ViewGroup) view);
                // Builds one preview entry per resource of the tapped row. Each entry pairs the
                // resource path, appended to the upload host, with the thumbnail's on-screen
                // bounds.
                for (int i = 0; i < adapter.getDateSet().get(position).getResList().size(); i++) {
                    // Assumes the tapped view holds one LinearLayout per resource, in the same
                    // order, each with the RoundedImageView as its first child. A row with three
                    // resources therefore needs at least three such children.
                    RoundedImageView imageView = (RoundedImageView) ((LinearLayout) viewGroup.getChildAt(i)).getChildAt(0);
                    Rect bounds = new Rect();
                    // Fills bounds with the part of the thumbnail visible on screen in window
                    // coordinates. The preview receives it through setmBounds.
                    imageView.getGlobalVisibleRect(bounds);

                    FilesBean file = new FilesBean();
                    file.setUrl("https://upload.example" + adapter.getDateSet().get(position).getResList().get(i).getContent());
                    file.setmBounds(bounds);
                    photos.add(file);
                }

                // Opens the preview at the tapped image. requireNonNull throws if the fragment is
                // no longer attached to an activity.
                GPreviewBuilder.from(Objects.requireNonNull(getActivity())).setData(photos).setCurrentIndex(currentIndex).setUserFragment(PhotoFragment.class)
                        .setCanDownload(true).setDrag(false, 0.3f).setType(GPreviewBuilder.IndicatorType.Dot).setIsScale(true).start();

            }

            @Override
            public void onItemVideoClick(View view, int position) {

            }
        });
    }

    @Override
    protected void intData() {
        // The adapter and layout manager are set up before the first request, so the success
        // callback always has an adapter to fill. The first request goes out with page 0.
        adapter = new EvaluationAdapter(mContext);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(adapter);

        presenter.getEvaluationList(getJsonParams());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Requests the next page. If it fails, getEvaluationListFail steps page back, so the next
        // load-more asks for the same page again.
        page++;
        presenter.getEvaluationList(getJsonParams());
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Requesting page 0 makes the success callback clear the list and reset the no-more-data
        // state.
        page = 0;
        presenter.getEvaluationList(getJsonParams());
    }

    /**
     * Builds the request body. For type 1 on page 2, this gives barId, isHaveImg "YES" and
     * pageInfo {page 2, size 20}. Type 0 sends no filter flag.
     */
    private String getJsonParams() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("barId", barId);
            if (type == 1) {
                jsonObject.put("isHaveImg", "YES");
            }
            if (type == 2) {
                jsonObject.put("isLowerScore", "YES");
            }

            JSONObject pageInfoObject = new JSONObject();
            pageInfoObject.put("page", page);
            pageInfoObject.put("size", size);

            jsonObject.put("pageInfo", pageInfoObject);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when building the JSON throws, in which case the presenter receives an
        // empty string.
        return "";
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void getEvaluationListSuccess(EvaluationListBean data) {
        // The total is reported only when a listener is set and the list is non-null. The type
        // picks which of the three setters receives it.
        if (evaluationListener != null && data.getList() != null) {
            if (type == 0) {
                evaluationListener.setAllEvaluationCount(data.getTotalCount());
            }
            if (type == 1) {
                evaluationListener.setFigureEvaluationCount(data.getTotalCount());
            }
            if (type == 2) {
                evaluationListener.setLowGradeEvaluationCount(data.getTotalCount());
            }
        }

        // Page 0 comes from the first load or from a refresh. The empty tip depends on the
        // server's total count, not on the size of the returned list.
        if (page == 0) {
            if (data.getTotalCount() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
                tv_tip.setText("此处空空如也～");
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            refreshLayout.setNoMoreData(false);
            beanList.clear();
            refreshLayout.finishRefresh();

        } else {
            // A later page with fewer than size items, for example 15 of 20, or with no list at
            // all, marks the end. After that, load-more stays off until a page-0 result resets it.
            if (data.getList() == null || data.getList().size() < size) {
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
        }
        // A null list adds nothing, but the adapter is still given beanList, so on page 0 it ends
        // up empty.
        if (data.getList() != null) {
            beanList.addAll(data.getList());
        }
        adapter.setData(beanList);
    }

    @Override
    public void getEvaluationListFail(Object tag, String msg) {
        // Both indicators are finished because this callback does not know which action started
        // the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (page > 0) {
            page--;
        }
    }
}
