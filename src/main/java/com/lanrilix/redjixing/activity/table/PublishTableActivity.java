/*
 * Runs a three-step flow that hosts SelectBarFragment, SpellFragment and PublishTableFragment in
 * one container, with all three writing into a single shared TableParams. The field index (0 to 2)
 * is the visible step and matches each fragment's position in list. tv_next moves forward through
 * nextPage and showFragment, and iv_back moves back through beforePage and showBeforeFragment;
 * each of these commits a fresh transaction that shows only list[index]. The fragments report
 * through NextStateListener.changeState whether tv_next may be pressed. On the last step, tv_next
 * opens PublishTableDetailsActivity with the filled TableParams and closes this screen.
 */
package com.lanrilix.redjixing.activity.table;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.base.BaseFragment;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.bean.TableParams;
import com.lanrilix.redjixing.fragment.table.NextStateListener;
import com.lanrilix.redjixing.fragment.table.PublishTableFragment;
import com.lanrilix.redjixing.fragment.table.SelectBarFragment;
import com.lanrilix.redjixing.fragment.table.SpellFragment;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import java.util.ArrayList;
import java.util.List;

public class PublishTableActivity extends BaseActivity<ModelPresenter> implements NextStateListener {
    private TextView tv_cancel,tv_choose_status,tv_spell_status,tv_publish_status,tv_choose_font,
            tv_spell_font,tv_publish_font,tv_next;
    private ImageView iv_back;
    private LinearLayout linear_next;
    private int index;
    private FragmentTransaction ft;
    private SelectBarFragment barFragment;
    private SpellFragment spellFragment;
    private PublishTableFragment tableFragment;
    private List<BaseFragment> list = new ArrayList<>();
    /**
     * The same instance goes to all three fragments, so data entered on any step reaches the final
     * "tableParams" extra.
     */
    private TableParams tableParams = new TableParams();//组建参数对象

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_table);
    }

    @Override
    protected void initView() {
        tv_cancel = findView(R.id.tv_cancel);//取消
        iv_back = findView(R.id.iv_back);

        linear_next = findView(R.id.linear_next);//下一步线性布局

        tv_choose_status = findView(R.id.tv_choose_status);//第一步状态
        tv_spell_status = findView(R.id.tv_spell_status);//第二步状态
        tv_publish_status = findView(R.id.tv_publish_status);//第三步状态

        tv_choose_font = findView(R.id.tv_choose_font);//第一步字体
        tv_spell_font = findView(R.id.tv_spell_font);//第二步字体
        tv_publish_font = findView(R.id.tv_publish_font);//第三步字体

        tv_next = findView(R.id.tv_next);//下一步
    }

    @Override
    protected void intData() {
        // All three fragments are added up front and then only shown or hidden, so moving between
        // steps keeps their instances instead of recreating them.
        ft = getSupportFragmentManager().beginTransaction();
        barFragment = SelectBarFragment.getInstance(getIntent().getStringExtra("barId"),getIntent().getStringExtra("barName"));
        spellFragment = new SpellFragment();
        tableFragment = new PublishTableFragment();
        barFragment.setTableParams(tableParams);//传递参数对象
        barFragment.setStateListener(this);
        spellFragment.setTableParams(tableParams);//传递参数对象
        spellFragment.setStateListener(this);
        tableFragment.setTableParams(tableParams);//传递参数对象
        tableFragment.setStateListener(this);
        // Insertion order defines step numbers: 0 selects the bar, 1 sets up the shared table, 2
        // publishes. showFragment and showBeforeFragment look fragments up by index.
        list.add(barFragment);
        list.add(spellFragment);
        list.add(tableFragment);

        // Only the first step is visible at start, matching index's default value of 0.
        ft.add(R.id.container,barFragment)
                .add(R.id.container,spellFragment)
                .add(R.id.container,tableFragment)
                .show(barFragment)
                .hide(spellFragment)
                .hide(tableFragment).commit();
    }

    @Override
    protected void bindEvent() {
        iv_back.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                // The back arrow steps back one page, and closes the screen only when already on
                // step 0.
                beforePage();
                break;

            case R.id.tv_cancel:
                // Cancel hides the keyboard and leaves from any step without going back through
                // earlier steps.
                closeKeyboard(this);
                finish();
                break;

            case R.id.tv_next:
                // A second tap within 500 ms is dropped so one gesture cannot skip two steps.
                if (OnFastClickUtil.isFastDoubleClick(v, 500)) {
                    return;
                }

                //点击下一步不同位置的状态设置
                if(index == 2){
                    // On step 2 the button acts as submit: it launches the details screen and
                    // finishes, so nextPage is never reached here and index stays at most 2.
                    startActivity(new Intent(this,PublishTableDetailsActivity.class).putExtra("tableParams",tableParams));
                    finish();
                    return;
                }
                // Leaving step 0 marks label 1 as complete and highlights label 2. The enabled
                // state set here is then replaced by changeState inside showFragment, using
                // SpellFragment's own state.
                if(index == 0){
                    tv_next.setBackgroundResource(R.drawable.shape_solid_r257f99e8);
                    tv_next.setEnabled(true);

                    tv_choose_status.setBackgroundResource(R.mipmap.icon_complete);
                    tv_choose_status.setText("");
                    tv_choose_font.setTextColor(getResources().getColor(R.color.color_8edaab));

                    tv_spell_status.setBackgroundResource(R.drawable.shape_circle_solid_7f99e8);
                    tv_spell_status.setTextColor(getResources().getColor(R.color.text_color_white));
                    tv_spell_font.setTextColor(getResources().getColor(R.color.color_7F99E8));
                }
                if(index == 1){
                    // Step 1 can only be left with a people count of at least 2. For example, an
                    // empty value or "1" shows the toast and returns before index changes.
                    if(TextUtils.isEmpty(tableParams.getPeopleNum()) || Integer.parseInt(tableParams.getPeopleNum()) < 2){
                        ToastUtil.showToast(this,"拼桌人数最少两人");
                        return;
                    }
                    tv_next.setBackgroundResource(R.drawable.shape_solid_r257f99e8);
                    tv_next.setEnabled(true);
                    // The button text switches to the submit string because the next page is the
                    // final step.
                    tv_next.setText(getResources().getString(R.string.submit));

                    tv_spell_status.setBackgroundResource(R.mipmap.icon_complete);
                    tv_spell_status.setText("");
                    tv_spell_font.setTextColor(getResources().getColor(R.color.color_8edaab));

                    tv_publish_status.setBackgroundResource(R.drawable.shape_circle_solid_7f99e8);
                    tv_publish_status.setTextColor(getResources().getColor(R.color.text_color_white));
                    tv_publish_font.setTextColor(getResources().getColor(R.color.color_7F99E8));
                }
                // Runs after the label updates, so the new fragment's state decides the button's
                // final look.
                nextPage();
                break;
        }
    }

    /**
     * At index 0 this finishes the activity; otherwise it decrements index and shows the previous
     * fragment. The bar is white on step 0 and grey on later steps.
     */
    private void beforePage(){
        if(index > 0){
            index -= 1;
            showBeforeFragment();
        }else {
            finish();
        }
        if(index == 0){
            linear_next.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            linear_next.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        }
    }

    /**
     * Increments without a bound check; the callers in onClick only reach it from index 0 or 1.
     */
    private void nextPage(){
        index += 1;
        showFragment();
        if(index == 0){
            linear_next.setBackgroundColor(getResources().getColor(R.color.white));
        }else {
            linear_next.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        }
    }

    private void showFragment(){
        // A committed transaction cannot be reused, so each step change begins a new one.
        ft = getSupportFragmentManager().beginTransaction();
        for(int i = 0;i<list.size();i++){
            if(i == index){
                // Applies the incoming fragment's getState to tv_next, so the button matches
                // whether that step's input is complete.
                changeState(list.get(i).getState());
                ft.show(list.get(i));
            }else {
                ft.hide(list.get(i));
            }
        }
        ft.commit();
        // setMemberData is called after the commit each time step 1 becomes visible, including on
        // a return from step 2.
        if(1 == index){
            spellFragment.setMemberData();
        }
    }

    private void showBeforeFragment(){
        ft = getSupportFragmentManager().beginTransaction();
        for(int i = 0;i<list.size();i++){
            if(i == index){
                // Only the backward path resets the step labels; the forward path sets them inline
                // in onClick.
                setLabel(i);
                changeState(list.get(i).getState());
                ft.show(list.get(i));
            }else {
                ft.hide(list.get(i));
            }
        }
        ft.commit();
        if(1 == index){
            spellFragment.setMemberData();
        }
    }

    /**
     * 点击上一步的步骤标签设置
     * @param position
     */
    private void setLabel(int position){
        // Position 0 restores label 1 to active "1" and label 2 to grey "2". Position 1 does the
        // same for labels 2 and 3. Both restore the "next step" text that step 2 replaced with
        // submit. Position 2 is never passed here, because going back always lands on 0 or 1.
        if(position ==0){
            tv_next.setText(getResources().getString(R.string.next_step));
            tv_choose_status.setBackgroundResource(R.drawable.shape_circle_solid_7f99e8);//选择酒吧
            tv_choose_status.setText("1");
            tv_choose_status.setTextColor(getResources().getColor(R.color.white));
            tv_choose_font.setTextColor(getResources().getColor(R.color.color_7F99E8));

            tv_spell_status.setBackgroundResource(R.drawable.shape_circle_solid_eeeeee);//设置拼桌
            tv_spell_status.setText("2");
            tv_spell_status.setTextColor(getResources().getColor(R.color.color_999999));
            tv_spell_font.setTextColor(getResources().getColor(R.color.color_999999));
        }else if(position == 1){
            tv_next.setText(getResources().getString(R.string.next_step));
            tv_spell_status.setBackgroundResource(R.drawable.shape_circle_solid_7f99e8);//设置拼桌
            tv_spell_status.setText("2");
            tv_spell_status.setTextColor(getResources().getColor(R.color.white));
            tv_spell_font.setTextColor(getResources().getColor(R.color.color_7F99E8));

            tv_publish_status.setBackgroundResource(R.drawable.shape_circle_solid_eeeeee);//发布桌位
            tv_publish_status.setText("3");
            tv_publish_status.setTextColor(getResources().getColor(R.color.color_999999));
            tv_publish_font.setTextColor(getResources().getColor(R.color.color_999999));
        }
    }

    /**
     * 下一步按钮状态监听
     * @param state
     */
    @Override
    public void changeState(boolean state) {
        // Called by the fragments when their input changes and by the show methods on every step
        // change. It sets both the colour and the enabled flag, so a disabled button also looks
        // grey.
        if(state){
            tv_next.setBackgroundResource(R.drawable.shape_solid_r257f99e8);
        }else{
            tv_next.setBackgroundResource(R.drawable.shape_solid_r25bbbbbb);
        }
        tv_next.setEnabled(state);
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
