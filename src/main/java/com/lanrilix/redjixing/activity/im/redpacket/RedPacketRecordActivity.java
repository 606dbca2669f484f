/*
 * Shows two swipeable pages of records, received ones first and sent ones second, under two tab
 * labels, a sliding cursor and a year label that opens a year picker. Each page keeps its own
 * query date as a "yyyy-MM-dd" string in receiveTime or sendTime. Both dates start at today. The
 * shared label is redrawn from the current page's date on every page switch. Picking a year stores
 * that date for the current page, shows it as a year in the label and asks that page's fragment to
 * reload through getDataByTime. Tapping a tab only moves the pager, and the page-change listener
 * then recolors the tabs and animates the cursor.
 */
package com.lanrilix.redjixing.activity.im.redpacket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.basic.modular.adapter.NormalFragmentPagerAdapter;
import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.TimeSelectUtil;
import com.basic.modular.util.TimeTransform;
import com.basic.modular.view.widget.AutoSplitTextView;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.fragment.redpacket.RecordReceiveFragment;
import com.lanrilix.redjixing.fragment.redpacket.RecordSendFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RedPacketRecordActivity extends BaseActivity<ModelPresenter> {

    private static final String TAG = "RedPacketRecordActivity";

    private ImageView ivBack;
    private ViewPager viewPager;
    private AutoSplitTextView tv_receive,tv_send,tvQueryTime;
    private View view_cursor;

    /**
     * Index 0 is the receive fragment and index 1 the send fragment; onPageSelected and the tab
     * clicks hard-code this order.
     */
    private List<Fragment> list;
    /**
     * Both dates are kept as "yyyy-MM-dd" strings and are public, so code outside this class can
     * read them.
     */
    public String receiveTime;
    public String sendTime;
    /**
     * The tab the cursor currently rests under. It changes only when a cursor animation ends, and
     * it is the animation's start point.
     */
    private AutoSplitTextView currentSelectView;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_red_packet_record);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initView() {
        ivBack = findView(R.id.iv_back);
        view_cursor = findView(R.id.view_cursor);
        tv_receive = findView(R.id.tv_receive);
        tv_send = findView(R.id.tv_send);
        tvQueryTime = findView(R.id.tv_query_time);
        viewPager = findView(R.id.viewPager);

        // Matches the pager's default page 0, so the first switch animates from the receive tab.
        currentSelectView = tv_receive;

        ivBack.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tvQueryTime.setOnClickListener(this);
    }

    @Override
    protected void intData() {
        list = new ArrayList<>();
        list.add(RecordReceiveFragment.newInstance());
        list.add(RecordSendFragment.newInstance());

        NormalFragmentPagerAdapter adapter = new NormalFragmentPagerAdapter(getSupportFragmentManager());
        adapter.setFragments(list);

        viewPager.setAdapter(adapter);
        // A limit equal to the list size (2) keeps both fragments in memory, so neither page is
        // rebuilt when swiped away.
        viewPager.setOffscreenPageLimit(list.size());

        // Resets both dates to today, so the label shows the current year before any page change.
        changeQueryTime(true,true);
    }

    /**
     * Sets the flagged pages' dates to today. Both branches write the same year text, so passing
     * both flags still leaves one correct label.
     */
    public void changeQueryTime(boolean isReceive,boolean isSend){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String curTime = format.format(new Date());

        if(isReceive){
            receiveTime = curTime;
            // Parses the full date back into milliseconds and formats only the year, so
            // "yyyy-MM-dd" becomes "yyyy年".
            tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(curTime, "yyyy-MM-dd"), "yyyy年"));
        }
        if(isSend){
            sendTime = curTime;
            tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(curTime, "yyyy-MM-dd"), "yyyy年"));
        }
    }

    @Override
    protected void bindEvent() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restores the selected page's own date into the shared label, so each page keeps
                // its own year.
                if(position==0){
                    tv_receive.setTextColor(getResources().getColor(R.color.white));
                    tv_send.setTextColor(getResources().getColor(R.color.color_88ffffff));
                    tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(receiveTime, "yyyy-MM-dd"), "yyyy年"));
                    startAnimation(tv_receive);
                }else if(position==1){
                    tv_receive.setTextColor(getResources().getColor(R.color.color_88ffffff));
                    tv_send.setTextColor(getResources().getColor(R.color.white));
                    tvQueryTime.setText(TimeTransform.timestamp_custom(TimeTransform.stringToTimeMsg(sendTime, "yyyy-MM-dd"), "yyyy年"));
                    startAnimation(tv_send);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_receive:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_send:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tv_query_time:
                // Ignores a repeat tap within 1000 ms, which stops a second picker from opening.
                if (OnFastClickUtil.isFastDoubleClick(v,1000))
                    return;
                // Stays empty only if the current fragment is neither record type.
                String curTime="";
                if(list.get(viewPager.getCurrentItem()) instanceof RecordReceiveFragment){
                    curTime = receiveTime;
                }else if(list.get(viewPager.getCurrentItem()) instanceof RecordSendFragment){
                    curTime = sendTime;
                }
                // The picker covers the range from the start of 2020 up to now, in year mode,
                // starting at the current page's stored date.
                Date startDate = new Date(TimeTransform.stringToTimeMsg("2020-01-01", "yyyy-MM-dd"));
                Date endDate = new Date();
                TimeSelectUtil selectUtil = new TimeSelectUtil(this, startDate, endDate );
                // The label shows only the year, but the stored date is the picked Date formatted
                // in full, before the matching fragment reloads.
                selectUtil.showPickerView(curTime , "yyyy-MM-dd", TimeSelectUtil.Year, (pickerView, data) -> {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年", Locale.CHINA);
                    tvQueryTime.setText(simpleDateFormat.format(data));

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String queryTime = format.format(data);
                    if(list.get(viewPager.getCurrentItem()) instanceof RecordReceiveFragment){
                        receiveTime = queryTime;
                        ((RecordReceiveFragment)list.get(viewPager.getCurrentItem())).getDataByTime();
                    }else if(list.get(viewPager.getCurrentItem()) instanceof RecordSendFragment){
                        sendTime = queryTime;
                        ((RecordSendFragment)list.get(viewPager.getCurrentItem())).getDataByTime();
                    }
                } );
                break;
        }
    }

    private void startAnimation(AutoSplitTextView selectView) {
        // Tapping the tab that is already selected starts no animation.
        if (selectView.getId() != currentSelectView.getId()) {
            // Both tabs are disabled until the animation ends, so no second tap can start from a
            // stale currentSelectView.
            tv_receive.setClickable(false);
            tv_send.setClickable(false);
            // The cursor slides from the old tab's left edge to the new tab's left edge, both
            // shifted by the mm_50 dimension. For example, tabs at 100 and 400 px with mm_50 equal
            // to 50 px give a slide from 50 to 350.
            ObjectAnimator animator = ObjectAnimator.ofFloat(view_cursor, "translationX",
                    currentSelectView.getLeft() - this.getResources().getDimensionPixelSize(R.dimen.mm_50),
                    selectView.getLeft() - this.getResources().getDimensionPixelSize(R.dimen.mm_50));
            animator.setDuration(200);
            animator.start();
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The selected tab is recorded only on completion and the tabs are re-enabled,
                    // which pairs with the disabling above.
                    currentSelectView = selectView;
                    tv_receive.setClickable(true);
                    tv_send.setClickable(true);
                }
            });
        }
    }

    @Override
    public int getBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.color_f53b4e;
    }

}
