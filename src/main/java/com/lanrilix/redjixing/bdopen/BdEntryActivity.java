/*
 * Activity that adds the translucent status bar flag to its window during onCreate and then
 * finishes at once, showing nothing itself.
 */
package com.lanrilix.redjixing.bdopen;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * 入口页：设置窗口标志后立即关闭
 */

public class BdEntryActivity extends Activity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        finish();
    }
}
