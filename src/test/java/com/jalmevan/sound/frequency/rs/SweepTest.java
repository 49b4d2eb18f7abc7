/*
 * Robolectric tests cover the sweep settings screen and the sweep it starts on the tone screen.
 * sweepSettings reaches the settings through the tone screen's sweep icon, and sweep fills in
 * start, end and loop, then presses OK, which finishes the settings and returns a tone screen in
 * sweep mode. ticks advances the looper clock one 10 ms sweep tick at a time, so the tests can
 * read the frequency field between ticks; ShadowPcmAudioTrack compares the pitch of the written
 * audio with the field. Other tests check that OK stores the choice, that an end at the range
 * maximum is refused, that a sweep preset needs a name, and that cancel and back return to the
 * tone screen.
 */
package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

public class SweepTest extends AppTest {

    /** Start screen, Get Started, then the sweep icon. */
    static AutoGeneratorActivity sweepSettings() {
        StartActivity start = startScreen();
        click(start, R.id.start_rel_started);
        Activity tone = next(start);
        click(tone, R.id.img_auto_generator);
        // Opening the sweep settings finishes the tone screen, which is why OK and cancel later
        // return a new PlayToneActivity.
        assertTrue(tone.isFinishing());
        return (AutoGeneratorActivity) next(tone);
    }

    /** Types start and end, sets loop, and presses OK: the tone screen comes back. */
    static PlayToneActivity sweep(String from, String to, boolean loop) {
        AutoGeneratorActivity settings = sweepSettings();
        ((EditText) settings.findViewById(R.id.sweep_gen_et_start_frq)).setText(from);
        ((EditText) settings.findViewById(R.id.sweep_gen_et_end_frq)).setText(to);
        ((CheckBox) settings.findViewById(R.id.chk_sweep_generator_isLoop)).setChecked(loop);
        click(settings, R.id.sweep_gen_btn_ok);
        // OK finishes the settings screen, and the activity it starts is the tone screen returned
        // to the caller.
        assertTrue(settings.isFinishing());
        return (PlayToneActivity) next(settings);
    }

    /** Runs the given number of 10 ms sweep ticks: idleFor moves the clock first, so one call runs one tick. */
    static void ticks(int count) {
        for (int tick = 0; tick < count; tick++) {
            idle(Duration.ofMillis(10));
        }
    }

    /**
     * This parses the text as a float, so "1010" and "1010.0" both work; non-numeric text throws
     * NumberFormatException.
     */
    static float field(PlayToneActivity tone) {
        return Float.parseFloat(tone.getFrequencyValueText());
    }

    @Test
    public void sweepRunsFromStartToEndInTenHertzStepsAndStops() {
        // The minimum buffer size is set before playing, so the written buffers are long enough
        // for the zero-crossing pitch check at tick 50.
        ShadowAudioTrack.setMinBufferSize(8820);
        PlayToneActivity tone = sweep("1000", "2000", false);
        assertEquals("Sweep Mode", ((TextView) tone.findViewById(R.id.txt_preset_name)).getText().toString());

        play(tone);
        ticks(1);
        float last = field(tone);
        // One tick has already run, so the first value may be one or two steps past the start.
        assertTrue("starts at the start: " + last, last >= 1000 && last <= 1020);
        for (int tick = 0; tick < 120; tick++) {
            ticks(1);
            float now = field(tone);
            // Each tick the value never falls and changes by a whole multiple of 10, where 0 means
            // no change on that tick.
            assertTrue("rises by 10 Hz steps: " + last + " -> " + now, now >= last && (now - last) % 10 == 0);
            last = now;
            if (tick == 50) {
                // The measured pitch must match the field within 2%; at 1500 Hz that is ±30 Hz.
                assertEquals(now, ShadowPcmAudioTrack.pitch(ShadowPcmAudioTrack.nextBuffer()), now * 0.02);
            }
        }
        // 121 ticks leave room for the 100 steps of 10 Hz from 1000 to 2000. At the end the player
        // has no thread and the sweep flag is cleared.
        assertTrue(last >= 1990);
        assertNull("the tone stops after the end", PlayToneActivity.soundPlayer.getTuneThread());
        assertFalse(GeneralHelper.is_sweep_generator);
    }

    @Test
    public void loopingSweepBouncesBetweenStartAndEnd() {
        PlayToneActivity tone = sweep("1000", "1100", true);
        play(tone);
        float highest = 0;
        float lowest_after_top = Float.MAX_VALUE;
        for (int tick = 0; tick < 40; tick++) {
            ticks(1);
            float now = field(tone);
            // The bounds allow one 10 Hz step past either end.
            assertTrue("stays near the bounds: " + now, now >= 990 && now <= 1110);
            highest = Math.max(highest, now);
            // The lowest value is tracked only after the top has been reached, so the check proves
            // the sweep turned back down.
            if (highest >= 1100) {
                lowest_after_top = Math.min(lowest_after_top, now);
            }
        }
        assertTrue(highest >= 1100);
        // A 100 Hz span takes about 10 steps up and 10 down, so 40 ticks are enough to return to
        // 1000 or below.
        assertTrue("comes back down: " + lowest_after_top, lowest_after_top <= 1000);
        // A looping sweep never stops the player on its own.
        assertTrue(PlayToneActivity.soundPlayer.getTuneThread() != null);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void sweepSettingsShowTheStoredChoiceAndOkStoresIt() {
        AutoGeneratorActivity settings = sweepSettings();
        // Stored values are shown as floats with one decimal, "1.0" and "22000.0", and the
        // logarithmic dot is shown by default.
        assertEquals("1.0", text(settings, R.id.sweep_gen_et_start_frq));
        assertEquals("22000.0", text(settings, R.id.sweep_gen_et_end_frq));
        assertFalse(((CheckBox) settings.findViewById(R.id.chk_sweep_generator_isLoop)).isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sweep_gen_dot_log).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.sweep_gen_dot_linear).getVisibility());

        ((EditText) settings.findViewById(R.id.sweep_gen_et_start_frq)).setText("200");
        ((EditText) settings.findViewById(R.id.sweep_gen_et_end_frq)).setText("3000");
        ((CheckBox) settings.findViewById(R.id.chk_sweep_generator_isLoop)).setChecked(true);
        click(settings, R.id.sweep_gen_rel_linear);
        click(settings, R.id.sweep_gen_btn_ok);
        PlayToneActivity tone = (PlayToneActivity) next(settings);
        // OK sets the sweep flag and stores the start and end frequencies.
        assertTrue(GeneralHelper.is_sweep_generator);
        assertEquals(200, StoredPrefManager.getLastSweepStartFrequency(tone), 0);
        assertEquals(3000, StoredPrefManager.getLastSweepEndFrequency(tone), 0);

        click(tone, R.id.img_auto_generator);
        settings = (AutoGeneratorActivity) next(tone);
        // Reopening the settings shows every stored choice: both frequencies, loop and the linear
        // dot.
        assertEquals("200.0", text(settings, R.id.sweep_gen_et_start_frq));
        assertEquals("3000.0", text(settings, R.id.sweep_gen_et_end_frq));
        assertTrue(((CheckBox) settings.findViewById(R.id.chk_sweep_generator_isLoop)).isChecked());
        assertEquals(View.GONE, settings.findViewById(R.id.sweep_gen_dot_log).getVisibility());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.sweep_gen_dot_linear).getVisibility());
    }

    @Test
    public void okWithAnEndAtTheRangeMaximumShowsTheErrorAndStoresNothing() {
        AutoGeneratorActivity settings = sweepSettings();
        ((EditText) settings.findViewById(R.id.sweep_gen_et_start_frq)).setText("500");
        ((EditText) settings.findViewById(R.id.sweep_gen_et_end_frq)).setText("22000");
        click(settings, R.id.sweep_gen_rel_linear);
        click(settings, R.id.sweep_gen_btn_ok);
        // An end of 22000 is refused with a toast and the screen stays open. The stored start is
        // still the default 1 and the scale is still logarithmic, so even the linear choice
        // clicked before OK was not stored.
        assertEquals("Please enter sound below default maximum sound!", ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
        assertEquals(1, StoredPrefManager.getLastSweepStartFrequency(settings), 0);
        assertTrue(StoredPrefManager.getIsSweepLogarithmic(settings));
        assertFalse(GeneralHelper.is_sweep_generator);
    }

    @Test
    public void savingASweepPresetNeedsAName() {
        AutoGeneratorActivity settings = sweepSettings();
        shadowOf(settings).clickMenuItem(R.id.action_auto_generate_save);
        // A name of only spaces is refused: the dialog stays open with an error and no sweep
        // preset is written.
        Dialog name = MyPresetsTest.enterName(R.id.dialog_input_et_name, R.id.dialog_input_btn_ok, "  ");
        assertTrue(name.isShowing());
        assertEquals("Please enter name!", ((EditText) name.findViewById(R.id.dialog_input_et_name)).getError().toString());
        assertEquals(0, settings.SQLite_frequency.getSweepPresetList().size());

        // A real name closes the dialog, shows a toast and adds one row.
        name = MyPresetsTest.enterName(R.id.dialog_input_et_name, R.id.dialog_input_btn_ok, "Full range");
        assertFalse(name.isShowing());
        assertEquals("Sweep preset saved successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, settings.SQLite_frequency.getSweepPresetList().size());
    }

    @Test
    public void cancelAndBackReturnToTheToneScreen() {
        AutoGeneratorActivity settings = sweepSettings();
        // Cancel finishes the settings screen and returns to the tone screen without starting a
        // sweep.
        click(settings, R.id.sweep_gen_btn_cancel);
        assertTrue(settings.isFinishing());
        PlayToneActivity tone = (PlayToneActivity) next(settings);
        assertFalse(GeneralHelper.is_sweep_generator);

        click(tone, R.id.img_auto_generator);
        settings = (AutoGeneratorActivity) next(tone);
        // Back also finishes the settings screen and returns a tone screen.
        back(settings);
        assertTrue(settings.isFinishing());
        assertTrue(next(settings) instanceof PlayToneActivity);
    }
}
