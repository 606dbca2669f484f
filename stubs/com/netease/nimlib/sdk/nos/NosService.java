// Stand-in for NetEase NIM SDK (nimlib): NOS storage. Short urls are not resolved: the url comes back as is.
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.impl.NimCore;
import com.netease.nimlib.sdk.InvocationFuture;

public class NosService {
    public InvocationFuture<String> getOriginUrlFromShortUrl(String shortUrl) {
        return NimCore.Result.ok(shortUrl);
    }
}
