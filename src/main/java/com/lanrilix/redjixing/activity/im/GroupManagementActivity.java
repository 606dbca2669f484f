/*
 * Menu screen for one team, passing the team id it receives as "contactId" to its two
 * destinations: the member picker opened for an ownership transfer (type 1) and the manager list
 * screen.
 */
package com.lanrilix.redjixing.activity.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.select.SelectGroupMemberActivity;
import com.lanrilix.redjixing.presentModel.PresenterModel;

public class GroupManagementActivity extends BaseActivity<ModelPresenter> {
    private ImageView iv_back;
    private RelativeLayout rv_transfer, rl_manager;
    private String contactId;

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_management);
    }

    @Override
    protected void initView() {
        iv_back = (ImageView) findView(R.id.iv_back);
        rv_transfer = (RelativeLayout) findView(R.id.rv_transfer);
        rl_manager = (RelativeLayout) findView(R.id.rl_manager);
    }

    @Override
    protected void intData() {
        contactId = getIntent().getStringExtra("contactId");
    }

    @Override
    public void bindEvent() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type extra 1 selects the transfer mode of the shared member picker.
                startActivity(new Intent(GroupManagementActivity.this, SelectGroupMemberActivity.class).putExtra("contactId", contactId).putExtra("type", 1));
            }
        });
        // The manager list screen needs only the team id.
        rl_manager.setOnClickListener(v -> {
            startActivity(new Intent(this, ManagerMemberActivity.class).putExtra("contactId", contactId));
        });
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }
}
