/*
 * Holds one set of evaluation entries plus a total count. Each entry carries author fields, text,
 * numeric ratings, a timestamp string, attached resources and reply strings. totalCount is set
 * separately from list, so it need not equal list.size(), and the class never compares the two.
 * All nested classes are static, so each can be built on its own, and every list field stays null
 * until its setter runs.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class EvaluationListBean {
    /**
     * Independent of list. For example, a caller holding 20 entries of 45 could have totalCount 45
     * while list.size() is 20.
     */
    private int totalCount;
    private List<EvaluationItemBean> list;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<EvaluationItemBean> getList() {
        return list;
    }

    public void setList(List<EvaluationItemBean> list) {
        this.list = list;
    }

    /**
     * One evaluation entry. Its fields are stored as supplied, with no range or format checks.
     */
    public static class EvaluationItemBean {
        private String pin;
        private String nickName;
        private String icon;
        private int userLevel;
        /**
         * An int rather than a boolean. This class assigns no meaning to its values, so callers
         * decide how to test it.
         */
        private int anonymous;
        private String content;
        /**
         * score is a float while cpa is a double, so the two keep different precision; a float
         * holds about 7 significant digits.
         */
        private float score;
        private double cpa;
        private String createTime;
        /**
         * Each resource is a nested EvaluationResourceBean, which is a content string tagged with
         * an int type.
         */
        private List<EvaluationResourceBean> resList;
        /**
         * Replies are stored as bare strings, with no author or time attached.
         */
        private List<String> reply;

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

        public int getUserLevel() {
            return userLevel;
        }

        public void setUserLevel(int userLevel) {
            this.userLevel = userLevel;
        }

        public int getAnonymous() {
            return anonymous;
        }

        public void setAnonymous(int anonymous) {
            this.anonymous = anonymous;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public double getCpa() {
            return cpa;
        }

        public void setCpa(double cpa) {
            this.cpa = cpa;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public List<EvaluationResourceBean> getResList() {
            return resList;
        }

        public void setResList(List<EvaluationResourceBean> resList) {
            this.resList = resList;
        }

        public List<String> getReply() {
            return reply;
        }

        public void setReply(List<String> reply) {
            this.reply = reply;
        }

        /**
         * Doubly nested static class, referenced as
         * EvaluationListBean.EvaluationItemBean.EvaluationResourceBean.
         */
        public static class EvaluationResourceBean {
            private String content;
            /**
             * Stored as given; nothing here restricts its range or ties it to the content string.
             */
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
}
