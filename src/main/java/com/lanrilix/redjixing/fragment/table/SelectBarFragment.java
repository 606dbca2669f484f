/*
 * Lets the user pick a bar, a booking date and a seat, and writes each choice into a shared
 * TableParams that the host supplies through setTableParams. Bar details arrive in
 * getBarDetailSuccess, which fills the horizontal date strip and the seat list for the first date.
 * Tapping another date asks the presenter for that date's booking list, which lands in
 * getBookListSuccess or getBookListFail. Tapping a seat opens SeatListActivity, and the chosen
 * seat, package and price come back in onActivityResult with request code 2, while request code 1
 * returns a different bar. isChooseSeat tracks whether a seat has been confirmed and is pushed to
 * the NextStateListener through changeState whenever it changes.
 */
package com.lanrilix.redjixing.fragment.table;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.DataDistanceBean;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.table.SeatListActivity;
import com.lanrilix.redjixing.activity.table.TableBarSearchActivity;
import com.lanrilix.redjixing.adapter.BarWeekAdapter;
import com.lanrilix.redjixing.adapter.TableBarSeatListAdapter;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.BarDetailBean;
import com.lanrilix.redjixing.bean.BookTitleBean;
import com.lanrilix.redjixing.bean.TableParams;
import com.lanrilix.redjixing.bean.TitleBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SelectBarFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener,
        PresenterView.BookListView, PresenterView.BarDetailView {

    private LinearLayout linear_bar_name;
    private LinearLayout linear_data;
    /**
     * 酒吧名称
     */
    private TextView tv_bar_name;
    /**
     * 选择日期
     */
    private RecyclerView recycleView_seat_week;
    private BarWeekAdapter barWeekAdapter;
    /**
     * 选择日期状态
     */
    private int selectPosition;
    /**
     * 座位信息
     */
    private RecyclerView recycleView_seat_list;
    private TableBarSeatListAdapter barSeatListAdapter;

    private TextView tv_tip;
    /**
     * 是否选择了座位
     */
    private boolean isChooseSeat;

    /**
     * Shared with the host. It must be set before intData runs with a non-empty id and before any
     * seat handling, since those paths write into it without a null check.
     */
    private TableParams tableParams;
    /**
     * 座位组合
     */
    private String seatStr;
    /**
     * 套餐组合
     */
    private String comboStr;
    private String barName;
    private String id;
    private BarDetailBean detailBean;
    private List<TitleBean> titleBeans;
    private String price;
    private String recommendMember;
    private int maxNum;
    private String sid;
    private String stId;
    private String seatId;
    private NextStateListener stateListener;

    /**
     * Stores the bar id and name for intData. An empty id leaves the bar row clickable, so the
     * user picks a bar through the search screen instead.
     */
    public static SelectBarFragment getInstance(String id, String barName) {
        SelectBarFragment selectBarFragment = new SelectBarFragment();
        selectBarFragment.id = id;
        selectBarFragment.barName = barName;
        return selectBarFragment;
    }


    @Override
    protected void initView(View mainView) {
        linear_bar_name = findView(R.id.linear_bar_name);
        tv_bar_name = findView(R.id.tv_bar_name);
        linear_data = findView(R.id.linear_data);
        recycleView_seat_week = findView(R.id.recycleView_seat_week);

        recycleView_seat_list = findView(R.id.recycleView_seat_list);

        tv_tip = findView(R.id.tv_tip);
    }

    public void setTableParams(TableParams tableParams) {
        this.tableParams = tableParams;
    }

    public void setStateListener(NextStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Both adapters are created in intData, so attaching their listeners here relies on intData
     * having already run.
     */
    @Override
    protected void bindEvent() {
        linear_bar_name.setOnClickListener(this);
        barWeekAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores the tap when the helper reports it as a rapid repeat of an earlier one.
                if (OnFastClickUtil.isFastDoubleClick(view, 100)) {
                    return;
                }
                // Clearing every flag first keeps exactly one date selected.
                for (DataDistanceBean bean : barWeekAdapter.getDateSet()) {
                    bean.setSelect(false);
                }
                selectPosition = position;
                // A seat picked for another date no longer applies, so the confirmed state is
                // dropped and reported before the new list loads.
                isChooseSeat = false;
                changeState();

                barWeekAdapter.getDateSet().get(position).setSelect(true);
                barWeekAdapter.notifyDataSetChanged();
                // The query key is the item's year joined to its getDate string with a hyphen. The
                // same string is rebuilt wherever the chosen date is passed on.
                presenter.queryBookingList(id, barWeekAdapter.getDateSet().get(position).getYear() + "-" +
                        barWeekAdapter.getDateSet().get(position).getDate());
            }
        });
        barSeatListAdapter.setOnSeatClickListener(((view, position) -> {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
            // Without a logged-in user the seat screen is not opened, and the app goes to login
            // instead.
            if (MyApplication.getApplication().getUser_2() == null) {
                AppActivityManager.getAppManager().exitToLoginActivity(mContext);
                return;
            }
            tableParams.setSeatTime(barWeekAdapter.getDateSet().get(selectPosition).getYear() + "-"
                    + barWeekAdapter.getDateSet().get(selectPosition).getDate());
            // Request code 2 routes the result to the seat branch of onActivityResult. The whole
            // seat list and the tapped position travel with the shared params.
            startActivityForResult(new Intent(mContext, SeatListActivity.class).
                    putExtra("list", (Serializable) barSeatListAdapter.getDateSet())
                    .putExtra("barId", id)
                    .putExtra("position", position)
                    .putExtra("tableParams", tableParams), 2);
        }));
    }

    @Override
    protected void intData() {
        // When the bar was given at creation, its detail is fetched at once and the bar row is
        // disabled, so the bar cannot be changed here.
        if (!TextUtils.isEmpty(id)) {
            tv_bar_name.setText(barName);
            isChooseSeat = false;
            presenter.getBarDetail(id);
            tableParams.setBarName(barName);
            tableParams.setBarId(id);
            linear_bar_name.setEnabled(false);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.setAutoMeasureEnabled(true);
        recycleView_seat_week.setLayoutManager(linearLayoutManager);
        recycleView_seat_week.setHasFixedSize(true);
        recycleView_seat_week.setNestedScrollingEnabled(false);
        barWeekAdapter = new BarWeekAdapter(mContext);
        recycleView_seat_week.setAdapter(barWeekAdapter);
        // Spacing depends on position. With 7 dates, item 0 gets left mm_19, item 6 gets left
        // mm_37 and right mm_19, and items 1 to 5 get left mm_37 only. All items get top mm_12 and
        // bottom mm_5. With a single item only the first branch applies, so it has no right inset.
        recycleView_seat_week.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int count = Objects.requireNonNull(parent.getAdapter()).getItemCount();
                if (position == 0) {
                    outRect.set((int) getResources().getDimension(R.dimen.mm_19),
                            (int) getResources().getDimension(R.dimen.mm_12)
                            , 0, (int) getResources().getDimension(R.dimen.mm_5));
                } else if (position == count - 1) {
                    outRect.set((int) getResources().getDimension(R.dimen.mm_37),
                            (int) getResources().getDimension(R.dimen.mm_12)
                            , (int) getResources().getDimension(R.dimen.mm_19), (int) getResources().getDimension(R.dimen.mm_5));
                } else {
                    outRect.set((int) getResources().getDimension(R.dimen.mm_37),
                            (int) getResources().getDimension(R.dimen.mm_12)
                            , 0, (int) getResources().getDimension(R.dimen.mm_5));
                }

            }
        });

        recycleView_seat_list.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView_seat_list.setHasFixedSize(true);
        recycleView_seat_list.setNestedScrollingEnabled(false);
        barSeatListAdapter = new TableBarSeatListAdapter(mContext);
        recycleView_seat_list.setAdapter(barSeatListAdapter);

    }


    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_select_bar_layout;
    }

    @Override
    public void onClick(View view) {
        // This local id is the clicked view's id and shadows the bar id field within this method.
        int id = view.getId();
        if (id == R.id.linear_bar_name) {
            if (OnFastClickUtil.isFastDoubleClick(view, 1000)) return;
            startActivityForResult(new Intent(mContext, TableBarSearchActivity.class), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new bar invalidates earlier choices. The people count is reset to "0", the seat state
        // is cleared and reported, and the new bar's detail is requested.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                tableParams.setPeopleNum("0");
                tv_bar_name.setText(data.getStringExtra("bar"));
                id = data.getStringExtra("id");
                isChooseSeat = false;
                presenter.getBarDetail(id);
                tableParams.setBarName(data.getStringExtra("bar"));
                tableParams.setBarId(id);
                changeState();
            }
        }
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Marks only the returned seatPosition as selected. A missing extra falls back to
                // position 0.
                isChooseSeat = true;
                for (TitleBean bean : barSeatListAdapter.getDateSet()) {
                    bean.setSelect(false);
                }
                barSeatListAdapter.getDateSet().get(data.getIntExtra("seatPosition", 0)).setSelect(true);
                barSeatListAdapter.notifyDataSetChanged();

                int year = barWeekAdapter.getDateSet().get(selectPosition).getYear();
                String date = barWeekAdapter.getDateSet().get(selectPosition).getDate();
                // Display date: the year-date string is parsed with yyyy-MM-dd, reformatted as
                // MM月dd日 and followed by a space and the date's week string.
                tableParams.setDate(String.format("%s %s", TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(year + "-" +
                        date, "yyyy-MM-dd"), "MM月dd日"), barWeekAdapter.getDateSet().get(selectPosition).getWeekStr()));
                tableParams.setSeatTime(barWeekAdapter.getDateSet().get(selectPosition).getYear() + "-"
                        + barWeekAdapter.getDateSet().get(selectPosition).getDate());
                seatStr = data.getStringExtra("seatStr");
                seatId = data.getStringExtra("seatId");
                comboStr = data.getStringExtra("comboStr");
                price = data.getStringExtra("price");
                recommendMember = data.getStringExtra("recommendMember");
                maxNum = data.getIntExtra("maxNum", 0);
                sid = data.getStringExtra("sid");
                stId = data.getStringExtra("stId");
                // The listener is notified before the seat details below are written into
                // tableParams, so at that moment it sees the new state but the old seat fields.
                changeState();

                tableParams.setPackageName(comboStr);
                tableParams.setPackagePrice(price);
                tableParams.setSeatId(seatId);
                tableParams.setSeatName(seatStr);
                tableParams.setRecommendMember(recommendMember);
                tableParams.setMaxNum(maxNum);
                tableParams.setSid(sid);
                tableParams.setStId(stId);
            }
        }
    }

    @Override
    public boolean getState() {
        return isChooseSeat;
    }

    private void changeState() {
        if (stateListener != null) {
            stateListener.changeState(isChooseSeat);
        }
    }

    @Override
    public void getBookListSuccess(BookTitleBean bean) {
        // A null list shows the tip and empties the seats. A non-null list, even an empty one,
        // hides the tip and replaces the adapter data.
        titleBeans = bean.getList();
        linear_data.setVisibility(View.VISIBLE);
        if (bean.getList() != null) {
            tv_tip.setVisibility(View.GONE);
            barSeatListAdapter.setData(bean.getList());
        } else {
            tv_tip.setVisibility(View.VISIBLE);
            barSeatListAdapter.getDateSet().clear();
            barSeatListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getBarDetailSuccess(BarDetailBean bean) {
        // A null detail leaves the screen as it was.
        if (bean == null) return;
        detailBean = bean;
        titleBeans = bean.getBookingTitle().getList();
        linear_data.setVisibility(View.VISIBLE);
        // The detail already carries the first date's seat list, so no separate booking query is
        // made here.
        initSeatWeek();
    }

    @Override
    public void getBarDetailFail(Object errorCode, String msg) {
        // Hides the date and seat area when the bar detail cannot be loaded.
        linear_data.setVisibility(View.GONE);
    }

    /**
     * Requires detailBean to be set, since the booking title is read without a null check.
     */
    public void initSeatWeek() {
        // The first date is marked selected, and selectPosition is reset to it.
        selectPosition = 0;
        if (detailBean.getBookingTitle().getTitle().size() > 0) {
            detailBean.getBookingTitle().getTitle().get(0).setSelect(true);
        }
        barWeekAdapter.setData(detailBean.getBookingTitle().getTitle());
        // Unlike getBookListSuccess, this check shows the tip for an empty list as well as for a
        // null one.
        if (detailBean.getBookingTitle().getList() != null && detailBean.getBookingTitle().getList().size() > 0) {
            tv_tip.setVisibility(View.GONE);
            barSeatListAdapter.setData(detailBean.getBookingTitle().getList());
        } else {
            tv_tip.setVisibility(View.VISIBLE);
            barSeatListAdapter.getDateSet().clear();
            barSeatListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Failures clear the seat list and show the tip.
     */
    @Override
    public void getBookListFail(Object errorCode, String msg) {
        tv_tip.setVisibility(View.VISIBLE);
        barSeatListAdapter.getDateSet().clear();
        barSeatListAdapter.notifyDataSetChanged();
    }
}
