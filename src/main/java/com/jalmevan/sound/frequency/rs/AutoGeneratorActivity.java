/*
 * Lets the user set up a frequency sweep: the last start and end frequency, loop flag and scale
 * are read from StoredPrefManager into the form, and the checkbox and the two scale rows keep
 * is_sweep_looping and is_logarithmic up to date. The OK button parses both fields, checks the end
 * value against the stored range maximum, writes all four settings back to preferences, raises the
 * sweep flags in GeneralHelper and leaves. The save menu item opens a name dialog that inserts the
 * current form as a sweep preset through SQLiteFrequencyGenerator, which SetView opens for
 * writing. The cancel button, the OK path, the toolbar's home arrow and the back key all end in
 * BackScreen, which finishes any existing PlayToneActivity and starts a new one.
 */
package com.jalmevan.sound.frequency.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sound.frequency.rs.appads.AdNetworkClass;
import com.jalmevan.sound.frequency.rs.sqlite.SQLiteFrequencyGenerator;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

public class AutoGeneratorActivity extends AppCompatActivity {
    /**
     * Static handle that SetView points at the newest instance; this class never resets it.
     */
    public static Activity auto_generator_activity;
    ActionBar actionBar;

    TextView txt_actionTitle;
    /**
     * Last saved sweep bounds, read from preferences in SetView.
     */
    float sweep_start_frequency = 0, sweep_end_frequency = 0;

    EditText et_start_frequency, et_end_frequency;
    RelativeLayout rel_logarithmic, rel_linear;
    CheckBox chk_is_loop;
    TextView lbl_logarithmic, lbl_linear;
    ImageView img_logarithmic_dot, img_linear_dot;

    Button btn_ok, btn_cancel;

    /**
     * Form state that DefaultState draws the widgets from and that the OK handler and the save
     * dialog read; SetView replaces these defaults with stored preferences before DefaultState
     * runs.
     */
    boolean is_sweep_looping = false, is_logarithmic = true;

    /**
     * Opened for writing in SetView; the save dialog inserts presets through it.
     */
    SQLiteFrequencyGenerator SQLite_frequency;

    Animation push_animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_auto_generator);
        auto_generator_activity = this;
        // Sets the shared is_show_open_ad flag, which BackScreen sets again on the way out.
        EUGeneralHelper.is_show_open_ad = true;
        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        // Database Connectivity
        SQLite_frequency = new SQLiteFrequencyGenerator(this);
        // Opened here, before any menu click can reach InputDialog, which inserts through it.
        SQLite_frequency.openToWrite();

        setUpActionBar();// inspecting ActionBar

        // These reads must come before DefaultState, which paints the loop box and the scale rows
        // from is_sweep_looping and is_logarithmic.
        sweep_start_frequency = StoredPrefManager.getLastSweepStartFrequency(this);
        sweep_end_frequency = StoredPrefManager.getLastSweepEndFrequency(this);
        is_sweep_looping = StoredPrefManager.getIsSweepLooping(this);
        is_logarithmic = StoredPrefManager.getIsSweepLogarithmic(this);

        et_start_frequency = findViewById(R.id.sweep_gen_et_start_frq);
        et_end_frequency = findViewById(R.id.sweep_gen_et_end_frq);
        chk_is_loop = findViewById(R.id.chk_sweep_generator_isLoop);
        rel_logarithmic = findViewById(R.id.sweep_gen_rel_log);
        rel_linear = findViewById(R.id.sweep_gen_rel_linear);
        lbl_logarithmic = findViewById(R.id.sweep_gen_lbl_log);
        lbl_linear = findViewById(R.id.sweep_gen_lbl_linear);
        img_logarithmic_dot = findViewById(R.id.sweep_gen_dot_log);
        img_linear_dot = findViewById(R.id.sweep_gen_dot_linear);

        // Both dots start hidden; DefaultState then shows the one that matches is_logarithmic.
        img_logarithmic_dot.setVisibility(View.GONE);
        img_linear_dot.setVisibility(View.GONE);

        btn_ok = findViewById(R.id.sweep_gen_btn_ok);
        btn_cancel = findViewById(R.id.sweep_gen_btn_cancel);

        DefaultState();// showing default preset data

        // Attached after DefaultState has already called setChecked, so restoring the box does not
        // go through this listener. Only the field changes here; preferences are written only when
        // OK succeeds.
        chk_is_loop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                is_sweep_looping = isChecked;
            }
        });

        // The two row handlers act as a radio pair: each shows its own dot, select background and
        // highlight color, resets the other row to the normal background and white text, then sets
        // is_logarithmic.
        rel_logarithmic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_logarithmic_dot.setVisibility(View.VISIBLE);
                rel_logarithmic.setBackgroundResource(R.drawable.list_round_btn_select);
                lbl_logarithmic.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));

                img_linear_dot.setVisibility(View.GONE);
                rel_linear.setBackgroundResource(R.drawable.list_round_btn_normal);
                lbl_linear.setTextColor(getResources().getColor(R.color.white));
                is_logarithmic = true;
            }
        });

        rel_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_logarithmic_dot.setVisibility(View.GONE);
                rel_logarithmic.setBackgroundResource(R.drawable.list_round_btn_normal);
                lbl_logarithmic.setTextColor(getResources().getColor(R.color.white));

                img_linear_dot.setVisibility(View.VISIBLE);
                rel_linear.setBackgroundResource(R.drawable.list_round_btn_select);
                lbl_linear.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));
                is_logarithmic = false;
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String str_start_frequency = et_start_frequency.getText().toString().trim();
                    String str_end_frequency = et_end_frequency.getText().toString().trim();
                    // Upper bound for the end frequency, taken from the stored frequency range.
                    float max_frequency = StoredPrefManager.getPrefFrequencyRangeTo(AutoGeneratorActivity.this);

                    // Both fields are parsed before anything is stored. Text that Float.parseFloat
                    // can't read, including empty text, throws to the catch below.
                    float start_frequency = Float.parseFloat(str_start_frequency);
                    float end_frequency = Float.parseFloat(str_end_frequency);

                    // Strict test, and only the end value is compared. Example: with a maximum of
                    // 20000, an end of 15000 stores the settings and leaves the screen, while an
                    // end of 20000 shows the error toast and leaves preferences unchanged.
                    if (end_frequency < max_frequency) {
                        // Shared sweep flags are raised before anything is stored or the screen
                        // closes.
                        GeneralHelper.is_sweep_generator = true;
                        GeneralHelper.selected_preset_name = "Sweep Mode";

                        StoredPrefManager.setIsSweepLooping(AutoGeneratorActivity.this, is_sweep_looping);
                        StoredPrefManager.setIsSweepLogarithmic(AutoGeneratorActivity.this, is_logarithmic);

                        StoredPrefManager.setLastSweepStartFrequency(AutoGeneratorActivity.this, start_frequency);
                        StoredPrefManager.setLastSweepEndFrequency(AutoGeneratorActivity.this, end_frequency);
                        // onBackPressed leads on to BackScreen, which opens a new
                        // PlayToneActivity.
                        onBackPressed();
                    } else
                        EUGeneralClass.ShowErrorToast(AutoGeneratorActivity.this, "Please enter sound below default maximum sound!");

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Nothing has been stored when this runs, because both fields are parsed
                    // before the first write.
                    EUGeneralClass.ShowErrorToast(AutoGeneratorActivity.this, "Please enter a valid frequency!");
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackScreen();
            }
        });
    }

    // showing default preset data
    private void DefaultState() {
        // Catches only Resources.NotFoundException from the drawable and color lookups; if one is
        // thrown, the steps before it stay applied and the rest are skipped.
        try {

            float start_frequency = StoredPrefManager.getLastSweepStartFrequency(this);
            float end_frequency = StoredPrefManager.getLastSweepEndFrequency(this);

            // String.valueOf on a float always gives a decimal form, so a stored 440 shows as
            // "440.0".
            et_start_frequency.setText(String.valueOf(start_frequency));
            et_end_frequency.setText(String.valueOf(end_frequency));

            String str_start_frequency = et_start_frequency.getText().toString().trim();
            String str_end_frequency = et_end_frequency.getText().toString().trim();

            // Moves the cursor to the end of each restored value; the length check skips empty
            // text.
            if (str_start_frequency.length() > 0) {
                et_start_frequency.setSelection(str_start_frequency.length());
            }
            if (str_end_frequency.length() > 0) {
                et_end_frequency.setSelection(str_end_frequency.length());
            }

            if (is_sweep_looping) {
                chk_is_loop.setChecked(true);
            } else {
                chk_is_loop.setChecked(false);
            }

            // Same widget states as the two row click handlers, chosen from the restored
            // is_logarithmic.
            if (is_logarithmic) {
                img_logarithmic_dot.setVisibility(View.VISIBLE);
                rel_logarithmic.setBackgroundResource(R.drawable.list_round_btn_select);
                lbl_logarithmic.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));

                img_linear_dot.setVisibility(View.GONE);
                rel_linear.setBackgroundResource(R.drawable.list_round_btn_normal);
                lbl_linear.setTextColor(getResources().getColor(R.color.white));
            } else {
                img_logarithmic_dot.setVisibility(View.GONE);
                rel_logarithmic.setBackgroundResource(R.drawable.list_round_btn_normal);
                lbl_logarithmic.setTextColor(getResources().getColor(R.color.white));

                img_linear_dot.setVisibility(View.VISIBLE);
                rel_linear.setBackgroundResource(R.drawable.list_round_btn_select);
                lbl_linear.setTextColor(getResources().getColor(R.color.list_cat_text_select_color));
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a title-less dialog from dialog_enter_name and relabels it for sweeps; Save inserts a
     * preset under the typed name and closes it, Cancel just closes it.
     */
    private void InputDialog() {
        final Dialog input_dialog = new Dialog(AutoGeneratorActivity.this, R.style.TransparentBackground);
        input_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        input_dialog.setContentView(R.layout.dialog_enter_name);

        Button btn_ok = input_dialog.findViewById(R.id.dialog_input_btn_ok);
        Button btn_cancel = input_dialog.findViewById(R.id.dialog_input_btn_cancel);

        TextView txt_header = input_dialog.findViewById(R.id.dialog_input_txt_header);
        final EditText input_dialog_et_name = input_dialog.findViewById(R.id.dialog_input_et_name);
        txt_header.setText("Sweep Generator");
        btn_ok.setText("Save");
        btn_cancel.setText("CANCEL");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enter_name = input_dialog_et_name.getText().toString().trim();
                String str_start_frequency = et_start_frequency.getText().toString().trim();
                String str_end_frequency = et_end_frequency.getText().toString().trim();

                // saving Sweep Data Preset: looping and scale as chosen on screen, the frequencies as
                // the raw text in the fields now
                int is_looping = 0, is_log = 0;
                // The booleans become 0 or 1 for the insert.
                if (is_sweep_looping) {
                    is_looping = 1;
                }
                if (is_logarithmic) {
                    is_log = 1;
                }

                // Only the name is checked here; an empty name keeps the dialog open with an error
                // on the field.
                if (enter_name.length() > 0) {
                    SQLite_frequency.InsertSweepPresetData(enter_name, str_start_frequency, str_end_frequency, is_looping, is_log);
                    EUGeneralClass.ShowSuccessToast(AutoGeneratorActivity.this, "Sweep preset saved successfully!");
                    input_dialog.dismiss();
                } else
                    input_dialog_et_name.setError("Please enter name!");
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                input_dialog.dismiss();
            }
        });
        input_dialog.show();
    }

    // inspecting ActionBar
    private void setUpActionBar() {
        // The title is shown in the toolbar_title text view, so the built-in title is switched off
        // below and the home arrow is replaced with a custom back icon.
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Auto Generator");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The home arrow arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_auto_generator, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // inspecting user response and performing the desired action in response to the same
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's "Back Home" button
                onBackPressed();
                break;
            // Opens the naming dialog; saving a preset neither closes this screen nor writes
            // preferences.
            case R.id.action_auto_generate_save:
                InputDialog();
                break;
        }
        // The superclass is called for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen comes back.
        AdMobConsent();
    }

    /**
     * Just delegates to LoadBannerAd.
     */
    private void AdMobConsent () {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout rel_ad_banner = findViewById (R.id.ad_layout);
        // AdNetworkClass places the banner into the ad_layout container.
        AdNetworkClass.ShowBannerAd(AutoGeneratorActivity.this,rel_ad_banner);
    }

    @Override
    public void onBackPressed() {
        // The superclass back handling runs first, then BackScreen finishes this screen and starts
        // the player screen.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen () {
        // Clears the shared sweep selection flag before moving on.
        GeneralHelper.is_sweep_select = false;
        // Any existing PlayToneActivity is finished, so the one started below is the only one
        // left; the null check covers the case where none has been created.
        if (PlayToneActivity.play_tone_activity != null) {
            PlayToneActivity.play_tone_activity.finish();
        }

        EUGeneralHelper.is_show_open_ad = true;
        startActivity(new Intent(AutoGeneratorActivity.this, PlayToneActivity.class));
        finish();
        // Called after finish with zero animations, so the switch happens without a transition.
        overridePendingTransition(0, 0);
    }
}
