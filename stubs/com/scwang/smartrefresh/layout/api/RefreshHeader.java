// Stand-in for SmartRefreshLayout's RefreshHeader: the header type named in moving callbacks (none is drawn here, so it is passed as null).
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
