/*
 * Shows a terms-and-privacy consent dialog whose body text carries two recolored, clickable
 * phrases that each open CommonProblemActivity with a "url" extra. Its two buttons report agree or
 * decline through OnClickListener.sure, and any button click closes the dialog. initView fills the
 * view fields from mView, and initData and initEvent rely on those fields. initData builds the
 * styled text, and initEvent wires the buttons.
 */
package com.lanrilix.redjixing.view;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.basic.modular.util.OnFastClickUtil;
import com.basic.modular.view.dialog.BaseDialog;
import com.lanrilix.redjixing.R;
import com.lanrilix.redjixing.activity.mine.wallet.CommonProblemActivity;

/**
 * 条款协议弹框
 */
public class TipsAgreementDialog extends BaseDialog implements View.OnClickListener {

    private Context context;
    private TextView tv_agreement, tv_ignore, tv_content;
    private OnClickListener listener;

    public TipsAgreementDialog(Context context) {
        super(context, R.layout.dialog_tips_agreement);
        this.context = context;
        setWidthHeight(286, 0);
    }

    @Override
    protected void initView() {
        tv_content = mView.findViewById(R.id.tv_content);
        tv_agreement = mView.findViewById(R.id.tv_agreement);
        tv_ignore = mView.findViewById(R.id.tv_ignore);
    }

    @Override
    protected void initData() {
        //用户协议和隐私政策字体变色处理
        showPrivatePolicy();
    }

    /**
     * 用户协议和隐私政策字体变色处理
     */
    private void showPrivatePolicy() {
        SpannableString protocol = new SpannableString("亲爱的用户，感谢您信任并使用吉信！我们根据相关规定制定了《用户协议》与《隐私政策》，请您仔细阅读并特向您说明以下几点：\n" +
                "1.为了向您提供交易相关基本功能，我们会收集、使用必要的信息；\n" +
                "2.基于您的授权我们可能会获取您的定位等信息，您有权拒绝或取消授权；\n" +
                "3.我们会采取业界新进的安全措施保护您的信息安全；\n" +
                "4.未经您的同意，我们不会从第三方获取、共享或提供您的信息；\n" +
                "5.您可以查询、更正、删除您的个人信息。");
        // Each index is the first character of its bracketed phrase in the text above. If either
        // phrase is edited out, indexOf returns -1 and the span ranges below become invalid. The
        // grey span that follows covers everything from 0 up to index1, so only the intro sentence
        // before the first phrase is greyed.
        int index1 = protocol.toString().indexOf("《用户协议》");
        int index2 = protocol.toString().indexOf("《隐私政策》");

        //设置特定位置的字体颜色
        protocol.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_585858)), 0, index1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Makes "《用户协议》" tappable. The end is index1 + 6 because the phrase, brackets included, is
        // 6 characters long.
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // updateDrawState replaces the default link look, so the phrase shows in the
                // accent color with no underline or shadow.
                ds.setUnderlineText(false);//去除超链接的下划线
                ds.setColor(context.getResources().getColor(R.color.color_d54afb));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View v) {
                // A second tap on the same view within 1000 ms is ignored, so the page is not
                // opened twice.
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;

                context.startActivity(new Intent(context, CommonProblemActivity.class).putExtra("url", "https://api.example/doc/#/service?type=android"));
            }
        }, index1, index1 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same handling as the first span, but over the 6 characters of "《隐私政策》" starting at
        // index2, opening the privacy page.
        protocol.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);//去除超链接的下划线
                ds.setColor(context.getResources().getColor(R.color.color_d54afb));
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View v) {
                if (OnFastClickUtil.isFastDoubleClick(v, 1000L))
                    return;

                context.startActivity(new Intent(context, CommonProblemActivity.class).putExtra("url", "https://api.example/doc/#/privacypolicy?type=android"));
            }
        }, index2, index2 + 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan.onClick, so
        // the phrases would not respond.
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());//该语句用于响应超链接的跳转
        tv_content.setText(protocol);
        tv_content.setHighlightColor(context.getResources().getColor(
                android.R.color.transparent)); //设置点击后文本的高亮色，不设置的话默认灰色
    }

    @Override
    protected void initEvent() {
        tv_agreement.setOnClickListener(this);
        tv_ignore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A null listener only skips the callback. A click on either button still reaches dismiss
        // below.
        if (null != listener) {
            if (id == R.id.tv_agreement) {
                listener.sure(true);
            } else if (id == R.id.tv_ignore) {
                listener.sure(false);
            }
        }
        dismiss();
    }


    /**
     * The listener can be set at any time before a button is clicked, and a later call replaces
     * the earlier one.
     */
    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void sure(boolean isSure);
    }


}
