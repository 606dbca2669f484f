/*
 * Shows a booking sheet for one bar seat type on one day: a seat list and a combo list, built from
 * intent extras and the seat details the presenter loads. Clicks on the two lists fill the shared
 * seatStr, seatId, barId and comboStr fields. A reservation button, or the trailing pay-on-site
 * entry when freeOrder is set, stores userRole and calls preReserveTable. preReserveTableResult
 * reads those same fields and userRole to open the next screen, then closes this one. A separate
 * button loads the bar's layout images and opens them in a photo preview.
 */
package com.lanrilix.redjixing.activity.bar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.RecyclerBaseAdapter;
import com.basic.modular.bean.DataDistanceBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.flowlayout.FlowLayoutManager;
import com.basic.modular.view.flowlayout.SpaceItemDecoration;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.barshopping.BarGoodsActivity;
import com.lanrilix.redjixing.adapter.ComboAdapter;
import com.lanrilix.redjixing.adapter.SeatListAdapter;
import com.lanrilix.redjixing.bean.BarLayoutBean;
import com.lanrilix.redjixing.bean.BarOrderBean;
import com.lanrilix.redjixing.bean.ComboBean;
import com.lanrilix.redjixing.bean.FilesBean;
import com.lanrilix.redjixing.bean.SeatItemBean;
import com.lanrilix.redjixing.bean.TitleBean;
import com.lanrilix.redjixing.fragment.PhotoFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.previewlibrary.GPreviewBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 酒吧预约
 */
public class BarSeatListActivity extends BaseActivity<ModelPresenter> implements PresenterView.SeatDetailView, PresenterView.QueryBarLayoutView, PresenterView.PreReserveTableView {

    private SeatListAdapter seatListAdapter;
    private RecyclerView seat_recycleView;
    private AutoSplitTextView tv_time, tv_layout, tv_cancel, tv_determine, tv_price;
    /**
     * The year and date are joined with a dash for every request and parsed with the yyyy-MM-dd
     * pattern, so getDate must supply the month-day part.
     */
    private DataDistanceBean date;
    private String barName;
    /**
     * seatStr and seatId stay empty or null until a bookable seat is selected, and both are
     * cleared again when it is deselected.
     */
    private String seatStr;
    private String seatId;
    private TitleBean titleBean;
    private String barId;
    private ComboAdapter comboAdapter;
    private List<ComboBean> comboBeanList = new ArrayList<>();
    /**
     * Recounted from scratch on each seat detail load and compared with the seat list size to
     * detect a fully sold-out day.
     */
    private int soldOutSeatCount;
    private String startOpenTime, endOpenTime;
    /**
     * Full text of the selected combo; the reservation button sends only the part before the
     * full-width colon.
     */
    private String comboStr;
    /**
     * When true, a blank combo entry is appended as the last row and acts as a pay-on-site action
     * instead of a package.
     */
    private boolean freeOrder;
    private RecyclerView comboView;
    /**
     * Set to 1 or 3 just before preReserveTable and read in preReserveTableResult to choose which
     * screen to open.
     */
    int userRole;

    private String[] weeks = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY",
            "FRIDAY", "SATURDAY", "SUNDAY"};

    @Override
    protected ModelPresenter getMyPresenter() {
        // The presenter receives the seat detail, layout and reservation requests made below.
        return new PresenterModel();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bar_seat_list);
    }


    @Override
    protected void initView() {
        tv_time = findView(R.id.tv_time);
        tv_layout = findView(R.id.tv_layout);
        tv_cancel = findView(R.id.tv_cancel);
        tv_determine = findView(R.id.tv_determine);
        tv_price = findView(R.id.tv_price);
        seat_recycleView = findView(R.id.seat_recycleView);
        comboView = findView(R.id.comboView);
        // After a 100 ms timer delivered through ioMain, it calls the app activity manager to
        // finish activities of this class other than the current one; the subscription is
        // registered through addDisposable.
        addDisposable(Observable.timer(100, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe((t) -> AppActivityManager.getAppManager().finishActivityWithoutCurrent(BarSeatListActivity.class))
        );

    }

    @Override
    protected void intData() {
        // The date and data extras are dereferenced right below and in later requests, so both
        // must be present in the launching intent.
        date = (DataDistanceBean) getIntent().getSerializableExtra("date");
        titleBean = (TitleBean) getIntent().getSerializableExtra("data");
        barName = getIntent().getStringExtra("barName");
        startOpenTime = getIntent().getStringExtra("startOpenTime");
        endOpenTime = getIntent().getStringExtra("endOpenTime");
        barId = getIntent().getStringExtra("barId");
        freeOrder = getIntent().getBooleanExtra("freeOrder", false);
        tv_price.setText("（低消¥" + StringUtils.changeNumOfBits(titleBean.getPrice()) + "）");
        tv_time.setText("（" + date.getWeekStr() + "  " + TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(date.getYear() + "-" + date.getDate(), "yyyy-MM-dd"), "MM月dd日") + "）");
        seatListAdapter = new SeatListAdapter(this);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // A flow layout wraps seat items onto new rows, and the decoration adds an mm_5 gap
        // between them.
        seat_recycleView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.mm_5)));
        seat_recycleView.setLayoutManager(flowLayoutManager);
        seat_recycleView.setAdapter(seatListAdapter);

        comboAdapter = new ComboAdapter(this, R.layout.combo_f88221_item);
        comboView.setLayoutManager(new LinearLayoutManager(this));
        comboView.setNestedScrollingEnabled(true);
        comboView.setAdapter(comboAdapter);
        // The list is rebuilt with one ComboBean per meal string of the seat type, so calling this
        // again does not duplicate entries.
        comboBeanList.clear();
        for (String s : titleBean.getMeals()) {
            ComboBean comboBean = new ComboBean();
            comboBean.setCombo(s);
            comboBeanList.add(comboBean);
        }
        if (freeOrder) {
            // The blank bean has no combo text; the click handler recognises it only by being the
            // last position.
            comboBeanList.add(new ComboBean());
        }
        comboAdapter.setFreeOrder(freeOrder);
        comboAdapter.setData(comboBeanList);
        // This requests the seats for this seat type and day; the answer arrives in
        // getSeatDetailSuccess or getSeatDetailFail.
        presenter.queryBookingDetail(barId, titleBean.getSeatTypeId(), date.getYear() + "-" + date.getDate());
    }

    /**
     * 获取酒吧布局
     */
    private void queryBarLayout() {
        // The dialog is dismissed in queryBarLayoutResult whether or not the request returned
        // data.
        SvgDialogLoadingManager.showProgressDialog(this);
        presenter.queryBarLayout(barId);
    }

    @Override
    protected void bindEvent() {
        seatListAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only seats with status 1 react; clicks on any other status are ignored. The loop
                // clears every other seat, so at most one stays selected. For example, with seat A
                // selected, a click on B clears A, selects B and sets seatStr to B's name.
                if (seatListAdapter.getDateSet().get(position).getStatus() == 1) {
                    for (SeatItemBean seatListBean : seatListAdapter.getDateSet()) {
                        if (!seatListAdapter.getDateSet().get(position).getSeatId().equals(seatListBean.getSeatId())) {
                            seatListBean.setSelect(false);
                        }
                    }
                    if (seatListAdapter.getDateSet().get(position).isSelect()) {
                        seatListAdapter.getDateSet().get(position).setSelect(false);
                        seatStr = "";
                        seatId = "";
                        // Deselecting restores the barId from the intent. Selecting overwrites it with
                        // the seat's own barId, and later layout and reservation requests use this field.
                        barId = getIntent().getStringExtra("barId");
                    } else {
                        seatListAdapter.getDateSet().get(position).setSelect(true);
                        seatStr = seatListAdapter.getDateSet().get(position).getSeatName();
                        seatId = seatListAdapter.getDateSet().get(position).getSeatId();
                        barId = seatListAdapter.getDateSet().get(position).getBarId();
                    }
                    seatListAdapter.notifyDataSetChanged();
                }
            }
        });

        comboAdapter.setOnItemClickListener((view, position) -> {
            if (freeOrder) {//现场买单无套餐只能选择座位
                // The last row is the pay-on-site entry. It needs a chosen seat but no combo, and
                // it reserves with a null package name under userRole 3.
                if (position == comboAdapter.getDateSet().size() - 1) {
                    // soldOutSeatCount holds the seats whose status is not 1. When it equals the
                    // list size, no seat is bookable, including when the list is empty.
                    if (soldOutSeatCount == seatListAdapter.getDateSet().size()) {
                        showToast("座位已售罄");
                        return;
                    }
                    if (TextUtils.isEmpty(seatStr)) {
                        showToast("请选择座位");
                        return;
                    }
                    userRole = 3;
                    getPreOrderData(null);
                } else {
                    // The other rows behave like radio buttons: clicking the selected row clears
                    // it and empties comboStr, while clicking another row selects only that one.
                    for (int i = 0; i < comboAdapter.getDateSet().size(); i++) {
                        ComboBean comboBean = comboAdapter.getDateSet().get(i);
                        if (i == position) {
                            if (comboBean.isSelect()) {
                                comboStr = "";
                                comboBean.setSelect(false);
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
            } else {
                // Without freeOrder every row is a real combo, so the same single-choice toggle
                // applies to all positions.
                for (int i = 0; i < comboAdapter.getDateSet().size(); i++) {
                    ComboBean comboBean = comboAdapter.getDateSet().get(i);
                    if (i == position) {
                        if (comboBean.isSelect()) {
                            comboStr = "";
                            comboBean.setSelect(false);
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
        tv_determine.setOnClickListener(view -> {
            // Both a seat and a combo are required here. The package name is the combo text before
            // "：", so "Set A：two drinks" is sent as "Set A".
            if (soldOutSeatCount == seatListAdapter.getDateSet().size()) {
                showToast("座位已售罄");
                return;
            }
            if (TextUtils.isEmpty(seatStr) || TextUtils.isEmpty(comboStr)) {
                showToast("请选择座位和套餐");
                return;
            }
            userRole = 1;
            getPreOrderData(comboStr.split("：")[0]);
        });
        tv_cancel.setOnClickListener(view -> finish());
        tv_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryBarLayout();
            }
        });
    }

    private void getPreOrderData(String packName) {
        SvgDialogLoadingManager.showProgressDialog(this);
        // barId may be the selected seat's own barId rather than the intent's. packName is null
        // for pay-on-site, and the day is sent in year-date form.
        presenter.preReserveTable(null, barId, null, null, true, null
                , packName, seatId, date.getYear() + "-" + date.getDate());
    }

    /**
     * Touches that no child view consumes reach this method, so tapping an empty area closes the
     * sheet.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }

    @Override
    public void getSeatDetailSuccess(List<SeatItemBean> obj) {
        seatListAdapter.setData(obj);
        // The counter is reset before counting. Seats whose status is not 1 count as sold out:
        // statuses 1, 0, 2, 1, 0 give 3.
        soldOutSeatCount = 0;
        for (SeatItemBean seatItemBean : obj) {
            if (seatItemBean.getStatus() != 1) {
                soldOutSeatCount = soldOutSeatCount + 1;
            }
        }
    }

    @Override
    public void getSeatDetailFail(Object data, String errorMsg) {
        ToastUtil.showToast(this, errorMsg);
    }

    /**
     * 查询酒吧布局返回
     *
     * @param obj      返回对象
     * @param data     请求传递参数
     * @param errorMsg 错误信息
     */
    @Override
    public void queryBarLayoutResult(BarLayoutBean obj, Object data, String errorMsg) {
        // The progress dialog opened in queryBarLayout is closed first, so every return path below
        // leaves it dismissed.
        SvgDialogLoadingManager.dismissProgressDialog();
        if (obj == null) {
            ToastUtil.showToast(this, errorMsg);
            return;
        }
        if (obj.getList() == null || obj.getList().isEmpty()) {
            ToastUtil.showToast(this, "暂无酒吧布局图片");
        } else {
            List<FilesBean> files = new ArrayList<>();
            for (int j = 0; j < obj.getList().size(); j++) {
                // Only entries of type 1 are shown. If none match, no preview is started.
                if (obj.getList().get(j).getType() == 1) {
                    FilesBean fil = new FilesBean();
                    // Each relative layout path is prefixed with a fixed host to form a full image
                    // address.
                    fil.setUrl("https://upload.example" + obj.getList().get(j).getUrl());
                    files.add(fil);
                }
            }
            if (files.isEmpty()) {
                ToastUtil.showToast(this, "暂无酒吧布局图片");
                return;
            }
            // The preview opens on the first image, with drag-to-close off, a dot indicator and
            // pinch scaling on.
            GPreviewBuilder.from(this)
                    .setData(files)
                    .setCurrentIndex(0)
                    .setUserFragment(PhotoFragment.class)
                    .setDrag(false, 0.3f)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .setIsScale(true)
                    .start();
        }
    }

    /**
     * 酒吧预定桌位返回
     *
     * @param obj      返回对象
     * @param data     请求传递参数
     * @param errorMsg 错误信息
     */
    @Override
    public void preReserveTableResult(BarOrderBean obj, Object data, String errorMsg) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null result means the reservation failed; the error is shown and the sheet stays open,
        // so the user can retry.
        if (obj == null) {
            ToastUtil.showLongToast(this, errorMsg);
            return;
        }
        // Role 1 passes the combo and seat details to the order submission screen. Role 3 opens
        // the goods screen with the minimum spend as miniPrice and no package.
        if (userRole == 1) {
            Intent intent = new Intent(this, SubmitBarSeatOrderActivity.class);
            intent.putExtra("barName", barName);
            intent.putExtra("seatStr", seatStr);
            intent.putExtra("packageName", comboStr);
            intent.putExtra("barId", barId);
            intent.putExtra("seatId", seatId);
            intent.putExtra("date", date);
            intent.putExtra("startOpenTime", startOpenTime);
            intent.putExtra("endOpenTime", endOpenTime);
            intent.putExtra("price", titleBean.getPrice());
            intent.putExtra("userRole", userRole);
            startActivity(intent);
        } else if (userRole == 3) {
            Intent intent = new Intent(this, BarGoodsActivity.class);
            intent.putExtra("seatId", seatId);
            intent.putExtra("barId", barId);
            intent.putExtra("miniPrice", titleBean.getPrice());
            intent.putExtra("date", date);
            intent.putExtra("startOpenTime", startOpenTime);
            intent.putExtra("endOpenTime", endOpenTime);
            intent.putExtra("userRole", userRole);
            startActivity(intent);
        }
        // After the next screen is launched, this sheet closes so that back navigation skips it.
        finish();
    }
}
