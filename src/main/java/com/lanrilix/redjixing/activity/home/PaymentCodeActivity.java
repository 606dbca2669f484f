/*
 * Shows the user's payment QR code and change balance. intData shows a loading dialog and asks the
 * presenter for pay info. myPayInfoResult dismisses the dialog, formats the balance into
 * tv_pay_type and loads the QR image with Glide from the API base joined with the payQrCode path.
 * An event posted on the mine_wallet_update RxBus tag repeats the request, so the balance and code
 * refresh after wallet changes.
 */
package com.lanrilix.redjixing.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.http.HttpUrlManager;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.popup.BottomPayTypePopup;
import com.basic.modular.view.refresh.SvgDialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.WalletActivity;
import com.lanrilix.redjixing.bean.MyPayInfoBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

public class PaymentCodeActivity extends BaseActivity<ModelPresenter> implements PresenterView.MyPayInfoView {

    private ImageView iv_back;
    private ImageView iv_qr_code;
    private ImageView iv_pay_type;
    private TextView tv_pay_type;
    private TextView tv_pay_tip;
    private RelativeLayout rl_pay_type;
    private LinearLayout ll_more;
    /**
     * Rebuilt on each successful pay-info reply from the same fixed base and path.
     */
    String qrCodeUrl;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_payment_code_layout);
    }

    @Override
    protected void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_qr_code = findViewById(R.id.iv_qr_code);
        iv_pay_type = findViewById(R.id.iv_pay_type);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_pay_tip = findViewById(R.id.tv_pay_tip);
        rl_pay_type = findViewById(R.id.rl_pay_type);
        ll_more = findViewById(R.id.ll_more);
    }

    @Override
    protected void intData() {
        // myPayInfoResult dismisses this dialog whether or not the reply carries data.
        SvgDialogLoadingManager.showProgressDialog(this);
        getData();
    }

    private void getData() {
        presenter.myPayInfo();
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        rl_pay_type.setOnClickListener(this);
        ll_more.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    /**
     * Created on the first showPop call and reused on later calls.
     */
    BottomPayTypePopup popup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_more:
                startActivity(new Intent(this, WalletActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a fixed three-entry list and shows it in the bottom popup. Tapping the last entry
     * (index 2) toasts the add-card text, and any other entry toasts its own label.
     */
    private void showPop() {
        final List<String> list = new ArrayList<>();
        list.add("零钱(剩余¥0)");
        list.add("银行卡1");
        list.add("添加银行卡");
        if (popup == null) {
            popup = new BottomPayTypePopup(this);
        }
        popup.showPopupWindow(list, new BottomPayTypePopup.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String item) {
                if (position == list.size() - 1) {
                    ToastUtil.showToast(PaymentCodeActivity.this, "添加新银行卡");
                } else {
                    ToastUtil.showToast(PaymentCodeActivity.this, list.get(position));
                }
            }
        });
    }

    /**
     * 余额信息成功
     *
     * @param myPayInfoBean myPayInfoBean
     */
    @Override
    public void myPayInfoResult(MyPayInfoBean myPayInfoBean, Object tag, String message) {
        SvgDialogLoadingManager.dismissProgressDialog();
        // A null bean is the failure case: the message is toasted and the balance label and image
        // keep what they showed before.
        if (myPayInfoBean == null) {
            ToastUtil.showToast(this, message);
            return;
        }
        // The amount passes through StringUtils.changeNumOfBits before it goes into the label.
        tv_pay_type.setText(String.format("零钱(剩余¥%s)", StringUtils.changeNumOfBits(myPayInfoBean.getAccount().getAmount())));
        qrCodeUrl = "https://api.shop.example/api/" + HttpUrlManager.payQrCode.getValue();
        // Glide shows the grey colour both while loading and on error.
        Glide.with(this)
                .load(qrCodeUrl)
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(iv_qr_code);
    }

    /**
     * Runs on the main thread for events posted on this tag. The Boolean payload is ignored, and
     * the pay info is fetched again without showing the loading dialog.
     */
    @Subscribe(tags = {@Tag("mine_wallet_update")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdateWallet(Boolean isUpdate) {
        getData();
    }

    @Override
    public int getBarColor() {
        return R.color.color_6da7f7;
    }
}
