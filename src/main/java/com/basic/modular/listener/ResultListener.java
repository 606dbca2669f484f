/*
 * Callback that hands over a single value of type T through result.
 */
package com.basic.modular.listener;

public interface ResultListener<T> {
    void result(T t);
}
