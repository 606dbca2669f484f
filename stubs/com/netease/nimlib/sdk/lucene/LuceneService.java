// Stand-in for NetEase NIM SDK (nimlib): full-text search index (none is kept here).
package com.netease.nimlib.sdk.lucene;

public class LuceneService {
    public void clearCache() {
    }
}
