/*
 * Holds four values with getters and setters and gives them value equality, so two instances with
 * the same four fields count as equal in sets and as map keys. Changing any of those fields after
 * inserting an instance into a hash-based collection changes its hashCode.
 */
package com.lanrilix.redjixing.bean;

import java.util.Objects;

public class RedPacketHistoryInfoBean {
    private String nickName;
    private String icon;
    private double amountCount;
    private int redPackageNum;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getAmountCount() {
        return amountCount;
    }

    public void setAmountCount(double amountCount) {
        this.amountCount = amountCount;
    }

    public int getRedPackageNum() {
        return redPackageNum;
    }

    public void setRedPackageNum(int redPackageNum) {
        this.redPackageNum = redPackageNum;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // with matching fields also counts as equal.
        if (!(o instanceof RedPacketHistoryInfoBean)) return false;
        RedPacketHistoryInfoBean b = (RedPacketHistoryInfoBean) o;
        // The strings go through Objects.equals, so two null nicknames match; amountCount is
        // compared with ==, so 2.5 and 2.50 match.
        return Objects.equals(nickName, b.nickName) && Objects.equals(icon, b.icon)
                && amountCount == b.amountCount && redPackageNum == b.redPackageNum;
    }

    @Override
    public int hashCode() {
        return Objects.hash(nickName, icon, amountCount, redPackageNum);
    }
}
