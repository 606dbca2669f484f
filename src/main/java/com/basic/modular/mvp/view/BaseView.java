package com.basic.modular.mvp.view;

import android.content.Context;

/**
 * What a presenter needs from its screen. Screens that are also rxlifecycle providers bind the
 * requests to their lifecycle (see RxSchedulers.bindToLifecycle).
 */
public interface BaseView {

    Context getContext();
}
