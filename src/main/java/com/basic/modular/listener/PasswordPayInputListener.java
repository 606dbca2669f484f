/*
 * Single no-argument close callback; implementers decide what closing does.
 */
package com.basic.modular.listener;

/**
 *  支付接口密码回调
 */
public interface PasswordPayInputListener {
    void close();
}
