/*
 * Base for centred dialogs built from one layout. The constructor inflates the layout into mView
 * so subclasses can reach it early. onCreate sets it as content, makes the window background
 * transparent and sizes the window. It then calls initView, initData and initEvent in that order.
 */
package com.basic.modular.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.basic.modular.R;

/**
 * Centered dialog over a layout. mView is inflated at construction; initView, initData and
 * initEvent run when the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {

    protected Context mContext;
    protected View mView;
    private int width;
    private int height;

    public BaseDialog(Context context, int layoutId) {
        super(context, R.style.Dialog);
        mContext = context;
        // With no parent, the layout's root size attributes are not applied; the window size set
        // in onCreate governs instead.
        mView = LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(mView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The size is applied only here, so setWidthHeight must be called before the first
            // show; 300 dp at density 2 becomes 600 px.
            window.setLayout(width > 0 ? dp(width) : WindowManager.LayoutParams.WRAP_CONTENT,
                    height > 0 ? dp(height) : WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initView();
        initData();
        initEvent();
    }

    /**
     * Window size in dp; 0 wraps the content.
     */
    public void setWidthHeight(int width, int height) {
        this.width = width;
        this.height = height;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();
}
