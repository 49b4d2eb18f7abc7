package com.jalmevan.sound.frequency.rs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class MyPresetsTest extends AppTest {

    static Activity myPresets() {
        StartActivity start = startScreen();
        click(start, R.id.start_rel_preset);
        return next(start);
    }

    static View row(Activity presets, int list, int position) {
        RecyclerView recycler = presets.findViewById(list);
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity presets, int list, int position, int id) {
        return ((TextView) row(presets, list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void bothTabsShowTheirEmptyLabelWithoutPresets() {
        Activity presets = myPresets();
        assertEquals(View.VISIBLE, presets.findViewById(R.id.my_presets_lbl_no_frequency).getVisibility());
        click(presets, R.id.my_presets_rel_sweep);
        assertEquals(View.VISIBLE, presets.findViewById(R.id.my_presets_lbl_no_sweep).getVisibility());
        assertEquals(View.GONE, presets.findViewById(R.id.my_presets_lbl_no_frequency).getVisibility());
    }
}
