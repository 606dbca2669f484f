/*
 * One pager page that lists a TitleBean's seats in a flow layout and its meal combos in a vertical
 * list. getInstance stores the bean, page position and pager directly in fields. initView hands
 * the page view to the pager under that position. The user may toggle at most one seat, and only
 * seats with status 1 can be picked; likewise at most one combo. The picks are kept in the string
 * fields and read by the host through the getters. isHaveSeat records in intData whether any seat
 * is available.
 */
package com.lanrilix.redjixing.fragment.table;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.view.flowlayout.FlowLayoutManager;
import com.basic.modular.view.flowlayout.SpaceItemDecoration;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.adapter.ComboAdapter;
import com.lanrilix.redjixing.adapter.TableSeatListAdapter;
import com.lanrilix.redjixing.bean.ComboBean;
import com.lanrilix.redjixing.bean.SeatItemBean;
import com.lanrilix.redjixing.bean.TitleBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.view.WrapContentHeightViewPager;

import java.util.ArrayList;
import java.util.List;

public class SeatListFragment extends BaseFragment<ModelPresenter> {

    private RecyclerView seat_recycleView;

    private RecyclerView comboView;

    /**
     * Rebuilt from titleBean.getMeals() in intData, one ComboBean per meal string.
     */
    private List<ComboBean> comboBeanList = new ArrayList<>();

    private ComboAdapter comboAdapter;

    private TableSeatListAdapter seatListAdapter;

    private TitleBean titleBean;

    /**
     * Name of the picked seat: null before any pick, "" after the pick is undone.
     */
    private String seatStr;

    /**
     * Picked combo text: null before any pick, "" after the pick is undone.
     */
    private String comboStr;

    /**
     * This page's index in the pager, used to register the page view.
     */
    private int position;

    private TextView tv_count;

    private TextView tv_price;

    /**
     * Stays true unless intData finds a non-null seat list with no status-1 seat.
     */
    private boolean isHaveSeat = true;

    private WrapContentHeightViewPager viewPager;

    private int soldOutSeatCount;

    /**
     * Values are stored in fields, not in an arguments Bundle.
     */
    public static SeatListFragment getInstance(
        TitleBean titleBean,
        int position,WrapContentHeightViewPager viewPager) {
        SeatListFragment seatListFragment = new SeatListFragment();
        seatListFragment.titleBean = titleBean;
        seatListFragment.position = position;
        seatListFragment.viewPager = viewPager;
        return seatListFragment;
    }

    @Override
    protected void initView(View view) {
        // Gives the pager this page's root view for its position.
        viewPager.setObjectForPosition(view,position);
        tv_count = findView(R.id.tv_count);
        seat_recycleView = findView(R.id.seat_recycleView);
        tv_price = findView(R.id.tv_price);
        comboView = findView(R.id.comboView);
    }

    @Override
    protected void bindEvent() {
        seatListAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                // Seats whose status is not 1 cannot be picked, so taps on them do nothing.
                if (seatListAdapter.getDateSet().get(position).getStatus() != 1) {
                    return;
                }

                // Clears every other seat, so at most one stays selected; the tapped seat keeps
                // its state so the toggle below can flip it.
                for (SeatItemBean seatItemBean : seatListAdapter.getDateSet()) {
                    if (!seatListAdapter
                        .getDateSet()
                        .get(position)
                        .getSeatId()
                        .equals(seatItemBean.getSeatId())) {
                        seatItemBean.setSelect(false);
                    }
                }

                if (seatListAdapter.getDateSet().get(position).isSelect()) {
                    // Undoing the pick empties all four selection strings.
                    seatListAdapter.getDateSet().get(position).setSelect(false);
                    seatStr = "";
                    seatId = "";
                    stId = "";
                    sid = "";
                } else {
                    seatListAdapter.getDateSet().get(position).setSelect(true);
                    // Values come from titleBean.getSeatDays() at the same position; this is the
                    // list given to the adapter, so the indices line up. seatId and sid both get
                    // the seat id.
                    seatStr = titleBean.getSeatDays().get(position).getSeatName();
                    seatId = titleBean.getSeatDays().get(position).getSeatId();
                    stId = titleBean.getSeatDays().get(position).getSeatTypeId();
                    sid = titleBean.getSeatDays().get(position).getSeatId();
                }
                seatListAdapter.notifyDataSetChanged();
            }
        });

        comboAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped combo is toggled and every other combo is deselected, so at most one
                // is chosen.
                for (int i = 0; i < comboAdapter.getDateSet().size(); i++) {
                    ComboBean comboBean = comboAdapter.getDateSet().get(i);
                    if (i == position) {
                        if (comboBean.isSelect()) {
                            comboBean.setSelect(false);
                            comboStr = "";
                        } else {
                            comboStr = comboBean.getCombo();
                            comboBean.setSelect(true);
                        }
                    } else {
                        comboBean.setSelect(false);
                    }
                }
                comboAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void intData() {
        tv_count.setText(String.format("（最大人数%s人）", titleBean.getMaxNum()));
        // Minimum spend formatted by StringUtils.changeNumOfBits.
        tv_price.setText(String.format("（低消¥%s）", StringUtils.changeNumOfBits(titleBean.getPrice())));
        if (titleBean.getSeatDays() != null) {
            // Counts the seats whose status is not 1. If every seat is unavailable, isHaveSeat
            // becomes false. Example: statuses 1, 2, 2 give soldOutSeatCount 2 out of 3, so seats
            // remain. An empty list also gives false, while a null list leaves it true.
            soldOutSeatCount = 0;
            for (SeatItemBean seatItemBean : titleBean.getSeatDays()) {
                if (seatItemBean.getStatus() != 1) {
                    soldOutSeatCount++;
                }
            }
            if (soldOutSeatCount == titleBean.getSeatDays().size()) {
                isHaveSeat = false;
            }
        }
        seatListAdapter = new TableSeatListAdapter(mContext);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        seat_recycleView.addItemDecoration(
            new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.mm_5)));
        seat_recycleView.setLayoutManager(flowLayoutManager);
        seat_recycleView.setAdapter(seatListAdapter);

        // Passes the seat list as is, including null when the bean has none.
        seatListAdapter.setData(titleBean.getSeatDays());

        comboAdapter = new ComboAdapter(mContext, R.layout.combo_item);
        comboView.setLayoutManager(new LinearLayoutManager(mContext));
        comboView.setNestedScrollingEnabled(true);
        comboView.setAdapter(comboAdapter);

        // Cleared first so a second run of intData does not duplicate combos.
        comboBeanList.clear();

        // getMeals() must be non-null here, since it is iterated without a check.
        for (String str : titleBean.getMeals()) {
            ComboBean comboBean = new ComboBean();
            comboBean.setCombo(str);
            comboBeanList.add(comboBean);
        }

        comboAdapter.setData(comboBeanList);
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_seat_list;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * Set by the seat click handler: seatId and sid always hold the same seat id, and stId holds
     * the seat type id. All are null before any pick and "" after it is undone.
     */
    private String seatId;
    private String sid;
    private String stId;

    public String getSeatStr() {
        return seatStr;
    }

    public String getComboStr() {
        return comboStr;
    }

    /**
     * Price of the bean converted with String.valueOf, with no formatting.
     */
    public String getPrice() {
        return String.valueOf(titleBean.getPrice());
    }

    public String getSeatId() {
        return seatId;
    }

    public String getRecommendMember() {
        return titleBean.getMember();
    }

    public int getMaxNum() {
        return titleBean.getMaxNum();
    }

    public String getSid() {
        return sid;
    }

    public String getStId() {
        return stId;
    }

    /**
     * False only when a seat list was given and none of its seats has status 1.
     */
    public boolean isHaveSeat() {
        return isHaveSeat;
    }
}
