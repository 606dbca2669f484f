/*
 * Holds an on/off status and two url strings, with value-based equals and hashCode over all three
 * fields.
 */
package com.lanrilix.redjixing.bean;

import java.util.Objects;

public class InviteActivityBean {
    private boolean status;
    private String imgUrl;
    private String inviteUrl;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. It accepts subclasses as well, so a subclass instance can
        // equal this one.
        if (!(o instanceof InviteActivityBean)) return false;
        InviteActivityBean b = (InviteActivityBean) o;
        return status == b.status && Objects.equals(imgUrl, b.imgUrl) && Objects.equals(inviteUrl, b.inviteUrl);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal beans get equal hash codes. Changing a
        // field after storing the bean in a HashSet leaves it in the wrong bucket.
        return Objects.hash(status, imgUrl, inviteUrl);
    }
}
