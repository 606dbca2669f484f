/*
 * Builder gathers the context, the inflated layout, the theme, the size and the outside-touch
 * flag, and build() hands them to the private constructor, which sets the content and window
 * attributes. view(layoutId) has to come before addViewOnclick and build, since both use the
 * inflated view. getViewId looks up views in that same layout.
 */
package com.basic.modular.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog over a layout, built with Builder. Its views are there right after build(), before show.
 * Without an explicit size the window fills the screen.
 */
public class CommonDialog extends Dialog {

    private final View view;

    private CommonDialog(Builder builder) {
        super(builder.context, builder.style);
        view = builder.view;
        // requestWindowFeature has to run before setContentView, and this order keeps that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(view);
        setCanceledOnTouchOutside(builder.cancelTouchout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            // A width or height of 0 or less means MATCH_PARENT; a positive value is taken as
            // pixels.
            lp.width = builder.width > 0 ? builder.width : WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = builder.height > 0 ? builder.height : WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public View getViewId(int id) {
        return view.findViewById(id);
    }

    public static final class Builder {
        private final Context context;
        private View view;
        private int style;
        private int width;
        private int height;
        /**
         * The dialog cancels on an outside touch unless cancelTouchout(false) is called.
         */
        private boolean cancelTouchout = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder view(int layoutId) {
            // Inflated with no parent, so the root's own layout params are not applied; the window
            // size comes from widthpx and heightpx instead.
            view = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        public Builder widthpx(int px) {
            width = px;
            return this;
        }

        public Builder heightpx(int px) {
            height = px;
            return this;
        }

        public Builder style(int style) {
            this.style = style;
            return this;
        }

        public Builder cancelTouchout(boolean cancel) {
            cancelTouchout = cancel;
            return this;
        }

        public Builder addViewOnclick(int viewId, View.OnClickListener listener) {
            // Needs view() first, and the id must exist in the inflated layout.
            view.findViewById(viewId).setOnClickListener(listener);
            return this;
        }

        public CommonDialog build() {
            return new CommonDialog(this);
        }
    }
}
