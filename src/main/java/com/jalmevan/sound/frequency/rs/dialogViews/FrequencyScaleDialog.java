/*
 * Dialog for choosing a linear or logarithmic frequency scale. It preselects a radio button from
 * the stored scale string. OK saves the checked option as the Scale enum name, updates the summary
 * text in the hosting activity and closes. Cancel closes without saving.
 */
package com.jalmevan.sound.frequency.rs.dialogViews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalmevan.sound.frequency.rs.R;
import com.jalmevan.sound.frequency.rs.domain.Scale;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

public class FrequencyScaleDialog extends DialogFragment {

    // button and textview components
    public RadioButton logButton;
    public RadioButton linearButton;
    private Button buttonOK;
    private Button buttonCANCEL;
    public TextView txt_summary;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_frequency_scale, null);
        builder.setView(view); // Inflate and set the layout for the dialog

        //components
        logButton=view.findViewById(R.id.radioButton_log_scale);
        linearButton=view.findViewById(R.id.radioButton_linear_scale);
        buttonOK = view.findViewById(R.id.dialog_scale_btn_ok);
        buttonCANCEL = view.findViewById(R.id.dialog_scale_btn_cancel);
        // Looked up in the hosting activity, not the dialog layout, so it must exist there.
        txt_summary=getActivity().findViewById(R.id.setting_set_scale_summary);

        //get the current state of settings
        String currentSettings=StoredPrefManager.getPrefScale(getActivity());
        // These literals equal the enum names written by OK, since name() returns the constant's
        // identifier; any other stored value leaves both buttons unchecked.
        if(currentSettings.equals("LOGARITHMIC")){
            logButton.setChecked(true);
        }else if(currentSettings.equals("LINEAR")){
            linearButton.setChecked(true);
        }

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If neither button is checked, nothing is saved and the dialog stays open.
                if (logButton.isChecked()) {
                    StoredPrefManager.setPrefScale(getActivity(), Scale.LOGARITHMIC.name());
                    txt_summary.setText(R.string.logarithmic);
                    getDialog().cancel();

                } else if (linearButton.isChecked()) {
                    StoredPrefManager.setPrefScale(getActivity(), Scale.LINEAR.name());
                    txt_summary.setText(R.string.linear);
                    getDialog().cancel();
                }
            }
        });

        buttonCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without writing anything, so the stored scale and summary stay as they
                // were.
                getDialog().cancel();
            }
        });

        return builder.create();
    }
}
