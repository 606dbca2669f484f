/*
 * Shows a bottom sheet of four category chips where at most one can be selected, and returns the
 * selected code on confirm. The window is built on the first showPopupWindow call. At that point
 * the type passed to the constructor preselects the matching chip. Chip taps toggle the selection,
 * and confirm passes the current code, or null, to OnItemClickListener before dismissing.
 */
package com.lanrilix.redjixing.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanrilix.redjixing.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录现金类型弹窗
 */
public class BottomRecordCashPopup implements View.OnClickListener {
    private Activity context;
    private PopupWindow popupWindow;
    private View view;

    private TextView tvBar, tvYetan, tvRechargeWithdrawal, tvOfficialServices, tvConfirm;
    private List<TextView> tvs = new ArrayList<>();
    /**
     * Index-aligned with tvs and with the chip ids in onClick: position i means code types[i] and
     * chip tvs.get(i).
     */
    private String[] types = {"bar", "coin", "pay", "service"};

    private int[] location;

    private OnItemClickListener listener;

    /**
     * -1 means no chip is selected.
     */
    int position = -1;// 选中的类型位置

    String type;// 当前选中的类型

    public BottomRecordCashPopup(Activity context, String type) {
        this(context, type, null);
    }

    public BottomRecordCashPopup(Activity context, String type, OnItemClickListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    public void showPopupWindow() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(context).inflate(R.layout.pop_bottom_record_cash_layout, null);
            popupWindow.setContentView(view);

            popupWindow.setFocusable(true);
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);

            //设置点击框外部可取消
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];
            view.getLocationOnScreen(location);

            // 关闭popu监听
            popupWindow.setOnDismissListener(() -> {
                WindowManager.LayoutParams attributes1 = context.getWindow().getAttributes();
                attributes1.alpha = 1f;//0.0-1.0
                context.getWindow().setAttributes(attributes1);
            });

            initView();
        }
        // Dims the activity behind the sheet; the dismiss listener puts alpha back to 1.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.5f;//0.0-1.0
        context.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
    }

    private void initView() {
        tvBar = view.findViewById(R.id.tv_bar);
        tvYetan = view.findViewById(R.id.tv_yetan);
        tvRechargeWithdrawal = view.findViewById(R.id.tv_recharge_withdrawal);
        tvOfficialServices = view.findViewById(R.id.tv_official_services);
        tvConfirm = view.findViewById(R.id.tv_confirm);

        tvs.add(tvBar);
        tvs.add(tvYetan);
        tvs.add(tvRechargeWithdrawal);
        tvs.add(tvOfficialServices);

        tvConfirm.setOnClickListener(BottomRecordCashPopup.this);
        tvBar.setOnClickListener(BottomRecordCashPopup.this);
        tvYetan.setOnClickListener(BottomRecordCashPopup.this);
        tvRechargeWithdrawal.setOnClickListener(BottomRecordCashPopup.this);
        tvOfficialServices.setOnClickListener(BottomRecordCashPopup.this);

        // An empty or null type leaves every chip unselected. A code missing from types keeps its
        // value with position -1, so confirm returns it unchanged.
        if (TextUtils.isEmpty(type)) {
            return;
        }

        for (int i = 0; i < types.length; i++) {
            if (types[i].equals(type)) {
                position = i;
                type = types[i];
                tvs.get(i).setTextColor(context.getResources().getColor(R.color.white));
                tvs.get(i).setBackgroundResource(R.drawable.shape_solid_r67f99e8);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (listener != null) {
                    // type may be null when no chip is selected.
                    listener.onItemClick(tvConfirm, type);
                }
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                break;
            case R.id.tv_bar:
                getTypeChange(0);
                break;
            case R.id.tv_yetan:
                getTypeChange(1);
                break;
            case R.id.tv_recharge_withdrawal:
                getTypeChange(2);
                break;
            case R.id.tv_official_services:
                getTypeChange(3);
                break;
        }
    }

    /**
     * Resets every chip to the unselected style and then toggles. Tapping the selected chip clears
     * it: position 1 tapped again gives -1 and null. Tapping another chip selects it: tapping
     * index 2 gives position 2 and code "pay".
     */
    private void getTypeChange(int i) {
        for (int j = 0; j < tvs.size(); j++) {
            tvs.get(j).setTextColor(context.getResources().getColor(R.color.color_666666));
            tvs.get(j).setBackgroundResource(R.drawable.shape_solid_r6eeeeee);
        }

        if (position == i) {
            position = -1;
            type = null;
        } else {
            position = i;
            type = types[i];

            tvs.get(i).setTextColor(context.getResources().getColor(R.color.white));
            tvs.get(i).setBackgroundResource(R.drawable.shape_solid_r67f99e8);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, String type);
    }
}
