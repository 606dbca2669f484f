/*
 * Lets the user choose who can see a post, using five options numbered as in the openType comment.
 * Options 4 and 5 also need a friend list chosen in SelectFriendActivity. The current choice is
 * marked by showing one tick image, found by openType - 1 in imageViews. Done returns openType,
 * plus the friend list for options 4 and 5, to the caller as RESULT_OK. The starting option and
 * list come from the launching intent.
 */
package com.lanrilix.redjixing.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.ToastUtil;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.im.select.SelectFriendActivity;
import com.lanrilix.redjixing.bean.FriendBean;
import com.lanrilix.redjixing.presentModel.PresenterModel;

import java.util.ArrayList;
import java.util.List;

public class PublishSettingActivity extends BaseActivity {
    /**
     * Separate request codes let onActivityResult tell which friend list came back.
     */
    private static final int REQUEST_SELECT_CAN_LOOK = 1001;
    private static final int REQUEST_SELECT_NO_LOOK = 1002;
    private TextView tv_cancel, tv_done;
    private LinearLayout linear_public;//所有人可见
    private ImageView iv_public;
    private LinearLayout linear_secret;//秘密（仅自己可见）
    private ImageView iv_secret;
    private LinearLayout linear_near;
    private ImageView iv_near;
    private LinearLayout linear_give_see;//谁可以看
    private ImageView iv_give_see;
    private TextView tv_give_see;
    private LinearLayout linear_not_give_see;//不给谁看
    private ImageView iv_not_give_see;
    private TextView tv_not_give_see;
    /**
     * Order matters: position i belongs to option i + 1, and changeSelect relies on this.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    private int openType;//1、 所有人可见 2、 秘密（仅自己可见） 3、 同“您设置允许看您动态的好友” 4、 谁可以看 5、 不给谁看

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_publish_setting);
    }

    @Override
    protected void initView() {
        tv_cancel = (TextView) findView(R.id.tv_cancel);
        tv_done = (TextView) findView(R.id.tv_done);
        linear_public = (LinearLayout) findView(R.id.linear_public);
        iv_public = (ImageView) findView(R.id.iv_public);
        linear_secret = (LinearLayout) findView(R.id.linear_secret);
        iv_secret = (ImageView) findView(R.id.iv_secret);
        linear_near = (LinearLayout) findView(R.id.linear_near);
        iv_near = (ImageView) findView(R.id.iv_near);
        linear_give_see = (LinearLayout) findView(R.id.linear_give_see);
        iv_give_see = (ImageView) findView(R.id.iv_give_see);
        tv_give_see = (TextView) findView(R.id.tv_give_see);
        linear_not_give_see = (LinearLayout) findView(R.id.linear_not_give_see);
        iv_not_give_see = (ImageView) findView(R.id.iv_not_give_see);
        tv_not_give_see = (TextView) findView(R.id.tv_not_give_see);
        tv_give_see.setVisibility(View.GONE);
        tv_not_give_see.setVisibility(View.GONE);
    }

    @Override
    protected void intData() {
        // Defaults to option 1 when the caller passed no openType.
        openType = getIntent().getIntExtra("openType", 1);
        // The preset list is applied only to the option named by openType. The other list keeps
        // its empty default.
        List<FriendBean.ListBean> listBeans = getIntent().getParcelableArrayListExtra("data");//默认要显示的内容
        if (openType == 4) {
            selectCanSeeData = listBeans;
            showSelectFriend(selectCanSeeData, null);
        } else if (openType == 5) {
            selectNoSeeData = listBeans;
            showSelectFriend(null, selectNoSeeData);
        }
        imageViews.add(iv_public);
        imageViews.add(iv_secret);
        imageViews.add(iv_near);
        imageViews.add(iv_give_see);
        imageViews.add(iv_not_give_see);
        // Must run after imageViews is filled, otherwise no tick is shown.
        changeSelect();
    }

    @Override
    protected void bindEvent() {
        // Every tappable row and both title-bar buttons go to onClick below.
        tv_cancel.setOnClickListener(this);
        tv_done.setOnClickListener(this);
        linear_public.setOnClickListener(this);
        linear_secret.setOnClickListener(this);
        linear_near.setOnClickListener(this);
        linear_give_see.setOnClickListener(this);
        linear_not_give_see.setOnClickListener(this);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linear_give_see:
                // The option switches at once. If the picker is cancelled, the earlier list and
                // label stay as they were.
                openType = 4;
                changeSelect();
                Intent intent = new Intent(this, SelectFriendActivity.class);
                intent.putExtra("type", 1);//仅好友选择
                // Passes the current selection so the picker opens with those friends already
                // chosen.
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectCanSeeData);//默认要显示的内容
                startActivityForResult(intent, REQUEST_SELECT_CAN_LOOK);
                break;
            case R.id.linear_near:
                openType = 3;
                changeSelect();
                break;
            case R.id.linear_not_give_see:
                openType = 5;
                changeSelect();
                intent = new Intent(this, SelectFriendActivity.class);
                intent.putExtra("type", 1);//仅好友选择
                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectNoSeeData);//默认要显示的内容
                startActivityForResult(intent, REQUEST_SELECT_NO_LOOK);
                break;
            case R.id.linear_public:
                openType = 1;
                changeSelect();
                break;
            case R.id.linear_secret:
                openType = 2;
                changeSelect();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_done:
                // openType is always returned. A list is attached only for options 4 and 5, and an
                // empty list shows a toast and keeps the screen open.
                intent = new Intent();
                intent.putExtra("openType", openType);
                if (openType == 4) {
                    if (selectCanSeeData.isEmpty()) {
                        ToastUtil.showToast(this, "请选择好友");
                        return;
                    }
                    intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectCanSeeData);
                } else if (openType == 5) {
                    if (selectNoSeeData.isEmpty()) {
                        ToastUtil.showToast(this, "请选择好友");
                        return;
                    }
                    intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) selectNoSeeData);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * Both lists start empty and are replaced by the intent's preset list or by a picker result.
     */
    List<FriendBean.ListBean> selectCanSeeData = new ArrayList<>();
    List<FriendBean.ListBean> selectNoSeeData = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without RESULT_OK leaves the stored list untouched.
        if (requestCode == REQUEST_SELECT_CAN_LOOK && resultCode == RESULT_OK) {
            selectCanSeeData = data.getParcelableArrayListExtra("data");//谁可以看
            showSelectFriend(selectCanSeeData, null);
        } else if (requestCode == REQUEST_SELECT_NO_LOOK && resultCode == RESULT_OK) {
            selectNoSeeData = data.getParcelableArrayListExtra("data");//不给谁看
            showSelectFriend(null, selectNoSeeData);
        }
    }

    /**
     * Joins nicknames with "、" and drops the trailing separator. For example, A and B give "A、B、"
     * (length 4), which is shown as "A、B". Only the first non-null, non-empty argument is used,
     * and an empty list leaves the label as it was.
     */
    private void showSelectFriend(List<FriendBean.ListBean> selectCanSeeData, List<FriendBean.ListBean> selectNoSeeData) {
        StringBuffer buffer = new StringBuffer();
        //可以看
        if (selectCanSeeData != null && !selectCanSeeData.isEmpty()) {
            for (FriendBean.ListBean bean : selectCanSeeData) {
                buffer.append(bean.getNickName() + "、");
            }
            if (buffer.length() > 1) {
                tv_give_see.setText(buffer.substring(0, buffer.length() - 1));
                tv_give_see.setVisibility(View.VISIBLE);
            }
        }
        //不可以看
        else if (selectNoSeeData != null && !selectNoSeeData.isEmpty()) {
            for (FriendBean.ListBean bean : selectNoSeeData) {
                buffer.append(bean.getNickName() + "、");
            }
            if (buffer.length() > 1) {
                tv_not_give_see.setText(buffer.substring(0, buffer.length() - 1));
                tv_not_give_see.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 改变选择状态
     */
    private void changeSelect() {
        // Shows only the tick at index openType - 1 and hides the others. For example, openType 3
        // shows iv_near. A value outside 1 to 5 hides every tick.
        for (int i = 0; i < imageViews.size(); i++) {
            if (i == openType - 1) {
                imageViews.get(i).setVisibility(View.VISIBLE);
            } else {
                imageViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }
}
