/*
 * Holds one page of viewer records: a total count plus a list of entries. Each entry has a scan
 * pin, a nickname, an avatar, several int codes and a scan time stored as a string. Every field
 * has a plain getter and setter with no checks, so the bean carries whatever values it is given.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class WhoSeeMeBean {
    /**
     * Set separately from the list and never computed from it, so it can differ from list.size().
     */
    private int totalCount;
    /**
     * Null until setList is called, and the getter returns the same reference.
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

    public static class ListBean {
        private String scanPin;
        private String nickName;
        private String avatar;
        /**
         * sexType, userLevel, isOnline and isVerify are raw ints rather than enums or booleans,
         * and no meaning for their values is defined here.
         */
        private int sexType;
        private int age;
        private int userLevel;
        private int isOnline;
        private int isVerify;
        /**
         * Kept as text, and nothing here parses it into a time value.
         */
        private String scanTime;

        public String getScanPin() {
            return scanPin;
        }

        public void setScanPin(String scanPin) {
            this.scanPin = scanPin;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getIsOnline() {
            return isOnline;
        }

        public void setIsOnline(int isOnline) {
            this.isOnline = isOnline;
        }

        public int getIsVerify() {
            return isVerify;
        }

        public void setIsVerify(int isVerify) {
            this.isVerify = isVerify;
        }

        public String getScanTime() {
            return scanTime;
        }

        public void setScanTime(String scanTime) {
            this.scanTime = scanTime;
        }
    }
}
