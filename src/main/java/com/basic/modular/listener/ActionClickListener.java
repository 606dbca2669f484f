/*
 * Generic callback pair: ActionListener gets a T, ClickListener an E.
 */
package com.basic.modular.listener;

public interface ActionClickListener<T, E> {
    void ActionListener(T t);
    void ClickListener(E e);
}
