/*
 * Shows a two-column grid of 125 musical notes, C0 through E10, each with a frequency in hertz,
 * and lets the user confirm one as the next tone to play. onCreate builds the screen through
 * SetView, which sets up the toolbar and grid and then fills the list and attaches the adapter.
 * The picked note is not held here: the Done action reads it from static fields on
 * MusicToneAdapter. Those values are copied into GeneralHelper and StoredPrefManager before the
 * screen closes. A banner ad is reloaded on every resume.
 */
package com.jalmevan.sound.frequency.rs;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.sound.frequency.rs.adapters.MusicToneAdapter;
import com.jalmevan.sound.frequency.rs.appads.AdNetworkClass;
import com.jalmevan.sound.frequency.rs.classes.MusicalToneData;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.util.ArrayList;

public class MusicalToneActivity extends AppCompatActivity {
    ActionBar actionBar;
    TextView txt_actionTitle;
    RecyclerView rv_musical_notes;
    MusicToneAdapter musical_note_adapter;
    /**
     * Backing list for the adapter; it is cleared and refilled in FillMusicNotes, so the adapter
     * gets one ordered list from lowest to highest pitch.
     */
    ArrayList<MusicalToneData> array_music_data = new ArrayList<>();
    /**
     * Static handle to the running instance, assigned in SetView, so other classes can reach this
     * activity without holding an intent or context to it.
     */
    public static Activity musical_tone_activity;
    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android accepts window features only before content is set, so SetView, which calls
        // setContentView, must run after requestWindowFeature.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SetView();
    }

    /**
     * Order matters here: the layout must be inflated before any findViewById, and the
     * RecyclerView must have its layout manager before FillMusicNotes attaches the adapter.
     */
    private void SetView() {
        setContentView(R.layout.activity_musical_notes);
        musical_tone_activity = MusicalToneActivity.this;
        // The flag is set true both when the screen is built and again in BackScreen when it
        // closes.
        EUGeneralHelper.is_show_open_ad = true;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        setUpActionBar();

        rv_musical_notes = findViewById(R.id.recycleView_musical_notes);
        // Tells the RecyclerView its own size does not change with adapter content, so item
        // changes need no full re-layout of the list.
        rv_musical_notes.setHasFixedSize(true);
        // Two columns, so the 125 notes fill 63 rows, with the last row holding only E10.
        rv_musical_notes.setLayoutManager(new GridLayoutManager(MusicalToneActivity.this, 2));

        FillMusicNotes();
    }

    /**
     * Rebuilds the note table from fixed values and hands it to a new MusicToneAdapter; clearing
     * first keeps a repeated call from doubling the entries.
     */
    private void FillMusicNotes() {
        array_music_data.clear();

        // Every octave holds the same twelve names in order, with sharps and flats written as one
        // entry such as C0#/D0b. The same note one octave up has twice the frequency, e.g. A3 222
        // to A4 444 to A5 888. Neighbours differ by about 5.95 percent, e.g. 264.00 times 1.0595
        // gives C4# at about 279.70.
        array_music_data.add(new MusicalToneData("C0", 16.5));
        array_music_data.add(new MusicalToneData("C0#/D0b", 17.48));
        array_music_data.add(new MusicalToneData("D0", 18.52));
        array_music_data.add(new MusicalToneData("D0#/E0b", 19.62));
        array_music_data.add(new MusicalToneData("E0", 20.79));

        array_music_data.add(new MusicalToneData("F0", 22.03));
        array_music_data.add(new MusicalToneData("F0#/G0b", 23.33));
        array_music_data.add(new MusicalToneData("G0", 24.72));
        array_music_data.add(new MusicalToneData("G0#/A0b", 26.19));
        array_music_data.add(new MusicalToneData("A0", 27.75));
        array_music_data.add(new MusicalToneData("A0#/B0b", 29.40));

        array_music_data.add(new MusicalToneData("B0", 31.15));

        array_music_data.add(new MusicalToneData("C1", 33.00));
        array_music_data.add(new MusicalToneData("C1#/D1b", 34.96));
        array_music_data.add(new MusicalToneData("D1", 37.04));
        array_music_data.add(new MusicalToneData("D1#/E1b", 39.24));
        array_music_data.add(new MusicalToneData("E1", 41.58));
        array_music_data.add(new MusicalToneData("F1", 44.05));
        array_music_data.add(new MusicalToneData("F1#/G1b", 46.67));
        array_music_data.add(new MusicalToneData("G1", 49.44));
        array_music_data.add(new MusicalToneData("G1#/A1b", 52.39));
        array_music_data.add(new MusicalToneData("A1", 55.50));
        array_music_data.add(new MusicalToneData("A1#/B1b", 58.80));
        array_music_data.add(new MusicalToneData("B1", 62.30));

        array_music_data.add(new MusicalToneData("C2", 66.00));
        array_music_data.add(new MusicalToneData("C2#/D2b", 69.93));
        array_music_data.add(new MusicalToneData("D2", 74.08));
        array_music_data.add(new MusicalToneData("D2#/E2b", 78.49));
        array_music_data.add(new MusicalToneData("E2", 83.16));
        array_music_data.add(new MusicalToneData("F2", 88.10));
        array_music_data.add(new MusicalToneData("F2#/G2b", 93.34));
        array_music_data.add(new MusicalToneData("G2", 98.89));
        array_music_data.add(new MusicalToneData("G2#/A2b", 104.77));
        array_music_data.add(new MusicalToneData("A2", 111.00));
        array_music_data.add(new MusicalToneData("A2#/B2b", 117.60));
        array_music_data.add(new MusicalToneData("B2", 124.59));

        array_music_data.add(new MusicalToneData("C3", 132.00));
        array_music_data.add(new MusicalToneData("C3#/D3b", 139.85));
        array_music_data.add(new MusicalToneData("D3", 148.17));
        array_music_data.add(new MusicalToneData("D3#/E3b", 156.98));
        array_music_data.add(new MusicalToneData("E3", 166.31));
        array_music_data.add(new MusicalToneData("F3", 176.20));
        array_music_data.add(new MusicalToneData("F3#/G3b", 186.68));
        array_music_data.add(new MusicalToneData("G3", 197.78));
        array_music_data.add(new MusicalToneData("G3#/A3b", 209.54));
        array_music_data.add(new MusicalToneData("A3", 222.00));
        array_music_data.add(new MusicalToneData("A3#/B3b", 235.20));
        array_music_data.add(new MusicalToneData("B3", 249.19));

        array_music_data.add(new MusicalToneData("C4", 264.00));
        array_music_data.add(new MusicalToneData("C4#/D4b", 279.70));
        array_music_data.add(new MusicalToneData("D4", 296.33));
        array_music_data.add(new MusicalToneData("D4#/E4b", 313.96));
        array_music_data.add(new MusicalToneData("E4", 332.62));
        array_music_data.add(new MusicalToneData("F4", 352.40));
        array_music_data.add(new MusicalToneData("F4#/G4b", 373.36));
        array_music_data.add(new MusicalToneData("G4", 395.56));
        array_music_data.add(new MusicalToneData("G4#/A4b", 419.08));
        // A4 is 444.00 here, and the other A entries are that value halved or doubled: A0 27.75
        // times 16 gives 444.
        array_music_data.add(new MusicalToneData("A4", 444.00));
        array_music_data.add(new MusicalToneData("A4#/B4b", 470.40));
        array_music_data.add(new MusicalToneData("B4", 498.37));

        array_music_data.add(new MusicalToneData("C5", 528.01));
        array_music_data.add(new MusicalToneData("C5#/D5b", 559.40));
        array_music_data.add(new MusicalToneData("D5", 592.67));
        array_music_data.add(new MusicalToneData("D5#/E5b", 627.91));
        array_music_data.add(new MusicalToneData("E5", 665.25));
        array_music_data.add(new MusicalToneData("F5", 704.81));
        array_music_data.add(new MusicalToneData("F5#/G5b", 746.72));
        array_music_data.add(new MusicalToneData("G5", 791.12));
        array_music_data.add(new MusicalToneData("G5#/A5b", 838.16));
        array_music_data.add(new MusicalToneData("A5", 888.00));
        array_music_data.add(new MusicalToneData("A5#/B5b", 940.80));
        array_music_data.add(new MusicalToneData("B5", 996.75));

        array_music_data.add(new MusicalToneData("C6", 1056.02));
        array_music_data.add(new MusicalToneData("C6#/D6b", 1118.81));
        array_music_data.add(new MusicalToneData("D6", 1185.34));
        array_music_data.add(new MusicalToneData("D6#/E6b", 1255.82));
        array_music_data.add(new MusicalToneData("E6", 1330.50));
        array_music_data.add(new MusicalToneData("F6", 1409.61));
        array_music_data.add(new MusicalToneData("F6#/G6b", 1493.43));
        array_music_data.add(new MusicalToneData("G6", 1582.24));
        array_music_data.add(new MusicalToneData("G6#/A6b", 1676.32));
        array_music_data.add(new MusicalToneData("A6", 1776.00));
        array_music_data.add(new MusicalToneData("A6#/B6b", 1881.61));
        array_music_data.add(new MusicalToneData("B6", 1993.49));

        array_music_data.add(new MusicalToneData("C7", 2112.03));
        array_music_data.add(new MusicalToneData("C7#/D7b", 2237.62));
        array_music_data.add(new MusicalToneData("D7", 2370.67));
        array_music_data.add(new MusicalToneData("D7#/E7b", 2511.64));
        array_music_data.add(new MusicalToneData("E7", 2660.99));
        array_music_data.add(new MusicalToneData("F7", 2819.22));
        array_music_data.add(new MusicalToneData("F7#/G7b", 2986.86));
        array_music_data.add(new MusicalToneData("G7", 3164.47));
        array_music_data.add(new MusicalToneData("G7#/A7b", 3352.64));
        array_music_data.add(new MusicalToneData("A7", 3552.00));
        array_music_data.add(new MusicalToneData("A7#/B7b", 3763.21));
        array_music_data.add(new MusicalToneData("B7", 3986.99));

        array_music_data.add(new MusicalToneData("C8", 4224.06));
        array_music_data.add(new MusicalToneData("C8#/D8b", 4475.24));
        array_music_data.add(new MusicalToneData("D8", 4741.35));
        array_music_data.add(new MusicalToneData("D8#/E8b", 5023.29));
        array_music_data.add(new MusicalToneData("E8", 5321.99));
        array_music_data.add(new MusicalToneData("F8", 5638.45));
        array_music_data.add(new MusicalToneData("F8#/G8b", 5973.73));
        array_music_data.add(new MusicalToneData("G8", 6328.94));
        array_music_data.add(new MusicalToneData("G8#/A8b", 6705.28));
        array_music_data.add(new MusicalToneData("A8", 7104.00));
        array_music_data.add(new MusicalToneData("A8#/B8b", 7526.43));
        array_music_data.add(new MusicalToneData("B8", 7973.97));

        array_music_data.add(new MusicalToneData("C9", 8448.13));
        array_music_data.add(new MusicalToneData("C9#/D9b", 8950.47));
        array_music_data.add(new MusicalToneData("D9", 9482.70));
        array_music_data.add(new MusicalToneData("D9#/E9b", 10046.57));
        array_music_data.add(new MusicalToneData("E9", 10643.97));
        array_music_data.add(new MusicalToneData("F9", 11276.89));
        array_music_data.add(new MusicalToneData("F9#/G9b", 11947.45));
        array_music_data.add(new MusicalToneData("G9", 12657.90));
        array_music_data.add(new MusicalToneData("G9#/A9b", 13410.57));
        array_music_data.add(new MusicalToneData("A9", 14208.00));
        array_music_data.add(new MusicalToneData("A9#/B9b", 15052.85));
        array_music_data.add(new MusicalToneData("B9", 15947.94));

        // The table stops at E10 instead of finishing the octave, so octave 10 has only five
        // entries.
        array_music_data.add(new MusicalToneData("C10", 16896.25));
        array_music_data.add(new MusicalToneData("C10#/D10b", 17900.95));
        array_music_data.add(new MusicalToneData("D10", 18965.40));
        array_music_data.add(new MusicalToneData("D10#/E10b", 20093.14));
        array_music_data.add(new MusicalToneData("E10", 21287.94));

        // Logs the table size, which is 125 with the values above: ten full octaves of 12 plus 5.
        Log.e("Music Note:", "Music Note Count: " + array_music_data.size());

        // The adapter is attached only when the list has entries, so an empty table leaves the
        // grid without an adapter instead of showing an empty one.
        if (array_music_data.size() > 0) {
            musical_note_adapter = new MusicToneAdapter(MusicalToneActivity.this, array_music_data);
            rv_musical_notes.setAdapter(musical_note_adapter);
        }
    }

    /**
     * Replaces the default title with a custom toolbar TextView and a back arrow;
     * setSupportActionBar must run before getSupportActionBar, or the latter returns null and the
     * calls after it fail.
     */
    private void setUpActionBar() {
        Toolbar mActionBarToolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Pick Note");
        setSupportActionBar(mActionBarToolbar);
        actionBar = getSupportActionBar();
        // Hiding the built-in title keeps it from being drawn next to the custom "Pick Note" text.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_music_note, menu);
        // Returning the superclass result keeps the inflated menu, which holds the Done item
        // handled below, visible.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the two actions this screen offers: the toolbar back arrow and the Done item from
     * menu_music_note.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The back arrow goes through onBackPressed, so it takes the same path as the hardware
            // back key, including BackScreen.
            case android.R.id.home:
                onBackPressed();
                break;
            // Confirms the current pick by copying what MusicToneAdapter holds in its static
            // fields; if the user never touched a note, those fields keep whatever values they
            // last had.
            case R.id.action_menu_done:
                // Choosing a fixed note turns off sweep mode, so the player uses the single
                // frequency stored below.
                GeneralHelper.is_sweep_generator = false;
                // presetName must not be null, since trim is called on it directly; trimming
                // removes surrounding spaces from the stored name.
                GeneralHelper.selected_preset_name = MusicToneAdapter.presetName.trim();
                // Saves the chosen frequency through StoredPrefManager so it can be read back as
                // the last played frequency after this screen closes.
                StoredPrefManager.setLastPlayedFrequency(MusicalToneActivity.this, MusicToneAdapter.selectedFrequency);
                BackScreen();
                break;
        }
        // Every item falls through to the superclass after its own handling, including those
        // already dealt with above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs on first show and on every return to this screen, so the banner is requested again each
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    /**
     * Only loads the banner; no consent check is made here despite the method name.
     */
    private void AdMobConsent() {
        LoadBannerAd();
    }

    /**
     * Places the banner into the ad_layout container from the inflated layout, so it must be
     * called after setContentView.
     */
    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(MusicalToneActivity.this, findViewById(R.id.ad_layout));
    }

    /**
     * The superclass call is followed by BackScreen, so the open-ad flag is set on every back
     * exit, whether from the key or the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Shared exit path for back and Done: sets the flag first, then finishes the activity so the
     * flag is set before control returns to the previous screen.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
    }
}
