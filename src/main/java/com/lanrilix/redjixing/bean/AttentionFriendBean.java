/*
 * Holds one page of followed users: a totalCount and a list of entries that add a wealth icon and
 * an icon verification flag to the basic profile fields pin, nickName, icon, sexType, age and
 * userLevel.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class AttentionFriendBean {
    /**
     * totalCount is stored apart from the list, and nothing here ties it to the list's size, so
     * the two can differ.
     */
    private int totalCount;
    /**
     * The list stays null until setList runs; check it before iterating.
     */
    private List<ListBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean is its own nested type and shares no base with AddFriendBean.ListBean, though six
     * of its fields carry the same names.
     */
    public static class ListBean {
        private String pin;
        private String nickName;
        private String icon;
        private int sexType;
        private int age;
        private int userLevel;
        private String wealthIcon;
        /**
         * isRealIconVerify is an int flag stored as given; when it is absent it reads 0, the same
         * as an explicit 0.
         */
        private int isRealIconVerify;

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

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

        public int getSexType() {
            return sexType;
        }

        public void setSexType(int sexType) {
            this.sexType = sexType;
        }

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public String getWealthIcon() {
            return wealthIcon;
        }

        public void setWealthIcon(String wealthIcon) {
            this.wealthIcon = wealthIcon;
        }

        public int getIsRealIconVerify() {
            return isRealIconVerify;
        }

        public void setIsRealIconVerify(int isRealIconVerify) {
            this.isRealIconVerify = isRealIconVerify;
        }
    }
}
