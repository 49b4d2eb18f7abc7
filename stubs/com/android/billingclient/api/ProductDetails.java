package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's product details (not rebuilt): the product id.
 */
public class ProductDetails {

    private final String product_id;

    ProductDetails(String productId) {
        product_id = productId;
    }

    public String getProductId() {
        return product_id;
    }
}
