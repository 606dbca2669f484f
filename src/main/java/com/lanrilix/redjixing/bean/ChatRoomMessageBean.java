/*
 * Plain mutable holder pairing an int type code, a content string and a UserSelfBean. Its fields
 * start at 0 and null and change only through their setters.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

public class ChatRoomMessageBean {
    private int type;
    private String content;
    private UserSelfBean bean;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public UserSelfBean getBean() {
        return bean;
    }

    public void setBean(UserSelfBean bean) {
        this.bean = bean;
    }
}
