/*
 * Shows a merchant's past earnings as a bar chart with day, week and month tabs, plus the figures
 * for one selected bar. intData builds the three tabs and requests day data for tab 0. Choosing a
 * tab sets the period type and bar spacing, empties groupDataList and asks again with the tab
 * position. getHistoryEarningSuccess accepts only a response whose position matches the current
 * tab, rebuilds the bars and shows the first bar's amounts. Tapping a bar recolours every bar so
 * that only the tapped one is highlighted, then shows that entry's amounts from the stored
 * response.
 */
package com.lanrilix.redjixing.fragment.merchant;

import android.view.View;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.view.graphics.MultiGroupHistogramChildData;
import com.basic.modular.view.graphics.MultiGroupHistogramGroupData;
import com.basic.modular.view.graphics.MultiGroupHistogramView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.HistoryEarningBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

//历史收益
public class HistoryEarningFragment extends BaseFragment<ModelPresenter> implements PresenterView.HistoryEarningView {

    private CommonTabLayout slidingLayout;
    private MultiGroupHistogramView multiGroupHistogramView;
    private TextView tv_all;
    private TextView tv_earnings;
    private TextView tv_seat;
    private TextView tv_order;

    /**
     * Tab labels, indexed by tab position. intData loops over exactly three of them.
     */
    private String[] title = {"日(DAILY)", "周(WEEK)", "月(MONTH)"};
    /**
     * The same list object is given to the chart through setDataList. Later code changes it in
     * place and tells the chart with notifyDataSetChanged.
     */
    private List<MultiGroupHistogramGroupData> groupDataList = new ArrayList<>();
    /**
     * Period key sent to the presenter: "day", "week" or "month", chosen by tab position.
     */
    private String type ="day";
    /**
     * Last accepted response. The bar-click handler reads its per-bar amounts.
     */
    private HistoryEarningBean historyEarningBean;
    @Override
    protected void initView(View view) {
        slidingLayout =findView(R.id.slidingLayout);
        multiGroupHistogramView =findView(R.id.multiGroupHistogramView);
        tv_all =findView(R.id.tv_all);
        tv_earnings =findView(R.id.tv_earnings);
        tv_seat =findView(R.id.tv_seat);
        tv_order =findView(R.id.tv_order);
    }

    @Override
    protected void bindEvent() {
        slidingLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (position == 0) {
                    //日
                    type="day";
                    // Daily bars use the narrower mm_30 gap, while weekly and monthly bars use
                    // mm_56.
                    multiGroupHistogramView.setGroupInterval(getResources().getDimensionPixelSize(R.dimen.mm_30));
                }else  if (position == 1) {
                    //周
                    type="week";
                    multiGroupHistogramView.setGroupInterval(getResources().getDimensionPixelSize(R.dimen.mm_56));
                }else {
                    //月
                    type="month";
                    multiGroupHistogramView.setGroupInterval(getResources().getDimensionPixelSize(R.dimen.mm_56));
                }
                // Old bars are dropped before the request. On success, the list is rebuilt from
                // the new response.
                groupDataList.clear();
                // The position goes with the request so the response can be checked against the
                // tab still selected.
                presenter.getHistoryEarning(type,position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        multiGroupHistogramView.setOnRangeBarItemClickListener(new MultiGroupHistogramView.OnRangeBarItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only child 0 of each group is touched, because each group is built with one
                // child. Example: with three bars and a tap on bar 1, bar 1 turns color_ec9b4a and
                // bars 0 and 2 turn color_dddddd.
                for (int i = 0; i < groupDataList.size(); i++) {
                    if (position==i){
                        groupDataList.get(i).getChildDataList().get(0).setColor(new int[]{getResources().getColor(R.color.color_ec9b4a), getResources().getColor(R.color.color_ec9b4a)});
                        groupDataList.get(i).getChildDataList().get(0).setCircleColor(getResources().getColor(R.color.color_ec9b4a));
                        groupDataList.get(i).setSelect(true);
                    }else {
                        groupDataList.get(i).getChildDataList().get(0).setColor(new int[]{getResources().getColor(R.color.color_dddddd), getResources().getColor(R.color.color_dddddd)});
                        groupDataList.get(i).getChildDataList().get(0).setCircleColor(getResources().getColor(R.color.color_dddddd));
                        groupDataList.get(i).setSelect(false);
                    }
                }
                multiGroupHistogramView.notifyDataSetChanged();
                // The amounts change only when the tapped index lies inside the stored list, so a
                // chart index past its end leaves the text as it is.
                if (position<historyEarningBean.getBarStatistics().size()){
                    tv_earnings.setText(StringUtils.changeNumOfBits(historyEarningBean.getBarStatistics().get(position).getTotalAmount()));
                    tv_seat.setText(StringUtils.changeNumOfBits(historyEarningBean.getBarStatistics().get(position).getReserveDayAmount()));
                    tv_order.setText(StringUtils.changeNumOfBits(historyEarningBean.getBarStatistics().get(position).getOrderDayAmount()));
                }
            }
        });
    }

    @Override
    protected void intData() {
        for (int i = 0; i < 3; i++) {
            // Copied into an effectively final variable so the anonymous tab entity can capture
            // it. Each entry returns its own title.
            int finalI = i;
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title[finalI];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        // Matches the spacing of tab 0, which is selected first along with the "day" request
        // below.
        multiGroupHistogramView.setGroupInterval(getResources().getDimensionPixelSize(R.dimen.mm_30));
        slidingLayout.setTabData(tabEntities);
        presenter.getHistoryEarning(type,0);
    }
    /**
     * A field initializer, so it is filled before intData runs even though it is declared after
     * it.
     */
    ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_history_earning_layout;
    }

    /**
     * Adds one group per statistics entry, each holding a single child whose value is totalAmount
     * as a float with a "%" suffix. Bar 0 starts highlighted and the rest grey. The method appends
     * to groupDataList, so callers clear it first.
     */
    private void initMultiGroupHistogramView(List<HistoryEarningBean.DataListBean> barStatistics) {
        for (int i = 0; i < barStatistics.size(); i++) {
            final int[] color;
            final int circleColor;

            List<MultiGroupHistogramChildData> childDataList = new ArrayList<>();
            MultiGroupHistogramGroupData groupData = new MultiGroupHistogramGroupData();
            groupData.setGroupName(barStatistics.get(i).getOrderName() + "");

            MultiGroupHistogramChildData groupChildData = new MultiGroupHistogramChildData();
            groupChildData.setSuffix("%");
            groupChildData.setValue((float) barStatistics.get(i).getTotalAmount());
            if (i == 0) {
                color = new int[]{getResources().getColor(R.color.color_ec9b4a), getResources().getColor(R.color.color_ec9b4a)};
                circleColor = getResources().getColor(R.color.color_ec9b4a);
                groupData.setSelect(true);
            }else {
                color = new int[]{getResources().getColor(R.color.color_dddddd), getResources().getColor(R.color.color_dddddd)};
                circleColor = getResources().getColor(R.color.color_dddddd);
                groupData.setSelect(false);
            }
            groupChildData.setColor(color);
            groupChildData.setCircleColor(circleColor);
            childDataList.add(groupChildData);
            groupData.setChildDataList(childDataList);
            groupDataList.add(groupData);
        }
        multiGroupHistogramView.setDataList(groupDataList);
        final int[] color = {getResources().getColor(R.color.color_ec9b4a), getResources().getColor(R.color.color_ec9b4a)};
        // A single highlight colour pair is set as the chart's palette.
        multiGroupHistogramView.setHistogramColor(new int[][]{color});
    }

    @Override
    public void getHistoryEarningSuccess(HistoryEarningBean data, int position) {
        if (data != null && slidingLayout.getCurrentTab() == position) {
            // The bean and the total are updated only for the selected tab. The bar-click handler
            // therefore reads the response for the tab whose chart is shown.
            historyEarningBean = data;
            tv_all.setText(data.getHistoryAmount()+"");
            // A null or empty bar list still updates the total, but the chart keeps its previous
            // bars.
            if (data.getBarStatistics()!=null&&data.getBarStatistics().size()>0){
                if (slidingLayout.getCurrentTab() == position){
                    groupDataList.clear();
                    initMultiGroupHistogramView(data.getBarStatistics());
                    // Shows entry 0, the same bar that initMultiGroupHistogramView highlights.
                    tv_earnings.setText(StringUtils.changeNumOfBits(data.getBarStatistics().get(0).getTotalAmount()));
                    tv_seat.setText(StringUtils.changeNumOfBits(data.getBarStatistics().get(0).getReserveDayAmount()));
                    tv_order.setText(StringUtils.changeNumOfBits(data.getBarStatistics().get(0).getOrderDayAmount()));
                }
            }
        }
    }

    @Override
    public void getHistoryEarningFail(Object tag, String msg) {
        // Empties the chart. The stored response is kept for the bar-click handler.
        groupDataList.clear();
        multiGroupHistogramView.notifyDataSetChanged();
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }
}
