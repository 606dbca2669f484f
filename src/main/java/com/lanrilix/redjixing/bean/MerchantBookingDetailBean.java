/*
 * Three levels of nesting: a list of items, each item holding a list of seats, and each seat a
 * name and an isSale flag string. All lists are kept by reference and are null until set.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class MerchantBookingDetailBean {
    private List<MerchantBookingDetailItemBean> list;

    public List<MerchantBookingDetailItemBean> getList() {
        return list;
    }

    public void setList(List<MerchantBookingDetailItemBean> list) {
        this.list = list;
    }

    public static class MerchantBookingDetailItemBean {
        private List<BookingSeatBean> seats;

        public List<BookingSeatBean> getSeats() {
            return seats;
        }

        public void setSeats(List<BookingSeatBean> seats) {
            this.seats = seats;
        }

        /**
         * Reached as MerchantBookingDetailBean.MerchantBookingDetailItemBean.BookingSeatBean.
         */
        public static class BookingSeatBean {
            private String name;
            /**
             * A String, not a boolean, so tests must compare its text. This class attaches no
             * meaning to its values.
             */
            private String isSale;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIsSale() {
                return isSale;
            }

            public void setIsSale(String isSale) {
                this.isSale = isSale;
            }
        }
    }
}
