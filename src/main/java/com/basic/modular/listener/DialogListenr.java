/*
 * Two no-argument callbacks, onCancel and onConfirm, left to implementers.
 */
package com.basic.modular.listener;

public interface DialogListenr {
    void onCancel();

    void onConfirm();
}
