/*
 * Holds an empty whiteboard setup hook; calling init performs no work.
 */
package com.lanrilix.redjixing;

/**
 * 白板模块的定制。RTSKit 只保存选项，没有白板会话可以监听，所以这里没有要注册的。
 */
public class RTSHelper {
    public static void init() {
    }
}
