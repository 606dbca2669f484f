// Stand-in for ShareSDK: the Douyin platform (sharing and sign-in are not available here).
package cn.sharesdk.douyin;

import cn.sharesdk.framework.Platform;

public class Douyin extends Platform {
    public static final String NAME = "Douyin";

    public Douyin() {
        super(NAME);
    }
}
