/*
 * Holds one view in mView between attachView and detachView.
 */
package com.basic.modular.mvp.model;

import com.basic.modular.mvp.presenter.BasePresenter;
import com.basic.modular.mvp.view.BaseView;

@SuppressWarnings("unchecked")
public class BaseModel<T extends BaseView> implements BasePresenter {

	protected T mView;

	@Override
	public void attachView(BaseView view) {
		// T is erased, so a wrong view type fails only when mView is used.
		mView = (T) view;
	}

	@Override
	public void detachView() {
		mView = null;
	}

	@Override
	public boolean checkView() {
		return mView != null ? true : false;
	}
}
