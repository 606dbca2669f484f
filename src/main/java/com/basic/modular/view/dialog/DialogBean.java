/*
 * Holds the title, message, button labels and cancel-button flag of a prompt dialog, all fixed at
 * construction. Being Serializable, it can be put into a Bundle or an Intent extra.
 */
package com.basic.modular.view.dialog;

import java.io.Serializable;

/**
 * Texts of a prompt dialog (LoginTipsDialog).
 */
public class DialogBean implements Serializable {

    private String title;
    private String content;
    private String cancel;
    private String confirm;
    private boolean showCancel;

    public DialogBean(String title, String content, String cancel, String confirm, boolean showCancel) {
        this.title = title;
        this.content = content;
        this.cancel = cancel;
        this.confirm = confirm;
        this.showCancel = showCancel;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCancel() {
        return cancel;
    }

    public String getConfirm() {
        return confirm;
    }

    public boolean isShowCancel() {
        return showCancel;
    }
}
