// Stands in for RxEasyHttp's com.zhouyou.http.cache.model.CacheMode (only the mode the app names).
package com.zhouyou.http.cache.model;

public enum CacheMode {
    CACHEANDREMOTEDISTINCT
}
