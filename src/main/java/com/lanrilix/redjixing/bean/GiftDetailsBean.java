/*
 * Holds a list of gift records. Each record names a gift code, count and unit price, together with
 * sender and recipient identifiers, names and icons. The nested ListBean also has showTime, a
 * boolean that nothing here derives from createTime. Whoever fills the list therefore decides
 * which entries show their time. All values are stored as given, with no checks.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class GiftDetailsBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String createTime;
        /**
         * Starts false, and no code in this class sets it, so callers must set it explicitly for
         * each record.
         */
        private boolean showTime;
        private String giftCode;
        /**
         * Count and unit price are kept apart and never multiplied here. Any total, such as 3
         * gifts at 9.9, is computed by the caller, and in double arithmetic the product may not be
         * exact.
         */
        private int giftCount;
        private double giftPrice;
        /**
         * Sender fields are pin, nickname and icon, while the recipient's name field is
         * recipientName rather than recipientNickName. Mapping by name must use these exact
         * spellings.
         */
        private String senderPin;
        private String senderNickName;
        private String senderIcon;
        private String recipientPin;
        private String recipientName;
        private String recipientIcon;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isShowTime() {
            return showTime;
        }

        public void setShowTime(boolean showTime) {
            this.showTime = showTime;
        }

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

        public double getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(double giftPrice) {
            this.giftPrice = giftPrice;
        }

        public String getSenderPin() {
            return senderPin;
        }

        public void setSenderPin(String senderPin) {
            this.senderPin = senderPin;
        }

        public String getSenderNickName() {
            return senderNickName;
        }

        public void setSenderNickName(String senderNickName) {
            this.senderNickName = senderNickName;
        }

        public String getSenderIcon() {
            return senderIcon;
        }

        public void setSenderIcon(String senderIcon) {
            this.senderIcon = senderIcon;
        }

        public String getRecipientPin() {
            return recipientPin;
        }

        public void setRecipientPin(String recipientPin) {
            this.recipientPin = recipientPin;
        }

        public String getRecipientName() {
            return recipientName;
        }

        public void setRecipientName(String recipientName) {
            this.recipientName = recipientName;
        }

        public String getRecipientIcon() {
            return recipientIcon;
        }

        public void setRecipientIcon(String recipientIcon) {
            this.recipientIcon = recipientIcon;
        }
    }
}
