/*
 * Fetches one shared table's details with presenter.getTableDetail, using the tableId from the
 * intent, and fills the host profile and table views when getTableDetailSuccess delivers the
 * result. setData reads the detailBean field, which is assigned only in that callback, so it runs
 * only after a non-null result. Views that setData leaves untouched, such as an empty sign or
 * package, keep their layout defaults. A failed request changes nothing on screen.
 */
package com.lanrilix.redjixing.activity.room;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.StringUtils;
import com.basic.modular.util.TimeTransform;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TableDetailBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.Calendar;

public class RoomAudioDetailActivity extends BaseActivity<ModelPresenter> implements PresenterView.TableDetailView {

    private ImageView iv_back, iv_sex, iv_level;
    private RoundedImageView iv_head;
    private LinearLayout linear_sex;
    private TextView tv_age, tv_name, tv_vip, tv_sign, tv_declaration, tv_limit_age, tv_limit_sex,bar_name, tv_date,tv_seat, tv_package, tv_payType, tv_price,tv_table_num,tv_room;

    /**
     * roomId is only displayed; tableId selects which detail to load.
     */
    private String roomId,tableId;
    private TableDetailBean detailBean;

    @Override
    protected void initLayout(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_audio_detail);
        ImmersionBar.setStatusBarView(this, findViewById(R.id.immersion_status_bar_view));
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findView(R.id.iv_back);
        tv_room = (TextView) findView(R.id.tv_room);
        iv_head = (RoundedImageView) findView(R.id.iv_head);
        linear_sex = (LinearLayout) findView(R.id.linear_sex);
        iv_sex = (ImageView) findView(R.id.iv_sex);
        tv_age = (TextView) findView(R.id.tv_age);
        tv_name = (TextView) findView(R.id.tv_name);
        tv_vip = (TextView) findView(R.id.tv_vip);
        iv_level = (ImageView) findView(R.id.iv_level);
        tv_sign = (TextView) findView(R.id.tv_sign);
        tv_declaration = (TextView) findView(R.id.tv_declaration);

        bar_name = (TextView) findView(R.id.bar_name);
        tv_price = (TextView) findView(R.id.tv_price);
        tv_date = (TextView) findView(R.id.tv_date);
        tv_seat = (TextView) findView(R.id.tv_seat);
        tv_package = (TextView) findView(R.id.tv_package);
        tv_table_num = (TextView) findView(R.id.tv_table_num);
        tv_payType = (TextView) findView(R.id.tv_payType);
        tv_limit_sex = (TextView) findView(R.id.tv_limit_sex);
        tv_limit_age = (TextView) findView(R.id.tv_limit_age);
    }

    @Override
    protected void intData() {
        roomId = getIntent().getStringExtra("roomId");
        tableId = getIntent().getStringExtra("tableId");
        // The result arrives asynchronously through getTableDetailSuccess or getTableDetailFail.
        presenter.getTableDetail(tableId);
    }

    private void setData() {
        // The icon value is a path appended to a fixed image base URL; a failed load shows a plain
        // color.
        Glide.with(this).load("https://upload.example/400x400" + detailBean.getIcon()).apply(RequestOptions.errorOf(R.color.color_ededed)).into(iv_head);
        tv_name.setText(detailBean.getNickName());
        // User levels 2 and 3 get the highlighted name color and, below, a VIP or SVIP label;
        // every other level uses the default color and hides the label.
        if (detailBean.getUserLevel() == 2 || detailBean.getUserLevel() == 3) {
            tv_name.setTextColor(getResources().getColor(R.color.color_fd033a));
        } else {
            tv_name.setTextColor(getResources().getColor(R.color.color_333333));
        }
        // Only sexType 1 gets the male border, badge and icon; any other value, including 0, gets
        // the female styling.
        if (detailBean.getSexType() == 1) {
            iv_head.setBorderColor(getResources().getColor(R.color.color_6AC1F8));
            linear_sex.setBackgroundResource(R.drawable.shape_solid_r106ac1f8);
            iv_sex.setImageResource(R.mipmap.icon_male);
        } else {
            iv_head.setBorderColor(getResources().getColor(R.color.color_ff9ae3));
            linear_sex.setBackgroundResource(R.drawable.shape_solid_r10ff9ae3);
            iv_sex.setImageResource(R.mipmap.icon_female);
        }
        tv_age.setText(String.valueOf(detailBean.getAge()));

        if (detailBean.getUserLevel() == 2) {
            tv_vip.setVisibility(View.VISIBLE);
            tv_vip.setText(getResources().getString(R.string.vip));
            tv_vip.setBackgroundResource(R.drawable.shape_solid_r108f88f8);
        } else if (detailBean.getUserLevel() == 3) {
            tv_vip.setVisibility(View.VISIBLE);
            tv_vip.setText(getResources().getString(R.string.svip));
            tv_vip.setBackgroundResource(R.drawable.shape_solid_r10e9b649);
        } else {
            tv_vip.setVisibility(View.GONE);
        }
        // The verification icon is loaded every time but is visible only when isRealIconVerify is
        // 1.
        iv_level.setVisibility(detailBean.getIsRealIconVerify()==1?View.VISIBLE:View.GONE);
        Glide.with(this).load(R.mipmap.icon_real_verify).error(R.mipmap.icon_real_verify).into(iv_level);
        if (!TextUtils.isEmpty(detailBean.getSign())) {
            tv_sign.setText(detailBean.getSign());
        }

        // Fills the table section: room ID, party size and the remaining amount formatted through
        // changeNumOfBits after a currency sign.
        tv_room.setText(String.format("房间ID:%s",roomId));
        tv_table_num.setText(String.format("%s人拼桌",String.valueOf(detailBean.getPeopleNum())));
        tv_price.setText(String.format("￥%s", StringUtils.changeNumOfBits(detailBean.getLastAmount())));
        if (detailBean.getCondition()!=null){
            // Sex limit 1 and 2 restrict the table to one sex; any other value shows no limit.
            if (detailBean.getCondition().getSex() == 1) {
                tv_limit_sex.setText("只限男性");
            } else if (detailBean.getCondition().getSex() == 2) {
                tv_limit_sex.setText("只限女性");
            } else {
                tv_limit_sex.setText("不限性别");
            }

            // Only ageRange 2 applies an age limit. An ageEnd of 40 is shown as an open range, so
            // 25 to 40 gives "25岁以上", 20 to 30 gives "20-30岁", and 22 to 22 gives "22岁".
            if (detailBean.getCondition().getAgeRange() == 2) {
                if (detailBean.getCondition().getAgeEnd() == 40) {
                    tv_limit_age.setText(String.format("%s岁以上", detailBean.getCondition().getAgeStart()));
                } else {
                    if (detailBean.getCondition().getAgeStart() != detailBean.getCondition().getAgeEnd()) {
                        tv_limit_age.setText(String.format("%s-%s岁", detailBean.getCondition().getAgeStart(), detailBean.getCondition().getAgeEnd()));
                    } else {
                        tv_limit_age.setText(String.format("%s岁", detailBean.getCondition().getAgeStart()));
                    }
                }
            } else {
                tv_limit_age.setText("不限年龄");
            }
        }else {
            tv_limit_sex.setText("不限性别");
            tv_limit_age.setText("不限年龄");
        }

        // The constant-first comparison means a null payType shows the host-pays text rather than
        // throwing.
        if ("AA".equals(detailBean.getPayType())) {
            tv_payType.setText("AA制");
        } else {
            tv_payType.setText("房主付");
        }
        bar_name.setText(detailBean.getBarName());
        Calendar calendar = Calendar.getInstance();
        // createTime is parsed once for the calendar and again for the weekday. Calendar.MONTH
        // counts from 0, hence the +1, so a March 5 time shows as "3月5日".
        calendar.setTime(TimeTransform.getDate(detailBean.getCreateTime()));
        tv_date.setText(String.format("%s月%s日  %s", String.valueOf(calendar.get(Calendar.MONTH) + 1), String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)), TimeUtil.getWeekOfDate(TimeTransform.getDate(detailBean.getCreateTime()))));
        tv_seat.setText(String.format("座位: %s", detailBean.getSeatName()));
        // Only the text before the first full-width colon is shown, so "A：B" displays "A"; a name
        // without that colon is shown whole.
        if (!TextUtils.isEmpty(detailBean.getPackageName())){
            tv_package.setText(String.format("低消：%s",detailBean.getPackageName().split("：")[0]));
        }
        tv_declaration.setText(detailBean.getManifesto());
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void getTableDetailSuccess(TableDetailBean tableDetailBean) {
        // A null result is ignored, leaving the views at their layout defaults.
        if (tableDetailBean != null) {
            detailBean = tableDetailBean;
            setData();
        }
    }

    @Override
    public void getTableDetailFail(Object resultObj, String msg) {

    }

    @Override
    public int getBarColor() {
        // The bar color is transparent because initLayout gives the layout its own status bar view
        // through ImmersionBar.
        return android.R.color.transparent;
    }
}
