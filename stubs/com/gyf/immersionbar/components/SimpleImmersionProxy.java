// Stand-in for ImmersionBar's SimpleImmersionProxy: calls the owning fragment's initImmersionBar
// whenever the fragment becomes visible with its activity created (visible hint, shown again,
// configuration change), if the owner has immersion enabled.
package com.gyf.immersionbar.components;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class SimpleImmersionProxy {
    private Fragment fragment;
    private SimpleImmersionOwner owner;
    private boolean activityCreated;

    public SimpleImmersionProxy(Fragment fragment) {
        this.fragment = fragment;
        this.owner = (SimpleImmersionOwner) fragment;
    }

    private void initIfVisible() {
        if (fragment != null && activityCreated && fragment.getUserVisibleHint() && !fragment.isHidden()
                && owner.immersionBarEnabled()) {
            owner.initImmersionBar();
        }
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) initIfVisible();
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        activityCreated = true;
        initIfVisible();
    }

    public void onHiddenChanged(boolean hidden) {
        if (!hidden) initIfVisible();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        initIfVisible();
    }

    public void onDestroy() {
        fragment = null;
        owner = null;
    }
}
