/*
 * Pairs a combo string with a selection flag that starts false and changes only through setSelect.
 */
package com.lanrilix.redjixing.bean;

public class ComboBean {
    private String combo;
    private boolean select;

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
