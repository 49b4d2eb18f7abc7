package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the consent service's entry point (not rebuilt): one consent state per process,
 * and a form that always loads.
 */
public class UserMessagingPlatform {

    private static ConsentInformation consent_information;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        if (consent_information == null) {
            consent_information = new ConsentInformation();
        }
        return consent_information;
    }

    public static void loadConsentForm(Context context, final OnConsentFormLoadSuccessListener successListener,
                                       OnConsentFormLoadFailureListener failureListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Always succeeds, with no network and no form content; the library fetches the
                // form and can fail.
                successListener.onConsentFormLoadSuccess(new ConsentForm());
            }
        });
    }
}
