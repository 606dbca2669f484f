/*
 * Serializable wrapper for one UserSelfBean whose equals compares the wrapped users.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

import java.io.Serializable;

public class LinkBean implements Serializable {

    private UserSelfBean user;

    public UserSelfBean getUser() {
        return user;
    }

    public void setUser(UserSelfBean user) {
        this.user = user;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LinkBean) {
            LinkBean tmp = (LinkBean) obj;
            // Two LinkBeans with null users are equal; otherwise UserSelfBean.equals decides. An
            // argument that is not a LinkBean falls back to identity.
            return user == null ? tmp.user == null : user.equals(tmp.user);
        }
        return super.equals(obj);
    }

}
