/*
 * A tone-generator screen: the user sets a frequency with an editable field, a seek bar or plus
 * and minus buttons, picks one of four waveforms, and plays it through a shared static SoundPlayer
 * while a WaveFormView animates it. The text field is the hub. The slider, buttons, long-press
 * timers and the sweep runnable all write into it, and its TextWatcher pushes each valid value to
 * the player and the view. The fromSeekBar flag stops the slider listener from overwriting the
 * text when the slider is moved from code. Sweep mode is driven by a Handler runnable that reposts
 * itself every 10 ms. Frequency and waveform are saved to preferences on pause and stop and
 * restored on resume, and presets are written to SQLite from a dialog.
 */
package com.jalmevan.sound.frequency.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.jalmevan.sound.frequency.rs.appads.AdNetworkClass;
import com.jalmevan.sound.frequency.rs.appads.MyInterstitialAdsManager;
import com.jalmevan.sound.frequency.rs.classes.MusicalToneData;
import com.jalmevan.sound.frequency.rs.customView.WaveFormView;
import com.jalmevan.sound.frequency.rs.domain.Waveform;
import com.jalmevan.sound.frequency.rs.sound.SoundPlayer;
import com.jalmevan.sound.frequency.rs.sqlite.SQLiteFrequencyGenerator;
import com.jalmevan.sound.frequency.rs.utils.ScalesProvider;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayToneActivity extends AppCompatActivity {

    public Context mContext;
    ImageView img_auto_generator, img_wave_form, img_musical_note, img_play_pause;
    ImageView img_frequency_plus, img_frequency_minus;
    ImageView img_sine_basic, img_sine_square, img_sine_saw_tooth, img_sine_triangle;
    ImageView img_sine_basic_dot, img_sine_square_dot, img_sine_saw_tooth_dot, img_sine_triangle_dot;
    RelativeLayout rel_sine_basic, rel_sine_square, rel_sine_saw_tooth, rel_sine_triangle;
    public EditText frequencyValue;
    public TextView txt_preset_name;
    private TextView fromLabel, toLabel;
    public SeekBar seekBarFrequency;
    SeekBar dialog_seek_bar_volume;
    WaveFormView waveFormView;
    Animation push_animation;
    /**
     * Grouping is turned off and the fraction digits are set to 0 or 2 in SetView; it only formats
     * the two range labels.
     */
    DecimalFormat decimalFormat = new DecimalFormat();
    /**
     * True means the next seek-bar change came from the user, so the listener rewrites the text.
     * Code sets it to false just before calling setProgress, and the listener sets it back to true
     * afterwards.
     */
    public boolean fromSeekBar = true;
    /**
     * Slider bounds in the units returned by ScalesProvider.getProgressFromFrequency, not in Hz;
     * SetView replaces both defaults with the converted preference range.
     */
    float[] minMaxFreqSliderValue = new float[]{1f, 22000f};
    /**
     * Slider units per integer seek-bar tick; every conversion between seek-bar progress and
     * slider units divides or multiplies by this.
     */
    private final static float FREQUENCY_SLIDER_STEP = 0.01f;
    boolean is_playing = false;
    int seek_volume = 0;
    /**
     * is_reverse being true means the looping sweep is currently rising; it flips to false at the
     * top and back to true at the bottom.
     */
    boolean is_reverse = true, is_sweep_looping = false, is_sweep_log_lin = false;
    ActionBar actionBar;
    TextView txt_actionTitle;
    SQLiteFrequencyGenerator SQLite_frequency;
    /**
     * Static, so the one player, initially 440 Hz sine, is shared by every instance of this screen
     * and outlives it.
     */
    public static SoundPlayer soundPlayer = new SoundPlayer(440, Waveform.SINE);
    public static ArrayList<MusicalToneData> array_music_data = new ArrayList<>();
    /**
     * Static sweep bounds in Hz; SweepStartPlay overwrites them from preferences each time a sweep
     * starts.
     */
    public static float sweep_min_frequency = 10000, sweep_max_frequency = 20000;
    /**
     * Hz added to or subtracted from currentFrequency on each 10 ms sweep tick.
     */
    int incrementalStep = 10;
    float currentFrequency = 0;
    /**
     * Created on the thread that constructs the activity, so the sweep runnable runs on that
     * thread's looper; StopHandler sets it to null.
     */
    Handler my_handler = new Handler();
    ScalesProvider scalesProvider;
    /**
     * Static reference to the live screen, assigned in SetView.
     */
    public static Activity play_tone_activity;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        // An unknown resource, a database error or a bad waveform name in preferences throws here;
        // the error is logged and the rest of the setup, including later listeners, is skipped.
        try {
            setContentView(R.layout.activity_tone_play);

            mContext = this;
            play_tone_activity = this;

            EUGeneralHelper.is_show_open_ad = true;

            LoadInterstitialAd();

            push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

            SQLite_frequency = new SQLiteFrequencyGenerator(this);
            // Opened for writing here so that the save-preset dialog can insert rows later without
            // opening it.
            SQLite_frequency.openToWrite();

            setUpActionBar();

            img_auto_generator = findViewById(R.id.img_auto_generator);
            waveFormView = findViewById(R.id.tone_waveform_view);
            // Without grouping, 12000 is shown as "12000" rather than with a separator.
            decimalFormat.setGroupingUsed(false);

            if (StoredPrefManager.isDecimalPrecision(mContext)) {
                decimalFormat.setMaximumFractionDigits(2);
            } else {
                decimalFormat.setMaximumFractionDigits(0);
            }

            scalesProvider = new ScalesProvider(mContext);
            // Converts the Hz range from preferences into slider units; the seek-bar maximum and
            // every progress conversion below depend on these two values.
            minMaxFreqSliderValue[0] = scalesProvider.getProgressFromFrequency(StoredPrefManager.getPrefFrequencyRangeFrom(mContext));
            minMaxFreqSliderValue[1] = scalesProvider.getProgressFromFrequency(StoredPrefManager.getPrefFrequencyRangeTo(mContext));

            txt_preset_name = findViewById(R.id.txt_preset_name);
            frequencyValue = findViewById(R.id.home_et_frequencyValue);
            fromLabel = findViewById(R.id.labelFrom);
            toLabel = findViewById(R.id.labelTo);

            // Hidden by default; it is shown only while a sweep preset is playing or being
            // restored.
            txt_preset_name.setVisibility(View.GONE);

            String from = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeFrom(mContext));
            fromLabel.setText(from + "Hz");

            String to = decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeTo(mContext));
            toLabel.setText(to + "Hz");

            soundPlayer.setWaveform(Waveform.SINE);

            seekBarFrequency = findViewById(R.id.seekBar);
            img_frequency_plus = findViewById(R.id.play_img_frequency_plus);
            img_frequency_minus = findViewById(R.id.play_img_frequency_down);

            if (StoredPrefManager.isDecimalPrecision(mContext)) {
                frequencyValue.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // getTextSize returns pixels, and dividing by scaledDensity turns that back into
                // sp, so the field shrinks by 14 sp. For example, a 48 sp field becomes 34 sp.
                frequencyValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, frequencyValue.getTextSize() / getResources().getDisplayMetrics().scaledDensity - 14);
            }

            // The tick count is the slider span divided by the step. For example, bounds of 10 and
            // 60 slider units give (60 - 10) / 0.01 = 5000 ticks.
            seekBarFrequency.setMax((int) ((minMaxFreqSliderValue[1] - minMaxFreqSliderValue[0]) / FREQUENCY_SLIDER_STEP));

            img_musical_note = findViewById(R.id.img_pick_note);
            img_play_pause = findViewById(R.id.img_play_pause);

            // Last saved volume, 0 to 100; it is used as gain and amplitude until the volume
            // dialog's bar exists.
            seek_volume = StoredPrefManager.getLastVolume(this);

            rel_sine_basic = findViewById(R.id.tone_rel_sine_basic);
            rel_sine_square = findViewById(R.id.tone_rel_sine_square);
            rel_sine_saw_tooth = findViewById(R.id.tone_rel_sine_sawtooth);
            rel_sine_triangle = findViewById(R.id.tone_rel_sine_triangle);

            img_sine_basic = findViewById(R.id.tone_img_sine_basic);
            img_sine_square = findViewById(R.id.tone_img_sine_square);
            img_sine_saw_tooth = findViewById(R.id.tone_img_sine_sawtooth);
            img_sine_triangle = findViewById(R.id.tone_img_sine_triangle);

            img_sine_basic_dot = findViewById(R.id.tone_img_dot_basic);
            img_sine_square_dot = findViewById(R.id.tone_img_dot_square);
            img_sine_saw_tooth_dot = findViewById(R.id.tone_img_dot_sawtooth);
            img_sine_triangle_dot = findViewById(R.id.tone_img_dot_triangle);

            // All four selection dots start hidden; DefaultState then shows only the dot for the
            // restored waveform.
            img_sine_basic_dot.setVisibility(View.GONE);
            img_sine_square_dot.setVisibility(View.GONE);
            img_sine_saw_tooth_dot.setVisibility(View.GONE);
            img_sine_triangle_dot.setVisibility(View.GONE);

            // valueOf needs the stored string to match an enum constant exactly, which is why the
            // click handlers below store "SINE", "SQUARE", "SAWTOOTH" or "TRIANGLE".
            Waveform current_waveform = Waveform.valueOf(StoredPrefManager.getLastWaveform(mContext));

            DefaultState(current_waveform);

            seekBarFrequency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                public void onStopTrackingTouch(SeekBar seekBar) {
                    // A manual drag means the shown frequency no longer belongs to a named preset,
                    // so the label is hidden.
                    txt_preset_name.setVisibility(View.GONE);
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromSeek) {
                    try {
                        // Turns the integer tick back into slider units. For example, with a lower
                        // bound of 10, progress 250 gives 10 + 250 * 0.01 = 12.5.
                        float rangedProgress = minMaxFreqSliderValue[0] + (progress * FREQUENCY_SLIDER_STEP);

                        String current_frequency_txt = getFrequencyValueText();

                        // The typed text is the fallback frequency; it is used when the change
                        // came from code (fromSeekBar false) and the text already holds the wanted
                        // value.
                        float frequency = 0;

                        if (!current_frequency_txt.equals("")) {
                            frequency = Float.parseFloat(current_frequency_txt);
                        }

                        if (fromSeekBar) {
                            // Both ends snap to the exact preference bounds, so that rounding in
                            // the slider conversion cannot leave the ends slightly off the
                            // configured range.
                            frequency = scalesProvider.getFrequencyFromProgress(rangedProgress);
                            if (progress == 0) {
                                frequency = StoredPrefManager.getPrefFrequencyRangeFrom(mContext);
                            }
                            if (progress == (int) ((minMaxFreqSliderValue[1] - minMaxFreqSliderValue[0]) / FREQUENCY_SLIDER_STEP)) {
                                frequency = StoredPrefManager.getPrefFrequencyRangeTo(mContext);
                            }
                            // Writing the text fires the TextWatcher, which also forwards the
                            // frequency to the player.
                            setFrequencyValueText(frequency);
                        }

                        // Re-arms the flag so that the next change, if it comes from a touch, is
                        // treated as user input again.
                        fromSeekBar = true;
                        if (is_playing) {
                            soundPlayer.setTuneFreq(frequency);
                        }
                        Log.e("Seek Freq:", String.valueOf(current_frequency_txt));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            });

            frequencyValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // The normalised text is used, so "440," and "440." are both read as 440.
                    String currentFrequency = getFrequencyValueText();

                    if (!currentFrequency.equals("")) {
                        if (validateInput(currentFrequency)) {

                            float frequency = Float.parseFloat(currentFrequency);
                            // The field is clamped to 1 to 22000 Hz. Calling setText re-enters
                            // this watcher with the clamped text, and that second pass stays in
                            // range and sets the player again.
                            if (frequency > 22000) {
                                frequencyValue.setText(String.valueOf(22000));
                                frequency = 22000;
                            }
                            if (frequency < 1) {
                                frequencyValue.setText(String.valueOf(1));
                                frequency = 1;
                            }

                            soundPlayer.setTuneFreq(frequency);

                            if (frequency <= 0) {
                                waveFormView.setAmplitude(0);
                                waveFormView.updateFrequency(0, true);
                                return;
                            }

                            // After the volume dialog has been opened once, its bar is the volume
                            // source; before that, the saved seek_volume is used. Both map 0 to
                            // 100 onto an amplitude of 0 to 1.
                            if (dialog_seek_bar_volume != null) {
                                waveFormView.setAmplitude(dialog_seek_bar_volume.getProgress() / 100f);
                            } else {
                                waveFormView.setAmplitude(seek_volume / 100f);
                            }
                            // The log value is divided by 800 / max(1, f / (0.1f + 50)). For f =
                            // 40 the ratio is 40 / 54 = 0.74, raised to 1, so the divisor is 800.
                            // For f = 1000 the divisor is 800 / (1000 / 150) = 120. For f = 22000
                            // it is about 81.8; as f grows the divisor approaches 80.
                            waveFormView.updateFrequency(scalesProvider.getLog((int) frequency) / (800 / Math.max(1f, frequency / (0.10f * frequency + 50))), true);
                        } else {
                            // Text that is not a float (validateInput has already flagged the
                            // field) silences the tone and flattens the view.
                            waveFormView.setAmplitude(0);
                            soundPlayer.setTuneFreq(0);
                            waveFormView.updateFrequency(0, true);
                        }
                    } else {
                        // An empty field also mutes the player and flattens the waveform.
                        waveFormView.setAmplitude(0);
                        soundPlayer.setTuneFreq(0);
                        waveFormView.updateFrequency(0, true);
                    }
                }
            });

            frequencyValue.setOnKeyListener(new View.OnKeyListener() {
                                                public boolean onKey(View view, int keyCode, KeyEvent event) {
                                                    // Only the key-down of Enter is handled. It commits
                                                    // the typed value, hides the keyboard and cursor,
                                                    // and syncs the slider.
                                                    if ((event.getAction()) == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                                                        String current_frequency_txt = getFrequencyValueText();
                                                        float frequency = 1;
                                                        frequencyValue.setCursorVisible(false);
                                                        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                                        if (im != null) {
                                                            im.toggleSoftInput(0, 0);
                                                        }
                                                        // An empty field is filled with 1 Hz. If the text
                                                        // does not parse, the frequency stays 1 for the
                                                        // slider, while the text is left as typed.
                                                        if (current_frequency_txt.equals("")) {
                                                            setFrequencyValueText(frequency);
                                                        } else {
                                                            try {
                                                                frequency = Float.parseFloat(current_frequency_txt);
                                                            } catch (NumberFormatException e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                        float rangedFrequency = scalesProvider.getProgressFromFrequency(frequency);
                                                        // Set false so that the slider listener keeps the
                                                        // typed text instead of replacing it with the
                                                        // slider's rounded frequency.
                                                        fromSeekBar = false;
                                                        seekBarFrequency.setProgress((int) ((rangedFrequency - minMaxFreqSliderValue[0]) / FREQUENCY_SLIDER_STEP));
                                                        // Consuming Enter keeps the field from handling the
                                                        // key itself.
                                                        return true;
                                                    }
                                                    return false;
                                                }
                                            }
            );
            frequencyValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cursor is hidden on Enter, and tapping the field shows it again.
                    frequencyValue.setCursorVisible(true);
                }
            });

            img_play_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    // The sweep flag in GeneralHelper selects between the sweep controls and plain
                    // playback for the same button.
                    if (GeneralHelper.is_sweep_generator) {
                        if (is_playing) {
                            SweepStopPlay();
                        } else {
                            SweepStartPlay();
                        }
                    } else {
                        if (is_playing) {
                            NormalStopPlay();
                        } else {
                            NormalStartPlay();
                        }
                    }
                }
            });

            // The step in Hz is read once here; the click and long-press handlers below all
            // capture this value.
            float step = StoredPrefManager.getPrefStep(mContext);

            img_frequency_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    String current_frequency_txt = getFrequencyValueText();
                    float frequency = 0;
                    if (current_frequency_txt.equals("")) {
                        frequency = 1;
                    } else {
                        // Only plain digits with an optional fraction are stepped. Anything else,
                        // such as "-5" or "1e3", leaves the frequency at 0, which the TextWatcher
                        // then raises to 1.
                        if (current_frequency_txt.matches("\\d+(?:\\.\\d+)?")) {
                            try {
                                // The result is capped at the upper range preference. For example,
                                // 21995 + 10 with an upper bound of 22000 gives 22000.
                                frequency = Math.min(StoredPrefManager.getPrefFrequencyRangeTo(mContext), (Float.parseFloat(current_frequency_txt) + step));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    float rangedFrequency = scalesProvider.getProgressFromFrequency(frequency);
                    // The slider is moved first with the flag off, so the listener does not
                    // rewrite the text; the exact value is then written to the text, which updates
                    // the player.
                    fromSeekBar = false;
                    seekBarFrequency.setProgress((int) ((rangedFrequency - minMaxFreqSliderValue[0]) / FREQUENCY_SLIDER_STEP));
                    setFrequencyValueText(frequency);
                }
            });

            img_frequency_plus.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A new Timer is created on each long press. It first runs after 10 ms and
                    // then every 100 ms, on the timer's own thread, so the UI is changed through
                    // updateUI.
                    final Timer timer = new Timer();

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The repeat continues only while this button alone is held. Releasing
                            // it, or pressing minus as well, cancels the timer.
                            if (img_frequency_plus.isPressed() && !img_frequency_minus.isPressed()) {
                                String current_frequency_txt = getFrequencyValueText();
                                float frequency = current_frequency_txt.equals("") ? 1 : Math.min(
                                        StoredPrefManager.getPrefFrequencyRangeTo(mContext),
                                        Float.parseFloat(current_frequency_txt) + step
                                );
                                updateUI(frequency);
                            } else {
                                timer.cancel();
                            }
                        }
                    }, 10L, 100);
                    // Returning true consumes the long press, so the single-step click handler is
                    // not also fired when the button is released.
                    return true;
                }
            });

            img_frequency_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    view.startAnimation(push_animation);
                    String current_frequency_txt = getFrequencyValueText();
                    float frequency = 1;
                    if (!current_frequency_txt.equals("")) {
                        // The result is floored at the lower range preference. For example, 5 - 10
                        // with a lower bound of 1 gives 1.
                        frequency = Math.max(StoredPrefManager.getPrefFrequencyRangeFrom(mContext), (Float.parseFloat(current_frequency_txt) - step));
                    }
                    float rangedFrequency = scalesProvider.getProgressFromFrequency(frequency);
                    fromSeekBar = false;
                    seekBarFrequency.setProgress((int) ((rangedFrequency - minMaxFreqSliderValue[0]) / FREQUENCY_SLIDER_STEP));
                    setFrequencyValueText(frequency);
                }
            });

            img_frequency_minus.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final Timer timer = new Timer();

                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The same pattern as the plus timer, in the other direction: it stops
                            // when minus is released or when plus is pressed as well.
                            if (img_frequency_minus.isPressed() && !img_frequency_plus.isPressed()) {
                                String current_frequency_txt = getFrequencyValueText();
                                float frequency = current_frequency_txt.equals("") ? 1 : Math.max(
                                        StoredPrefManager.getPrefFrequencyRangeFrom(mContext),
                                        Float.parseFloat(current_frequency_txt) - step
                                );
                                updateUI(frequency);
                            } else {
                                timer.cancel();
                            }
                        }
                    }, 10L, 100);
                    return true;
                }
            });

            AnimationUtils.loadAnimation(this, android.R.anim.fade_in).setDuration(200);
            AnimationUtils.loadAnimation(this, android.R.anim.fade_out).setDuration(200);

            rel_sine_basic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The stored string must equal the enum name, because onCreate and
                    // RestoreState rebuild the waveform with Waveform.valueOf.
                    StoredPrefManager.setLastWaveform(PlayToneActivity.this, "SINE");
                    DefaultState(Waveform.SINE);
                }
            });

            rel_sine_square.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoredPrefManager.setLastWaveform(PlayToneActivity.this, "SQUARE");
                    DefaultState(Waveform.SQUARE);
                }
            });

            rel_sine_saw_tooth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoredPrefManager.setLastWaveform(PlayToneActivity.this, "SAWTOOTH");
                    DefaultState(Waveform.SAWTOOTH);
                }
            });

            rel_sine_triangle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoredPrefManager.setLastWaveform(PlayToneActivity.this, "TRIANGLE");
                    DefaultState(Waveform.TRIANGLE);
                }
            });

            img_auto_generator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This screen is finished before the sweep is stopped. finish only schedules
                    // destruction, so the views and player are still usable in SweepStopPlaying.
                    view.startAnimation(push_animation);
                    AutoGeneratorScreen();
                    SweepStopPlaying();
                }
            });

            img_musical_note.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the auto-generator button, this leaves this screen on the back stack,
                    // and only stops playback.
                    view.startAnimation(push_animation);
                    MusicalToneScreen();
                    SweepStopPlaying();
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case highlights one waveform button and its dot, resets the other three, and then sets
     * the same waveform on both the player and the preview view so that they stay in step.
     */
    private void DefaultState(Waveform selectedWaveform) {
        switch (selectedWaveform) {
            case SINE:
                img_sine_basic.setImageResource(R.drawable.ic_sine_basic_select);
                img_sine_square.setImageResource(R.drawable.ic_sine_square);
                img_sine_saw_tooth.setImageResource(R.drawable.ic_sine_show_tooth);
                img_sine_triangle.setImageResource(R.drawable.ic_sine_triangle);

                img_sine_basic_dot.setVisibility(View.VISIBLE);
                rel_sine_basic.setBackgroundResource(R.drawable.list_round_btn_select);

                img_sine_square_dot.setVisibility(View.GONE);
                rel_sine_square.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_saw_tooth_dot.setVisibility(View.GONE);
                rel_sine_saw_tooth.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_triangle_dot.setVisibility(View.GONE);
                rel_sine_triangle.setBackgroundResource(R.drawable.list_round_btn_normal);

                soundPlayer.setWaveform(Waveform.SINE);
                waveFormView.updateWaveform(Waveform.SINE);
                break;
            case SQUARE:
                img_sine_basic.setImageResource(R.drawable.ic_sine_basic);
                img_sine_square.setImageResource(R.drawable.ic_sine_square_select);
                img_sine_saw_tooth.setImageResource(R.drawable.ic_sine_show_tooth);
                img_sine_triangle.setImageResource(R.drawable.ic_sine_triangle);

                img_sine_basic_dot.setVisibility(View.GONE);
                rel_sine_basic.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_square_dot.setVisibility(View.VISIBLE);
                rel_sine_square.setBackgroundResource(R.drawable.list_round_btn_select);

                img_sine_saw_tooth_dot.setVisibility(View.GONE);
                rel_sine_saw_tooth.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_triangle_dot.setVisibility(View.GONE);
                rel_sine_triangle.setBackgroundResource(R.drawable.list_round_btn_normal);

                soundPlayer.setWaveform(Waveform.SQUARE);
                waveFormView.updateWaveform(Waveform.SQUARE);
                break;
            case SAWTOOTH:
                img_sine_basic.setImageResource(R.drawable.ic_sine_basic);
                img_sine_square.setImageResource(R.drawable.ic_sine_square);
                img_sine_saw_tooth.setImageResource(R.drawable.ic_sine_show_tooth_select);
                img_sine_triangle.setImageResource(R.drawable.ic_sine_triangle);

                img_sine_basic_dot.setVisibility(View.GONE);
                rel_sine_basic.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_square_dot.setVisibility(View.GONE);
                rel_sine_square.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_saw_tooth_dot.setVisibility(View.VISIBLE);
                rel_sine_saw_tooth.setBackgroundResource(R.drawable.list_round_btn_select);

                img_sine_triangle_dot.setVisibility(View.GONE);
                rel_sine_triangle.setBackgroundResource(R.drawable.list_round_btn_normal);

                soundPlayer.setWaveform(Waveform.SAWTOOTH);
                waveFormView.updateWaveform(Waveform.SAWTOOTH);
                break;
            case TRIANGLE:
                img_sine_basic.setImageResource(R.drawable.ic_sine_basic);
                img_sine_square.setImageResource(R.drawable.ic_sine_square);
                img_sine_saw_tooth.setImageResource(R.drawable.ic_sine_show_tooth);
                img_sine_triangle.setImageResource(R.drawable.ic_sine_triangle_select);

                img_sine_basic_dot.setVisibility(View.GONE);
                rel_sine_basic.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_square_dot.setVisibility(View.GONE);
                rel_sine_square.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_saw_tooth_dot.setVisibility(View.GONE);
                rel_sine_saw_tooth.setBackgroundResource(R.drawable.list_round_btn_normal);

                img_sine_triangle_dot.setVisibility(View.VISIBLE);
                rel_sine_triangle.setBackgroundResource(R.drawable.list_round_btn_select);

                soundPlayer.setWaveform(Waveform.TRIANGLE);
                waveFormView.updateWaveform(Waveform.TRIANGLE);
                break;
        }
    }

    private void SweepStartPlay() {
        // The looping and log/linear choices and both bounds are re-read from preferences on every
        // start, so changes made on other screens take effect.
        is_sweep_looping = StoredPrefManager.getIsSweepLooping(this);
        is_sweep_log_lin = StoredPrefManager.getIsSweepLogarithmic(this);

        sweep_min_frequency = StoredPrefManager.getLastSweepStartFrequency(this);
        sweep_max_frequency = StoredPrefManager.getLastSweepEndFrequency(this);

        // updateUI only posts its work, so the field and slider show the start frequency after
        // this method returns; currentFrequency is the value the sweep steps from.
        updateUI(sweep_min_frequency);
        currentFrequency = sweep_min_frequency;

        txt_preset_name.setVisibility(View.VISIBLE);
        txt_preset_name.setText(GeneralHelper.selected_preset_name);

        img_play_pause.setImageResource(R.drawable.ic_tone_stop);
        waveFormView.setVisibility(View.VISIBLE);

        is_playing = true;

        // A chain left running while the screen was stopped is removed, so only one runs.
        my_handler.removeCallbacks(mSweepRunnable);
        my_handler.postDelayed(mSweepRunnable, 10L);

        // The gain is applied right after playTune, using the dialog's bar if it exists and
        // otherwise the saved volume.
        soundPlayer.playTune();

        if (dialog_seek_bar_volume != null) {
            soundPlayer.setGain(dialog_seek_bar_volume.getProgress());
        } else {
            soundPlayer.setGain(seek_volume);
        }

        // The animation preference decides the view's final visibility, overriding the VISIBLE set
        // above.
        if (StoredPrefManager.isDisplayAnimations(mContext)) {
            waveFormView.setVisibility(View.VISIBLE);
        } else {
            waveFormView.setVisibility(View.INVISIBLE);
        }
    }

    private void SweepStopPlay() {
        img_play_pause.setImageResource(R.drawable.ic_tone_play);
        is_playing = false;
        // With the flag false, the next slider change does not overwrite the text.
        fromSeekBar = false;
        waveFormView.setVisibility(View.INVISIBLE);

        soundPlayer.stopTune();

        // Clearing the flag returns the play button to normal mode; StopHandler also clears the
        // preset name and drops the handler.
        GeneralHelper.is_sweep_generator = false;
        txt_preset_name.setVisibility(View.GONE);
        StopHandler();
    }

    private void NormalStartPlay() {
        try {
            img_play_pause.setImageResource(R.drawable.ic_tone_stop);
            is_playing = true;

            if (StoredPrefManager.isDisplayAnimations(mContext)) {
                waveFormView.setVisibility(View.VISIBLE);
            } else {
                waveFormView.setVisibility(View.INVISIBLE);
            }

            // Reading the field directly lets playback start with whatever is typed, even if Enter
            // was never pressed.
            String currentFrequency = getFrequencyValueText();
            currentFrequency = currentFrequency == null ? "0" : currentFrequency;

            // An empty field still plays, at 1 Hz, while the waveform view is flattened to 0.
            if (currentFrequency.length() == 0) {
                soundPlayer.setTuneFreq(1);
                waveFormView.updateFrequency(0, true);
            } else {
                // Text such as "abc" throws here. The catch below then skips playTune, but the
                // button has already switched to the stop icon.
                float userFreq = Float.parseFloat(currentFrequency);
                soundPlayer.setTuneFreq(userFreq);

                waveFormView.updateFrequency(scalesProvider.getLog((int) userFreq) / (800 / Math.max(1f, userFreq / (0.10f * userFreq + 50))), true);
            }

            soundPlayer.playTune();

            if (dialog_seek_bar_volume != null) {
                soundPlayer.setGain(dialog_seek_bar_volume.getProgress());
            } else {
                soundPlayer.setGain(seek_volume);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops plain playback only; the sweep handler, flags and preset label are left as they are.
     */
    private void NormalStopPlay() {
        img_play_pause.setImageResource(R.drawable.ic_tone_play);
        is_playing = false;
        waveFormView.setVisibility(View.INVISIBLE);
        soundPlayer.stopTune();
    }

    /**
     * Runs every 10 ms on my_handler. For example, a sweep from 10000 to 20000 Hz in steps of 10
     * Hz takes 1000 ticks, so at least 10 s per pass.
     */
    private Runnable mSweepRunnable = new Runnable() {
        public void run() {
            // In looping mode the frequency bounces between the bounds. It rises to 20010 with a
            // 20000 top before turning, and it falls to 9990 with a 10000 bottom before turning up
            // again.
            if (is_sweep_looping) {
                if (is_reverse) {
                    currentFrequency += incrementalStep;
                    if (currentFrequency > sweep_max_frequency) is_reverse = false;

                    // The tone follows the field, which holds the value posted by the previous
                    // tick's updateUI, not currentFrequency itself.
                    float frequency = Float.parseFloat(getFrequencyValueText());
                    soundPlayer.setTuneFreq(frequency);
                    waveFormView.updateFrequency(scalesProvider.getLog((int) frequency) / (800 / Math.max(1f, frequency / (0.10f * frequency + 50))), true);
                    updateUI(currentFrequency);
                } else {
                    currentFrequency -= incrementalStep;
                    if (currentFrequency < sweep_min_frequency) is_reverse = true;

                    float frequency = Float.parseFloat(getFrequencyValueText());
                    soundPlayer.setTuneFreq(frequency);
                    waveFormView.updateFrequency(scalesProvider.getLog((int) frequency) / (800 / Math.max(1f, frequency / (0.10f * frequency + 50))), true);

                    updateUI(currentFrequency);
                }
            } else {
                currentFrequency += incrementalStep;
                // A one-shot sweep ends once it passes the top. SweepStopPlaying runs StopHandler,
                // which sets my_handler to null.
                if (currentFrequency > sweep_max_frequency) {
                    is_reverse = false;
                    SweepStopPlaying();
                } else {
                    float frequency = Float.parseFloat(getFrequencyValueText());
                    soundPlayer.setTuneFreq(frequency);

                    waveFormView.updateFrequency(scalesProvider.getLog((int) frequency) / (800 / Math.max(1f, frequency / (0.10f * frequency + 50))), true);

                    updateUI(currentFrequency);
                }
            }
            // The runnable reposts itself, and it stops after StopHandler has set the handler to
            // null.
            if (my_handler != null) {
                my_handler.postDelayed(this, 10L);
            }
        }
    };

    /**
     * The work is posted to the main looper because the long-press timers call this from their own
     * threads; the field and the slider may only be touched on the main thread.
     */
    public void updateUI(float frequency) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Turned off first so the slider listener does not replace the exact frequency
                // with its own rounded value; the text is then set explicitly.
                fromSeekBar = false;
                seekBarFrequency.setProgress((int) ((scalesProvider.getProgressFromFrequency(frequency) - minMaxFreqSliderValue[0]) / FREQUENCY_SLIDER_STEP));
                setFrequencyValueText(frequency);
            }
        });
    }

    /**
     * The same teardown as SweepStopPlay, except that fromSeekBar is not changed; the
     * screen-switch buttons and BackScreen use it.
     */
    private void SweepStopPlaying() {
        img_play_pause.setImageResource(R.drawable.ic_tone_play);
        is_playing = false;
        waveFormView.setVisibility(View.INVISIBLE);

        soundPlayer.stopTune();

        GeneralHelper.is_sweep_generator = false;
        txt_preset_name.setVisibility(View.GONE);
        StopHandler();
    }

    @Override
    public void onStop() {
        // Playback continues after the screen is hidden only if the run-in-background preference
        // is on; otherwise the tone stops and the button is reset.
        if (!StoredPrefManager.isRunInBackground(mContext)) {
            soundPlayer.stopTune();
            is_playing = false;
            waveFormView.setVisibility(View.INVISIBLE);
            img_play_pause.setImageResource(R.drawable.ic_tone_play);
        }
        // The state is saved whether or not playback stopped.
        saveState();
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveState();
    }

    private void saveState() {
        try {
            String currentFreq = getFrequencyValueText();
            // Only plain decimal text is stored. An empty field or a value like "1e3" leaves the
            // previously saved frequency in place.
            if (currentFreq.length() > 0 && currentFreq.matches("\\d+(?:\\.\\d+)?")) {
                StoredPrefManager.setLastPlayedFrequency(mContext, Float.parseFloat(currentFreq));
            }

            // The waveform is taken from the preview view, which DefaultState and RestoreState
            // keep equal to the player's waveform.
            StoredPrefManager.setLastWaveform(mContext, waveFormView.getWaveform().name());

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onResume. It puts the saved frequency, preset label and waveform back on screen
     * and into the player.
     */
    private void RestoreState() {
        Waveform lastWaveform = Waveform.valueOf(StoredPrefManager.getLastWaveform(mContext));

        // Setting the text fires the TextWatcher, so the player gets the restored frequency before
        // the slider is moved.
        setFrequencyValueText(StoredPrefManager.getLastPlayedFrequency(mContext));
        fromSeekBar = false;
        // The saved Hz value is converted to slider units and then to ticks, the same conversion
        // updateUI uses.
        int rangedFrequency = (int) ((scalesProvider.getProgressFromFrequency(StoredPrefManager.getLastPlayedFrequency(mContext)) - minMaxFreqSliderValue[0]) / FREQUENCY_SLIDER_STEP);

        // The preset label is shown only while a preset name is held in GeneralHelper; StopHandler
        // clears the name when a sweep ends.
        if (GeneralHelper.selected_preset_name.length() != 0 || !GeneralHelper.selected_preset_name.equals("")) {
            txt_preset_name.setVisibility(View.VISIBLE);
            txt_preset_name.setText(GeneralHelper.selected_preset_name);
        } else {
            txt_preset_name.setVisibility(View.GONE);
        }

        // The flag was set false above, so moving the slider keeps the restored text.
        seekBarFrequency.setProgress(rangedFrequency);
        waveFormView.setWaveform(lastWaveform);
        soundPlayer.setWaveform(lastWaveform);
    }

    /**
     * Returns the field's text in a form Float.parseFloat can read, or an empty string.
     */
    public String getFrequencyValueText() {
        String current_frequency_txt = frequencyValue.getText().toString();
        Log.e("Frequency Text:", current_frequency_txt);
        if (current_frequency_txt.length() > 0) {
            // String.format in setFrequencyValueText uses the default locale, which may write a
            // comma. Replacing it turns "440,50" into "440.50".
            current_frequency_txt = current_frequency_txt.replace(",", ".");
        }
        // Removes one trailing dot left while typing, so "440." is returned as "440".
        if (current_frequency_txt.length() > 0 && current_frequency_txt.charAt(current_frequency_txt.length() - 1) == '.') {
            current_frequency_txt = current_frequency_txt.substring(0, current_frequency_txt.length() - 1);
        }
        return current_frequency_txt;
    }

    /**
     * Returns whether the text parses as a float, and flags the field with an error message when
     * it does not.
     */
    public boolean validateInput(String inputFrequency) {
        try {
            Float.parseFloat(inputFrequency);
            return true;
        } catch (Exception e) {
            frequencyValue.setError("Wrong input");
            return false;
        }
    }

    public void setFrequencyValueText(float frequency) {
        if (StoredPrefManager.isDecimalPrecision(mContext)) {
            // With decimals on, 440.5 is written as "440.50"; with decimals off, the cast
            // truncates, so 440.9 becomes "440". Either way the TextWatcher then forwards the
            // written value to the player.
            frequencyValue.setText(String.format("%.2f", frequency));
        } else {
            frequencyValue.setText(String.format("%d", (int) frequency));
        }
    }

    /**
     * Removes pending sweep ticks, clears the preset name, and drops both the handler and the
     * runnable. The null handler is what stops the runnable from reposting.
     */
    public void StopHandler() {
        if (my_handler != null) {
            if (mSweepRunnable != null) {
                my_handler.removeCallbacks(mSweepRunnable);
                // Passing null removes every pending callback and message on this handler, not
                // just the sweep runnable.
                my_handler.removeCallbacksAndMessages(null);
            } else {
                Log.e("Runnable:", "Sweep Runnable null!");
            }
        } else {
            Log.e("Handler:", "Sweep Handler null!");
        }
        GeneralHelper.selected_preset_name = "";
        my_handler = null;
        mSweepRunnable = null;
    }

    /**
     * The toolbar shows its own title text view, so the built-in title is hidden. The back arrow
     * reports android.R.id.home, which onOptionsItemSelected routes to onBackPressed.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setText("Frequency Generator");

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back_arrow);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_play_tone, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so the toolbar arrow takes the same interstitial or
        // finish path as the system back key.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            case R.id.action_menu_volume:
                VolumeDialog();
                break;
            case R.id.action_menu_save:
                SavePresetDialog();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog's bar is kept in a field after the dialog closes; later gain, amplitude and
     * preset code read its progress in preference to seek_volume.
     */
    private void VolumeDialog() {
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.dialog_volume);
        dialog_seek_bar_volume = dialog.findViewById(R.id.seek_bar_volume);
        TextView txt_volume = dialog.findViewById(R.id.txt_seek_volume);

        // The bar starts from the saved volume, not from an earlier dialog's last position.
        seek_volume = StoredPrefManager.getLastVolume(this);
        String volume = String.valueOf(seek_volume) + "%";

        dialog_seek_bar_volume.setProgress(seek_volume);
        txt_volume.setText(volume);

        dialog_seek_bar_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
                // Every move changes the gain and amplitude live; progress / 100f maps, for
                // example, 75 to an amplitude of 0.75.
                if (soundPlayer != null) soundPlayer.setGain(progress);
                waveFormView.setAmplitude(progress / 100f);
                txt_volume.setText(progress + "%");
            }

            public void onStartTrackingTouch(SeekBar bar) {
                seek_volume = bar.getProgress();
            }

            public void onStopTrackingTouch(SeekBar bar) {
                // The volume is saved only when the user lifts their finger, not on every change.
                seek_volume = dialog_seek_bar_volume.getProgress();
                StoredPrefManager.setLastVolume(mContext, seek_volume);
            }
        });

        dialog.show();
    }

    /**
     * Shows the current frequency, waveform and volume, and stores them as a named preset row when
     * Save is pressed.
     */
    private void SavePresetDialog() {
        final Dialog save_preset_dialog = new Dialog(this, R.style.TransparentBackground);
        save_preset_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        save_preset_dialog.setContentView(R.layout.dialog_save_preset);
        // This must be assigned before getWaveFormName runs, because that method sets this image.
        img_wave_form = save_preset_dialog.findViewById(R.id.save_preset_waveform_img);

        final EditText et_preset_name = save_preset_dialog.findViewById(R.id.save_preset_editText_name);
        TextView txt_frequency = save_preset_dialog.findViewById(R.id.save_preset_txt_frequency);
        TextView waveform_value = save_preset_dialog.findViewById(R.id.save_preset_textView_waveform_value);
        TextView volume_value = save_preset_dialog.findViewById(R.id.save_preset_textView_volume_value);
        final Button btn_save = save_preset_dialog.findViewById(R.id.dialog_save_preset_btn_save);
        Button btn_cancel = save_preset_dialog.findViewById(R.id.dialog_save_preset_btn_cancel);

        btn_save.setText("SAVE");
        btn_cancel.setText("CANCEL");

        // Frequency, waveform and volume are captured when the dialog opens; later changes to the
        // screen do not alter what is saved.
        final String frequency = getFrequencyValueText();

        final String waveform = getWaveFormName(waveFormView.getWaveform());

        final int finalSeekVolume;
        if (dialog_seek_bar_volume != null) {
            finalSeekVolume = dialog_seek_bar_volume.getProgress();
        } else {
            finalSeekVolume = seek_volume;
        }
        String volume = String.valueOf(finalSeekVolume) + "%";

        txt_frequency.setText(frequency + " Hz");
        waveform_value.setText(waveform);
        volume_value.setText(volume);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String set_name = et_preset_name.getText().toString().trim();

                    if (set_name.length() > 0) {
                        // The frequency is stored as the normalised text, and the waveform as its
                        // enum-style name.
                        SQLite_frequency.InsertPresetData(set_name, frequency, waveform, finalSeekVolume);
                        EUGeneralClass.ShowSuccessToast(PlayToneActivity.this, "Preset saved successfully!");
                    } else {
                        EUGeneralClass.ShowErrorToast(PlayToneActivity.this, "Please insert preset name!");
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // The dialog closes after either toast, so an empty name requires reopening it.
                save_preset_dialog.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save_preset_dialog.dismiss();
            }
        });

        save_preset_dialog.show();
    }

    /**
     * Returns the enum-style name and, as a side effect, sets the matching selected icon in the
     * preset dialog.
     */
    private String getWaveFormName(Waveform waveform) {
        String name = "";
        switch (waveform) {
            case SINE:
                img_wave_form.setImageResource(R.drawable.ic_sine_basic_select);
                name = "SINE";
                break;
            case SQUARE:
                img_wave_form.setImageResource(R.drawable.ic_sine_square_select);
                name = "SQUARE";
                break;
            case SAWTOOTH:
                img_wave_form.setImageResource(R.drawable.ic_sine_show_tooth_select);
                name = "SAWTOOTH";
                break;
            case TRIANGLE:
                img_wave_form.setImageResource(R.drawable.ic_sine_triangle_select);
                name = "TRIANGLE";
                break;
        }
        return name.trim();
    }

    @Override
    protected void onResume() {
        // State is restored before super.onResume, and the banner is loaded after it.
        RestoreState();
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // Both callbacks lead to BackScreen, so leaving the screen waits until the interstitial
        // has finished or failed.
        interstitialAdManager = new MyInterstitialAdsManager(PlayToneActivity.this) {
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

        // The interstitial is shown only when arriving from the start screen. BackScreen then runs
        // from its success or failure callback.
        if (GeneralHelper.is_come_from_start) {
            if (interstitialAdManager != null) {
                interstitialAdManager.ShowInterstitialAd(PlayToneActivity.this);
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
        // After the chosen branch, the default back handling also runs, and the exit animation is
        // turned off.
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    /**
     * Stops any sweep or tone, sets the open-ad flag, and finishes the screen without a transition
     * animation.
     */
    private void BackScreen() {
        SweepStopPlaying();
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Opens the auto-generator screen and finishes this one, so going back from there does not
     * return here.
     */
    private void AutoGeneratorScreen() {
        Intent auto = new Intent(PlayToneActivity.this, AutoGeneratorActivity.class);
        startActivity(auto);
        finish();
    }

    /**
     * Opens the musical-tone screen while keeping this one on the back stack.
     */
    private void MusicalToneScreen() {
        Intent musicalTone = new Intent(PlayToneActivity.this, MusicalToneActivity.class);
        startActivity(musicalTone);
    }
}
