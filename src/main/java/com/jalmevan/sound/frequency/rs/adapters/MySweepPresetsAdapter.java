/*
 * Shows saved sweep presets as list rows with the name, start and end frequency in Hz, the scale
 * label and a loop or one-way arrow icon. Tapping a row writes that preset's frequencies and loop
 * and log flags into stored preferences, sets static GeneralHelper flags, and opens a new
 * tone-playing screen. The edit and delete icons record the clicked row's ID in a shared field and
 * open a rename or confirm dialog. On confirm, the dialog writes through the database helper
 * opened in the constructor, then starts a new presets screen. Dialogs read instance fields, so
 * they act on whichever row was clicked last.
 */
package com.jalmevan.sound.frequency.rs.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalmevan.sound.frequency.rs.EUGeneralClass;
import com.jalmevan.sound.frequency.rs.GeneralHelper;
import com.jalmevan.sound.frequency.rs.MyPresetsActivity;
import com.jalmevan.sound.frequency.rs.PlayToneActivity;
import com.jalmevan.sound.frequency.rs.R;
import com.jalmevan.sound.frequency.rs.classes.SweepPresetData;
import com.jalmevan.sound.frequency.rs.domain.Waveform;
import com.jalmevan.sound.frequency.rs.sqlite.SQLiteFrequencyGenerator;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.util.ArrayList;

public class MySweepPresetsAdapter extends RecyclerView.Adapter<MySweepPresetsAdapter.MyViewHolder> {


    /**
     * HomeScreen and RefreshActivity cast this to Activity, so it must be an Activity context or
     * those casts throw ClassCastException.
     */
    Context mContext;
    /**
     * These fields are overwritten on every bind, so they hold the last row bound, not the row
     * clicked; the edit click reloads them before InputDialog reads them.
     */
    String preset_name;
    String preset_start_frequency;
    String preset_end_frequency;
    String preset_scale;
    int is_looping;
    int is_log;

    Animation push_animation;
    private ArrayList<SweepPresetData> array_sweep_presets;
    /**
     * Set by the edit and delete clicks and read later when a dialog's confirm button is pressed.
     */
    int selected_row_id;

    //ALL SQLite INSTANCES...
    SQLiteFrequencyGenerator SQLite_frequency_query;

    public MySweepPresetsAdapter(Context context, ArrayList<SweepPresetData> array_sweep_presets)
    {
        this.mContext = context;
        this.array_sweep_presets = array_sweep_presets;

        //SQLITE...
        SQLite_frequency_query = new SQLiteFrequencyGenerator(mContext);
        // Opened once for writing and reused by both dialogs' confirm handlers.
        SQLite_frequency_query.openToWrite();
        // Loaded once and shared by the edit and delete icons of every row.
        push_animation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }


    @Override
    public MySweepPresetsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params resolve.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sweep_presets, parent, false);
        return new MySweepPresetsAdapter.MyViewHolder(layoutView);
    }


    @Override
    public void onBindViewHolder(final MySweepPresetsAdapter.MyViewHolder holder, final int position)
    {
        final SweepPresetData presetsData = array_sweep_presets.get(position);

        //GET DATA...
        preset_name = presetsData.preset_name.trim();
        preset_start_frequency = presetsData.preset_start_frequency.trim();
        preset_end_frequency = presetsData.preset_end_frequency.trim();
        is_looping = presetsData.preset_is_looping;
        is_log = presetsData.preset_is_log;

        // Any value other than 0 counts as logarithmic, e.g. 2 shows "Logarithmic".
        if(is_log == 0)
        {
            preset_scale = "Linear";
        }
        else
        {
            preset_scale = "Logarithmic";
        }

        // Only exactly 1 shows the loop icon. Both branches set an image because recycled rows
        // keep the previous row's icon otherwise.
        if(is_looping == 1)
        {
            holder.img_preset_looping.setImageResource(R.drawable.ic_loop_arrows);
        }
        else
        {
            holder.img_preset_looping.setImageResource(R.drawable.ic_right_arrow);
        }


        //SET DATA...
        holder.txt_preset_name.setText(preset_name);
        // The stored text is shown as is, with no number formatting, e.g. "440.5" becomes "440.5
        // Hz".
        holder.txt_start_frequency.setText(preset_start_frequency+" Hz");
        holder.txt_end_frequency.setText(preset_end_frequency+" Hz");
        holder.txt_preset_scale.setText(preset_scale);



        holder.rel_main.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                GeneralHelper.is_come_from_start = false;
                GeneralHelper.is_sweep_select = true;

                // Throws NumberFormatException, which nothing here catches, if the stored
                // frequency text is not a number.
                float start_frequency = Float.parseFloat(presetsData.preset_start_frequency.trim());
                float end_frequency = Float.parseFloat(presetsData.preset_end_frequency.trim());
                int is_looping = presetsData.preset_is_looping;
                int is_logarithm = presetsData.preset_is_log;

                GeneralHelper.is_sweep_generator = true;
                GeneralHelper.selected_preset_name = presetsData.preset_name.trim();

                StoredPrefManager.setLastSweepStartFrequency(mContext, start_frequency);

                StoredPrefManager.setLastSweepEndFrequency(mContext, end_frequency);


                // Values other than 0 or 1 leave the previously stored looping preference
                // unchanged.
                if(is_looping == 0)
                {
                    StoredPrefManager.setIsSweepLooping(mContext, false);
                }
                else if(is_looping == 1)
                {
                    StoredPrefManager.setIsSweepLooping(mContext, true);
                }



                // As with looping, values other than 0 or 1 keep the previous logarithmic
                // preference.
                if(is_logarithm == 0)
                {
                    StoredPrefManager.setIsSweepLogarithmic(mContext, false);
                }
                else if(is_logarithm == 1)
                {
                    StoredPrefManager.setIsSweepLogarithmic(mContext, true);
                }





                // Preferences are written before this call so the newly started screen can read
                // the selected sweep.
                HomeScreen();
            }
        });






        holder.img_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.startAnimation(push_animation);
                // Uses the position captured when this row was bound to pick the row ID that the
                // confirm button will delete.
                selected_row_id = array_sweep_presets.get(position).row_ID;
                GeneralHelper.is_sweep_select = true;
                ConformDeleteDialog();
            }
        });





        holder.img_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.startAnimation(push_animation);
                selected_row_id = array_sweep_presets.get(position).row_ID;
                // Re-read from the list because the shared fields may hold a different row bound
                // after this one; InputDialog and its update call depend on these values.
                preset_name = array_sweep_presets.get(position).preset_name.trim();
                preset_start_frequency = array_sweep_presets.get(position).preset_start_frequency.trim();
                preset_end_frequency = array_sweep_presets.get(position).preset_end_frequency.trim();
                is_looping = array_sweep_presets.get(position).preset_is_looping;
                is_log = array_sweep_presets.get(position).preset_is_log;

                GeneralHelper.is_sweep_select = true;

                InputDialog();

            }
        });





    }

    /**
     * Finishes any existing tone screen through its static reference so only one remains, then
     * starts a new one. overridePendingTransition(0, 0) removes the switch animation.
     */
    private void HomeScreen() {
        if (PlayToneActivity.play_tone_activity != null)
        {
            PlayToneActivity.play_tone_activity.finish();
        }
        Intent next_activity = new Intent(mContext, PlayToneActivity.class);
        mContext.startActivity(next_activity);
        ((Activity) mContext).overridePendingTransition(0, 0);
    }



    /**
     * Maps each of the four waveforms to its selected-state drawable; any other value leaves the
     * image unchanged.
     */
    private void SetWaveFormImage(Waveform waveform, ImageView selected_image)
    {
        switch (waveform)
        {
            case SINE:
                selected_image.setImageResource(R.drawable.ic_sine_basic_select);
                break;
            case SQUARE:
                selected_image.setImageResource(R.drawable.ic_sine_square_select);
                break;
            case SAWTOOTH:
                selected_image.setImageResource(R.drawable.ic_sine_show_tooth_select);
                break;
            case TRIANGLE:
                selected_image.setImageResource(R.drawable.ic_sine_triangle_select);
                break;
            default:
                break;
        }

    }



    @Override
    public int getItemCount()
    {
        // Counts the list passed to the constructor, so it reflects whatever that list holds when
        // RecyclerView asks.
        return array_sweep_presets.size();
    }


    /**
     * Looks up a row's child views once when the row is inflated, so binding only sets values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {

        RelativeLayout rel_main;
        ImageView img_preset_looping;
        TextView txt_preset_name;
        TextView txt_start_frequency;
        TextView txt_end_frequency;
        TextView txt_preset_scale;
        ImageView img_edit, img_delete;


        public MyViewHolder(View view) {
            super(view);

            rel_main = view.findViewById(R.id.sweep_presets_rel_main);
            img_preset_looping = view.findViewById(R.id.sweep_preset_isLoop_img);
            txt_preset_name = view.findViewById(R.id.sweep_presets_name);
            txt_start_frequency = view.findViewById(R.id.sweep_preset_start_frequency);
            txt_end_frequency = view.findViewById(R.id.sweep_preset_end_frequency);
            txt_preset_scale = view.findViewById(R.id.sweep_preset_scale);
            img_edit = view.findViewById(R.id.sweep_presets_img_edit);
            img_delete = view.findViewById(R.id.sweep_presets_img_delete);


        }

    }


    private void ConformDeleteDialog()
    {
        // Reuses the rate dialog layout; the header, message and button texts are replaced below.
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_dialog_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_dialog_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);

        TextView txt_dialog_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_dialog_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_dialog_header.setText("Delete");
        txt_dialog_message.setText("Are you sure you want to delete preset?");
        btn_dialog_yes.setText("DELETE");
        btn_dialog_no.setText("CANCEL");


        btn_dialog_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try  {
                    // The catch only handles ActivityNotFoundException from starting the presets
                    // screen. The dialog is dismissed whether or not that is thrown.
                    SQLite_frequency_query.deleteSweepPresetByID(selected_row_id);
                    RefreshActivity("Preset deleted successfully!");

                } catch (ActivityNotFoundException ex)  {
                    ex.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });


        btn_dialog_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                conform_dialog.dismiss();
            }
        });


        conform_dialog.show();
    }



    private void InputDialog()
    {
        final Dialog input_dialog = new Dialog(mContext, R.style.TransparentBackground);
        input_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        input_dialog.setContentView(R.layout.dialog_enter_name);

        Button btn_dialog_save = input_dialog.findViewById(R.id.dialog_input_btn_ok);
        Button btn_dialog_cancel = input_dialog.findViewById(R.id.dialog_input_btn_cancel);
        TextView txt_dialog_header = input_dialog.findViewById(R.id.dialog_input_txt_header);
        final EditText input_dialog_et_name = input_dialog.findViewById(R.id.dialog_input_et_name);

        txt_dialog_header.setText("Edit Preset Name");
        btn_dialog_save.setText("RENAME");
        btn_dialog_cancel.setText("CANCEL");
        // Prefilled with the name loaded by the edit click, with the cursor placed after the last
        // character.
        input_dialog_et_name.setText(preset_name);
        input_dialog_et_name.setSelection(input_dialog_et_name.getText().length());


        btn_dialog_save.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                String new_preset_name = input_dialog_et_name.getText().toString().trim();

                // The name is trimmed first, so "   " has length 0, shows the error and keeps the
                // dialog open.
                if(new_preset_name.length() > 0){

                    // Only the name changes; the frequencies and loop and log flags loaded by the
                    // edit click are written back as they were.
                    SQLite_frequency_query.UpdateSweepPresetData(selected_row_id, new_preset_name, preset_start_frequency, preset_end_frequency, is_looping, is_log);
                    RefreshActivity("Preset name updated successfully!");
                    input_dialog.dismiss();
                }else{
                    input_dialog_et_name.setError("Please enter text!");
                }
            }
        });


        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                input_dialog.dismiss();
            }
        });


        input_dialog.show();
    }





    /**
     * Shows the message, finishes any existing presets screen through its static reference, and
     * starts a new one without animation. The sweep flag is set so that screen can tell a sweep
     * preset was handled.
     */
    private void RefreshActivity(String message)
    {
        GeneralHelper.is_sweep_select = true;
        EUGeneralClass.ShowSuccessToast(mContext, message);
        if(MyPresetsActivity.all_presets_activity != null){
            MyPresetsActivity.all_presets_activity.finish();
        }
        Intent all_preset_activity = new Intent(mContext, MyPresetsActivity.class);
        mContext.startActivity(all_preset_activity);
        ((Activity)mContext).overridePendingTransition(0,0);
    }


}
