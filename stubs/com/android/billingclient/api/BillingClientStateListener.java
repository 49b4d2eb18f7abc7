package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's BillingClientStateListener (not rebuilt).
 */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
