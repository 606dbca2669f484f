/*
 * Lets the user view a group's name and, when the launching intent sets "isManager", edit and
 * submit a new one. intData fills the editor from the "content" extra and locks it for
 * non-managers; the save handler validates the text, shows a progress dialog and asks the
 * presenter to rename the group identified by "contactId". The presenter reports back through
 * modifyGroupNameSuccess or modifyGroupNameFail, and both dismiss that dialog, so each save tap is
 * paired with exactly one of them. Success also broadcasts an RxBus event and closes the screen.
 */
package com.lanrilix.redjixing.activity.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.netease.nim.uikit.common.ui.widget.ClearableEditTextWithIcon;

import java.util.Objects;

/**
 * 修改群名称
 */
public class ModifyGroupNameActivity extends BaseActivity<ModelPresenter> implements PresenterView.ModifyGroupNameView {

    private ImageView iv_back;
    private TextView tv_save;
    private ClearableEditTextWithIcon clearEdit;
    /**
     * Defaults to false when the extra is absent, so the screen opens read-only unless the caller
     * passes true.
     */
    private boolean isManager;
    private String content;
    private String contactId;

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_group_name);
    }

    @Override
    protected void initView() {
        iv_back = findView(R.id.iv_back);
        tv_save = findView(R.id.tv_save);
        clearEdit = findView(R.id.clearEdit);
    }

    @Override
    protected void intData() {
        isManager = getIntent().getBooleanExtra("isManager",false);
        content = getIntent().getStringExtra("content");
        contactId = getIntent().getStringExtra("contactId");

        clearEdit.setText(content);
        // Moves the cursor after the prefilled name, e.g. content "Team" puts it at index 4;
        // requireNonNull throws if the editor returns null text.
        clearEdit.setSelection(Objects.requireNonNull(clearEdit.getText()).length());
        // 判断是否是管理员
        if (isManager){
            clearEdit.setFocusableInTouchMode(true);
            tv_save.setVisibility(View.VISIBLE);
        }else {
            // Non-managers cannot focus the field by touch, have no save button and lose the clear
            // icon, so the name cannot be changed from this screen.
            clearEdit.setFocusableInTouchMode(false);
            tv_save.setVisibility(View.GONE);
            clearEdit.setDeleteImageNull();
        }
    }

    @Override
    public void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard(ModifyGroupNameActivity.this);
                finish();
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as empty and never reaches
                // the presenter.
                if (TextUtils.isEmpty(Objects.requireNonNull(clearEdit.getText()).toString().trim())){
                    showToast("输入内容不能为空");
                    return;
                }
                DialogLoadingManager.showProgressDialog(ModifyGroupNameActivity.this,"");
                // The same trimmed text is sent, so "  Team " is saved as "Team"; the progress
                // dialog stays up until a presenter callback runs.
                presenter.modifyGroupName(contactId,clearEdit.getText().toString().trim());

            }
        });
    }

    @Override
    public void modifyGroupNameSuccess() {
        DialogLoadingManager.dismissProgressDialog();
        // Subscribers to the "mine_update_group" tag receive true and can refresh the group name
        // elsewhere.
        RxBus.get().post("mine_update_group", true);
        finish();
    }

    @Override
    public void modifyGroupNameFail(Object object, String errorMessage) {
        DialogLoadingManager.dismissProgressDialog();
        // On failure the screen stays open with the user's text intact so they can retry.
        showToast(errorMessage);
    }

    @Override
    public int getBarColor(){
        return R.color.color_f7f7f7;
    }
}
