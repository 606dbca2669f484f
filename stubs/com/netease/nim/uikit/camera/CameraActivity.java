// Stand-in for NetEase UIKit's CameraActivity (taking a photo or video). There is no camera device
// here: it closes at once and returns no picture (RESULT_CANCELED).
package com.netease.nim.uikit.camera;

import android.app.Activity;
import android.os.Bundle;

public class CameraActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
