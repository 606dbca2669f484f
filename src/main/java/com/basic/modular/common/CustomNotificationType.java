/*
 * Two distinct int codes, 1 and 2, held as compile-time constants.
 */
package com.basic.modular.common;

public class CustomNotificationType {
    public final static int Link = 1;               // 好友申请(请求协议)
    public final static int cancelLink = 2;              // 好友申请(取消协议)
}
