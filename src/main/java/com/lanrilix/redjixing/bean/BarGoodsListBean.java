/*
 * Holds product groups. Each group has a key, an int type, a select flag and a list of products;
 * each product carries an id, name, price and old price, count, recommend and goodsType ints, and
 * resource entries. Only the product type implements Serializable, so a single product can be
 * written on its own but a group or the outer bean cannot.
 */
package com.lanrilix.redjixing.bean;

import java.io.Serializable;
import java.util.List;

public class BarGoodsListBean {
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
        private String key;
        private int type;
        /**
         * select reads false until set and lives on each group, so flipping it on one group leaves
         * the others unchanged.
         */
        private boolean select;
        /**
         * Stays null until set; a group with a null list has no products to show.
         */
        private List<ProductInfosBean> productInfos;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public List<ProductInfosBean> getProductInfos() {
            return productInfos;
        }

        public void setProductInfos(List<ProductInfosBean> productInfos) {
            this.productInfos = productInfos;
        }

        /**
         * Writing a product with a non-null resources list requires the list and its ResourcesBean
         * elements to be serializable, or writeObject throws NotSerializableException.
         */
        public static class ProductInfosBean implements Serializable {
            private String id;
            private String name;
            /**
             * price and oldPrice are doubles, so totals built from them carry binary rounding,
             * such as 0.1 + 0.2 becoming 0.30000000000000004.
             */
            private double price;
            private double oldPrice;
            /**
             * count is an int that reads 0 when unset; nothing here bounds it, so negative values
             * are kept as given.
             */
            private int count;
            /**
             * recommend and goodsType are ints kept as given and read 0 when unset.
             */
            private int recommend;
            private int goodsType;
            private List<ResourcesBean> resources;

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

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public double getOldPrice() {
                return oldPrice;
            }

            public void setOldPrice(double oldPrice) {
                this.oldPrice = oldPrice;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public int getRecommend() {
                return recommend;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public List<ResourcesBean> getResources() {
                return resources;
            }

            public void setResources(List<ResourcesBean> resources) {
                this.resources = resources;
            }
        }
    }
}
