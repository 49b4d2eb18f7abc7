/*
 * Robolectric tests cover the tone screen: typing and clamping the frequency, plus and minus
 * steps, repeating while plus is held, the logarithmic slider, the waveform tiles, the volume,
 * restoring state on return, and saving a preset. The static helpers type and field are also used
 * by SettingsTest. Audio checks read buffers captured by ShadowPcmAudioTrack and estimate pitch
 * from zero crossings, so the pitch assertions use tolerances such as 9 Hz at 440. longBuffers
 * runs before each test, so the minimum buffer size is set before the screen starts.
 */
package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalmevan.sound.frequency.rs.domain.Waveform;
import com.jalmevan.sound.frequency.rs.sound.SoundPlayerThread;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ToneScreenTest extends AppTest {

    @Before
    public void longBuffers() {
        ShadowAudioTrack.setMinBufferSize(8820);
    }

    static PlayToneActivity toneScreen() {
        StartActivity start = startScreen();
        click(start, R.id.start_rel_started);
        return (PlayToneActivity) next(start);
    }

    /** Types into the frequency field and presses Enter. */
    static void type(PlayToneActivity tone, String text) {
        // The tests press Enter on the field to commit a typed value; idle(Duration.ZERO) then
        // runs whatever the key handling posted to the main looper.
        tone.frequencyValue.setText(text);
        tone.frequencyValue.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idle(Duration.ZERO);
    }

    /**
     * Returns the raw text, unlike SweepTest.field, which parses a float.
     */
    static String field(PlayToneActivity tone) {
        return tone.frequencyValue.getText().toString();
    }

    /** Opens the volume dialog and drags its bar to the given percent. */
    static void setVolume(PlayToneActivity tone, int percent) {
        shadowOf(tone).clickMenuItem(R.id.action_menu_volume);
        SeekBar volume = ShadowDialog.getLatestDialog().findViewById(R.id.seek_bar_volume);
        // The drag is simulated by calling the listener's start and stop callbacks around
        // setProgress, so work done only when tracking stops also runs.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(volume).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(volume);
        volume.setProgress(percent);
        drag.onStopTrackingTouch(volume);
    }

    /**
     * nextBuffer waits for two fresh buffers, so the pitch reflects any frequency change made
     * before the call.
     */
    static double playedPitch() {
        return ShadowPcmAudioTrack.pitch(ShadowPcmAudioTrack.nextBuffer());
    }

    @Test
    public void playWritesTheTypedFrequencyAndFollowsItUntilStop() throws Exception {
        PlayToneActivity tone = toneScreen();
        type(tone, "440");
        play(tone);
        // The tolerance absorbs the zero-crossing estimate's error: 9 Hz at 440 and 20 Hz at 1000.
        assertEquals(440, playedPitch(), 9);
        type(tone, "1000");
        assertEquals(1000, playedPitch(), 20);
        // The slider position must match scalesProvider's progress for 1000 divided by 0.01 and
        // cast to int, within 1, so typing and the slider use the same mapping.
        assertEquals((int) (tone.scalesProvider.getProgressFromFrequency(1000) / 0.01f), tone.seekBarFrequency.getProgress(), 1);

        // The thread is captured before stopping. The player drops its reference at once, and the
        // thread itself must end within the two-second join.
        SoundPlayerThread thread = PlayToneActivity.soundPlayer.getTuneThread();
        click(tone, R.id.img_play_pause);
        assertNull(PlayToneActivity.soundPlayer.getTuneThread());
        thread.join(2000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void typedFrequencyIsClampedAndWrongTextMarked() {
        PlayToneActivity tone = toneScreen();
        // Typed values are clamped on Enter: 30000 becomes 22000, 0 becomes 1, and empty text also
        // gives 1.
        type(tone, "30000");
        assertEquals("22000", field(tone));
        type(tone, "0");
        assertEquals("1", field(tone));
        type(tone, "");
        assertEquals("empty text and Enter give 1 Hz", "1", field(tone));
        // Malformed text is marked with an error as soon as it is set, without Enter.
        tone.frequencyValue.setText("4-4");
        assertEquals("Wrong input", tone.frequencyValue.getError().toString());
    }

    @Test
    public void plusAndMinusStepByTheStoredStepWithinTheRange() {
        PlayToneActivity tone = toneScreen();
        type(tone, "440");
        // The default step is 1: 440 + 1 = 441, and two presses of minus give 439.
        click(tone, R.id.play_img_frequency_plus);
        assertEquals("441", field(tone));
        click(tone, R.id.play_img_frequency_down);
        click(tone, R.id.play_img_frequency_down);
        assertEquals("439", field(tone));
        // At the ends of the range, plus at 22000 and minus at 1 leave the value unchanged.
        type(tone, "22000");
        click(tone, R.id.play_img_frequency_plus);
        assertEquals("22000", field(tone));
        type(tone, "1");
        click(tone, R.id.play_img_frequency_down);
        assertEquals("1", field(tone));
        // Plus on an empty field gives 1.
        tone.frequencyValue.setText("");
        click(tone, R.id.play_img_frequency_plus);
        assertEquals("1", field(tone));
    }

    @Test
    public void holdingPlusRepeatsUntilReleased() {
        PlayToneActivity tone = toneScreen();
        type(tone, "440");
        View plus = tone.findViewById(R.id.play_img_frequency_plus);
        // The view is marked pressed before the long click, because release is signalled later
        // only by clearing the pressed state.
        plus.setPressed(true);
        plus.performLongClick();
        for (int i = 0; i < 6; i++) {
            // Real time is waited with parkNanos, which does not move the looper clock; idle(ZERO)
            // then runs the repeats posted meanwhile.
            LockSupport.parkNanos(120_000_000L);
            idle(Duration.ZERO);
        }
        plus.setPressed(false);
        LockSupport.parkNanos(250_000_000L);
        idle(Duration.ZERO);
        int held = Integer.parseInt(field(tone));
        // Holding for about 720 ms must add at least three steps: 440 + 3 = 443.
        assertTrue("repeated: " + held, held >= 443);
        // Another 250 ms after release must bring no change, so the repeating stopped.
        LockSupport.parkNanos(250_000_000L);
        idle(Duration.ZERO);
        assertEquals("stops once released", held, Integer.parseInt(field(tone)));
    }

    @Test
    public void sliderMapsItsPositionToHertzOnTheLogarithmicScaleAndSnapsToTheEnds() {
        PlayToneActivity tone = toneScreen();
        SeekBar slider = tone.seekBarFrequency;
        slider.setProgress(slider.getMax());
        assertEquals("22000", field(tone));
        slider.setProgress(0);
        assertEquals("1", field(tone));
        slider.setProgress(slider.getMax() / 2);
        // On the logarithmic scale, the slider's middle is the geometric middle of 1 and 22000:
        // sqrt(1 × 22000) ≈ 148.3, shown as 148.
        assertEquals("148", field(tone));
        assertEquals("1Hz", ((TextView) tone.findViewById(R.id.labelFrom)).getText().toString());
        assertEquals("22000Hz", ((TextView) tone.findViewById(R.id.labelTo)).getText().toString());
    }

    @Test
    public void waveformTilesSelectExactlyOneAndThePlayerFollows() {
        PlayToneActivity tone = toneScreen();
        click(tone, R.id.tone_rel_sine_square);
        int[] dots = {R.id.tone_img_dot_basic, R.id.tone_img_dot_square, R.id.tone_img_dot_sawtooth, R.id.tone_img_dot_triangle};
        for (int dot : dots) {
            // Only the square tile's dot is VISIBLE; the other three are GONE.
            assertEquals(dot == R.id.tone_img_dot_square ? View.VISIBLE : View.GONE, tone.findViewById(dot).getVisibility());
        }
        assertEquals(Waveform.SQUARE, PlayToneActivity.soundPlayer.getWaveform());
        play(tone);
        for (short sample : ShadowPcmAudioTrack.nextBuffer()) {
            // A square wave's samples are only +10000, -10000 or 0.
            assertTrue("a square wave: " + sample, sample == 10000 || sample == -10000 || sample == 0);
        }
        click(tone, R.id.tone_rel_sine_sawtooth);
        // lowest starts at 0, so a sawtooth with no negative samples leaves it at 0.
        int lowest = 0;
        for (short sample : ShadowPcmAudioTrack.nextBuffer()) {
            lowest = Math.min(lowest, sample);
        }
        assertEquals("the sawtooth never goes below zero", 0, lowest);
    }

    @Test
    public void volumeWaveformAndFrequencyComeBackOnReturn() {
        PlayToneActivity tone = toneScreen();
        type(tone, "1234");
        click(tone, R.id.tone_rel_sine_triangle);
        setVolume(tone, 30);
        // 30 percent on the volume bar gives the player a gain of 0.3, and the dialog label shows
        // "30%".
        assertEquals(0.3f, PlayToneActivity.soundPlayer.getGain(), 0.001);
        assertEquals("30%", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_seek_volume)).getText().toString());

        back(tone);
        assertTrue(tone.isFinishing());
        Activity start = current();
        assertTrue(start instanceof StartActivity);
        click(start, R.id.start_rel_started);
        PlayToneActivity again = (PlayToneActivity) next(start);
        // A new tone screen opens with the last frequency and the triangle waveform.
        assertEquals("1234", field(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tone_img_dot_triangle).getVisibility());
        // Gain is set to 100 before play, so the later 0.3 proves that play applies the stored
        // volume.
        PlayToneActivity.soundPlayer.setGain(100);
        play(again);
        assertEquals(0.3f, PlayToneActivity.soundPlayer.getGain(), 0.001);
    }

    @Test
    public void savePresetStoresFrequencyWaveformAndVolumeUnderTheName() {
        PlayToneActivity tone = toneScreen();
        type(tone, "528");
        shadowOf(tone).clickMenuItem(R.id.action_menu_save);
        Dialog save = ShadowDialog.getLatestDialog();
        // The save dialog shows the current frequency as "528 Hz".
        assertEquals("528 Hz", ((TextView) save.findViewById(R.id.save_preset_txt_frequency)).getText().toString());
        save.findViewById(R.id.dialog_save_preset_btn_save).performClick();
        // Saving without a name only shows a toast; no preset is written.
        assertEquals("Please insert preset name!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, tone.SQLite_frequency.getPresetList().size());

        shadowOf(tone).clickMenuItem(R.id.action_menu_save);
        save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.save_preset_editText_name)).setText("Healing");
        save.findViewById(R.id.dialog_save_preset_btn_save).performClick();
        assertEquals("Preset saved successfully!", ShadowToast.getTextOfLatestToast());

        Activity presets = MyPresetsTest.myPresets();
        // Row 0 of the presets list shows the name, the frequency, SINE as the default waveform
        // and the default 100% volume.
        assertEquals("Healing", MyPresetsTest.rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_name));
        assertEquals("528", MyPresetsTest.rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_frequency));
        assertEquals("SINE", MyPresetsTest.rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_txt_waveform));
        assertEquals("100%", MyPresetsTest.rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_txt_volume));
    }
}
