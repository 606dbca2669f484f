/*
 * Callback that receives a value of type T plus a success flag.
 */
package com.basic.modular.listener;

public interface MonitorListener<T> {
    void listener(T t, boolean isSuccess);
}
