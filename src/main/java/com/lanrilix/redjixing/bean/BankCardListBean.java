/*
 * Holds a list of bank cards. Each entry keeps id, bank name, numeric bank type and its name, card
 * number, and a default marker, and prints as the bank name followed by the card's last four
 * characters.
 */
package com.lanrilix.redjixing.bean;

import java.util.List;

public class BankCardListBean {
    /**
     * Stays null until setList runs.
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
        private String bankName;
        private int bankType;
        private String bankTypeName;
        private String cardNumber;
        /**
         * isDefault is text rather than a boolean, so checking for the default card means
         * comparing strings.
         */
        private String isDefault;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public int getBankType() {
            return bankType;
        }

        public void setBankType(int bankType) {
            this.bankType = bankType;
        }

        public String getBankTypeName() {
            return bankTypeName;
        }

        public void setBankTypeName(String bankTypeName) {
            this.bankTypeName = bankTypeName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        @Override
        public String toString() {
            // Example: bankName "X Bank" with cardNumber "6222001234" gives "X Bank 1234".
            // cardNumber must be non-null and at least four characters long, or substring throws;
            // a null bankName prints as "null".
            return bankName + " " + cardNumber.substring(cardNumber.length() - 4);
        }
    }
}
