// Stand-in for SmartRefreshLayout's RefreshFooter: the footer type named in moving callbacks (none is drawn here, so it is passed as null).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter {
}
