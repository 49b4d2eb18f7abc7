/*
 * Runs the launch screen. It wires three menu tiles and two icons to other screens, and sets up a
 * Play Billing client for a single one-time remove-ads product. Each time the screen resumes, it
 * refreshes a banner ad and the ad-free icon. Billing results reach onPurchasesUpdated, because
 * this activity registers itself as the client's listener. A successful or already-owned purchase
 * sets the REMOVE_ADS boolean through FastSave and hides the ad layout and icon. The static
 * start_activity reference is filled in during setup and handed to the exit dialog on back press.
 */
package com.jalmevan.sound.frequency.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.jalmevan.sound.frequency.rs.appads.AdNetworkClass;
import com.jalmevan.sound.frequency.rs.sqlite.SQLiteFrequencyGenerator;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

/**
 * Implements PurchasesUpdatedListener so the client built in InAppBillingSetup delivers
 * purchase-flow results directly to onPurchasesUpdated.
 */
public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    Animation push_animation;

    RelativeLayout rel_get_started, rel_my_preset, rel_settings;
    ImageView img_info, img_ad_free;

    SQLiteFrequencyGenerator SQLite_frequency;

    /**
     * Static handle to the current instance, assigned in SetView and passed to
     * EUGeneralClass.ExitDialog in onBackPressed.
     */
    public static Activity start_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android only accepts window features before content is added, so this must stay ahead of
        // the setContentView call inside SetView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_start);

        // Records this instance, turns off the open-ad flag and initialises MyExitView, which
        // onBackPressed may open later.
        start_activity = this;
        EUGeneralHelper.is_show_open_ad = false;
        MyExitView.init(this);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        img_info = findViewById(R.id.img_info);
        img_ad_free = findViewById(R.id.img_ad_free);

        // Billing is built before any click listener is attached, so mBillingClient already exists
        // when the ad-free icon can start a purchase.
        InAppBillingSetup();

        SQLite_frequency = new SQLiteFrequencyGenerator(this);
        SQLite_frequency.openToWrite();

        rel_get_started = findViewById(R.id.start_rel_started);
        rel_my_preset = findViewById(R.id.start_rel_preset);
        rel_settings = findViewById(R.id.start_rel_settings);

        rel_get_started.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the tone screen as opened from here and in plain rather than sweep mode
                // before starting it.
                GeneralHelper.is_come_from_start = true;
                GeneralHelper.is_sweep_generator = false;
                HomeScreen();
            }
        });

        rel_my_preset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyPresetScreen();
            }
        });

        rel_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingsScreen();
            }
        });

        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConformPurchaseDialog();
            }

        });

        img_info = findViewById(R.id.img_info);
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoScreen();
            }
        });
    }

    private void HomeScreen() {
        // Only this route raises the interstitial flag; the preset, settings and info routes start
        // their screens without touching it.
        EUGeneralHelper.is_show_interstitial_ad = true;
        startActivity(new Intent(this, PlayToneActivity.class));
    }

    private void MyPresetScreen() {
        startActivity(new Intent(this, MyPresetsActivity.class));
    }

    private void SettingsScreen() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    private void InfoScreen() {
        startActivity(new Intent(this, InfoActivity.class));
    }

    //<editor-fold desc="Billing Implementation">
    //*********************** IN_APP Billing *********************\\

    private BillingClient mBillingClient;

    /**
     * Builds the client with pending one-time purchases enabled and this activity as the purchase
     * listener. It then starts the connection and immediately queries owned in-app purchases to
     * restore the remove-ads flag. The setup and disconnect callbacks take no action.
     */
    private void InAppBillingSetup() {
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();
        mBillingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this)
                .build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        queryPurchases();
    }

    /**
     * Reuses the dialog_rate layout and overrides its header, message and button texts for the
     * purchase prompt. Cancel only dismisses the dialog.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button button_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button button_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView header_view = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_view = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        header_view.setText("In-App Purchase");
        message_view.setText("With purchasing this item all ads from application will be removed.");
        button_yes.setText("Purchase");
        button_no.setText("Cancel");

        button_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from starting the product query is printed and swallowed, so the
                // dismiss below still runs and the dialog always closes after Purchase.
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        button_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    /**
     * Asks Play for details of the one remove-ads product. In the async callback, it launches the
     * billing flow for each returned entry whose id matches. If no matching product comes back, no
     * flow starts. The purchase result arrives later in onPurchasesUpdated, not here.
     */
    private void InAppPurchase() {

        ImmutableList<QueryProductDetailsParams.Product> products_list = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());


        QueryProductDetailsParams in_app_purchases_query = QueryProductDetailsParams.newBuilder()
                .setProductList(products_list)
                .build();

        mBillingClient.queryProductDetailsAsync(

                in_app_purchases_query, new ProductDetailsResponseListener() {

                    @Override

                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {

                        // process returned productDetailsList

                        for (ProductDetails productDetails : productDetailsList) {

                            String productId = productDetails.getProductId();

                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(productId)) {

                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(

                                        BillingFlowParams.ProductDetailsParams.newBuilder()

                                                .setProductDetails(productDetails)
                                                .build());


                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()

                                        .setProductDetailsParamsList(productDetailsParamsList)

                                        .build();


                                // Launch the billing flow

                                mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams);
                            }
                        }

                    }
                }

        );

    }

    /**
     * Restores ownership when the screen starts: every returned in-app purchase that lists the
     * remove-ads product sets REMOVE_ADS to true. A null or empty list returns early. This method
     * never writes false, so an earlier true stays. Only the stored flag changes here; views are
     * not hidden.
     */
    private void queryPurchases() {

        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()

                .setProductType(BillingClient.ProductType.INAPP)

                .build();


        mBillingClient.queryPurchasesAsync(

                queryPurchasesParams,

                new PurchasesResponseListener() {

                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {

                        // mark ads as removed if the user already owns the product

                        if (purchases == null) {

                            return;

                        }

                        if (purchases.isEmpty()) {

                            return;

                        }

                        for (Purchase purchase : purchases) {

                            if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {

                                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                            }
                        }
                    }
                }

        );
    }

    /**
     * With OK and a non-null list, each purchase goes to handlePurchase. USER_CANCELED does
     * nothing. ITEM_ALREADY_OWNED sets the flag and hides the ad views at once, without a purchase
     * object. Any other response code is ignored.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Only purchases in the PURCHASED state count; any other state, such as PENDING, falls through
     * with no effect. An unacknowledged purchase is acknowledged first, since Play refunds
     * purchases left unacknowledged. In that case the flag is set only when the acknowledgement
     * returns OK. An already-acknowledged purchase sets the flag directly, but only if it lists
     * the remove-ads product.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                HideViews();
            }
        }
    }

    /**
     * Runs on every return to this screen, so the banner and the ad-free icon reflect the current
     * network and purchase state, not just the state at creation.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }
    //</editor-fold>

    //<editor-fold desc="Ad Mob Consent">
    //************************* AdMob Consent **************************//

    private void AdMobConsent() {
        // Marks the ad as closed before loading the banner into ad_layout, then updates the icon's
        // visibility.
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * The icon is visible only when the device is online, the user is a Google Play user and the
     * ad is not purchased. Each of the three other branches hides it; for example, being offline
     * with no purchase still hides it.
     */
    private void ShowHideAdFreeIcon() {
        if (EUGeneralClass.isOnline(StartActivity.this)) {
            if (FireBaseInitializeApp.IsGooglePlayUser()) {
                if (!FireBaseInitializeApp.IsAdPurchased()) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    private void LoadBannerRectangleAd() {
        AdNetworkClass.ShowBannerRectangleAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * Hides the banner container and the ad-free icon once a purchase is confirmed. The icon is
     * looked up again before it is hidden.
     */
    private void HideViews() {
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    /**
     * The MyExitView exit screen opens only when ads are not purchased, the device is online and
     * the user is a Google Play user. Every other combination falls back to
     * EUGeneralClass.ExitDialog. super.onBackPressed is not called.
     */
    @Override
    public void onBackPressed() {
        boolean is_ad_purchase = FireBaseInitializeApp.IsAdPurchased();
        if (!is_ad_purchase) {
            if (EUGeneralClass.isOnline(StartActivity.this)) {
                boolean is_google_play_user = FireBaseInitializeApp.IsGooglePlayUser();
                if (is_google_play_user) {
                    MyExitView.OpenExitScreen(is_ad_purchase, is_google_play_user, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(this, start_activity);
        }
    }


    //</editor-fold>

}
