package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing library's product query (not rebuilt): the products asked for.
 */
public class QueryProductDetailsParams {

    final List<Product> product_list;

    private QueryProductDetailsParams(List<Product> productList) {
        product_list = productList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private List<Product> product_list;

        public Builder setProductList(List<Product> productList) {
            product_list = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            return new QueryProductDetailsParams(product_list);
        }
    }

    public static class Product {
        final String product_id;

        private Product(String productId) {
            product_id = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String product_id;

            public Builder setProductId(String productId) {
                product_id = productId;
                return this;
            }

            /**
             * Drops the type, unlike the library, which keeps it on the product; only the id
             * reaches queryProductDetailsAsync.
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product(product_id);
            }
        }
    }
}
