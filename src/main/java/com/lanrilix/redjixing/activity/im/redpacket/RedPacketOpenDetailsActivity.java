/*
 * Shows the details of one red packet: sender, wish text, the current user's own amount, a summary
 * line and the list of claims. It is opened either from a chat message, where the packet id comes
 * from the message attachment, or from a record screen that passes the id directly. intData reads
 * the extras, fills the header from them and asks the presenter for details. The presenter answers
 * through detailResult, which stores the bean and redraws the screen through initDataView. When
 * the claim status it derives differs from the one in the message attachment, it writes the new
 * status to the local message store and refreshes the message list; pull-to-refresh repeats the
 * same request.
 */
package com.lanrilix.redjixing.activity.im.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.AppActivityManager;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.application.MyApplication;
import com.lanrilix.redjixing.bean.RedPacketDetailsBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.lanrilix.redjixing.session.extension.RedPacketAttachment;
import com.lanrilix.redjixing.session.extension.RedPacketOpenedAttachment;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.business.session.helper.MessageListPanelHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Implements DetailView so the presenter built in getMyPresenter can deliver its response to
 * detailResult.
 */
public class RedPacketOpenDetailsActivity extends BaseActivity<ModelPresenter> implements PresenterView.DetailView {

    private SmartRefreshLayout layoutRefresh;

    private RecyclerView recyclerView;
    private ImageView iv_back;
    private ImageView iv_record;
    private ImageView iv_head;
    private AutoSplitTextView tv_title;
    private AutoSplitTextView tv_message;
    private AutoSplitTextView tv_my_money;
    private AutoSplitTextView tv_record_money;
    private RelativeLayout rl_my_money;
    private RelativeLayout ll_record;
    /**
     * Header values from the launching intent; they are shown before the details arrive and are
     * then overwritten with the bean's sender fields.
     */
    String senderName;
    String senderIcon;
    /**
     * Id used for each details request; for a message launch it is replaced by the attachment's
     * id, and while it is empty or null no request is sent.
     */
    String redPacketId;
    /**
     * Drives the record icon; it falls back to true when the extra is absent, which is the case
     * for every launch through startActivityOpenDetails.
     */
    boolean showRecord = true;

    /**
     * Latest successful response; null until then, and the adapter reads isFinished from it for
     * each row it binds.
     */
    RedPacketDetailsBean redPacketBean;

    /**
     * Set only for a message launch; its attachment is where a changed claim status is written
     * back.
     */
    IMMessage currentMessage;
    MsgAttachment attachment;
    /**
     * Stays null without a message until initDataView derives it from the bean's send type; a send
     * type other than "P2P" or "TEAM" leaves it null, and then neither money layout branch runs.
     */
    SessionTypeEnum mSessionTypeEnum;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_open);
    }

    /**
     * Message launch: the message travels as a serializable extra and no showRecord extra is set,
     * so the record icon shows. The fade transition is applied right after startActivity, where
     * overridePendingTransition takes effect.
     */
    public static void startActivityOpenDetails(Activity activity, String senderName, String senderIcon, IMMessage message, boolean isAnim) {
        Intent intent = new Intent(activity, RedPacketOpenDetailsActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("senderName", senderName);
        intent.putExtra("senderIcon", senderIcon);
        activity.startActivity(intent);

        if (isAnim) {
            activity.overridePendingTransition(R.anim.anim_activity_alpha_in, R.anim.anim_activity_alpha_out);
        }
    }

    /**
     * Launch with a known packet id and no message, so the session type comes from the response
     * and no attachment status is written back.
     */
    public static void startActivityFromRecord(Activity activity, String senderName, String senderIcon, String redPacketId, boolean showRecord) {
        Intent intent = new Intent(activity, RedPacketOpenDetailsActivity.class);
        intent.putExtra("senderName", senderName);
        intent.putExtra("senderIcon", senderIcon);
        intent.putExtra("redPacketId", redPacketId);
        intent.putExtra("showRecord", showRecord);
        activity.startActivity(intent);
    }

    @Override
    protected void initView() {
        // Hands the placeholder view under the status bar to ImmersionBar so the red header can
        // extend behind the status bar.
        ImmersionBar.setStatusBarView(this, findView(R.id.immersion_status_bar_view));
        iv_back = (ImageView) findView(R.id.iv_back);
        iv_record = (ImageView) findView(R.id.iv_record);
        iv_head = (ImageView) findView(R.id.iv_head);
        recyclerView = (RecyclerView) findView(R.id.recyclerView);
        rl_my_money = (RelativeLayout) findView(R.id.rl_my_money);
        ll_record = (RelativeLayout) findView(R.id.ll_record);
        tv_title = (AutoSplitTextView) findView(R.id.tv_title);
        tv_message = (AutoSplitTextView) findView(R.id.tv_message);
        tv_my_money = (AutoSplitTextView) findView(R.id.tv_my_money);
        tv_record_money = (AutoSplitTextView) findView(R.id.tv_record_money);

        layoutRefresh = (SmartRefreshLayout) findView(R.id.layout_refresh);

        /* 只用到了下拉刷新，  因此 去掉上拉加载 */
        layoutRefresh.setEnableLoadMore(false);
    }

    @Override
    protected void intData() {

        AppActivityManager.getAppManager().finishActivityWithoutCurrent(RedPacketOpenDetailsActivity.class);

        senderName = getIntent().getStringExtra("senderName");
        senderIcon = getIntent().getStringExtra("senderIcon");
        redPacketId = getIntent().getStringExtra("redPacketId");
        showRecord = getIntent().getBooleanExtra("showRecord", true);
        // Both packet attachment kinds carry an id; any other attachment keeps the id from the
        // extras, which a message launch never sets.
        currentMessage = (IMMessage) getIntent().getSerializableExtra("message");
        if (currentMessage != null) {
            attachment = currentMessage.getAttachment();
            mSessionTypeEnum = currentMessage.getSessionType();
            if (attachment instanceof RedPacketAttachment) {
                redPacketId = ((RedPacketAttachment) attachment).getRedPacketId();
            } else if (attachment instanceof RedPacketOpenedAttachment) {
                redPacketId = ((RedPacketOpenedAttachment) attachment).getRedPacketId();
            }
        }
        // The icon name is appended to a fixed image host prefix; an empty icon skips the load
        // until the response supplies the sender icon.
        if (!TextUtils.isEmpty(senderIcon)) {
            Glide.with(RedPacketOpenDetailsActivity.this).load("https://upload.example/400x400" + senderIcon)
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into(iv_head);
        }
        if (!TextUtils.isEmpty(senderName)) {
            tv_title.setText(String.format("%s的红包", senderName));
        }
        iv_record.setVisibility(showRecord ? View.VISIBLE : View.GONE);

        getDetails();
    }

    /**
     * With no id there is no presenter call, so detailResult never runs and the screen keeps only
     * the header built from the extras.
     */
    private void getDetails() {
        if (TextUtils.isEmpty(redPacketId)) {
            return;
        }
        presenter.detail(redPacketId);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void bindEvent() {
        // Both icons are routed to this activity's onClick.
        iv_back.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        layoutRefresh.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                // Each header drag paints the root in the same red that getBarColor returns, so
                // the area uncovered above the content matches the bar.
                findView(R.id.ll_root).setBackgroundColor(getResources().getColor(R.color.color_f53c4e));
            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                super.onFooterMoving(footer, isDragging, percent, offset, footerHeight, maxDragHeight);

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The spinner is told to close after 2000 ms even if no answer comes; detailResult
                // closes it earlier when a response arrives.
                layoutRefresh.finishRefresh(2000);
                getDetails();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                layoutRefresh.finishLoadMore(2000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeKeyboard(RedPacketOpenDetailsActivity.this);
                finish();
                break;
            case R.id.iv_record:
                // This screen finishes when the record screen opens, so going back from the record
                // screen does not return here.
                startActivity(new Intent(this, RedPacketRecordActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the screen from redPacketBean. The money area depends on the session type and on
     * whether the current user sent the packet, which is decided by comparing getSenderPin with
     * the application's user pin.
     */
    private void initDataView() {
        if (redPacketBean == null) {
            return;
        }
        // The message's session type wins; the bean's send type is used only when no message was
        // passed.
        if (mSessionTypeEnum == null && !TextUtils.isEmpty(redPacketBean.getSendType())) {
            if (redPacketBean.getSendType().equals("P2P")) {
                mSessionTypeEnum = SessionTypeEnum.P2P;
            } else if (redPacketBean.getSendType().equals("TEAM")) {
                mSessionTypeEnum = SessionTypeEnum.Team;
            }
        }

        // A new adapter is set on every response, so a refresh replaces the whole list rather than
        // appending to it.
        RecyclerViewAdapter recyclerViewAdapter = new RecyclerViewAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(RedPacketOpenDetailsActivity.this));
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerViewAdapter.setNewData(redPacketBean.getRecordLogList());

        Glide.with(RedPacketOpenDetailsActivity.this).load("https://upload.example/400x400" + redPacketBean.getSendIcon())
                .placeholder(R.color.color_eeeeee)
                .error(R.color.color_eeeeee)
                .into(iv_head);
        tv_title.setText(String.format("%s的红包", redPacketBean.getSendNickName()));
        tv_message.setText(redPacketBean.getWishWord());

        // In a one-to-one chat the sender sees only the summary row and the receiver sees only
        // their own amount.
        if (mSessionTypeEnum == SessionTypeEnum.P2P) {
            if (redPacketBean.getSenderPin().equals(MyApplication.getApplication().getUserPin())) {
                rl_my_money.setVisibility(View.GONE);
                ll_record.setVisibility(View.VISIBLE);
                if (redPacketBean.isFinished()) {
                    tv_record_money.setText(String.format("%s个红包共%s元，已被抢光", redPacketBean.getCount(), StringUtils.changeNumOfBits(redPacketBean.getMoney())));
                } else {
                    tv_record_money.setText(String.format("%s个红包共%s元，暂无好友领取", redPacketBean.getCount(), StringUtils.changeNumOfBits(redPacketBean.getMoney())));
                    SpannableString spannableString = new SpannableString(tv_record_money.getText().toString());
                    // Colours the text from the "no friend has claimed" phrase to the end; if
                    // indexOf finds no match, the span is skipped and the text stays plain.
                    int index = spannableString.toString().indexOf("暂无好友领取");
                    if (index != -1) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fb4a5d)), index, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The link movement method and the transparent highlight mean a tap on this
                    // text leaves no highlight colour.
                    tv_record_money.setMovementMethod(LinkMovementMethod.getInstance());
                    tv_record_money.setText(spannableString);
                    tv_record_money.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
                }
            } else {
                tv_my_money.setText(StringUtils.changeNumOfBits(redPacketBean.getReceiveAmount()));
                rl_my_money.setVisibility(View.VISIBLE);
                ll_record.setVisibility(View.GONE);
            }
        } else if (mSessionTypeEnum == SessionTypeEnum.Team) {
            // In a group the own-amount block is shown only when something was received; in that
            // case the summary row is made visible, and otherwise the summary row keeps its
            // previous visibility.
            if (redPacketBean.getReceiveAmount() > 0) {
                tv_my_money.setText(StringUtils.changeNumOfBits(redPacketBean.getReceiveAmount()));
                rl_my_money.setVisibility(View.VISIBLE);
                ll_record.setVisibility(View.VISIBLE);
            } else {
                rl_my_money.setVisibility(View.GONE);
            }
            // The sender sees money totals, others only counts. For example, with 2 of 5 claimed
            // and the packet not finished, others read 2/5 while the sender also sees claimed
            // money over total money.
            if (redPacketBean.isFinished()) {
                if (redPacketBean.getSenderPin().equals(MyApplication.getApplication().getUserPin())) {
                    tv_record_money.setText(String.format("%s个红包共%s元，已被抢光", redPacketBean.getCount(), StringUtils.changeNumOfBits(redPacketBean.getMoney())));
                } else {
                    tv_record_money.setText(String.format("%s个红包，已被抢光", redPacketBean.getCount()));
                }
            } else {
                if (redPacketBean.getSenderPin().equals(MyApplication.getApplication().getUserPin())) {
                    tv_record_money.setText(String.format("已领取%s/%s个，共%s/%s元",
                            redPacketBean.getReceiveCount(),
                            redPacketBean.getCount(),
                            StringUtils.changeNumOfBits(redPacketBean.getReceiveAmountCount()),
                            StringUtils.changeNumOfBits(redPacketBean.getMoney())));
                } else {
                    tv_record_money.setText(String.format("已领取%s/%s个", redPacketBean.getReceiveCount(), redPacketBean.getCount()));
                }
            }
        }
    }

    @Override
    public void detailResult(RedPacketDetailsBean bean, Object object, String msg) {
        // Both spinners stop on every response, success or failure.
        layoutRefresh.finishRefresh();
        layoutRefresh.finishLoadMore();

        // A null bean means failure: msg is shown and the previous bean and screen stay as they
        // were.
        if (bean == null) {
            ToastUtil.showToast(RedPacketOpenDetailsActivity.this, msg);
            return;
        }
        redPacketBean = bean;
        initDataView();

        // 0 未领取，1 已领取，2 已抢光，3 已过期
        int status = 0;
        // The order of checks sets priority: a user who received money gets 1 even when the packet
        // is also finished or expired, and a packet both finished and expired gets 2.
        if (bean.getReceiveAmount() > 0) {
            status = 1;
        } else if (bean.isFinished()) {
            status = 2;
        } else if (bean.isExpireStatus()) {
            status = 3;
        }

        // Only the unopened packet attachment stores a status; opened attachments and record
        // launches skip the write-back.
        if (attachment != null && currentMessage != null && attachment instanceof RedPacketAttachment) {

            // An unchanged status returns here, which also skips the RxBus post below.
            if (((RedPacketAttachment) attachment).getStatus() == status) {
                return;
            } else {
                ((RedPacketAttachment) attachment).setStatus(status);
            }
            currentMessage.setAttachment(attachment);
            // The status is first saved to the local message database and then pushed to the open
            // message list, so the chat bubble shows the new state without reloading.
            NIMClient.getService(MsgService.class).updateIMMessageStatus(currentMessage);  //更新本地数据库
            MessageListPanelHelper.getInstance().notifyUpdateMessage(currentMessage); //刷新界面
        }

        // Sends the bean under this tag to RxBus subscribers; it is reached on a record launch, a
        // non-packet attachment or a changed status.
        RxBus.get().post("im_message_red_packet_status", bean);

    }

    @Override
    public int getBarColor() {
        return R.color.color_f53c4e;
    }

    /*--------------------------------------------------------成员列表--------------------------------------------------*/

    class RecyclerViewAdapter extends BaseQuickAdapter<RedPacketDetailsBean.RecordLogListBean, BaseViewHolder> {

        /**
         * Each row uses item_red_packet_open; the rows come from setNewData in initDataView.
         */
        public RecyclerViewAdapter() {
            super(R.layout.item_red_packet_open);
        }

        @Override
        protected void convert(BaseViewHolder helper, RedPacketDetailsBean.RecordLogListBean item) {
            int position = helper.getAdapterPosition();

            Glide.with(mContext).load("https://upload.example/400x400" + item.getReceiveIcon())
                    .placeholder(R.color.color_eeeeee)
                    .error(R.color.color_eeeeee)
                    .into((ImageView) helper.getView(R.id.iv_head));

            // The claim time is shown as hours, minutes and seconds when its date equals today's
            // date formatted with the CHINA locale; on any other day the month and day are added
            // in front.
            String time_custom = TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getCreateTime()), "HH:mm:ss");
            if (!TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getCreateTime()), "yyyy-MM-dd").equals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()))) {
                time_custom = TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(item.getCreateTime()), "MM-dd HH:mm:ss");
            }

            // In this adapter library the flag of setGone is the visible state, so the placeholder
            // view shows only above the first row. The best-luck mark shows only on the best claim
            // and only once the packet is finished.
            helper.addOnClickListener(R.id.tv_remove)
                    .setGone(R.id.view_placeholder, position == 0)
                    .setGone(R.id.ll_lucky, redPacketBean.isFinished() && item.getBest())
                    .setText(R.id.tv_time, time_custom)
                    .setText(R.id.tv_name, item.getReceiveNickName())
                    .setText(R.id.tv_money, StringUtils.changeNumOfBits(item.getMoney()));
        }
    }

    /*--------------------------------------------------------成员列表--------------------------------------------------*/
}
