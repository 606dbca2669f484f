/*
 * Callback that receives the clicked view and the index of its page.
 */
package com.lanrilix.redjixing.view.bannerview;

import android.view.View;

public interface IBannerItemClickListener {

    void onItemClick(View view, int position);
}
