/*
 * Holds a list of user entries, each with pin, nickName, icon, sexType and age, set and read back
 * unchanged. Unlike AddFriendBean's entries, these carry no userLevel.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class BlackListBean {
    /**
     * Stays null until setList runs; check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String pin;
        private String nickName;
        private String icon;
        /**
         * sexType and age are ints that default to 0, so a missing age cannot be told apart from a
         * real 0.
         */
        private int sexType;
        private int age;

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
    }
}
