// Stand-in for NetEase UIKit's LocationProvider: where the user is, for location features of the chat.
package com.netease.nim.uikit.api.model.location;

import android.content.Context;

public interface LocationProvider {
    void requestLocation(Context context, Callback callback);

    interface Callback {
        void onSuccess(double longitude, double latitude, String address);
    }
}
