package com.lanrilix.redjixing;

/**
 * 日志初始化。UIKit 的 LogUtil 直接写 logcat，不留日志文件，所以这里没有要准备的。
 */
public class LogHelper {
    public static void init() {
    }
}
