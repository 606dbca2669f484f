/*
 * Holds an empty contact setup hook; calling init does nothing.
 */
package com.lanrilix.redjixing;

/**
 * 通讯录定制。通讯录页面是应用自己的（fragment/im），UIKit 没有通讯录列表可定制。
 */
public class ContactHelper {
    public static void init() {
    }
}
