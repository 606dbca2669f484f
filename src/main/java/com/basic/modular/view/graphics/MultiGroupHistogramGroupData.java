/*
 * Holds one group of the histogram: a name drawn under the group, its bars in drawing order, and a
 * selection flag.
 */
package com.basic.modular.view.graphics;

import java.util.List;

/**
 * A group of bars under one name; a selected group shows its value labels.
 */
public class MultiGroupHistogramGroupData {

    /**
     * Drawn centred under the group; null draws no name.
     */
    private String groupName;
    /**
     * A null list draws no bars, but the group still takes one bar's width in the layout.
     */
    private List<MultiGroupHistogramChildData> childDataList;
    /**
     * When true, the view draws the name darker and prints each bar's value above it; taps never
     * change it.
     */
    private boolean select;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<MultiGroupHistogramChildData> getChildDataList() {
        return childDataList;
    }

    public void setChildDataList(List<MultiGroupHistogramChildData> childDataList) {
        this.childDataList = childDataList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
