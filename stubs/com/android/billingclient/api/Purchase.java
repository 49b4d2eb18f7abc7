package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for the Play billing library's purchase (not rebuilt). The billing stand-in never
 * creates one: it owns nothing to sell.
 */
public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final List<String> products;
    private final int purchase_state;
    private final String purchase_token;
    private final boolean acknowledged;

    public Purchase(List<String> products, int purchaseState, String purchaseToken, boolean acknowledged) {
        this.products = products;
        this.purchase_state = purchaseState;
        this.purchase_token = purchaseToken;
        this.acknowledged = acknowledged;
    }

    public List<String> getProducts() {
        return products;
    }

    public int getPurchaseState() {
        return purchase_state;
    }

    public String getPurchaseToken() {
        return purchase_token;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }
}
