/*
 * Shows a bottom sheet with a banner of a user's cars, fetched from the network when the sheet is
 * shown. showPopupWindow builds the popup once and calls initData, which sends the request; on
 * success, onNext binds the list into the banner through initView. The loaded flag records that a
 * response arrived while the sheet was showing, so later shows fetch again only while it is false.
 * Each show dims the host window, and dismissal restores its alpha.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.modular.http.AnalysisException;
import com.basic.modular.http.ResultObserver;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.CarListBean;
import com.lanrilix.redjixing.bean.VerifyVehicleBean;
import com.lanrilix.redjixing.http.EasyHttpManager;
import com.stx.xhb.xbanner.XBanner;

public class BottomCarPopup {

    private Activity context;
    private View view;

    private PopupWindow popupWindow;
    private int[] location;

    private XBanner banner;

    /**
     * Set only when a response arrives while the sheet is showing; until then every show sends a
     * new request.
     */
    private boolean loaded;

    /**
     * User whose cars are listed; it must be non-null, since initData calls equals on it.
     */
    String pin;

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BottomCarPopup(Activity context, String pin) {
        this(context, pin, null);
    }

    public BottomCarPopup(Activity context, String pin, OnItemClickListener listener) {
        this.context = context;
        this.pin = pin;
        this.listener = listener;
    }

    public void showPopupWindow() {
        showPopupWindow(null);
    }

    public void showPopupWindow(OnItemClickListener listener) {
        // Overwrites the listener on every call, so the no-argument overload clears it.
        this.listener = listener;

        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_car_layout, null);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            location = new int[2];
            view.getLocationOnScreen(location);

            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            });

            initData();
        } else if (!loaded) {
            initData();
        }

        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        params.alpha = 0.5f;
        context.getWindow().setAttributes(params);

        // Anchored at the bottom-left, with y equal to the negated y read at creation.
        popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
    }

    private void initData() {
        // Own cars come from the own licence list, others' by their pin
        (pin.equals(MyApplication.getApplication().getUserPin())
                ? EasyHttpManager.driveLicenseList()
                : EasyHttpManager.driveLicenseListByPin(pin))
                .compose(RxSchedulers.ioMain()).subscribe(new ResultObserver<CarListBean>() {

            @Override
            public void onNext(CarListBean b) {
                // A response that arrives after the sheet was dismissed is dropped, and loaded
                // stays false.
                if (!popupWindow.isShowing()) return;

                // loaded is set before initView checks the list, so an empty result is not fetched
                // again either.
                loaded = true;
                initView(b);
            }

            @Override
            public void AnalysisWringTips(AnalysisException e) {
                // An error message is shown as a toast only while the sheet is visible; loaded is
                // not set, so the next show tries again.
                if (!popupWindow.isShowing()) return;

                ToastUtil.showToast(context, e.getMsg());
            }
        });
    }

    private void initView(CarListBean b) {
        // A null or empty result only shows a toast and leaves the banner unset.
        if (b == null || b.getList().isEmpty()) {
            ToastUtil.showToast(context, "暂无认证车辆");
            return;
        }
        banner = view.findViewById(R.id.banner);
        // Each list entry becomes one banner page built from the item layout.
        banner.setBannerData(R.layout.layout_car_list_banner_item, b.getList());
        // The lambda's banner and view parameters shadow the fields: view is the page's item view,
        // and its tv_name gets the model of the car at that position.
        banner.loadImage((banner, model, view, position) ->
                ((TextView) view.findViewById(R.id.tv_name)).setText(b.getList().get(position).getModel()));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
