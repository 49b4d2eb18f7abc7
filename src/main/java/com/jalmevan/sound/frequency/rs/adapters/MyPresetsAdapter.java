/*
 * Shows saved tone presets as rows, each with a waveform icon, name, frequency, waveform label and
 * volume, and acts on them. Tapping a row stores that preset as the last-played frequency, volume
 * and waveform, then relaunches the tone screen. The edit and delete icons open dialogs that
 * rename or remove the preset through a SQLite helper, which the constructor opens for writing,
 * and then relaunch the presets screen. The preset fields and selected_row_id are shared state:
 * each bind overwrites them, so a click must reload them before its dialog reads them. The context
 * must be an Activity, because transitions are set through a cast.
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
import com.jalmevan.sound.frequency.rs.classes.PresetData;
import com.jalmevan.sound.frequency.rs.domain.Waveform;
import com.jalmevan.sound.frequency.rs.sqlite.SQLiteFrequencyGenerator;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.util.ArrayList;

public class MyPresetsAdapter extends RecyclerView.Adapter<MyPresetsAdapter.MyViewHolder>
{
    /**
     * Holds the values of the row bound or clicked most recently. They are not a per-row copy,
     * because every onBindViewHolder call replaces them.
     */
    String preset_name, preset_frequency, preset_waveform;
    Waveform myWaveForm;
    Animation push_animation;
    /**
     * selected_row_id is set by the edit or delete click and read later by that dialog's confirm
     * button.
     */
    int preset_volume, selected_row_id;
    private ArrayList<PresetData> array_preset_data;
    Context mContext;
    SQLiteFrequencyGenerator SQLite_frequency_query;

    public MyPresetsAdapter(Context context, ArrayList<PresetData> array_preset_data)
    {
        this.mContext = context;
        this.array_preset_data = array_preset_data;
        // A single helper is opened for writing here and kept for the adapter's life. Both delete
        // and rename go through it.
        this.SQLite_frequency_query = new SQLiteFrequencyGenerator(mContext);
        this.SQLite_frequency_query.openToWrite();
        // Loaded once and reused as the press feedback on both the edit and delete icons.
        this.push_animation = AnimationUtils.loadAnimation(mContext, R.anim.view_push);
    }

    /**
     * Looks up each row's views by id once per inflated row, so binding only sets their contents.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public TextView txt_preset_name, txt_preset_frequency, txt_preset_wave_form, txt_preset_volume;
        public ImageView img_preset_pic, img_edit, img_delete;
        public RelativeLayout rel_main;

        public MyViewHolder(View view)
        {
            super(view);
            this.rel_main = view.findViewById(R.id.my_presets_rel_main);
            this.img_preset_pic = view.findViewById(R.id.my_presets_img_sine);
            this.txt_preset_name = view.findViewById(R.id.my_presets_name);
            this.txt_preset_frequency = view.findViewById(R.id.my_presets_frequency);
            this.txt_preset_wave_form = view.findViewById(R.id.my_presets_txt_waveform);
            this.txt_preset_volume = view.findViewById(R.id.my_presets_txt_volume);
            this.img_edit = view.findViewById(R.id.my_presets_img_edit);
            this.img_delete = view.findViewById(R.id.my_presets_img_delete);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View inflate_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_presets, parent, false);
        return new MyViewHolder(inflate_view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // The listeners below capture this bind-time position and look the row up in the list
        // again when tapped.
        final PresetData presetData = array_preset_data.get(position);

        this.preset_name = presetData.preset_name.trim();
        this.preset_frequency = presetData.preset_frequency.trim();
        this.preset_waveform = presetData.preset_waveform.trim();
        this.myWaveForm = presetData.my_waveform;
        this.preset_volume = presetData.preset_volume;

        SetWaveFormImage(this.myWaveForm, holder.img_preset_pic);
        holder.txt_preset_name.setText(preset_name);
        holder.txt_preset_frequency.setText(preset_frequency);
        holder.txt_preset_wave_form.setText(preset_waveform);
        // Volume is stored as a number and shown with a percent sign, so 75 becomes "75%".
        holder.txt_preset_volume.setText(preset_volume+"%");

        holder.rel_main.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears the global sweep and start flags before launching, so the tone screen is
                // opened for a single stored preset.
                GeneralHelper.is_come_from_start = false;
                GeneralHelper.is_sweep_select = false;
                // Float.parseFloat throws NumberFormatException on non-numeric text; "440.0"
                // becomes 440.0f.
                float frequency = Float.parseFloat(presetData.preset_frequency.trim());
                int volume = presetData.preset_volume;
                String original_enum = presetData.preset_waveform.trim();
                GeneralHelper.is_sweep_generator = false;

                GeneralHelper.selected_preset_name = presetData.preset_name.trim();
                // The values are persisted before HomeScreen runs, so they are already stored when
                // the tone screen starts.
                StoredPrefManager.setLastPlayedFrequency(mContext, frequency);
                StoredPrefManager.setLastVolume(mContext, volume);
                StoredPrefManager.setLastWaveform(mContext, original_enum);

                HomeScreen();
            }
        });

        holder.img_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.startAnimation(push_animation);
                // The database row id is used, not the list position; DELETE in the dialog removes
                // by this id.
                selected_row_id = array_preset_data.get(position).row_ID;
                GeneralHelper.is_sweep_select = false;
                ConformDeleteDialog();
            }
        });

        holder.img_edit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                v.startAnimation(push_animation);
                // All fields are reloaded from the tapped row because the rename writes the whole
                // row back. Without this they would hold the values of whichever row was bound
                // last.
                selected_row_id = array_preset_data.get(position).row_ID;
                preset_name = array_preset_data.get(position).preset_name.trim();
                preset_frequency = array_preset_data.get(position).preset_frequency.trim();
                preset_waveform = array_preset_data.get(position).preset_waveform.trim();
                myWaveForm = array_preset_data.get(position).my_waveform;
                preset_volume = array_preset_data.get(position).preset_volume;
                GeneralHelper.is_sweep_select = false;
                InputDialog();
            }
        });
    }

    private void HomeScreen()
    {
        // An existing tone screen held in the static field is finished first, so the new launch
        // replaces it instead of stacking on it.
        if(PlayToneActivity.play_tone_activity != null)
        {
            PlayToneActivity.play_tone_activity.finish();
        }

        // The cast below throws ClassCastException unless mContext is an Activity. Passing 0, 0
        // turns off the transition animation.
        Intent next_activity = new Intent(mContext, PlayToneActivity.class);
        mContext.startActivity(next_activity);
        ((Activity)mContext).overridePendingTransition(0, 0);
    }

    private void SetWaveFormImage(Waveform waveform_enum, ImageView img)
    {
        // A null waveform makes this switch throw NullPointerException. An unlisted value hits
        // default and leaves the icon unchanged, so a recycled row keeps its previous icon.
        switch (waveform_enum)
        {
            case SINE:
                img.setImageResource(R.drawable.ic_sine_basic_select);
                break;
            case SQUARE:
                img.setImageResource(R.drawable.ic_sine_square_select);
                break;
            case SAWTOOTH:
                img.setImageResource(R.drawable.ic_sine_show_tooth_select);
                break;
            case TRIANGLE:
                img.setImageResource(R.drawable.ic_sine_triangle_select);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount()
    {
        return this.array_preset_data.size();
    }

    private void ConformDeleteDialog()
    {
        // Reuses the dialog_rate layout and overwrites its header, message and button texts for a
        // delete prompt.
        final Dialog conform_dialog = new Dialog(this.mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button dialog_btn_yes, dialog_btn_no;
        dialog_btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        dialog_btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView header_txt = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message_txt = conform_dialog.findViewById(R.id.dialog_conform_txt_message);
        header_txt.setText("Delete");
        message_txt.setText("Are you sure you want to delete preset?");

        dialog_btn_yes.setText("DELETE");
        dialog_btn_no.setText("CANCEL");

        dialog_btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Only ActivityNotFoundException, which startActivity inside RefreshActivity can
                // raise, is caught. Any other exception skips the dismiss, and the dialog stays
                // open.
                try
                {
                    SQLite_frequency_query.deletePresetByID(selected_row_id);
                    RefreshActivity();
                }
                catch (ActivityNotFoundException anfe)
                {anfe.printStackTrace();}
                // The dialog is dismissed after the refresh has already finished and relaunched
                // the presets screen.
                conform_dialog.dismiss();
            }
        });

        dialog_btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    private void InputDialog()
    {
        final Dialog input_dialog = new Dialog(this.mContext, R.style.TransparentBackground);
        input_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        input_dialog.setContentView(R.layout.dialog_enter_name);

        Button dialog_btn_yes, dialog_btn_no;
        dialog_btn_yes = input_dialog.findViewById(R.id.dialog_input_btn_ok);
        dialog_btn_no = input_dialog.findViewById(R.id.dialog_input_btn_cancel);
        TextView header_txt = input_dialog.findViewById(R.id.dialog_input_txt_header);
        // Declared final so the RENAME listener can read the field's text when pressed.
        final EditText input_dialog_et_name = input_dialog.findViewById(R.id.dialog_input_et_name);
        header_txt.setText("Edit Preset Name");

        dialog_btn_yes.setText("RENAME");
        dialog_btn_no.setText("CANCEL");
        input_dialog_et_name.setText(preset_name);
        // Moves the cursor to the end of the prefilled name; "Alpha" puts it at index 5.
        input_dialog_et_name.setSelection(input_dialog_et_name.getText().length());

        dialog_btn_yes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String name = input_dialog_et_name.getText().toString().trim();
                // Input is trimmed first, so "   " counts as empty and gets the error instead of
                // an update.
                if (name.length() > 0)
                {
                    // Only the name changes. Frequency, waveform and volume are written back
                    // unchanged from the fields the edit click loaded.
                    SQLite_frequency_query.UpdatePresetData(selected_row_id, name, preset_frequency, preset_waveform, preset_volume);
                    EUGeneralClass.ShowSuccessToast(mContext, "Preset name updated successfully!");
                    // The presets screen is finished and started again so its list is rebuilt from
                    // the updated database. The adapter's own list is not changed in place.
                    if(MyPresetsActivity.all_presets_activity != null)
                    {
                        MyPresetsActivity.all_presets_activity.finish();
                    }

                    Intent next_activity = new Intent(mContext, MyPresetsActivity.class);
                    mContext.startActivity(next_activity);
                    ((Activity)mContext).overridePendingTransition(0, 0);
                    input_dialog.dismiss();
                }
                else
                {
                    // The dialog stays open, so the error shows on the field.
                    input_dialog_et_name.setError("Please enter text!");
                }
            }
        });

        dialog_btn_no.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                input_dialog.dismiss();
            }
        });

        input_dialog.show();
    }

    private void RefreshActivity()
    {
        // Like the rename path, this finishes and relaunches the presets screen so the deleted row
        // disappears. The list held by this adapter is not edited.
        GeneralHelper.is_sweep_select = false;
        EUGeneralClass.ShowSuccessToast(mContext, "Preset deleted successfully!");
        if(MyPresetsActivity.all_presets_activity != null)
        {
            MyPresetsActivity.all_presets_activity.finish();
        }

        Intent next_activity = new Intent(mContext, MyPresetsActivity.class);
        mContext.startActivity(next_activity);
        ((Activity)mContext).overridePendingTransition(0, 0);
    }
}
