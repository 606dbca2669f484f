/*
 * Lets the user compose and pay a red packet in a team or one-to-one chat, or a reward in a
 * one-to-one chat. The static launchers put the target, session type, team size and package type
 * into the intent. intData reads them, shapes the form and asks the presenter whether a payment
 * password exists. Text watchers on the amount and count fields tidy the input and call
 * setBtnStatus, which enables submit only when both values pass the limits. submit checks the form
 * again and opens the shared pay-password dialog, whose callback calls send; sendResult,
 * isInitPassResult and an RxBus subscriber handle the replies.
 */
package com.lanrilix.redjixing.activity.im.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.LogUtil;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.basic.modular.view.dialog.PayPassCommonUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.password.SetPayPasswordActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.math.BigDecimal;

/**
 * 发红包
 */
public class RedPacketSendActivity extends BaseActivity<ModelPresenter> implements PresenterView.IsInitPassView, PresenterView.SendView {

    private ImageView iv_back;
    private LinearLayout ll_count;
    private EditText edt_money, edt_count, edt_message;
    private AutoSplitTextView tv_price, tv_price_tips, tv_member_tips, tv_member_count, tv_submit, tv_tips, tv_title, tv_title_money;
    private RelativeLayout rl_root, rl_reward;
    private AutoSplitTextView tv_reward_name;
    private RoundedImageView iv_reward_head;
    //团队红包固定单个gold 0.01元
    private final double MAX_MONEY_P2P = 200.0;
    private final double MAX_MONEY_TEAM = 20000.0;
    /**
     * Upper bound on the team packet count; the effective cap is the smaller of this and
     * teamMemberCount, so a 150-member team allows 100 and a 30-member team allows 30.
     */
    private final int MAX_COUNT = 100;
    private SessionTypeEnum mSessionTypeEnum;
    private String targetId;
    private String packageType;
    private String rewardName;
    private String rewardIcon;
    private int teamMemberCount;
    /**
     * These three are filled in by submit and read later by send through the pay dialog callback,
     * so send relies on submit having run first.
     */
    String countStr;
    String moneyStr;
    String messageStr;
    private PayPassCommonUtil payPassCommonUtil = PayPassCommonUtil.getInstance();
    //是否初始化支付密码 true 初始化
    private boolean isInitPass = true;
    //第一次进入判断是否设置过支付密码 false 没有,true 首次进入
    private boolean isFirstJudgePass = true;

    /**
     * Only this launcher passes rewardName and rewardIcon; with no "count" extra, teamMemberCount
     * falls back to 1.
     */
    public static void startActivityReward(Activity context, String targetId, SessionTypeEnum sessionTypeEnum, String rewardName, String rewardIcon, String packageType) {
        Intent intent = new Intent(context, RedPacketSendActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("sessionType", sessionTypeEnum);
        intent.putExtra("rewardName", rewardName);
        intent.putExtra("rewardIcon", rewardIcon);
        intent.putExtra("packageType", packageType);
        context.startActivity(intent);
    }

    /**
     * No "count" extra is put here, so intData uses the default of 1.
     */
    public static void startActivityP2p(Activity context, String targetId, SessionTypeEnum sessionTypeEnum, String packageType) {
        Intent intent = new Intent(context, RedPacketSendActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("sessionType", sessionTypeEnum);
        intent.putExtra("packageType", packageType);
        context.startActivity(intent);
    }

    /**
     * The team size travels under the "count" key and later caps the number of packets.
     */
    public static void startActivityTeam(Activity context, String targetId, SessionTypeEnum sessionTypeEnum, int teamMemberCount, String packageType) {
        Intent intent = new Intent(context, RedPacketSendActivity.class);
        intent.putExtra("targetId", targetId);
        intent.putExtra("sessionType", sessionTypeEnum);
        intent.putExtra("count", teamMemberCount);
        intent.putExtra("packageType", packageType);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_send);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // Creates the presenter that send and isInitPass call into.
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ImmersionBar.setStatusBarView(this, findView(R.id.immersion_status_bar_view));
        iv_back = findView(R.id.iv_back);
        ll_count = findView(R.id.ll_count);
        rl_reward = findView(R.id.rl_reward);
        tv_reward_name = findView(R.id.tv_reward_name);
        iv_reward_head = findView(R.id.iv_reward_head);
        edt_money = findView(R.id.edt_money);
        edt_count = findView(R.id.edt_count);
        edt_message = findView(R.id.edt_message);
        tv_price = findView(R.id.tv_price);
        tv_price_tips = findView(R.id.tv_price_tips);
        tv_member_tips = findView(R.id.tv_member_tips);
        tv_member_count = findView(R.id.tv_member_count);
        tv_submit = findView(R.id.tv_submit);
        tv_tips = findView(R.id.tv_tips);
        tv_title = findView(R.id.tv_title);
        tv_title_money = findView(R.id.tv_title_money);
        rl_root = findView(R.id.rl_root);
    }

    @Override
    protected void intData() {
        // Closes any other open instance of this activity so only the current one stays.
        AppActivityManager.getAppManager().finishActivityWithoutCurrent(RedPacketSendActivity.class);
        // The session type is read back from the extras as the enum that the launchers stored.
        mSessionTypeEnum = (SessionTypeEnum) getIntent().getExtras().get("sessionType");
        targetId = getIntent().getStringExtra("targetId");
        // Defaults to 1 when the launcher gave no "count" extra.
        teamMemberCount = getIntent().getIntExtra("count", 1);
        packageType = getIntent().getStringExtra("packageType");
        //rewardName rewardIcon  打赏时候有
        rewardName = getIntent().getStringExtra("rewardName");
        rewardIcon = getIntent().getStringExtra("rewardIcon");
        //如果是群红包
        if (mSessionTypeEnum == SessionTypeEnum.Team) {
            //设置需要输入红包个数
            ll_count.setVisibility(View.VISIBLE);
            rl_reward.setVisibility(View.GONE);
            // The (int) cast makes the label show 20000 instead of 20000.0.
            tv_price.setText(String.format("红包最高%s元", (int) MAX_MONEY_TEAM));
        } else if (mSessionTypeEnum == SessionTypeEnum.P2P) {
            //单聊红包
            ll_count.setVisibility(View.GONE);
            tv_price.setText(String.format("单个红包最高%s元", (int) MAX_MONEY_P2P));
            // The reward look applies only when the session is P2P and packageType is exactly
            // "Reward".
            if (!TextUtils.isEmpty(packageType) && packageType.equals("Reward")) {
                tv_title.setText("打赏");
                tv_title_money.setText("打赏金额");
                //显示打赏者信息
                rl_reward.setVisibility(View.VISIBLE);
                tv_reward_name.setText(rewardName);
                // The icon value is appended to a fixed prefix; if loading fails, a colour is
                // shown instead.
                Glide.with(this).load("https://upload.example/400x400" + rewardIcon).error(R.color.color_eeeeee).into(iv_reward_head);
            } else {
                rl_reward.setVisibility(View.GONE);
            }
        }
        // Both tips start hidden; only setBtnStatus shows them again.
        tv_price_tips.setVisibility(View.GONE);
        tv_member_tips.setVisibility(View.GONE);
        //设置团队显示
        tv_member_count.setText(String.format("本群共%s人", teamMemberCount));
        //最多可以发调红包个数大于100个就显示最多
        if (MAX_COUNT >= teamMemberCount) {
            // Example: with 30 members the tip reads 30; with 150 it reads 100.
            tv_member_tips.setText(String.format("最多可发%s个红包", teamMemberCount));
        } else {
            tv_member_tips.setText(String.format("最多可发%s个红包", MAX_COUNT));
        }
        //第一次进入查询是否设置支付密码
        isInitPass();
    }

    /**
     * Maps the session type to an event type and a session id; for any other session type both
     * stay empty strings. For P2P, "bars_123" becomes "123". The progress dialog shown here is
     * dismissed in sendResult.
     */
    private void send(String password) {
        String eventType = "";
        //单聊需要去掉targetId中的bars_
        String sessionId = "";
        if (mSessionTypeEnum == SessionTypeEnum.Team) {
            //群聊
            sessionId = targetId;
            eventType = "TEAM";
        } else if (mSessionTypeEnum == SessionTypeEnum.P2P) {
            //单聊
            sessionId = targetId.replace("bars_", "");
            eventType = "P2P";
        }
        //开始loading
        DialogLoadingManager.showProgressDialog(this, "正在发送");
        // count, money and message are the values submit stored, not the live field text.
        presenter.send(countStr, moneyStr, password, eventType, sessionId, messageStr, packageType);
    }

    //判断用户是否设置过支付密码
    private void isInitPass() {
        // The answer arrives in isInitPassResult.
        presenter.isInitPass();
    }

    @Override
    protected void bindEvent() {
        // Every click listener is this activity, so all clicks go through onClick.
        iv_back.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_reward_name.setOnClickListener(this);
        iv_reward_head.setOnClickListener(this);
        rl_root.setOnClickListener(this);
        edt_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                String countZStr = charSequence.toString().trim();
                if (!TextUtils.isEmpty(countZStr)) {
                    // A count typed as "0" or "00" parses to zero and clears the field.
                    int countZero = Integer.parseInt(countZStr);
                    //如果输入框为0 自动清除
                    if (countZero == 0) {
                        // Clearing the text runs this watcher again with empty text, which skips
                        // the parse.
                        edt_count.setText("");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //判断提交按钮
                setBtnStatus();
            }
        });
        edt_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals: "12.345" is cut to "12.34" with the cursor moved to
                // the end.
                String moneyZero = s.toString().trim();
                if (moneyZero.contains(".")) {
                    if (s.length() - 1 - moneyZero.indexOf(".") > 2) {
                        s = moneyZero.subSequence(0, moneyZero.indexOf(".") + 3);
                        moneyZero = s.toString();
                        edt_money.setText(s);
                        edt_money.setSelection(edt_money.getText().length());
                    }
                }
                // A bare "." becomes "0." and the cursor goes after the dot, at index 2.
                if (moneyZero.equals(".")) {
                    s = "0" + s;
                    edt_money.setText(s);
                    edt_money.setSelection(2);
                }
                // A leading zero that is not followed by a dot is dropped: "05" becomes "5", while
                // "0.5" stays.
                if (moneyZero.startsWith("0") && moneyZero.length() > 1) {
                    if (!moneyZero.substring(1, 2).equals(".")) {
                        edt_money.setText(s.subSequence(1, moneyZero.length()));
                        edt_money.setSelection(edt_money.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // A leading dot left after editing, such as ".5", becomes "0.5" with the cursor at
                // the end; the setText call runs the watchers again.
                if (text.startsWith(".")) {
                    edt_money.setText("0" + text);
                    edt_money.setSelection(("0" + text).length());
                }
                //判断提交按钮
                setBtnStatus();
            }
        });
    }

    //判断提交按钮
    private void setBtnStatus() {
        // memberCount is the smaller of MAX_COUNT and teamMemberCount.
        int memberCount = MAX_COUNT;
        if (MAX_COUNT >= teamMemberCount) {
            memberCount = teamMemberCount;
        }
        String moneyZeroStr = edt_money.getText().toString().trim();
        String countZeroStr = edt_count.getText().toString().trim();
        boolean isMoney;
        boolean isCount;
        // The amount starts valid only if the field is non-empty; verifyMoney turns invalid text
        // into "0", which the zero check below then rejects.
        if (!TextUtils.isEmpty(moneyZeroStr)) {
            isMoney = true;
        } else {
            isMoney = false;
        }
        //验证输入金额的正确性
        String money = verifyMoney(moneyZeroStr);
        //不等于空和0.0的情况
        if (money.equals("0") || money.equals("0.0") || money.equals("0.00")) {
            isMoney = false;
        }
        // verifyMoney returns either "0" or text that passed its money check, and that string is
        // parsed here.
        double moneyValue = new BigDecimal(money).doubleValue();
        if (mSessionTypeEnum == SessionTypeEnum.Team) {
            //判断团队最大可发红包
            if (moneyValue > MAX_MONEY_TEAM) {
                tv_price_tips.setText(String.format("红包金额不可超过%s元", (int) MAX_MONEY_TEAM));
                tv_price_tips.setVisibility(View.VISIBLE);
                isMoney = false;
            } else if (TextUtils.isEmpty(countZeroStr)) {
                //如果是团队红包个数为空
                tv_member_tips.setVisibility(View.GONE);
                isCount = true;
            } else {
                //团队红包人数最大
                int countZero = Integer.parseInt(countZeroStr);
                if (countZero > memberCount) {
                    //团队红包个数人数超过
                    tv_member_tips.setVisibility(View.VISIBLE);
                    tv_price_tips.setVisibility(View.GONE);
                    isCount = false;
                } else {
                    isCount = true;
                    //判断红包金额小于人数*0.01的最小红包
                    if (countZero * 0.01 > moneyValue) {
                        //如果money不等于空，和0的时候才弹出
                        if (!(money.equals("0") || money.equals("0.") || money.equals("0.0"))) {
                            tv_price_tips.setText(String.format("红包金额不可低于%s元", StringUtils.changeNumOfBits(countZero * 0.01)));
                            tv_price_tips.setVisibility(View.VISIBLE);
                        }
                        isMoney = false;
                    } else if (countZero > 0) {
                        //判断团队红包的金额不超过个数*最大p2p的红包值
                        if (moneyValue > countZero * MAX_MONEY_P2P) {
                            int maxMoney = (int) (countZero * MAX_MONEY_P2P);
                            tv_price_tips.setText(String.format("红包金额不可超过%s元", maxMoney));
                            tv_price_tips.setVisibility(View.VISIBLE);
                            isMoney = false;
                        }
                    }
                }
            }
            //这里需要判断如果为空，还有0和大于团队人数的情况
            if (!TextUtils.isEmpty(countZeroStr)) {
                int countZero = Integer.parseInt(countZeroStr);
                if (countZero == 0) {
                    isCount = false;
                } else if (countZero > memberCount) {
                    tv_member_tips.setVisibility(View.VISIBLE);
                    isCount = false;
                } else {
                    isCount = true;
                }
            } else {
                isCount = false;
            }
        } else {
            //个人大于最大红包数
            if (mSessionTypeEnum == SessionTypeEnum.P2P && moneyValue > MAX_MONEY_P2P) {
                tv_price_tips.setText(String.format("单个红包金额不可超过%s元", (int) MAX_MONEY_P2P));
                tv_price_tips.setVisibility(View.VISIBLE);
                isMoney = false;
            }
            isCount = true;
        }
        // A valid value hides its tip, so a tip shown during earlier typing goes away once the
        // input is fixed.
        if (isMoney) {
            tv_price_tips.setVisibility(View.GONE);
        }
        if (isCount) {
            tv_member_tips.setVisibility(View.GONE);
        }
        // Both flags must hold; the enabled state and the background drawable change together.
        if (isMoney && isCount) {
            tv_submit.setEnabled(true);
            tv_submit.setBackgroundResource(R.drawable.shape_solid_r30ff5364);
        } else {
            tv_submit.setEnabled(false);
            tv_submit.setBackgroundResource(R.drawable.shape_solid_r30ffbfc6);
        }
    }

    @Override
    public void onClick(View view) {
        // Back posts the finish event, while a tap on the reward name or head closes the screen
        // without it.
        switch (view.getId()) {
            //取消，返回，关闭当前页面
            case R.id.iv_back:
                finishWithAction(true);
                break;
            case R.id.tv_reward_name:
            case R.id.iv_reward_head:
                finishWithAction(false);
                break;
            case R.id.rl_root:
                //点击空白区域隐藏键盘
                closeKeyboard(RedPacketSendActivity.this);
                break;
            //生效支付页面
            case R.id.tv_submit:
                // A second tap within 500 ms is ignored.
                if (OnFastClickUtil.isFastDoubleClick(view, 500)) {
                    return;
                }
                //隐藏键盘
                closeKeyboard(RedPacketSendActivity.this);
                // If a password is known to exist, the form is submitted. Otherwise the password
                // state is checked again, and clearing isFirstJudgePass makes isInitPassResult
                // open the setup screen if the password is still missing.
                if (isInitPass) {
                    submit();
                } else {
                    //开始loading
                    DialogLoadingManager.showProgressDialog(this, "是否设置支付密码...");
                    //重新查询支付密码
                    this.isInitPass();
                    //之后的查询结果需要提示设置支付密码
                    isFirstJudgePass = false;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key acts like the back icon and also posts the finish event.
        finishWithAction(true);
    }

    /**
     * @param withActivity 为true时发送im_message_reward_finish事件
     */
    private void finishWithAction(boolean withActivity) {
        if (withActivity) {
            // Other screens subscribed to "im_message_reward_finish" receive true.
            RxBus.get().post("im_message_reward_finish", true);
        }
        closeKeyboard(RedPacketSendActivity.this);
        finish();
    }

    //提交按钮
    private void submit() {
        // The form is checked again from the raw field text, whatever the button state. Team
        // example: count "5" with money "0.04" gives 0.05 > 0.04, so a toast is shown and nothing
        // is sent.
        moneyStr = edt_money.getText().toString().trim();
        countStr = edt_count.getText().toString().trim();
        messageStr = edt_message.getText().toString().trim();
        if (TextUtils.isEmpty(moneyStr)) {
            ToastUtil.showToast(this, "请输入红包金额");
            return;
        }
        moneyStr = verifyMoney(moneyStr);
        if (moneyStr.equals("0") || moneyStr.equals("0.0") || moneyStr.equals("0.00")) {
            ToastUtil.showToast(this, "红包金额不能为0");
            return;
        }
        //如果是群
        if (mSessionTypeEnum == SessionTypeEnum.Team) {
            if (TextUtils.isEmpty(countStr)) {
                ToastUtil.showToast(this, "请输入红包个数");
                return;
            }
            if (Integer.parseInt(countStr) == 0) {
                ToastUtil.showToast(this, "红包个数不能为0");
                return;
            }
            if (Integer.parseInt(countStr) * 0.01 > new BigDecimal(moneyStr).doubleValue()) {
                ToastUtil.showToast(this, "每个红包金额必须大于0.01元");
                return;
            }
        }
        //当选择的是单聊的时候
        countStr = TextUtils.isEmpty(countStr) ? "1" : countStr;
        //留言为空时使用默认祝福语
        messageStr = TextUtils.isEmpty(messageStr) ? "恭喜发财,大吉大利" : messageStr;
        // Opens the pay-password dialog with the amount; the callback gets the entered password,
        // calls send and returns false.
        payPassCommonUtil.init(this, Double.parseDouble(moneyStr), s -> {
            send(s);
            return false;
        });
        LogUtil.e("aaa", "money=" + moneyStr + " count=" + (countStr) + "  message=" + messageStr);
    }

    //验证输入金额的正确性 验证成功返回金额，否则返回 “0”
    private String verifyMoney(String moneyZeroStr) {
        // Empty text, or text that fails StringUtils.isMoneyBigDecimal, becomes "0"; a trailing
        // dot is completed, so "12." becomes "12.0".
        if (TextUtils.isEmpty(moneyZeroStr)) return "0";
        if (!StringUtils.isMoneyBigDecimal(moneyZeroStr)) return "0";
        if (moneyZeroStr.endsWith("."))
            moneyZeroStr = moneyZeroStr + "0";
        LogUtil.e("aaa", "money= " + moneyZeroStr);
        return moneyZeroStr;
    }

    @Override
    public void sendResult(Object result, Object tag, String msg) {
        // A null result means failure: the dialog stays open with its pay status reset and its
        // password cleared, and the message is shown. On success the dialog closes and
        // "im_message_red_packet_send_success" is posted.
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            //设置支付提示状态
            payPassCommonUtil.setPayStatus(false);
            //清除密码
            payPassCommonUtil.clearPassword();
            ToastUtil.showToast(this, msg);
            return;
        }
        //取消Dialog
        payPassCommonUtil.dismiss();
        RxBus.get().post("im_message_red_packet_send_success", true);
        //如果是打赏取消窗口和当前界面
        if (!TextUtils.isEmpty(packageType) && packageType.equals("Reward")) {
            ToastUtil.showToast(this, "打赏已发出");
            finishWithAction(true);
        } else {
            finish();
        }
    }

    @Override
    public void isInitPassResult(Boolean result, Object tag, String msg) {
        // A null result only shows the message and leaves isInitPass unchanged.
        DialogLoadingManager.dismissProgressDialog();
        if (result == null) {
            ToastUtil.showToast(this, msg);
            return;
        }
        isInitPass = result;
        // On the first check the flag is only stored. After a submit-time re-check that finds no
        // password, the setup screen opens with type 1.
        if (!isFirstJudgePass && !isInitPass) {
            ToastUtil.showToast(this, "未设置支付密码，请先设置支付密码");
            //跳转到设置支付密码界面
            startActivity(new Intent(this, SetPayPasswordActivity.class).putExtra("type", 1));
        }
    }

    /**
     * Runs on the main thread for "mine_update_pay_password"; once a password is set, the next
     * submit goes straight to the pay dialog without a new query.
     */
    @Subscribe(tags = {@Tag("mine_update_pay_password")}, thread = EventThread.MAIN_THREAD)
    public void onEventUpdatePayPassword(Boolean isInit) {
        this.isInitPass = isInit;
    }

    @Override
    public int getBarColor() {
        // Returns a transparent colour for the status bar.
        return android.R.color.transparent;
    }
}
