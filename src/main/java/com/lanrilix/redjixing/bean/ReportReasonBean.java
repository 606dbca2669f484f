/*
 * Pairs a content string, fixed by the constructor since it has no setter, with a select flag that
 * starts false and can be changed.
 */
package com.lanrilix.redjixing.bean;

public class ReportReasonBean {
    private String content;
    private boolean select;

    public ReportReasonBean(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
