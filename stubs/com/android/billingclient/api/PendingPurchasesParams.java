package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's pending-purchase settings (not rebuilt).
 */
public class PendingPurchasesParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
