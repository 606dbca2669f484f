/*
 * Groups the detail of one bar into three parts that are set and read whole: basic info, a booking
 * title of type BookTitleBean, and the latest evaluation. BarInfoBean carries identity, address,
 * location, contact, description, opening times, score and cpa, counters, tags, two booleans, an
 * activity list and a resource list. LastEvalBean carries the last reviewer's avatar, nickname,
 * anonymous flag, level and text.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class BarDetailBean {
    /**
     * Any of the three parts can be null when absent; the getters return the stored reference, so
     * a change made through one is seen by every holder.
     */
    private BarInfoBean barInfo;
    private BookTitleBean bookingTitle;
    private LastEvalBean lastEval;

    public BarInfoBean getBarInfo() {
        return barInfo;
    }

    public void setBarInfo(BarInfoBean barInfo) {
        this.barInfo = barInfo;
    }

    public BookTitleBean getBookingTitle() {
        return bookingTitle;
    }

    public void setBookingTitle(BookTitleBean bookingTitle) {
        this.bookingTitle = bookingTitle;
    }

    public LastEvalBean getLastEval() {
        return lastEval;
    }

    public void setLastEval(LastEvalBean lastEval) {
        this.lastEval = lastEval;
    }

    /**
     * Outside code names this type BarDetailBean.BarInfoBean; it has no link back to the outer
     * bean.
     */
    public static class BarInfoBean {
        private String id;
        private String name;
        private String icon;
        private String address;
        /**
         * location is one string; nothing here splits it into coordinates or validates it.
         */
        private String location;
        private String contract;
        private String describe;
        /**
         * startOpenTime and endOpenTime are strings; nothing here parses them or checks that the
         * end follows the start, so a range that crosses midnight passes through unchanged.
         */
        private String startOpenTime;
        private String endOpenTime;
        /**
         * score and cpa are doubles that read 0.0 when unset, so a missing score cannot be told
         * apart from a real zero.
         */
        private double score;
        private double cpa;
        /**
         * hotValue and salesCount are ints, reading 0 when unset, with a ceiling of 2147483647.
         */
        private int hotValue;
        private int salesCount;
        /**
         * tags stays null until set; check it before iterating.
         */
        private List<String> tags;
        /**
         * freeOrder and seatCancel are primitive booleans that read false when unset, the same as
         * an explicit false.
         */
        private boolean freeOrder;
        private boolean seatCancel;
        /**
         * actList holds the top-level BarActivityBean type, not BarActivitiesBean.ListBean, though
         * both carry one content string.
         */
        private List<BarActivityBean> actList;
        /**
         * Each resInfoList entry is a content string tagged with an int type; nothing here checks
         * the type's range, and an unset type reads 0.
         */
        private List<ResInfoListBean> resInfoList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public String getStartOpenTime() {
            return startOpenTime;
        }

        public void setStartOpenTime(String startOpenTime) {
            this.startOpenTime = startOpenTime;
        }

        public String getEndOpenTime() {
            return endOpenTime;
        }

        public void setEndOpenTime(String endOpenTime) {
            this.endOpenTime = endOpenTime;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public double getCpa() {
            return cpa;
        }

        public void setCpa(double cpa) {
            this.cpa = cpa;
        }

        public int getHotValue() {
            return hotValue;
        }

        public void setHotValue(int hotValue) {
            this.hotValue = hotValue;
        }

        public int getSalesCount() {
            return salesCount;
        }

        public void setSalesCount(int salesCount) {
            this.salesCount = salesCount;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public boolean isFreeOrder() {
            return freeOrder;
        }

        public void setFreeOrder(boolean freeOrder) {
            this.freeOrder = freeOrder;
        }

        public boolean isSeatCancel() {
            return seatCancel;
        }

        public void setSeatCancel(boolean seatCancel) {
            this.seatCancel = seatCancel;
        }

        public List<BarActivityBean> getActList() {
            return actList;
        }

        public void setActList(List<BarActivityBean> actList) {
            this.actList = actList;
        }

        public List<ResInfoListBean> getResInfoList() {
            return resInfoList;
        }

        public void setResInfoList(List<ResInfoListBean> resInfoList) {
            this.resInfoList = resInfoList;
        }

        /**
         * Nested two levels deep, so outside code names it
         * BarDetailBean.BarInfoBean.ResInfoListBean.
         */
        public static class ResInfoListBean {
            private String content;
            private int type;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }

    /**
     * The latest evaluation's fields are stored exactly as given; no formatting happens here.
     */
    public static class LastEvalBean {
        private String avatar;
        private String nickName;
        /**
         * anonymous is an int, not a boolean, and reads 0 when unset. The getters return avatar
         * and nickName whatever its value, so hiding them is left to callers.
         */
        private int anonymous;
        private int userLevel;
        /**
         * Holds the evaluation text alone; no time or score for it is kept here.
         */
        private String lastEvalText;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public String getLastEvalText() {
            return lastEvalText;
        }

        public void setLastEvalText(String lastEvalText) {
            this.lastEvalText = lastEvalText;
        }
    }
}
