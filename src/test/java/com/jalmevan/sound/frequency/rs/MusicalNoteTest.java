/*
 * Opens the note picker from the tone screen and checks that only Done carries a tapped note back:
 * the tone field, the shown preset name and the played pitch take the note, while back keeps the
 * typed value. It builds on ToneScreenTest's tone helpers and MyPresetsTest's row helpers.
 */
package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;

public class MusicalNoteTest extends AppTest {

    /**
     * Adapter positions in the 125-item note grid, not frequencies; C5 sits three rows after A4.
     */
    static final int A4 = 57, C5 = 60;

    static Activity notePicker(PlayToneActivity tone) {
        click(tone, R.id.img_pick_note);
        return next(tone);
    }

    static void tap(Activity picker, int position) {
        // The click goes to the row's container without idling, so the selection background can be
        // read right after.
        MyPresetsTest.row(picker, R.id.recycleView_musical_notes, position).findViewById(R.id.tone_row_container).performClick();
    }

    @Test
    public void doneWithATappedNoteSetsTheToneScreenToIt() {
        ShadowAudioTrack.setMinBufferSize(8820);
        PlayToneActivity tone = ToneScreenTest.toneScreen();
        Activity picker = notePicker(tone);
        RecyclerView grid = picker.findViewById(R.id.recycleView_musical_notes);
        assertEquals(125, grid.getAdapter().getItemCount());
        assertEquals("A4", MyPresetsTest.rowText(picker, R.id.recycleView_musical_notes, A4, R.id.tone_row_txt_equation));
        assertEquals("444.0 Hz", MyPresetsTest.rowText(picker, R.id.recycleView_musical_notes, A4, R.id.tone_row_txt_frequency));

        tap(picker, A4);
        View tapped = MyPresetsTest.row(picker, R.id.recycleView_musical_notes, A4).findViewById(R.id.tone_row_rel_main);
        assertEquals(R.drawable.tone_bg_select, shadowOf(tapped.getBackground()).getCreatedFromResId());
        shadowOf(picker).clickMenuItem(R.id.action_menu_done);
        idle(java.time.Duration.ZERO);
        assertTrue(picker.isFinishing());
        assertEquals(tone, current());
        assertEquals("444", ToneScreenTest.field(tone));
        TextView name = tone.findViewById(R.id.txt_preset_name);
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals("A4", name.getText().toString());
        play(tone);
        // The played pitch may lie up to 9 Hz either side of the 444 shown.
        assertEquals(444, ToneScreenTest.playedPitch(), 9);

        click(tone, R.id.img_play_pause);
        // A second pick from the same tone screen replaces the first: both the field and the name
        // move to C5's values, 528 and C5.
        picker = notePicker(tone);
        tap(picker, C5);
        shadowOf(picker).clickMenuItem(R.id.action_menu_done);
        idle(java.time.Duration.ZERO);
        assertEquals("528", ToneScreenTest.field(tone));
        assertEquals("C5", name.getText().toString());
    }

    @Test
    public void backWithoutDoneLeavesTheToneScreenAsItWas() {
        PlayToneActivity tone = ToneScreenTest.toneScreen();
        ToneScreenTest.type(tone, "1234");
        Activity picker = notePicker(tone);
        tap(picker, A4);
        // Back after a tap, without Done, returns to the tone screen with 1234 still typed, so a
        // tap alone changes nothing.
        back(picker);
        assertEquals(tone, current());
        assertEquals("1234", ToneScreenTest.field(tone));
    }
}
