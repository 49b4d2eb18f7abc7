/*
 * Robolectric tests change each setting through its switch or dialog, then walk back to the start
 * screen and into the tone screen to check that the stored preference changes what the tone screen
 * does. The static helpers wrap the navigation and view lookups that the tests chain: open
 * settings, change a value, check the summary text and the StoredPrefManager value, then check the
 * tone field, labels or player. Several tests first assert default values, such as a range of 1 to
 * 22000, a step of 1 and a Logarithmic scale, so they depend on preferences starting from those
 * defaults.
 */
package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import org.junit.Test;

public class SettingsTest extends AppTest {

    /**
     * Opens settings from a fresh start screen. The result of next(start) is cast, so if the
     * settings tile opened any other activity the test would fail with a ClassCastException rather
     * than an assertion message.
     */
    static SettingsActivity settings() {
        StartActivity start = startScreen();
        click(start, R.id.start_rel_settings);
        return (SettingsActivity) next(start);
    }

    /** Back to the start screen, then Get Started. */
    static PlayToneActivity toneScreenFrom(Activity settings) {
        // Settings must have been opened from the start screen, so that pressing back lands there
        // and current() can be used as the start screen whose Get Started tile is clicked.
        back(settings);
        Activity start = current();
        click(start, R.id.start_rel_started);
        return (PlayToneActivity) next(start);
    }

    /**
     * Clicking the preference row shows a DialogFragment under the given tag, and its Dialog is
     * found by that tag. A tag that matches no fragment makes the cast result null and the
     * getDialog call throw.
     */
    static Dialog openDialog(SettingsActivity settings, int preference, String tag) {
        click(settings, preference);
        return ((DialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /** Clears the field, then types the text. */
    static EditText typeInto(Dialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        // Emptying the field first makes any text listener see it go through blank, as when a user
        // deletes the old value, before the new text is set.
        field.setText("");
        field.setText(text);
        return field;
    }

    /**
     * Reads the summary line shown under a preference row, which the tests compare with the stored
     * value, as in "100 - 5000 Hz".
     */
    static String summary(Activity settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * CompoundButton.toggle flips the checked state through setChecked, so the switch's change
     * listener runs and stores the new value as a tap would.
     */
    static void toggle(Activity settings, int id) {
        ((CompoundButton) settings.findViewById(id)).toggle();
    }

    @Test
    public void runInBackgroundDecidesWhetherLeavingTheToneScreenStopsTheTone() {
        SettingsActivity settings = settings();
        PlayToneActivity tone = toneScreenFrom(settings);
        play(tone);
        // Run in background is on by default, so after play and home the player still holds a tune
        // thread.
        home();
        assertNotNull("on by default: the tone keeps playing", PlayToneActivity.soundPlayer.getTuneThread());
        returnToApp();
        // Play/pause stops the tone before leaving, so the second half starts with no thread left
        // over from the first.
        click(tone, R.id.img_play_pause);
        back(tone);

        // Settings is reopened from the start screen because toneScreenFrom pressed back on the
        // first instance.
        click(current(), R.id.start_rel_settings);
        settings = (SettingsActivity) next(current());
        toggle(settings, R.id.switch_pref_run_in_background);
        assertFalse(StoredPrefManager.isRunInBackground(settings));
        tone = toneScreenFrom(settings);
        play(tone);
        home();
        // With the switch off, the same play-then-home sequence leaves soundPlayer with no tune
        // thread.
        assertNull("off: leaving stops the tone", PlayToneActivity.soundPlayer.getTuneThread());
    }

    @Test
    public void waveAnimationShowsOrHidesTheWaveWhilePlaying() {
        SettingsActivity settings = settings();
        PlayToneActivity tone = toneScreenFrom(settings);
        play(tone);
        // With the default wave animation on, the waveform view is VISIBLE while the tone plays.
        assertEquals(View.VISIBLE, tone.findViewById(R.id.tone_waveform_view).getVisibility());
        click(tone, R.id.img_play_pause);
        back(tone);

        click(current(), R.id.start_rel_settings);
        settings = (SettingsActivity) next(current());
        toggle(settings, R.id.switch_pref_wave_animation);
        tone = toneScreenFrom(settings);
        play(tone);
        // Switched off, the view becomes INVISIBLE, not GONE, during play.
        assertEquals(View.INVISIBLE, tone.findViewById(R.id.tone_waveform_view).getVisibility());
    }

    @Test
    public void decimalPrecisionShowsTwoDecimalsAndOffRoundsStepAndRange() {
        SettingsActivity settings = settings();
        // Decimal precision must be on before the step dialog opens, because it decides whether
        // the 0.5 radio is shown.
        toggle(settings, R.id.switch_pref_decimal_precision);
        Dialog step = openDialog(settings, R.id.pref_set_step, SettingsActivity.TAG_SET_STEP_DIALOG);
        assertEquals(View.VISIBLE, step.findViewById(R.id.radioButton_step_05).getVisibility());
        step.findViewById(R.id.radioButton_step_05).performClick();
        step.findViewById(R.id.dialog_step_btn_ok).performClick();
        assertEquals("0.5", summary(settings, R.id.setting_set_step_summary));
        Dialog range = openDialog(settings, R.id.pref_set_range, SettingsActivity.TAG_SET_RANGE_DIALOG);
        EditText to = typeInto(range, R.id.dialog_range_et_to, "10000");
        // After five digits, appending ".5" is still accepted, so the field takes a decimal
        // separator even at its five-digit integer length.
        to.getText().append(".5");
        assertEquals("a separator goes in after five digits", "10000.5", to.getText().toString());
        typeInto(range, R.id.dialog_range_et_from, "20.4");
        typeInto(range, R.id.dialog_range_et_to, "1000.6");
        range.findViewById(R.id.dialog_range_btn_ok).performClick();
        assertEquals("20.4 - 1000.6 Hz", summary(settings, R.id.setting_set_range_summary));

        PlayToneActivity tone = toneScreenFrom(settings);
        // The tone screen starts at the midpoint of the stored range, (20.4 + 1000.6) / 2 = 510.5,
        // shown with two decimals. Replacing ',' with '.' keeps the check valid under a locale
        // that writes a decimal comma.
        assertEquals("510.50", ToneScreenTest.field(tone).replace(',', '.'));
        click(tone, R.id.play_img_frequency_plus);
        // Plus adds the 0.5 step: 510.50 + 0.5 = 511.00.
        assertEquals("511.00", ToneScreenTest.field(tone).replace(',', '.'));
        back(tone);

        click(current(), R.id.start_rel_settings);
        settings = (SettingsActivity) next(current());
        // Turning precision off rounds the stored values as well as the summaries: the 0.5 step
        // becomes 1, 20.4 becomes 20 and 1000.6 becomes 1001.
        toggle(settings, R.id.switch_pref_decimal_precision);
        assertEquals("1", summary(settings, R.id.setting_set_step_summary));
        assertEquals("20 - 1001 Hz", summary(settings, R.id.setting_set_range_summary));
        assertEquals(1, StoredPrefManager.getPrefStep(settings), 0);
        assertEquals(20, StoredPrefManager.getPrefFrequencyRangeFrom(settings), 0);
        assertEquals(1001, StoredPrefManager.getPrefFrequencyRangeTo(settings), 0);
    }

    @Test
    public void rangeDialogStoresAValidPairAndTheToneScreenUsesIt() {
        SettingsActivity settings = settings();
        Dialog range = openDialog(settings, R.id.pref_set_range, SettingsActivity.TAG_SET_RANGE_DIALOG);
        // The range dialog opens showing the default bounds of 1 and 22000.
        assertEquals("1", ((EditText) range.findViewById(R.id.dialog_range_et_from)).getText().toString());
        assertEquals("22000", ((EditText) range.findViewById(R.id.dialog_range_et_to)).getText().toString());
        typeInto(range, R.id.dialog_range_et_from, "100");
        typeInto(range, R.id.dialog_range_et_to, "5000");
        range.findViewById(R.id.dialog_range_btn_ok).performClick();
        // A valid pair closes the dialog when OK is pressed, unlike the refused cases in the next
        // test.
        assertFalse(range.isShowing());
        assertEquals("100 - 5000 Hz", summary(settings, R.id.setting_set_range_summary));
        // Storing a range also moves the last played frequency to its midpoint: (100 + 5000) / 2 =
        // 2550.
        assertEquals(2550, StoredPrefManager.getLastPlayedFrequency(settings), 0);

        PlayToneActivity tone = toneScreenFrom(settings);
        assertEquals("2550", ToneScreenTest.field(tone));
        assertEquals("100Hz", SweepTest.text(tone, R.id.labelFrom));
        assertEquals("5000Hz", SweepTest.text(tone, R.id.labelTo));
        // The slider's two ends map exactly to the stored bounds, 100 and 5000, and not to the
        // default 1 and 22000.
        tone.seekBarFrequency.setProgress(0);
        assertEquals("100", ToneScreenTest.field(tone));
        tone.seekBarFrequency.setProgress(tone.seekBarFrequency.getMax());
        assertEquals("5000", ToneScreenTest.field(tone));
        click(tone, R.id.play_img_frequency_plus);
        // Plus cannot push the value past the stored end.
        assertEquals("plus stops at the range's end", "5000", ToneScreenTest.field(tone));
    }

    @Test
    public void rangeDialogRefusesEmptyOutOfRangeAndOutOfOrderValues() {
        SettingsActivity settings = settings();
        Dialog range = openDialog(settings, R.id.pref_set_range, SettingsActivity.TAG_SET_RANGE_DIALOG);
        // Each row holds the from text, the to text, the error expected on from and the error
        // expected on to; null means that field must show no error.
        String[][] cases = {
                {"", "5000", "Field is empty.", null},
                {"0", "5000", "Value must be greater than 1.", null},
                {"100", "30000", null, "Value must be less than 22000"},
                {"600", "500", "'From' value must be less than 'To' value.", "'To' value must be greater than 'From' value."},
        };
        for (String[] values : cases) {
            EditText from = typeInto(range, R.id.dialog_range_et_from, values[0]);
            EditText to = typeInto(range, R.id.dialog_range_et_to, values[1]);
            range.findViewById(R.id.dialog_range_btn_ok).performClick();
            // The error is turned into a String, or into null when absent, so a null expectation
            // checks that the field carries no error at all.
            assertEquals(values[2], from.getError() == null ? null : from.getError().toString());
            assertEquals(values[3], to.getError() == null ? null : to.getError().toString());
            // Errors are cleared after each row so that a mark left by one case cannot satisfy the
            // next case's check.
            from.setError(null);
            to.setError(null);
        }
        // After all four refusals the dialog is still open and the stored range is still 1 to
        // 22000.
        assertTrue(range.isShowing());
        assertEquals(1, StoredPrefManager.getPrefFrequencyRangeFrom(settings), 0);
        assertEquals(22000, StoredPrefManager.getPrefFrequencyRangeTo(settings), 0);

        // Reset puts the default bounds back into both fields.
        range.findViewById(R.id.dialog_range_btn_reset).performClick();
        assertEquals("1", ((EditText) range.findViewById(R.id.dialog_range_et_from)).getText().toString());
        assertEquals("22000", ((EditText) range.findViewById(R.id.dialog_range_et_to)).getText().toString());
    }

    @Test
    public void scaleDialogChangesHowTheSliderMapsToHertz() {
        SettingsActivity settings = settings();
        // The scale defaults to Logarithmic.
        assertEquals("Logarithmic", summary(settings, R.id.setting_set_scale_summary));
        Dialog scale = openDialog(settings, R.id.pref_set_scale, SettingsActivity.TAG_SET_SCALE_DIALOG);
        scale.findViewById(R.id.radioButton_linear_scale).performClick();
        scale.findViewById(R.id.dialog_scale_btn_ok).performClick();
        assertEquals("Linear", summary(settings, R.id.setting_set_scale_summary));
        // The choice is stored as the string LINEAR, while the summary shows "Linear".
        assertEquals("LINEAR", StoredPrefManager.getPrefScale(settings));

        PlayToneActivity tone = toneScreenFrom(settings);
        SeekBar slider = tone.seekBarFrequency;
        slider.setProgress(slider.getMax() / 2);
        // On the linear scale, half of the slider's max gives about half of the 1 to 22000 span,
        // 11000 Hz; the 1 Hz tolerance allows for rounding.
        assertEquals(11000, Float.parseFloat(ToneScreenTest.field(tone)), 1);
    }

    @Test
    public void stepDialogStoresAPresetOrAValidCustomStepThatPlusAdds() {
        SettingsActivity settings = settings();
        Dialog step = openDialog(settings, R.id.pref_set_step, SettingsActivity.TAG_SET_STEP_DIALOG);
        // Without decimal precision the 0.1 radio is GONE, not merely hidden.
        assertEquals("sub-1 steps need decimal precision", View.GONE, step.findViewById(R.id.radioButton_step_01).getVisibility());
        // Choosing the custom radio makes OK read and check the custom field.
        step.findViewById(R.id.radioButton_step_custom).performClick();
        String[][] cases = {{"", "Field is empty."}, {"0", "Value must be greater than 0."}, {"30000", "Value must be less than 22000"}};
        for (String[] values : cases) {
            EditText custom = typeInto(step, R.id.dialog_step_et_custom, values[0]);
            step.findViewById(R.id.dialog_step_btn_ok).performClick();
            // The error is read without a null check because every row expects one.
            assertEquals(values[1], custom.getError().toString());
        }
        // After the three refusals the stored step is still the default 1.
        assertEquals(1, StoredPrefManager.getPrefStep(settings), 0);
        typeInto(step, R.id.dialog_step_et_custom, "25");
        step.findViewById(R.id.dialog_step_btn_ok).performClick();
        assertFalse(step.isShowing());
        assertEquals("25", summary(settings, R.id.setting_set_step_summary));

        step = openDialog(settings, R.id.pref_set_step, SettingsActivity.TAG_SET_STEP_DIALOG);
        // Reopening the dialog shows the last custom value, 25, in the custom field.
        assertEquals("25", ((EditText) step.findViewById(R.id.dialog_step_et_custom)).getText().toString());
        step.findViewById(R.id.radioButton_step_10).performClick();
        step.findViewById(R.id.dialog_step_btn_ok).performClick();
        assertEquals("10", summary(settings, R.id.setting_set_step_summary));

        PlayToneActivity tone = toneScreenFrom(settings);
        ToneScreenTest.type(tone, "440");
        click(tone, R.id.play_img_frequency_plus);
        // With the preset step of 10, plus takes 440 to 450.
        assertEquals("450", ToneScreenTest.field(tone));
    }
}
