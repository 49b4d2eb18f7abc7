/*
 * Builds the settings screen. It loads stored preferences through StoredPrefManager into three
 * switches and three summary lines, saves each switch change straight back, and opens one dialog
 * fragment each for range, scale and step. One DecimalFormat formats every frequency and step
 * summary, using two or zero fraction digits depending on the decimal-precision preference; the
 * precision switch changes that setting and reformats the summaries. Creating the screen also
 * builds an interstitial manager whose success callback finishes the activity, and each resume
 * puts a banner in the ad layout. Back from the toolbar or the system goes through onBackPressed.
 */
package com.jalmevan.sound.frequency.rs;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sound.frequency.rs.appads.AdNetworkClass;
import com.jalmevan.sound.frequency.rs.appads.MyInterstitialAdsManager;
import com.jalmevan.sound.frequency.rs.dialogViews.FrequencyRangeDialog;
import com.jalmevan.sound.frequency.rs.dialogViews.FrequencyScaleDialog;
import com.jalmevan.sound.frequency.rs.dialogViews.FrequencyStepDialog;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.text.DecimalFormat;

public class SettingsActivity  extends AppCompatActivity {
    TextView txt_actionTitle;
    Context context;
    ActionBar actionBar;

    MyInterstitialAdsManager interstitialAdManager;
    SwitchCompat switchRunInBackground;
    SwitchCompat switchShowWaveAnimation;
    SwitchCompat switchDecimalPrecision;
    LinearLayout setRangePref;
    LinearLayout setScalePref;
    LinearLayout setStepPref;
    TextView summaryRange;
    TextView summaryScale;
    TextView summaryStep;

    /**
     * Fragment tags under which each settings dialog is added to the support fragment manager.
     */
    public static final String TAG_SET_RANGE_DIALOG = "set_range_dialog";
    public static final String TAG_SET_SCALE_DIALOG = "set_scale_dialog";
    public static final String TAG_SET_STEP_DIALOG = "set_step_dialog";

    /**
     * Shared by the summaries built in SetView and by the precision switch listener, so both
     * always format with the current digit count.
     */
    DecimalFormat decimalFormat =  new DecimalFormat();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * setContentView must run before any findViewById below, and context must be set before the
     * listeners, which all write through it.
     */
    private void SetView() {
        setContentView(R.layout.activity_settings);
        context = this;
        // Sets the shared is_show_open_ad flag; BackScreen sets it again on the way out.
        EUGeneralHelper.is_show_open_ad = true;
        LoadInterstitialAd();
        setUpActionBar();

        switchRunInBackground = findViewById(R.id.switch_pref_run_in_background);
        switchShowWaveAnimation = findViewById(R.id.switch_pref_wave_animation);
        switchDecimalPrecision = findViewById(R.id.switch_pref_decimal_precision);
        setRangePref = findViewById(R.id.pref_set_range);
        setScalePref = findViewById(R.id.pref_set_scale);
        setStepPref = findViewById(R.id.pref_set_step);
        summaryRange = findViewById(R.id.setting_set_range_summary);
        summaryScale = findViewById(R.id.setting_set_scale_summary);
        summaryStep = findViewById(R.id.setting_set_step_summary);

        //removing the new badge on the settings icon
        if (StoredPrefManager.isShowNewBadgeSettings(this)) {
            // Clearing the flag is a one-time effect: later visits find it false and skip this
            // write.
            StoredPrefManager.setShowNewBadgeSettings(this, false);
        }

        // Without grouping, 20000 is shown as "20000" rather than "20000" with a thousands
        // separator.
        decimalFormat.setGroupingUsed(false);
        // show decimals or not
        if (StoredPrefManager.isDecimalPrecision(context)) {
            // For example, 440.25 is shown as "440.25" here, and as "440" with zero fraction
            // digits.
            decimalFormat.setMaximumFractionDigits(2);
        } else {
            decimalFormat.setMaximumFractionDigits(0);
        }

        // Initialize summaries with the correct value
        String fromHz = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeFrom(context));
        String toHz = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeTo(context));
        // Produces text such as "20 - 20000 Hz" from the stored lower and upper bounds.
        summaryRange.setText(fromHz + " - " + toHz + " Hz");
        String prefScale = StoredPrefManager.getPrefScale(context);
        // The comparison is exact and case-sensitive: any stored value other than "LOGARITHMIC" is
        // shown as linear.
        if(prefScale.equals("LOGARITHMIC")) {
            summaryScale.setText(R.string.logarithmic);
        } else {
            summaryScale.setText(R.string.linear);
        }

        String summaryPrefStep = decimalFormat.format(StoredPrefManager.getPrefStep(this));
        summaryStep.setText(summaryPrefStep);


        // The initial states are set before any listener is attached, so loading them does not
        // fire the listeners or write the preferences back.
        switchRunInBackground.setChecked(StoredPrefManager.isRunInBackground(context));
        switchShowWaveAnimation.setChecked(StoredPrefManager.isDisplayAnimations(context));
        switchDecimalPrecision.setChecked(StoredPrefManager.isDecimalPrecision(context));

        // Both branches save isChecked as given; nothing else on this screen changes.
        switchRunInBackground.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StoredPrefManager.setRunInBackground(context, true);
                } else {
                    StoredPrefManager.setRunInBackground(context, false);
                }
            }
        });

        switchShowWaveAnimation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StoredPrefManager.setDisplayAnimations(context, true);
                } else {
                    StoredPrefManager.setDisplayAnimations(context, false);
                }
            }
        });

        // Turning precision on only widens the display to two digits and leaves the stored values
        // alone. Turning it off first rounds the stored step and range to whole numbers and then
        // reformats them.
        switchDecimalPrecision.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StoredPrefManager.setDecimalPrecision(context, true);
                    decimalFormat.setMaximumFractionDigits(2);
                    String summaryPrefStep = decimalFormat.format(StoredPrefManager.getPrefStep(context));
                    summaryStep.setText(summaryPrefStep);
                    String fromHz = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeFrom(context));
                    String toHz = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeTo(context));
                    summaryRange.setText(fromHz + " - " + toHz + " Hz");
                } else {
                    // Rounds half up and keeps the step at least 1: a step of 0.4 rounds to 0 and
                    // is raised to 1, while 2.5 becomes 3.
                    int newStep = Math.max(1, Math.round(StoredPrefManager.getPrefStep(context)));
                    StoredPrefManager.setPrefStep(context, newStep);
                    // A range of 19.5 to 20000.7 is stored as 20 to 20001.
                    int newFrom = Math.round(StoredPrefManager.getPrefFrequencyRangeFrom(context));
                    StoredPrefManager.setPrefFrequencyRangeFrom(context, newFrom);
                    int newTo = Math.round(StoredPrefManager.getPrefFrequencyRangeTo(context));
                    StoredPrefManager.setPrefFrequencyRangeTo(context, newTo);
                    // The flag is saved only after the three values are rounded, so stored values
                    // with fractions never remain once precision is off.
                    StoredPrefManager.setDecimalPrecision(context, false);
                    decimalFormat.setMaximumFractionDigits(0);
                    String summaryPrefStep = decimalFormat.format(StoredPrefManager.getPrefStep(context));
                    summaryStep.setText(summaryPrefStep);
                    String fromHz = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeFrom(context));
                    String toHz = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeTo(context));
                    summaryRange.setText(fromHz + " - " + toHz + " Hz");
                }
            }
        });

        // Opens a new FrequencyRangeDialog under its tag. On this screen, summaries are refreshed
        // only in SetView and by the precision switch.
        setRangePref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrequencyRangeDialog fragment = new FrequencyRangeDialog();
                if (!fragment.isAdded()) {
                    fragment.show(getSupportFragmentManager(), TAG_SET_RANGE_DIALOG);
                }
            }
        });

        // Opens a new FrequencyScaleDialog under TAG_SET_SCALE_DIALOG.
        setScalePref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrequencyScaleDialog fragment = new FrequencyScaleDialog();
                if (!fragment.isAdded()) {
                    fragment.show(getSupportFragmentManager(), TAG_SET_SCALE_DIALOG);
                }
            }
        });

        // Opens a new FrequencyStepDialog under TAG_SET_STEP_DIALOG.
        setStepPref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FrequencyStepDialog fragment = new FrequencyStepDialog();
                if (!fragment.isAdded()) {
                    fragment.show(getSupportFragmentManager(), TAG_SET_STEP_DIALOG);
                }
            }
        });

    }

    /**
     * The toolbar becomes the action bar, but the title is drawn in the custom TextView, so the
     * built-in title is turned off. The up arrow uses a custom drawable and leads to
     * onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Settings");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button is treated like back; the item is then still passed to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen returns to
        // the front.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout adlay = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(SettingsActivity.this, adlay);
    }

    private void LoadInterstitialAd() {
        // The success callback leaves the screen; the failure callback does nothing.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
            }
        };
    }

    @Override
    public void onBackPressed() {
        // When the manager exists, it is asked to show its interstitial; only without a manager is
        // BackScreen called directly.
        if (interstitialAdManager != null)
            interstitialAdManager.ShowInterstitialAd(SettingsActivity.this);
        else
            BackScreen();
        // The superclass back handling runs on both paths, and the exit animation is turned off.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Sets is_show_open_ad, finishes, and turns off the transition animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
