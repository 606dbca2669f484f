/*
 * Wraps a list of ListBean entries, each describing one post bar: ids, type and name, icon, theme
 * and introduction, a join flag, counts, a level, a notify setting and a UserSelfBean for the
 * associated user. Every method only stores or returns a field, so the list and any string or user
 * reference may be null, and the numbers default to 0.
 */
package com.lanrilix.redjixing.bean;

import com.basic.modular.bean.UserSelfBean;

import java.util.List;

public class PostBarListBean {
    /**
     * Null until setList is called; getList returns the stored list itself, so edits made through
     * it change this object.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String id;
        private String pin;
        private String type;
        private String name;
        private String icon;
        private String theme;
        private String introduce;
        private String barName;
        /**
         * Kept as a string, not a boolean, so it holds whatever value the caller stores; nothing
         * here converts it.
         */
        private String isJoin;
        /**
         * Counts and levels are plain ints that default to 0; no range is checked, so negative
         * values are kept as given.
         */
        private int joinCount;
        private int userLevel;
        /**
         * An int rather than a boolean; the class leaves its meaning to the code that reads it.
         */
        private int isNewArticleNotify;
        private UserSelfBean user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPin() {
            return pin;
        }

        public void setPin(String pin) {
            this.pin = pin;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTheme() {
            return theme;
        }

        public void setTheme(String theme) {
            this.theme = theme;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getBarName() {
            return barName;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }

        public int getJoinCount() {
            return joinCount;
        }

        public void setJoinCount(int joinCount) {
            this.joinCount = joinCount;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public int getIsNewArticleNotify() {
            return isNewArticleNotify;
        }

        public void setIsNewArticleNotify(int isNewArticleNotify) {
            this.isNewArticleNotify = isNewArticleNotify;
        }

        public UserSelfBean getUser() {
            return user;
        }

        public void setUser(UserSelfBean user) {
            this.user = user;
        }
    }
}
