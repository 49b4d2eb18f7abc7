package com.jalmevan.sound.frequency.rs;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * The application: initialises FastSave, and tells whether ads were bought and whether the Play
 * Store installed the app.
 */
public class FireBaseInitializeApp extends Application {

    private static final String PLAY_STORE_PACKAGE = "com.android.vending";
    private static FireBaseInitializeApp application;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        FastSave.init(getApplicationContext());
    }

    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    public static boolean IsGooglePlayUser() {
        String installer = application.getPackageManager().getInstallerPackageName(application.getPackageName());
        return PLAY_STORE_PACKAGE.equals(installer);
    }
}
