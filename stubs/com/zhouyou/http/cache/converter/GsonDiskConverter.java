// Stands in for RxEasyHttp's com.zhouyou.http.cache.converter.GsonDiskConverter. No request of the
// app turns the disk cache on, so there is nothing for it to convert.
package com.zhouyou.http.cache.converter;

public class GsonDiskConverter {
}
