/*
 * Lists musical tones as rows showing a name and a frequency in Hz, with one row selectable at a
 * time. A tap stores the row position to redraw the highlight. It also copies the tone's trimmed
 * name and frequency into static fields that other code can read without holding the adapter. The
 * list passed in is used directly for both binding and counting.
 */
package com.jalmevan.sound.frequency.rs.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.sound.frequency.rs.R;
import com.jalmevan.sound.frequency.rs.classes.MusicalToneData;

import java.util.ArrayList;

public class MusicToneAdapter extends RecyclerView.Adapter<MusicToneAdapter.MyViewHolder> {

    Context mContext;
    Animation push_animation;

    String music_name;
    double music_frequency;
    /**
     * Static, so the last tap is shared by every adapter instance. The defaults (0 and an empty
     * name) remain until a row is tapped.
     */
    public static float selectedFrequency;

    public static String presetName = "";
    private ArrayList<MusicalToneData> array_music_data;

    /**
     * -1 matches no position, so no row is highlighted until the first tap.
     */
    int selectedPosition = -1;

    public MusicToneAdapter(Context context, ArrayList<MusicalToneData> musicData) {
        mContext = context;
        array_music_data = musicData;
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.musical_note_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final MusicalToneData noteData = array_music_data.get(position);

        // Scratch fields overwritten on each bind; afterwards they hold the last bound row. A
        // frequency of 440.0 renders as "440.0 Hz".
        music_name = noteData.music_name.trim();
        music_frequency = noteData.music_frequency;

        holder.txt_music_name.setText(music_name);
        holder.txt_music_frequency.setText(music_frequency + " Hz");

        if (selectedPosition == position)
            holder.rel_main.setBackgroundResource(R.drawable.tone_bg_select);
        else
            holder.rel_main.setBackgroundResource(R.drawable.tone_bg_normal);

        // The listener captures this bind's position. notifyDataSetChanged rebinds every row, so
        // the old highlight reverts to tone_bg_normal and the tapped row gets tone_bg_select. The
        // frequency is narrowed to float, e.g. 261.63 becomes 261.63f.
        holder.rel_main_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                presetName = noteData.music_name.trim();
                selectedFrequency = (float) noteData.music_frequency;
            }
        });
    }

    @Override
    public int getItemCount() {
        return array_music_data.size();
    }

    /**
     * Caches the tap container, the inner layout whose background shows selection, and the two
     * text views, each looked up once per inflated row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rel_main_container, rel_main;
        public TextView txt_music_name, txt_music_frequency;

        public MyViewHolder(View view) {
            super(view);
            rel_main_container = view.findViewById(R.id.tone_row_container);
            rel_main = view.findViewById(R.id.tone_row_rel_main);
            txt_music_name = view.findViewById(R.id.tone_row_txt_equation);
            txt_music_frequency = view.findViewById(R.id.tone_row_txt_frequency);
        }
    }
}
