package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing library's ProductDetailsResponseListener (not rebuilt).
 */
public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
