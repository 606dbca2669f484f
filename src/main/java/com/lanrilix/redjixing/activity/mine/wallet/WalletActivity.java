/*
 * Shows the user's wallet balances and opens the screens behind each wallet entry. On start it
 * sends two presenter requests: account data and the user's own info. The account data arrives in
 * getAccountResult, which fills three text views and stores accountBean. The user info arrives in
 * getSelfInfoResult and replaces the userBean read from the intent. Each click except back ignores
 * a repeat tap on the same view within 1000 ms. The gift-money, balance and name-verify entries do
 * nothing until their data has loaded. Two RxBus tags trigger a delayed reload of the account
 * data.
 */
package com.lanrilix.redjixing.activity.mine.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.bean.UserSelfBean;
import com.basic.modular.http.RxSchedulers;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.redpacket.RedPacketRecordActivity;
import com.lanrilix.redjixing.activity.mine.idcardverify.AuthenticateActivity;
import com.lanrilix.redjixing.bean.AccountBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity<ModelPresenter> implements PresenterView.AccountView, PresenterView.UserInfoView {
    private static final String TAG = "WalletActivity";

    /**
     * Null until the first successful getAccountResult. While it is null, taps on gift money and
     * balance are ignored.
     */
    AccountBean accountBean;
    private ImageView ivBack;
    private AutoSplitTextView tvBalance;
    private AutoSplitTextView tvRecharge;
    private RelativeLayout rlYetanCoin;
    private AutoSplitTextView tvYetanCoin;
    private RelativeLayout rlGiftMoney;
    private AutoSplitTextView tvGiftMoney;
    private RelativeLayout rlRecord;
    private RelativeLayout rlGift;
    private RelativeLayout rlBankCard;
    private RelativeLayout rlNameVerify;
    private RelativeLayout rlProblem;
    private LinearLayout llBalance;
    private RelativeLayout rl_red_packet;
    /**
     * Name verification reads this to choose between viewing and starting verification. It stays
     * null if the intent had no "userBean" extra and no self-info result has arrived yet.
     */
    private UserSelfBean userBean;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wallet);
    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        tvBalance = findView(R.id.tv_balance);
        tvRecharge = findView(R.id.tv_recharge);
        tvYetanCoin = findView(R.id.tv_yetan_coin);
        tvGiftMoney = findView(R.id.tv_gift_money);
        rlYetanCoin = findView(R.id.rl_yetan_coin);
        rlGiftMoney = findView(R.id.rl_gift_money);
        rlRecord = findView(R.id.rl_record);
        rlGift = findView(R.id.rl_gift);
        rlBankCard = findView(R.id.rl_bank_card);
        rlNameVerify = findView(R.id.rl_name_verify);
        rlProblem = findView(R.id.rl_problem);
        llBalance = findView(R.id.ll_balance);
        rl_red_packet = findView(R.id.rl_red_packet);

        ivBack.setOnClickListener(this);
        rlYetanCoin.setOnClickListener(this);
        rlGiftMoney.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlGift.setOnClickListener(this);
        rlBankCard.setOnClickListener(this);
        rlNameVerify.setOnClickListener(this);
        rlProblem.setOnClickListener(this);
        llBalance.setOnClickListener(this);
        tvRecharge.setOnClickListener(this);
        rl_red_packet.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        // Seeds userBean from the caller so name verification can work before getSelfInfoResult
        // answers.
        userBean = (UserSelfBean) getIntent().getSerializableExtra("userBean");
        // Both requests go out back to back, and their results may arrive in either order, since
        // each only sets its own field.
        getData();
        getSelfInfo();
    }

    private void getData() {
        presenter.account();
    }

    private void getSelfInfo() {
        presenter.getSelfInfo();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.rl_yetan_coin://叶炭币
                // A second tap on the same view within 1000 ms returns here, so one burst of taps
                // opens only one screen.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                startActivity(new Intent(this, YeTanRechargeActivity.class));
                break;
            case R.id.rl_gift_money://礼金
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                // The gift-money screen gets the value from accountBean.getUser() as its "data"
                // extra, the same value shown in tvGiftMoney.
                if (accountBean != null) {
                    startActivity(new Intent(this, GiftIncomeActivity.class).putExtra("data", accountBean.getUser()));
                }
                break;
            case R.id.rl_record://交易记录
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                startActivity(new Intent(this, TransactionRecordActivity.class));
                break;
            case R.id.rl_gift://礼物
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                startActivity(new Intent(this, GiftListActivity.class));
                break;
            case R.id.rl_bank_card://银行卡
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                startActivity(new Intent(this, BankCardListActivity.class));
                break;
            case R.id.rl_name_verify://实名认证
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                // With no user info yet the tap is dropped silently, with no message shown.
                if (this.userBean == null) {
                    return;
                }

                //1 已实名
                if (this.userBean.getIsRealNameAuth() == 1) {
                    //查看
                    startActivity(new Intent(this, AuthenticateActivity.class).putExtra("isVerify", true));
                } else {
                    //认证
                    startActivity(new Intent(this, AuthenticateActivity.class).putExtra("isVerify", false));
                }
                break;
            case R.id.rl_problem://常见问题
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                startActivity(new Intent(this, CommonProblemActivity.class).putExtra("url", "https://api.wallet-docs.example/doc/#/?type=android"));
                break;
            case R.id.ll_balance://余额
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                if (accountBean != null) {
                    // Passes the balance value shown in tvBalance as the "data" extra.
                    startActivity(new Intent(this, BalanceActivity.class).putExtra("data", accountBean.getBalance()));
                }
                break;
            case R.id.tv_recharge://余额充值
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                startActivity(new Intent(this, BalanceRechargeActivity.class));
                break;
            case R.id.rl_red_packet://红包记录
                if (OnFastClickUtil.isFastDoubleClick(v, 1000)) return;
                startActivity(new Intent(this, RedPacketRecordActivity.class));
                break;
        }
    }

    @Override
    public void getUserInfoResult(UserSelfBean userBean, Object tag, String msg) {

    }

    @Override
    public void getSelfInfoResult(UserSelfBean userBean, Object tag, String msg) {
        // A failed self-info request keeps the existing userBean, which may be the one from the
        // intent.
        if (userBean == null) {
            return;
        }
        this.userBean = userBean;
    }

    @Override
    public void getAccountResult(AccountBean accountBean, Object tag, String msg) {
        // Closes the "正在刷新" dialog that onEventUpdateWallet may have opened, on both success and
        // failure.
        DialogLoadingManager.dismissProgressDialog();
        // On failure the server message is shown, and the previous accountBean and texts stay as
        // they were.
        if (accountBean == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        this.accountBean = accountBean;
        tvBalance.setText(accountBean.getBalance());//余额
        tvYetanCoin.setText(accountBean.getCoin());//叶炭币余额
        tvGiftMoney.setText(accountBean.getUser());//礼金余额

    }

    /**
     * Either tag reloads the account. YeTanRechargeActivity posts "mine_wallet_update" with false
     * after a successful top-up.
     */
    @Subscribe(tags = {
            @Tag("mine_wallet_update"),
            @Tag("mine_bank_type_withdrawal")
    }, thread = EventThread.MAIN_THREAD)
    public void onEventUpdateWallet(Boolean isLoading) {
        // Waits 1000 ms and then runs on the main thread through RxSchedulers.ioMain(). The
        // subscription is handed to addDisposable.
        addDisposable(Observable.timer(1000, TimeUnit.MILLISECONDS).compose(RxSchedulers.ioMain()).subscribe(aLong -> {
            // Posting true shows "正在刷新" until getAccountResult closes it. Posting false, as the
            // recharge screen does, reloads without a dialog.
            if (isLoading) {
                DialogLoadingManager.showProgressDialog(this, "正在刷新");
            }

            getData();
        }));
    }
}
