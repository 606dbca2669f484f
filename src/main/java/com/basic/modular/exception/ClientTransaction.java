/*
 * Single method whose activity token lookup always returns null.
 */
package com.basic.modular.exception;

import android.os.IBinder;

public class ClientTransaction {

    public IBinder getActivityToken() {
        return null;
    }
}
