package com.android.billingclient.api;

/**
 * Stand-in for the Play billing library's result (not rebuilt): a response code and a message.
 */
public class BillingResult {

    private final int response_code;
    private final String debug_message;

    public BillingResult(int responseCode, String debugMessage) {
        response_code = responseCode;
        debug_message = debugMessage;
    }

    public int getResponseCode() {
        return response_code;
    }

    public String getDebugMessage() {
        return debug_message;
    }
}
