/*
 * Shows the user's saved presets in two tabbed lists, plain frequency presets and sweep presets,
 * both read from the SQLite database. onCreate builds the views and tab click handlers once. Each
 * onResume reloads both lists and picks the active tab from the shared static flag
 * GeneralHelper.is_sweep_select. Leaving through back or the up arrow goes through the
 * interstitial manager, whose callbacks end in BackScreen; BackScreen clears that flag and
 * finishes the screen.
 */
package com.jalmevan.sound.frequency.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.sound.frequency.rs.adapters.MyPresetsAdapter;
import com.jalmevan.sound.frequency.rs.adapters.MySweepPresetsAdapter;
import com.jalmevan.sound.frequency.rs.appads.AdNetworkClass;
import com.jalmevan.sound.frequency.rs.appads.MyInterstitialAdsManager;
import com.jalmevan.sound.frequency.rs.classes.PresetData;
import com.jalmevan.sound.frequency.rs.classes.SweepPresetData;
import com.jalmevan.sound.frequency.rs.sqlite.SQLiteFrequencyGenerator;

import java.util.ArrayList;

public class MyPresetsActivity extends AppCompatActivity {
    /**
     * Set in SetView to the current instance so other code can reach this screen; each new
     * instance overwrites it.
     */
    public static Activity all_presets_activity;

    TextView txt_actionTitle,lbl_no_frequency_data,lbl_no_sweep_data,lbl_frequency,lbl_sweep;
    ActionBar actionBar;
    RecyclerView recycler_presets,recycler_sweep_presets;
    SQLiteFrequencyGenerator SQLite_frequency;
    Animation push_animation;
    MyPresetsAdapter my_presets_adapter;
    MySweepPresetsAdapter my_sweep_presets_adapter;
    RelativeLayout rel_frequency,rel_sweep;
    ImageView img_frequency_dot,img_sweep_dot;
    /**
     * Both lists are replaced in FillPresetsData with the database results; the tab click handlers
     * compare their size with zero to choose between the list and the empty label.
     */
    ArrayList<PresetData> array_presets = new ArrayList<>();
    ArrayList<SweepPresetData> array_sweep_presets = new ArrayList<>();

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only views and listeners are set up here; data loading is left to onResume so the lists
        // refresh every time the screen comes back.
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_my_presets);
        all_presets_activity = MyPresetsActivity.this;
        // The manager is created before anything else so onBackPressed finds it non-null and
        // routes the exit through the ad callbacks.
        LoadInterstitialAd();
        // Shared flag that PrivacyPolicyActivity clears while it is open; both screens set it back
        // to true.
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        setUpActionBar();
        SQLite_frequency = new SQLiteFrequencyGenerator(MyPresetsActivity.this);
        // The database is opened once here, and FillPresetsData reads through this same handle on
        // every resume.
        SQLite_frequency.openToWrite();

        rel_frequency = findViewById(R.id.my_presets_rel_frequency);
        rel_sweep = findViewById(R.id.my_presets_rel_sweep);
        lbl_frequency = findViewById(R.id.my_presets_lbl_frequency);
        lbl_sweep = findViewById(R.id.my_presets_lbl_sweep);
        img_frequency_dot = findViewById(R.id.my_presets_dot_frequency);
        img_sweep_dot = findViewById(R.id.my_presets_dot_sweep);
        // Dots and empty labels start hidden; FillPresetsData and DefaultState set them once the
        // data is known.
        img_frequency_dot.setVisibility(View.GONE);
        img_sweep_dot.setVisibility(View.GONE);

        recycler_presets = findViewById(R.id.my_presets_rv_frequency);
        recycler_sweep_presets = findViewById(R.id.my_presets_rv_sweep);
        lbl_no_frequency_data = findViewById(R.id.my_presets_lbl_no_frequency);
        lbl_no_frequency_data.setVisibility(View.GONE);
        lbl_no_sweep_data = findViewById(R.id.my_presets_lbl_no_sweep);
        lbl_no_sweep_data.setVisibility(View.GONE);

        // Frequency tab: shows its list, or its empty label when array_presets has no items, and
        // puts the sweep tab into the unselected look. It does not change
        // GeneralHelper.is_sweep_select, so the next onResume returns to the tab that flag picks.
        rel_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_frequency_dot.setVisibility(View.VISIBLE);
                if (array_presets.size()>0){
                    recycler_presets.setVisibility(View.VISIBLE);
                    lbl_no_frequency_data.setVisibility(View.GONE);
                }else {
                    recycler_presets.setVisibility(View.GONE);
                    lbl_no_frequency_data.setVisibility(View.VISIBLE);
                }
                rel_frequency.setBackgroundResource(R.drawable.list_round_btn_select);
                lbl_frequency.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));

                img_sweep_dot.setVisibility(View.GONE);
                recycler_sweep_presets.setVisibility(View.GONE);
                lbl_no_sweep_data.setVisibility(View.GONE);
                rel_sweep.setBackgroundResource(R.drawable.list_round_btn_normal);
                lbl_sweep.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Sweep tab, mirroring the frequency handler: hides everything on the frequency side, then
        // shows the sweep list, or its empty label when array_sweep_presets is empty.
        rel_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_frequency_dot.setVisibility(View.GONE);
                recycler_presets.setVisibility(View.GONE);
                lbl_no_frequency_data.setVisibility(View.GONE);
                rel_frequency.setBackgroundResource(R.drawable.list_round_btn_normal);
                lbl_frequency.setTextColor(getResources().getColor(R.color.white));

                img_sweep_dot.setVisibility(View.VISIBLE);
                rel_sweep.setBackgroundResource(R.drawable.list_round_btn_select);
                lbl_sweep.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));

                if (array_sweep_presets.size()>0){
                    recycler_sweep_presets.setVisibility(View.VISIBLE);
                    lbl_no_sweep_data.setVisibility(View.GONE);
                }else{
                    recycler_sweep_presets.setVisibility(View.GONE);
                    lbl_no_sweep_data.setVisibility(View.VISIBLE);
                }

            }
        });

    }
    /**
     * Applies the selected or unselected look according to GeneralHelper.is_sweep_select. It hides
     * only the other tab's list and label and leaves the chosen tab's list visibility to
     * FillPresetsData, which must run first.
     */
    private void DefaultState(){

        if (!GeneralHelper.is_sweep_select){
            img_frequency_dot.setVisibility(View.VISIBLE);
            rel_frequency.setBackgroundResource(R.drawable.list_round_btn_select);
            lbl_frequency.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));

            img_sweep_dot.setVisibility(View.GONE);
            recycler_sweep_presets.setVisibility(View.GONE);
            lbl_no_sweep_data.setVisibility(View.GONE);
            rel_sweep.setBackgroundResource(R.drawable.list_round_btn_normal);
            lbl_sweep.setTextColor(getResources().getColor(R.color.white));
        }else {
            img_frequency_dot.setVisibility(View.GONE);
            rel_frequency.setBackgroundResource(R.drawable.list_round_btn_normal);
            lbl_frequency.setTextColor(getResources().getColor(R.color.white));

            img_sweep_dot.setVisibility(View.VISIBLE);
            recycler_presets.setVisibility(View.GONE);
            lbl_no_frequency_data.setVisibility(View.GONE);
            rel_sweep.setBackgroundResource(R.drawable.list_round_btn_select);
            lbl_sweep.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));
        }
    }

    /**
     * The title goes into the toolbar's own TextView, so the built-in title is turned off; the up
     * arrow uses a custom drawable and is handled in onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("My Presets");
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
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow is treated like the back key, so it also goes through the interstitial
        // flow.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The casts require both getters to return ArrayList instances; any other List type throws
     * ClassCastException here.
     */
    private void FillPresetsData() {
        array_presets = (ArrayList<PresetData>) SQLite_frequency.getPresetList();
        array_sweep_presets = (ArrayList<SweepPresetData>) SQLite_frequency.getSweepPresetList();

        if (array_presets.size()>0){
            lbl_no_frequency_data.setVisibility(View.GONE);
            // Adapters are rebuilt on every resume from the fresh lists, so presets saved or
            // removed elsewhere show up when the user returns.
            my_presets_adapter = new MyPresetsAdapter(this, array_presets);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recycler_presets.setLayoutManager(mLayoutManager);
            recycler_presets.setItemAnimator(new DefaultItemAnimator());
            recycler_presets.setAdapter(my_presets_adapter);
        }else {
            lbl_no_frequency_data.setVisibility(View.VISIBLE);
            recycler_presets.setVisibility(View.GONE);
        }
        if (array_sweep_presets.size()>0){
            lbl_no_sweep_data.setVisibility(View.GONE);
            my_sweep_presets_adapter = new MySweepPresetsAdapter(this, array_sweep_presets);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
            recycler_sweep_presets.setLayoutManager(mLayoutManager);
            recycler_sweep_presets.setItemAnimator(new DefaultItemAnimator());
            recycler_sweep_presets.setAdapter(my_sweep_presets_adapter);
        }else {
            lbl_no_sweep_data.setVisibility(View.VISIBLE);
            recycler_sweep_presets.setVisibility(View.GONE);
        }

        if (!GeneralHelper.is_sweep_select){
            if (array_presets.size()>0){
                recycler_presets.setVisibility(View.VISIBLE);
                lbl_no_frequency_data.setVisibility(View.GONE);
                lbl_no_sweep_data.setVisibility(View.GONE);
            }else {
                recycler_presets.setVisibility(View.GONE);
                lbl_no_frequency_data.setVisibility(View.VISIBLE);
                lbl_no_sweep_data.setVisibility(View.GONE);
            }
        }else {
            if (array_sweep_presets.size()>0){
                recycler_sweep_presets.setVisibility(View.VISIBLE);
                lbl_no_frequency_data.setVisibility(View.GONE);
                lbl_no_sweep_data.setVisibility(View.GONE);
            }else {
                recycler_sweep_presets.setVisibility(View.GONE);
                lbl_no_frequency_data.setVisibility(View.GONE);
                lbl_no_sweep_data.setVisibility(View.VISIBLE);
            }
        }
        // Runs last so the tab highlight and dots match the flag after the visibility passes
        // above.
        DefaultState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The data reload comes before the banner request, so the lists appear even if the ad is
        // slow.
        FillPresetsData();
        AdMobConsent();
    }

    /**
     * Only requests the banner; nothing else happens here.
     */
    private void AdMobConsent(){
        LoadBannerAd();
    }

    private void LoadBannerAd(){
        // The banner is placed into the layout's ad_layout container.
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd(){
        // Whether the interstitial succeeds or fails, it closes the screen through BackScreen.
        interstitialAdManager = new MyInterstitialAdsManager(this){
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // With a manager present, closing is left to its success or failure callbacks, which both
        // call BackScreen. In both branches super.onBackPressed runs right after, without waiting
        // for those callbacks.
        if (interstitialAdManager!=null){
            interstitialAdManager.ShowInterstitialAd(MyPresetsActivity.this);
        }else {
            BackScreen();
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Resetting is_sweep_select to false makes the next opening of this screen start on the
     * frequency tab.
     */
    private void BackScreen() {
        GeneralHelper.is_sweep_select =false;
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
