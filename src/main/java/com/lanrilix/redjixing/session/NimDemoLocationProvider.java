package com.lanrilix.redjixing.session;

import android.content.Context;

import com.basic.modular.Common;
import com.netease.nim.uikit.api.model.location.LocationProvider;

/**
 * 位置提供者：页面定位（BaseActivity.setLocation）保存在 Common 里的最近一次结果
 */
public class NimDemoLocationProvider implements LocationProvider {

    @Override
    public void requestLocation(Context context, Callback callback) {
        callback.onSuccess(Common.currentLongitude, Common.currentLatitude,
                Common.currentCity + Common.currentDistrict + Common.currentStreet + Common.currentPoiName);
    }
}
