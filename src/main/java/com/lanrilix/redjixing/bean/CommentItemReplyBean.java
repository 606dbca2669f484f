/*
 * Generic paging state for replies under a comment: the content shown, the batch loaded most
 * recently, the reported total, page and size, and three flags. Both lists start empty, paging
 * starts at page 1 with size 10, and isNeedSpread and isReset start true. Every setter stores its
 * argument as given, so a null list can replace an empty default.
 */
package com.lanrilix.redjixing.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复数据
 */
public class CommentItemReplyBean<T> {
    private List<T> content = new ArrayList<>();
    //回复总条数
    private long totalElements = 0;
    /**
     * setLoadMoreList replaces this reference rather than adding to it, so the previous batch is
     * no longer held here.
     */
    private List<T> loadMoreList = new ArrayList<>();
    private int page = 1;
    private int size = 10;
    private boolean isNeedSpread = true;
    private boolean isLoadAll;
    private boolean isReset = true;

    public List<T> getContent() {
        return content;

    }

    public void setContent(List<T> content) {
        this.content = content;
    }

    /**
     * Reads and writes the totalElements field despite the accessor name.
     */
    public long getReplyTotalCount() {
        return totalElements;
    }

    public void setReplyTotalCount(long totalElements) {
        this.totalElements = totalElements;
    }

    public List<T> getLoadMoreList() {
        return loadMoreList;
    }

    //设置新的加载更多数据
    public void setLoadMoreList(List<T> loadMoreList) {
        this.loadMoreList = loadMoreList;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isNeedSpread() {
        return isNeedSpread;
    }

    public void setNeedSpread(boolean needSpread) {
        isNeedSpread = needSpread;
    }

    public boolean isLoadAll() {
        return isLoadAll;
    }

    public void setLoadAll(boolean loadAll) {
        isLoadAll = loadAll;
    }

    public boolean isReset() {
        return isReset;
    }

    public void setReset(boolean reset) {
        isReset = reset;
    }
}
