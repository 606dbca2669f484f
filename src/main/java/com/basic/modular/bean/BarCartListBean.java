/*
 * Nested holders for a list of entries, each with a quantity, a product id and the product
 * details, including a price and content strings. There are only getters and setters, with no
 * checks and no derived values such as totals.
 */
package com.basic.modular.bean;

import java.util.List;

public class BarCartListBean {
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * Stays 0 when never set.
         */
        private int number;
        private String productId;
        private ProductInfoBean productInfo;

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public ProductInfoBean getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(ProductInfoBean productInfo) {
            this.productInfo = productInfo;
        }

        public static class ProductInfoBean {
            private String name;
            /**
             * Held as double, so sums of prices can carry binary rounding error.
             */
            private double price;
            /**
             * Null until set; each element holds only a content string.
             */
            private List<ResourcesBean> resources;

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

            public List<ResourcesBean> getResources() {
                return resources;
            }

            public void setResources(List<ResourcesBean> resources) {
                this.resources = resources;
            }

            public static class ResourcesBean {
                private String content;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }
            }
        }
    }
}
