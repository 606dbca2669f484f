// Stand-in for ImmersionBar's SimpleImmersionOwner: a fragment that sets up its own bars.
package com.gyf.immersionbar.components;

public interface SimpleImmersionOwner {
    void initImmersionBar();

    boolean immersionBarEnabled();
}
