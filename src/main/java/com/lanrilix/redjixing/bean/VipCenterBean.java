/*
 * Pairs an unparsed String deadline with an int level behind plain getters and setters; the level
 * defaults to 0 when unset.
 */
package com.lanrilix.redjixing.bean;

public class VipCenterBean {
    private String memberDeadline;//	会员截止日期
    private int userLevel;	//会员类型

    public String getMemberDeadline() {
        return memberDeadline;
    }

    public void setMemberDeadline(String memberDeadline) {
        this.memberDeadline = memberDeadline;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
