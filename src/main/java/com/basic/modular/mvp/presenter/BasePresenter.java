/*
 * Contract that BaseModel implements by storing, testing and clearing one view.
 */
package com.basic.modular.mvp.presenter;

import com.basic.modular.mvp.view.BaseView;

public interface BasePresenter {

	/**
	 *
	 * @param view base view
	 */
	void attachView(BaseView view);

	boolean checkView();

	void detachView();

}
