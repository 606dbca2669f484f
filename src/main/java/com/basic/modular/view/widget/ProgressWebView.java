/*
 * Adds a loading bar to a WebView: a horizontal ProgressBar, full width and 3 px tall, is placed
 * as a child at the top-left, and the view's own chrome client updates it as pages load. The bar
 * hides at 100 and reappears on the next lower progress, the page title is copied into an optional
 * TextView, and scroll changes move the bar to the current scroll offset so it stays at the top of
 * the visible area.
 */
package com.basic.modular.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProgressWebView extends WebView {
    private ProgressBar progressbar;
    private TextView titleView;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.MATCH_PARENT,
                3, 0, 0);
        progressbar.setLayoutParams(lp);
        addView(progressbar);
        // Installing a different WebChromeClient later replaces this one, which stops both
        // progress and title updates.
        setWebChromeClient(new WebChromeClient());
    }

    public void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                progressbar.setVisibility(View.GONE);
            } else {
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressbar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
