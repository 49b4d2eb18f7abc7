/*
 * Runs the launch screen. The system splash is held while keepSplashOn is true; after one second,
 * and five more seconds, the flow picks one of two routes to StartActivity. On the route without
 * ads, used when IsAdPurchased reports true, the device is offline, or IsGooglePlayUser reports
 * false, it opens StartActivity after waiting_second seconds and finishes. On the ad route it
 * gathers consent through the User Messaging Platform, stores EEA_USER and ADS_CONSENT_SET with
 * FastSave, and then loads an interstitial. The Ad_Show flag decides which of the load, failure
 * and 15-second timeout callbacks may open StartActivity. Static flags in EUGeneralHelper carry ad
 * state to other screens.
 */
package com.jalmevan.sound.frequency.rs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {

    String TAG = "SplashActivity :";
    /**
     * Delay before the route without ads opens StartActivity: 3 seconds gives a 3000 ms post.
     */
    int waiting_second = 3;

    /**
     * Set true when an interstitial load starts and cleared by HomeScreen and
     * HomeScreenWithoutFinish. The timeout and failure runnables act only while it is still true,
     * so the first of them to open StartActivity blocks the others.
     */
    boolean Ad_Show = false;
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;

    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;
    boolean in_app_check = false;

    /**
     * Cleared only just before the consent form is shown; on every other route it stays true.
     */
    private boolean keepSplashOn = true;
    private final int SPLASH_API_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash screen library requires installSplashScreen to run before super.onCreate.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);

        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;
            }
        });
        // Starts the flow after SPLASH_API_DELAY ms. No content view is ever set, so only the
        // system splash is visible meanwhile.
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY);
    }

    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The open-ad flag stays false during launch; the ad dismissal callback sets it true
            // again.
            EUGeneralHelper.is_show_open_ad = false;
            SetView();
        }
    };


    private void SetView() {
        // Stops any tone still playing in the static player kept by PlayToneActivity.
        if(PlayToneActivity.soundPlayer != null) {
            PlayToneActivity.soundPlayer.stopTune();
        }
        // The purchase state is read now and read again when the delayed runnable runs, about six
        // seconds after creation. A true first read saves REMOVE_ADS and takes the route without
        // ads.
        in_app_check = FireBaseInitializeApp.IsAdPurchased();
        //Delay for 5 seconds
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (in_app_check) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else {
                    // Only the case that is not purchased, online and a Google Play user reaches
                    // consent; every other case goes without ads.
                    if (!FireBaseInitializeApp.IsAdPurchased()) {
                        if (EUGeneralClass.isOnline(SplashActivity.this)) {
                            if (FireBaseInitializeApp.IsGooglePlayUser()) {
                                DoConsentProcess();
                            } else {
                                ContinueWithoutAdsProcess();
                            }
                        } else {
                            ContinueWithoutAdsProcess();
                        }
                    } else {
                        ContinueWithoutAdsProcess();
                    }
                }
            }
        }, 5000);

    }

    private void DoConsentProcess() {
        // Requests are marked as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // EEA_USER ends up false only when consent is not required and no form is
                        // available; an available form forces it true below.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }
                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            // Once ADS_CONSENT_SET is saved, later launches skip the form and go
                            // straight to the ad route.
                            boolean consent_set = FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false);
                            if (consent_set) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }
                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError error) {
                        // A failed consent update still goes on through ErrorProcess.
                        ErrorProcess();
                    }
                });
    }

    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(this, new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        // The reload after a dismissal only keeps the new form: that dismissal has
                        // saved ADS_CONSENT_SET and gone on already.
                        if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) return;
                        // The form is shown, and the flow continues from its dismissal, only when
                        // the status is REQUIRED. Otherwise the flow continues at once.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            // The splash is released so the form can be seen above it.
                            keepSplashOn = false;
                            mConsentForm.show(SplashActivity.this, new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // The reload's success callback runs after this
                                            // handler returns, by which time ADS_CONSENT_SET below
                                            // is saved.
                                            LoadConsentForm();
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }
                                    }
                            );
                        } else {
                            // Any other status, such as an already obtained consent, continues
                            // without showing the form.
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        //Consent gathering failed.
                        ErrorProcess();
                    }
                });
    }

    /**
     * After a consent failure the ad route is still taken unless REMOVE_ADS was saved earlier.
     */
    private void ErrorProcess() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the MD5 digest of the string's bytes in the platform default charset, as 32
     * lowercase hex characters, or an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest.getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // The 0xFF mask turns the signed byte into 0 to 255: byte -1 gives "ff", and byte
                // 10 gives "a", which is padded to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {
        Log.e("SplashScreen", "Continue Ads process call!");
        // Users for whom IsGooglePlayUser is false fall back to the route without ads even after
        // consent.
        if (FireBaseInitializeApp.IsGooglePlayUser()) {
            // A 15-second fallback is posted before the load starts: if no callback has opened
            // StartActivity by then, this one does.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);
            LoadAdMobInterstitialAd();

        } else {
            ContinueWithoutAdsProcess();
        }
    }

    private void ContinueWithoutAdsProcess() {
        // The route without ads marks the ad as closed before its delay.
        EUGeneralHelper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        // Set before the load so that whichever callback comes first sees it true.
        Ad_Show = true;
        InterstitialAd.load(this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        ad_mob_interstitial = interstitialAd;
                        // The ad is shown only while no other path has opened StartActivity and
                        // the app process is at least STARTED. Otherwise it stays in the field,
                        // and the 15-second fallback moves on.
                        if (Ad_Show && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            // StartActivity is started underneath first, and the splash is left
                            // open; it finishes in the ad's dismissal or failure callback.
                            HomeScreenWithoutFinish();
                            Ad_Show = false;
                            DisplayInterstitialAd();
                            overridePendingTransition(0, 0);
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After a failed load, StartActivity opens three seconds later, and the
                        // 15-second fallback then finds Ad_Show false.
                        ad_mob_interstitial = null;
                        EUGeneralHelper.is_ad_closed = true;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                });
    }

    private void DisplayInterstitialAd() {

        // The callback is attached before show so that dismissal and failure can finish the splash
        // that is still open.
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    EUGeneralHelper.is_ad_closed = true;
                    // Finishing here reveals StartActivity, which was started before the ad was
                    // shown.
                    finish();
                    EUGeneralHelper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    // StartActivity was already started underneath, so the splash finishes here too.
                    EUGeneralHelper.is_ad_closed = true;
                    finish();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }
        // Marks the open ad as not to be shown while this interstitial is on screen.
        ad_mob_interstitial.show(this);
        EUGeneralHelper.is_show_open_ad = false;
    }

    /**
     * Opens StartActivity but keeps the splash alive for the interstitial shown right after.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
    }

    /**
     * Clears Ad_Show first, so that pending timeout or failure runnables do nothing once
     * StartActivity is open.
     */
    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivity.this, StartActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the whole app process is ended.
        super.onBackPressed();
        ExitApp();
    }

    private void ExitApp() {
        // Sends the task to the background and finishes, then kills the process; System.exit runs
        // only if the process is still alive.
        this.moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

}
