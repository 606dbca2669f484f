/*
 * Edits one text value in a single screen: a friend's remark, the user's nickname or the user's
 * signature, picked by the "type" intent extra. intData reads the extras and sets the title, hint
 * and length cap, and bindEvent keeps a live character counter. A save tap sends the trimmed text
 * to the presenter and shows a progress dialog. The matching result callback closes the dialog,
 * posts the text on RxBus under a fixed tag and finishes the screen. Every branch keys on the
 * shared type field, so intData must run before any save.
 */
package com.lanrilix.redjixing.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.modular.base.BaseActivity;
import com.basic.modular.mvp.presenter.ModelPresenter;
import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.util.ToastUtil;
import com.basic.modular.view.dialog.DialogLoadingManager;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.presentModel.PresenterModel;
import com.lanrilix.redjixing.presentModel.PresenterView;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding3.widget.RxTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 个人资料设置页面
 */
public class ProfileSetActivity extends BaseActivity<ModelPresenter> implements PresenterView.UpdateUserNickNameView, PresenterView.UpdateUserSignView, PresenterView.UpdateUserRemarkView {
    private EditText edtContent;//输入框
    private TextView tvTitle;//顶部标题
    private String pin;//用户pin码
    /**
     * Only 0, 1 and 2 are valid indices into titleArray and titleHintArray. A missing extra leaves
     * -1, which matches no switch case, so the screen gets no title, hint, cap or counter, and
     * save only closes the keyboard.
     */
    private int type;//类型 0备注 1昵称 2个性签名
    private String intentContent;//上一个页面传递的内容
    private TextView tv_count;//用于显示字数个数

    /**
     * Both arrays are indexed by type, so their order must match the 0 remark, 1 nickname, 2
     * signature codes.
     */
    private String titleArray[] = {"设置备注名", "我的昵称", "个性签名"};
    private String titleHintArray[] = {"备注名", "昵称", "个性签名"};


    @Override
    protected void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_profile_set);
    }

    @Override
    protected ModelPresenter getMyPresenter() {
        return new PresenterModel();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        edtContent = findViewById(R.id.edt_content);
        tvTitle = findViewById(R.id.tv_title);
        tv_count = findViewById(R.id.tv_count);

        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    @Override
    protected void intData() {
        pin = getIntent().getStringExtra("pin");
        type = getIntent().getIntExtra("type", -1);
        intentContent = getIntent().getStringExtra("intentContent");

        if (type >= 0) {
            tvTitle.setText(titleArray[type]);

            if (!TextUtils.isEmpty(intentContent)) {
                edtContent.setText(intentContent);
                // Puts the cursor after the prefilled text, e.g. "abc" gives selection 3, so
                // typing appends.
                edtContent.setSelection(edtContent.getText().toString().length());
            }

            switch (type) {
                case 1://昵称
                case 0://备注
                    edtContent.setHint("请输入" + titleHintArray[type]);
                    // setFilters replaces any filters set in the layout. The 10-character cap
                    // matches the "/10" shown by the counter.
                    edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                    break;
                case 2://签名
                    edtContent.setHint("添加个性签名让全世界更好的认识你~");
                    edtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(40)});
                    // The signature's 40-character text gets a taller input box, mm_110 high and
                    // full width.
                    LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.mm_110));
                    edtContent.setLayoutParams(linearParams);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                closeKeyboard(this);
                finish();
                break;
            case R.id.tv_save:
                // Ignores repeat taps within 1000 ms so one tap sends one request.
                if (OnFastClickUtil.isFastDoubleClick(view, 1000L)) return;
                executeSave();
                break;
        }
    }

    private void executeSave() {
        // The trimmed text is what gets sent, so leading or trailing spaces never reach the
        // server.
        String content = edtContent.getText().toString().trim();
        closeKeyboard(this);
        switch (type) {
            case 0://备注
                // Unlike the nickname and signature, an empty remark is not rejected, so saving a
                // blank field sends an empty remark. The dialog opens after the request call and
                // closes only in updateUserRemarkResult.
                presenter.updateRemark(pin, content);
                DialogLoadingManager.showProgressDialog(this, "正在提交请求");
                break;
            case 1://昵称
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "请输入" + titleHintArray[type]);
                    return;
                }
                presenter.updateUserNickName(content);
                DialogLoadingManager.showProgressDialog(this, "正在提交请求");
                break;
            case 2://签名
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(this, "请输入" + titleHintArray[type]);
                    return;
                }
                presenter.updateUserSign(content);
                DialogLoadingManager.showProgressDialog(this, "正在提交请求");
                break;
        }
    }

    @Override
    protected void bindEvent() {
        //监听文字变化
        addDisposable(RxTextView.textChanges(edtContent).debounce(0, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Counts the trimmed text, so "  ab " shows 2/10 even though the field holds five
                // characters.
                String string = charSequence.toString().trim();
                switch (type) {
                    case 1://昵称
                    case 0://备注
                        tv_count.setText(String.format("%s/10", string.length()));
                        break;
                    case 2://签名
                        tv_count.setText(String.format("%s/40", string.length()));
                        break;
                }
            }
        }));

        //监听软键盘的点击事件
        addDisposable(RxTextView.editorActions(edtContent).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                // The keyboard action does not save. It trims the field in place and hides the
                // keyboard, or shows a toast if the field is empty.
                String content = edtContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(ProfileSetActivity.this, "请输入内容");
                    return;
                }
                closeKeyboard(ProfileSetActivity.this);
                // Resetting the text fires textChanges again, so the counter updates to the
                // trimmed length.
                edtContent.setText(content);
                edtContent.setSelection(edtContent.getText().toString().length());
            }
        }));

        //触摸时设置光标在最后
        edtContent.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the EditText still handle the touch for focus and the
                // keyboard, and only forces the cursor to the end.
                edtContent.setSelection(edtContent.getText().length());
                return false;
            }
        });
    }

    @Override
    public int getBarColor() {
        return R.color.color_f7f7f7;
    }

    //更新用户昵称
    @Override
    public void updateUserNickNameResult(Object resultData, Object statusInfo, String msgInfo) {
        // The dialog is dismissed first so it closes on both success and failure. A null
        // resultData counts as failure: msgInfo is shown and the screen stays open for a retry.
        DialogLoadingManager.dismissProgressDialog();
        if (resultData == null) {
            ToastUtil.showToast(this, msgInfo);
            return;
        }
        // Posts the field's current trimmed text, not the string sent earlier; they match unless
        // the field was edited while waiting. Subscribers must use this exact tag.
        RxBus.get().post("mine_update_nike_name", edtContent.getText().toString().trim());
        finish();
    }

    //更新用户签名
    @Override
    public void updateUserSignResult(Object resultData, Object statusInfo, String msgInfo) {
        DialogLoadingManager.dismissProgressDialog();
        if (resultData == null) {
            ToastUtil.showToast(this, msgInfo);
            return;
        }
        // Same flow as the nickname result, under the "mine_update_sign" tag.
        RxBus.get().post("mine_update_sign", edtContent.getText().toString().trim());
        finish();
    }

    //更新好友备注
    @Override
    public void updateUserRemarkResult(Object resultData, Object statusInfo, String msgInfo) {
        DialogLoadingManager.dismissProgressDialog();
        if (resultData == null) {
            ToastUtil.showToast(this, msgInfo);
            return;
        }
        // The remark result is posted without the pin, so subscribers must already know which
        // friend it is for.
        RxBus.get().post("mine_update_remark", edtContent.getText().toString().trim());
        finish();
    }
}
