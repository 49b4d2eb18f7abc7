/*
 * Builds real presets through the tone and sweep screens, then checks My Presets' two tabs: the
 * list or its empty label, opening a preset on the tone screen, renaming and deleting. Rows come
 * from RecyclerViews laid out by hand, dialogs are reached through the latest-dialog shadow, and
 * the helpers idle the main looper after each action. Rename and delete start My Presets again, so
 * the tests follow with next to get the new instance.
 */
package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.sound.frequency.rs.sqlite.SQLiteFrequencyGenerator;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyPresetsTest extends AppTest {

    static Activity myPresets() {
        StartActivity start = startScreen();
        click(start, R.id.start_rel_preset);
        return next(start);
    }

    static View row(Activity presets, int list, int position) {
        RecyclerView recycler = presets.findViewById(list);
        // With no window the recycler binds nothing, so it is scrolled, then measured and laid out
        // at a fixed 1080 by 1920 to bind a holder for the position; without the layout
        // findViewHolderForAdapterPosition returns null and itemView throws.
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity presets, int list, int position, int id) {
        return ((TextView) row(presets, list, position).findViewById(id)).getText().toString();
    }

    static void clickInRow(Activity presets, int list, int id) {
        // Always the first row: every list in these tests holds at most one preset.
        row(presets, list, 0).findViewById(id).performClick();
        idle(Duration.ZERO);
    }

    /** Names the preset in the open name dialog and confirms. */
    static Dialog enterName(int name_field, int ok, String name) {
        // The latest shown dialog is taken as the open name dialog; it is returned so callers can
        // check that it stays up after a rejected name.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(name_field)).setText(name);
        dialog.findViewById(ok).performClick();
        idle(Duration.ZERO);
        return dialog;
    }

    /**
     * Through the app: a 528 Hz square tone at 40% volume saved as "Healing", then the volume set
     * to 90%; a 100 to 2000 Hz sweep, Loop checked and Linear chosen on screen, saved as "Rise";
     * then My Presets from the start screen.
     */
    static Activity presetsWithOneOfEach() {
        PlayToneActivity tone = ToneScreenTest.toneScreen();
        ToneScreenTest.type(tone, "528");
        click(tone, R.id.tone_rel_sine_square);
        ToneScreenTest.setVolume(tone, 40);
        shadowOf(tone).clickMenuItem(R.id.action_menu_save);
        enterName(R.id.save_preset_editText_name, R.id.dialog_save_preset_btn_save, "Healing");
        // The preset is saved at 40% and the volume then moved to 90%, so a preset opened later at
        // 0.4 gain proves the stored volume is used, not the screen's last one.
        ToneScreenTest.setVolume(tone, 90);

        click(tone, R.id.img_auto_generator);
        Activity sweep = next(tone);
        ((EditText) sweep.findViewById(R.id.sweep_gen_et_start_frq)).setText("100");
        ((EditText) sweep.findViewById(R.id.sweep_gen_et_end_frq)).setText("2000");
        ((CheckBox) sweep.findViewById(R.id.chk_sweep_generator_isLoop)).setChecked(true);
        // Loop checked and Linear chosen here are what the sweep row later shows as the loop icon
        // and the Linear label.
        click(sweep, R.id.sweep_gen_rel_linear);
        shadowOf(sweep).clickMenuItem(R.id.action_auto_generate_save);
        enterName(R.id.dialog_input_et_name, R.id.dialog_input_btn_ok, "Rise");
        // Cancel makes the sweep screen start another screen; back on that one leaves the start
        // screen on top, which current then returns.
        click(sweep, R.id.sweep_gen_btn_cancel);
        back(next(sweep));

        Activity start = current();
        click(start, R.id.start_rel_preset);
        return next(start);
    }

    @Test
    public void bothTabsListTheirPresetsOrTheirEmptyLabel() {
        Activity empty = myPresets();
        // With no presets each tab shows its own empty label, and switching tabs hides the other
        // tab's label.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.my_presets_lbl_no_frequency).getVisibility());
        click(empty, R.id.my_presets_rel_sweep);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.my_presets_lbl_no_sweep).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.my_presets_lbl_no_frequency).getVisibility());
        back(empty);

        Activity presets = presetsWithOneOfEach();
        int tones = R.id.my_presets_rv_frequency, sweeps = R.id.my_presets_rv_sweep;
        // The tone tab is the one open on arrival.
        assertEquals(View.VISIBLE, presets.findViewById(tones).getVisibility());
        assertEquals("Healing", rowText(presets, tones, 0, R.id.my_presets_name));
        assertEquals("528", rowText(presets, tones, 0, R.id.my_presets_frequency));
        assertEquals("SQUARE", rowText(presets, tones, 0, R.id.my_presets_txt_waveform));
        assertEquals("40%", rowText(presets, tones, 0, R.id.my_presets_txt_volume));

        click(presets, R.id.my_presets_rel_sweep);
        assertEquals(View.GONE, presets.findViewById(tones).getVisibility());
        assertEquals(View.VISIBLE, presets.findViewById(sweeps).getVisibility());
        assertEquals("Rise", rowText(presets, sweeps, 0, R.id.sweep_presets_name));
        assertEquals("100 Hz", rowText(presets, sweeps, 0, R.id.sweep_preset_start_frequency));
        assertEquals("2000 Hz", rowText(presets, sweeps, 0, R.id.sweep_preset_end_frequency));
        assertEquals("Linear", rowText(presets, sweeps, 0, R.id.sweep_preset_scale));
        // The loop icon is identified by the resource it was created from, since Loop was checked
        // when the sweep was saved.
        ImageView loop = row(presets, sweeps, 0).findViewById(R.id.sweep_preset_isLoop_img);
        assertEquals(R.drawable.ic_loop_arrows, shadowOf(loop.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tappingATonePresetOpensTheToneScreenWithItsValues() {
        Activity presets = presetsWithOneOfEach();
        clickInRow(presets, R.id.my_presets_rv_frequency, R.id.my_presets_rel_main);
        PlayToneActivity tone = (PlayToneActivity) next(presets);
        assertEquals("528", ToneScreenTest.field(tone));
        assertEquals(View.VISIBLE, tone.findViewById(R.id.tone_img_dot_square).getVisibility());
        assertEquals("Healing", ((TextView) tone.findViewById(R.id.txt_preset_name)).getText().toString());
        play(tone);
        // Gain 0.4 matches the saved 40%, though the tone screen was last left at 90%.
        assertEquals(0.4f, PlayToneActivity.soundPlayer.getGain(), 0.001);
    }

    @Test
    public void tappingASweepPresetOpensTheToneScreenSweepingIt() {
        Activity presets = presetsWithOneOfEach();
        click(presets, R.id.my_presets_rel_sweep);
        clickInRow(presets, R.id.my_presets_rv_sweep, R.id.sweep_presets_rel_main);
        PlayToneActivity tone = (PlayToneActivity) next(presets);
        assertEquals("Rise", ((TextView) tone.findViewById(R.id.txt_preset_name)).getText().toString());
        play(tone);
        // Just after play the field reads about the 100 Hz start, and ten ticks later about 200,
        // each within 10 Hz, so the sweep is rising from its start.
        SweepTest.ticks(1);
        assertEquals(100, SweepTest.field(tone), 10);
        SweepTest.ticks(10);
        assertEquals(200, SweepTest.field(tone), 10);
    }

    @Test
    public void renameChangesOnlyTheNameAndRefusesAnEmptyOne() {
        Activity presets = presetsWithOneOfEach();
        clickInRow(presets, R.id.my_presets_rv_frequency, R.id.my_presets_img_edit);
        // A single space counts as empty: the dialog stays open with the error on the field
        // instead of saving.
        Dialog rename = enterName(R.id.dialog_input_et_name, R.id.dialog_input_btn_ok, " ");
        assertTrue(rename.isShowing());
        assertEquals("Please enter text!", ((EditText) rename.findViewById(R.id.dialog_input_et_name)).getError().toString());
        enterName(R.id.dialog_input_et_name, R.id.dialog_input_btn_ok, "Calm");
        // Saving the new name starts My Presets again, so rows are read from the new instance; the
        // frequency, waveform and volume staying as they were shows that only the name changed.
        presets = next(presets);
        assertEquals("Calm", rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_name));
        assertEquals("528", rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_frequency));
        assertEquals("SQUARE", rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_txt_waveform));
        assertEquals("40%", rowText(presets, R.id.my_presets_rv_frequency, 0, R.id.my_presets_txt_volume));

        click(presets, R.id.my_presets_rel_sweep);
        clickInRow(presets, R.id.my_presets_rv_sweep, R.id.sweep_presets_img_edit);
        // An empty name is refused for sweeps just as a blank one is for tones.
        rename = enterName(R.id.dialog_input_et_name, R.id.dialog_input_btn_ok, "");
        assertTrue(rename.isShowing());
        assertEquals("Please enter text!", ((EditText) rename.findViewById(R.id.dialog_input_et_name)).getError().toString());
        enterName(R.id.dialog_input_et_name, R.id.dialog_input_btn_ok, "Fall");
        assertEquals("Preset name updated successfully!", ShadowToast.getTextOfLatestToast());
        presets = next(presets);
        assertEquals("the sweep tab stays open", View.VISIBLE, presets.findViewById(R.id.my_presets_rv_sweep).getVisibility());
        assertEquals(View.GONE, presets.findViewById(R.id.my_presets_rv_frequency).getVisibility());
        assertEquals("Fall", rowText(presets, R.id.my_presets_rv_sweep, 0, R.id.sweep_presets_name));
        assertEquals("100 Hz", rowText(presets, R.id.my_presets_rv_sweep, 0, R.id.sweep_preset_start_frequency));
        assertEquals("2000 Hz", rowText(presets, R.id.my_presets_rv_sweep, 0, R.id.sweep_preset_end_frequency));
    }

    /** Deletes the first row of the list: cancel first, which keeps it, then confirm. */
    static Activity deleteFirstRow(Activity presets, int list, int delete_icon) {
        clickInRow(presets, list, delete_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_no).performClick();
        assertFalse(presets.isFinishing());
        assertEquals(1, presets.<RecyclerView>findViewById(list).getAdapter().getItemCount());
        clickInRow(presets, list, delete_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
        // Yes starts My Presets again, so the new instance is returned for the caller's checks.
        return next(presets);
    }

    @Test
    public void deleteRemovesTheRowOnlyOnceConfirmed() {
        Activity presets = presetsWithOneOfEach();
        // A database handle opened by the test reads the stored rows directly, so deletion is
        // checked in storage and not only on screen.
        SQLiteFrequencyGenerator database = new SQLiteFrequencyGenerator(presets).openToWrite();
        presets = deleteFirstRow(presets, R.id.my_presets_rv_frequency, R.id.my_presets_img_delete);
        // Deleting the tone preset leaves the sweep preset stored: each tab deletes only from its
        // own list.
        assertEquals(0, database.getPresetList().size());
        assertEquals(1, database.getSweepPresetList().size());
        assertEquals(View.VISIBLE, presets.findViewById(R.id.my_presets_lbl_no_frequency).getVisibility());

        // The sweep tab is chosen before the second delete, since the first took place on the tone
        // tab.
        click(presets, R.id.my_presets_rel_sweep);
        presets = deleteFirstRow(presets, R.id.my_presets_rv_sweep, R.id.sweep_presets_img_delete);
        assertEquals("Preset deleted successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, database.getSweepPresetList().size());
        assertEquals(View.VISIBLE, presets.findViewById(R.id.my_presets_lbl_no_sweep).getVisibility());
    }
}
