/*
 * Callback shaped like an activity result: request code, result code, Intent.
 */
package com.basic.modular.listener;

import android.content.Intent;

/**
 * fragment  回调
 */

public interface onFragmentResult {
    void onResult(int requestCode, int resultCode, Intent data);
}
