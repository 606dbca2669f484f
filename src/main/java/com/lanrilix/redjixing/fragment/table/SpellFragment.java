/*
 * Collects the group-booking options (number of people, sex, age range, a permission flag and the
 * payment type) and writes each one as a code into a TableParams supplied by the host. intData
 * seeds the defaults. Each option's click handler flips the selected flags within its pair or trio
 * and stores the matching code, and the count field's text watcher caps the number at maxCount.
 * setMemberData later replaces that cap with the seat's maximum from TableParams. Whenever an
 * option changes, changeState reports to the NextStateListener whether the count field holds text,
 * and a bottom popup with a two-thumb bar edits the custom age range.
 */
package com.lanrilix.redjixing.fragment.table;

import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.widget.DoubleHeadedDragonBar;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TableParams;

public class SpellFragment extends BaseFragment<ModelPresenter> implements View.OnClickListener, DoubleHeadedDragonBar.DhdBarCallBack {
    /**
     * 拼友人数
     */
    private EditText et_count;
    /**
     * Lower bound used for the default and for resets. Typing does not enforce it.
     */
    int minCount = 2;
    /**
     * Upper bound for the count. It stays 15 until setMemberData replaces it with the seat's
     * maxNum.
     */
    int maxCount = 15;
    /**
     * 性别不限
     */
    private TextView tv_sex_unlimited;
    private TextView tv_male;
    private TextView tv_female;
    /**
     * 年龄不限
     */
    private TextView tv_age_unlimited;
    private TextView tv_age_custom;
    /**
     * 拼友默认
     */
    private TextView tv_agree;
    /**
     * 拼友符合条件
     */
    private TextView tv_meet_conditions;
    /**
     * AA制
     */
    private TextView tv_pay_aa;
    /**
     * 我请客
     */
    private TextView tv_my_treat;
    private PopupWindow popupWindow;
    private DoubleHeadedDragonBar seekBar;
    private int[] location;
    private View view;
    private ImageView close;
    private TextView tv_age;
    private TextView tv_age_select;
    private TableParams tableParams;
    /**
     * Mirrors whether the count field was non-empty at the last changeState call, and is returned
     * by getState.
     */
    private boolean isChoose = true;
    private NextStateListener stateListener;

    private TextView tv_recommend_count;

    @Override
    protected void initView(View mainView) {
        et_count = findView(R.id.et_count);
        tv_sex_unlimited = findView(R.id.tv_sex_unlimited);
        tv_male = findView(R.id.tv_male);
        tv_female = findView(R.id.tv_female);
        tv_age_unlimited = findView(R.id.tv_age_unlimited);
        tv_age_custom = findView(R.id.tv_age_custom);
        tv_age_select = findView(R.id.tv_age_select);
        tv_agree = findView(R.id.tv_agree);
        tv_meet_conditions = findView(R.id.tv_meet_conditions);
        tv_pay_aa = findView(R.id.tv_pay_aa);
        tv_my_treat = findView(R.id.tv_my_treat);
        tv_recommend_count = findView(R.id.tv_recommend_count);
        // The on-screen defaults match the codes stored in intData: any sex, any age, permission
        // YES and AA payment.
        tv_age_select.setVisibility(View.GONE);
        tv_sex_unlimited.setSelected(true);
        tv_age_unlimited.setSelected(true);
        tv_agree.setSelected(true);
        tv_pay_aa.setSelected(true);
    }

    @Override
    protected void bindEvent() {
        tv_sex_unlimited.setOnClickListener(this);
        tv_male.setOnClickListener(this);
        tv_female.setOnClickListener(this);
        tv_age_unlimited.setOnClickListener(this);
        tv_age_custom.setOnClickListener(this);
        tv_agree.setOnClickListener(this);
        tv_meet_conditions.setOnClickListener(this);
        tv_pay_aa.setOnClickListener(this);
        tv_my_treat.setOnClickListener(this);
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String countStr = charSequence.toString();
                if (!TextUtils.isEmpty(countStr)) {
                    // Only the upper bound is enforced. Typing 20 with maxCount 15 replaces the
                    // text with "15", moves the cursor to the end and stores "15". That setText
                    // runs this watcher again, which finds 15 not above 15 and stops. Counts below
                    // minCount pass through unchanged.
                    int count = Integer.parseInt(countStr);
                    if (count > maxCount) {
                        et_count.setText(maxCount + "");
                        et_count.setSelection(et_count.getText().length());
                        countStr = maxCount + "";
                    }
                }
                // An empty field stores an empty people count, and changeState then reports false.
                tableParams.setPeopleNum(countStr);
                changeState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void intData() {
        // Requires tableParams to be set beforehand.
        et_count.setText(minCount + "");
        tv_recommend_count.setText(String.format("(最大人数%s人)", maxCount));
        tableParams.setPeopleNum(minCount + "");
        tableParams.setSex("3");
        tableParams.setAgeRange("1");
        tableParams.setPermission("YES");
        tableParams.setPayType("AA");
    }

    public void setMemberData() {

        // A maxNum of 0 falls back to 15.
        maxCount = tableParams.getMaxNum();
        if (maxCount == 0) {
            maxCount = 15;
        }
        if (!TextUtils.isEmpty(et_count.getText().toString())) {
            // A count above the new cap is reset to minCount rather than clamped. With maxNum 6
            // and a count of 10, the field shows "2" and "2" is stored. An empty field leaves the
            // stored count untouched.
            if (Integer.parseInt(et_count.getText().toString()) > maxCount) {
                et_count.setText(minCount + "");
                et_count.setSelection(et_count.getText().toString().length());
                tableParams.setPeopleNum(minCount + "");
            } else {
                tableParams.setPeopleNum(et_count.getText().toString());
            }
        }
        tv_recommend_count.setText(String.format("(最大人数%s人)", maxCount));
    }

    public void setTableParams(TableParams tableParams) {
        this.tableParams = tableParams;
    }

    public void setStateListener(NextStateListener stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        // This screen makes no presenter calls.
        return null;
    }

    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_spell_layout;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_sex_unlimited) {
            tv_sex_unlimited.setSelected(true);
            tv_male.setSelected(false);
            tv_female.setSelected(false);
            tableParams.setSex("3");
            changeState();
        } else if (id == R.id.tv_male) {
            tv_sex_unlimited.setSelected(false);
            tv_male.setSelected(true);
            tv_female.setSelected(false);
            tableParams.setSex("1");
            changeState();
        } else if (id == R.id.tv_female) {
            tv_sex_unlimited.setSelected(false);
            tv_male.setSelected(false);
            tv_female.setSelected(true);
            tableParams.setSex("2");
            changeState();
        } else if (id == R.id.tv_age_custom) {
            tv_age_unlimited.setSelected(false);
            tv_age_custom.setSelected(true);
            tableParams.setAgeRange("2");
            tableParams.setAgeStart("0");
            tableParams.setAgeEnd("18");
            //关闭键盘
            closeKeyboard(mContext);
            showPopup();
            changeState();
        } else if (id == R.id.tv_age_unlimited) {
            tv_age_unlimited.setSelected(true);
            tv_age_custom.setSelected(false);
            tableParams.setAgeRange("1");
            tv_age_select.setVisibility(View.GONE);
            changeState();
        } else if (id == R.id.tv_agree) {
            tv_agree.setSelected(true);
            tv_meet_conditions.setSelected(false);
            tableParams.setPermission("YES");
            changeState();
        } else if (id == R.id.tv_meet_conditions) {
            tv_agree.setSelected(false);
            tv_meet_conditions.setSelected(true);
            tableParams.setPermission("NO");
            changeState();
        } else if (id == R.id.tv_pay_aa) {
            tv_pay_aa.setSelected(true);
            tv_my_treat.setSelected(false);
            tableParams.setPayType("AA");
            changeState();
        } else if (id == R.id.tv_my_treat) {
            tv_pay_aa.setSelected(false);
            tv_my_treat.setSelected(true);
            tableParams.setPayType("ALL");
            changeState();
        } else if (id == R.id.close) {
            popupWindow.dismiss();
        }
    }

    public void showPopup() {
        // The popup is built once and reused, so the seek bar keeps its last range between
        // openings.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            view = LayoutInflater.from(mContext).inflate(R.layout.custom_age_pop, null);
            close = view.findViewById(R.id.close);
            tv_age = view.findViewById(R.id.tv_age);
            seekBar = view.findViewById(R.id.seekBar);
            seekBar.setMinValue(0);
            seekBar.setMaxValue(22);
            seekBar.setCallBack(this);

            close.setOnClickListener(this);
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            //动画效果
            popupWindow.setAnimationStyle(R.style.anim_pop_bottom);
            //设置背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            location = new int[2];
            view.getLocationOnScreen(location);

            //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
            popupWindow.setOnDismissListener(() -> {
                // Restores full window opacity when the popup closes, undoing the dimming applied
                // each time it is shown.
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            });
        }
        // Dims the activity window to half opacity while the popup is up.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = 0.5f;
        mContext.getWindow().setAttributes(lp);
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);
        // Before any drag, the label and the stored range are the bar's bounds (0 and 22) each
        // offset by getStartValue. Later drags arrive through onEndTouch.
        setAge(seekBar.getStartValue() + seekBar.getMinValue(), seekBar.getStartValue() + seekBar.getMaxValue());
        tableParams.setAgeStart(seekBar.getStartValue() + seekBar.getMinValue() + "");
        tableParams.setAgeEnd(seekBar.getStartValue() + seekBar.getMaxValue() + "");

    }

    private void changeState() {
        // Only the count field decides readiness. The other options do not affect it.
        if (TextUtils.isEmpty(et_count.getText().toString().trim())) {
            isChoose = false;
            if (stateListener != null) {
                stateListener.changeState(false);
            }
        } else {
            isChoose = true;
            if (stateListener != null) {
                stateListener.changeState(true);
            }
        }

    }


    @Override
    public boolean getState() {
        return isChoose;
    }

    /**
     * Called by the bar when a drag ends. The new range replaces the label and the stored ages.
     */
    @Override
    public void onEndTouch(int minValue, int maxValue) {
        setAge(minValue, maxValue);
    }

    private void setAge(int minValue, int maxValue) {
        // Label rules: (18, 25) gives "18-25岁", (20, 20) gives "20岁", and a maxValue of 40 gives
        // "N岁以上", with N the lower value. The ages are stored as plain numbers either way.
        if (minValue != maxValue) {
            if (maxValue == 40) {
                tv_age.setText(String.format("%s岁以上", String.valueOf(minValue)));
            } else {
                tv_age.setText(String.format("%s-%s岁", String.valueOf(minValue), String.valueOf(maxValue)));
            }
        } else {
            if (maxValue == 40) {
                tv_age.setText(String.format("%s岁以上", String.valueOf(maxValue)));
            } else {
                tv_age.setText(String.format("%s岁", String.valueOf(maxValue)));
            }
        }
        tableParams.setAgeStart(String.valueOf(minValue));
        tableParams.setAgeEnd(String.valueOf(maxValue));
        tv_age_select.setVisibility(View.VISIBLE);
        // The summary beside the age option copies the label, dropping spaces and spacing out the
        // hyphen, so "18-25岁" shows as "18 - 25岁".
        tv_age_select.setText(tv_age.getText().toString().replace(" ", "").replace("-", " - "));
    }
}
