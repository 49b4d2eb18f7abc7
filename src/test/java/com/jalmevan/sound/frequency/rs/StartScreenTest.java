/*
 * Robolectric tests cover the start screen's three tiles, the info and privacy-policy screens, the
 * remove-ads purchase flow, the ad banner and the exit confirmation. ShadowProgressWebView is
 * registered through @Config, so a test can set the progress that WebView reports before it calls
 * the policy screen's onPageFinished. Tests that call playStoreInstall before startScreen see the
 * ad icon, the banner and an AlertDialog on back; tests without it see the icon and banner GONE
 * and a confirm dialog with yes and no buttons.
 */
package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@Config(shadows = StartScreenTest.ShadowProgressWebView.class)
public class StartScreenTest extends AppTest {

    /** Robolectric's WebView loads nothing and reports no progress; this one reports what the test sets. */
    @Implements(WebView.class)
    public static class ShadowProgressWebView extends ShadowWebView {
        /**
         * This is static, so a value set by one test stays for later tests; each test must set it
         * before calling onPageFinished.
         */
        static int progress;

        @Implementation
        protected int getProgress() {
            return progress;
        }
    }

    @Test
    public void eachStartButtonOpensItsScreen() {
        StartActivity start = startScreen();
        click(start, R.id.start_rel_started);
        assertTrue(next(start) instanceof PlayToneActivity);
        // Get Started also sets GeneralHelper.is_come_from_start.
        assertTrue(GeneralHelper.is_come_from_start);
        click(start, R.id.start_rel_preset);
        assertTrue(next(start) instanceof MyPresetsActivity);
        click(start, R.id.start_rel_settings);
        assertTrue(next(start) instanceof SettingsActivity);
    }

    @Test
    public void infoOpensThePrivacyPolicyWhichLoadsBehindADialog() {
        StartActivity start = startScreen();
        click(start, R.id.img_info);
        Activity info = next(start);
        assertTrue(info instanceof InfoActivity);
        click(info, R.id.info_rel_privacy_policy);
        Activity policy = next(info);
        WebView web_view = policy.findViewById(R.id.privacy_web_view);
        String url = shadowOf(web_view).getLastLoadedUrl();
        assertEquals("http://policy.example/docs/privacy_policy.html", url);
        // The loading dialog is the latest dialog shown once the policy screen has opened.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // onPageFinished is called by hand twice. At progress 60 the dialog stays; at 100 it is
        // dismissed, so only full progress ends the wait and a finish callback alone does not.
        ShadowProgressWebView.progress = 60;
        shadowOf(web_view).getWebViewClient().onPageFinished(web_view, url);
        assertTrue("an early finish keeps the dialog", loading.isShowing());
        ShadowProgressWebView.progress = 100;
        shadowOf(web_view).getWebViewClient().onPageFinished(web_view, url);
        assertFalse(loading.isShowing());

        // Back on the policy screen finishes it.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }

    @Test
    public void removeAdsPurchaseEndsUnpaidAndOnlyAReportedPurchaseHidesTheAds() {
        playStoreInstall();
        StartActivity start = startScreen();
        View ad_free = start.findViewById(R.id.img_ad_free);
        RelativeLayout ad_layout = start.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ad_free.getVisibility());
        assertTrue(ad_layout.getChildAt(0) instanceof AdView);

        click(start, R.id.img_ad_free);
        Dialog purchase = ShadowDialog.getLatestDialog();
        purchase.findViewById(R.id.dialog_conform_btn_yes).performClick();
        // A one-second idle lets the purchase flow's posted work run. Afterwards the dialog is
        // closed, no purchase is recorded and the ad-free icon is still visible.
        idle(java.time.Duration.ofSeconds(1));
        assertFalse(purchase.isShowing());
        assertFalse(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.VISIBLE, ad_free.getVisibility());

        // Only a test reports a purchase: billing's stand-in never does.
        Purchase bought = new Purchase(Collections.singletonList(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID),
                Purchase.PurchaseState.PURCHASED, "token", true);
        // Only an OK response carrying a PURCHASED purchase for REMOVE_ADS_PRODUCT_ID, passed to
        // onPurchasesUpdated, stores REMOVE_ADS in FastSave and hides both the icon and the banner
        // layout.
        start.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""), Collections.singletonList(bought));
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, ad_free.getVisibility());
        assertEquals(View.GONE, ad_layout.getVisibility());
    }

    @Test
    public void adFreeIconAndBannerShowOnlyForOnlinePlayUsersWhoHaveNotBought() {
        // Without playStoreInstall, the icon and the banner are both GONE.
        StartActivity not_play = startScreen();
        assertEquals(View.GONE, not_play.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, not_play.findViewById(R.id.ad_layout).getVisibility());

        // Being a playStoreInstall is not enough when offline: the icon and banner stay GONE, so
        // both conditions are needed.
        playStoreInstall();
        offline();
        StartActivity offline_play = startScreen();
        assertEquals(View.GONE, offline_play.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(View.GONE, offline_play.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void backAsksBeforeExitingAndYesEndsTheApp() {
        StartActivity start = startScreen();
        start.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the start screen running.
        exit.findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        // Yes finishes the start screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertTrue(start.isFinishing());
    }

    @Test
    public void backForOnlinePlayUsersOpensTheExitScreen() {
        playStoreInstall();
        StartActivity start = startScreen();
        start.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        // idle(Duration.ZERO) runs the work posted by the button click before the dialog and the
        // activity are checked.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(java.time.Duration.ZERO);
        assertFalse(exit.isShowing());
        assertFalse(start.isFinishing());

        start.onBackPressed();
        // The positive button ends the app by finishing the start screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(java.time.Duration.ZERO);
        assertTrue(start.isFinishing());
    }

    @Test
    public void screensShowABannerOnlyWhenAdsApplyAndBackAlwaysLeaves() {
        // The same checks run twice, first without ads and then after playStoreInstall. That
        // setting stays in effect for the rest of the test.
        for (boolean ads : new boolean[]{false, true}) {
            if (ads) {
                playStoreInstall();
            }
            StartActivity start = startScreen();
            for (int button : new int[]{R.id.start_rel_started, R.id.start_rel_preset, R.id.start_rel_settings}) {
                click(start, button);
                Activity screen = next(start);
                RelativeLayout ad_layout = screen.findViewById(R.id.ad_layout);
                // The banner counts as shown only when its layout is VISIBLE and holds an AdView
                // as its first child; this must match whether ads apply.
                assertEquals(ads, ad_layout.getVisibility() == View.VISIBLE && ad_layout.getChildAt(0) instanceof AdView);
                // Back from each tile's screen finishes it and leaves the same start instance
                // current.
                back(screen);
                assertTrue(screen.isFinishing());
                assertEquals(start, current());
            }
        }
    }
}
