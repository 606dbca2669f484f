/*
 * Holds a list of code and count pairs, each a giftCode string with an int giftCount; the list
 * stays null until set.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class BuildClassStatisticsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String giftCode;
        /**
         * giftCount reads 0 when unset. Nothing here sums or merges entries, so duplicate codes
         * stay as separate rows.
         */
        private int giftCount;

        public String getGiftCode() {
            return giftCode;
        }

        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public int getGiftCount() {
            return giftCount;
        }

        public void setGiftCount(int giftCount) {
            this.giftCount = giftCount;
        }
    }
}
