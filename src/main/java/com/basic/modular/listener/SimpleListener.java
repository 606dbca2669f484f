/*
 * Callback with one no-argument result method that carries no data.
 */
package com.basic.modular.listener;

public interface SimpleListener{
    void result();
}
