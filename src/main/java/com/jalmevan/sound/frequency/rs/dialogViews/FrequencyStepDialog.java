/*
 * Shows a dialog where the user picks a frequency step from six fixed values or types a custom
 * one. It preselects the option that matches the stored step and saves the choice through
 * StoredPrefManager when OK is pressed. onCreateDialog inflates the layout and hides the steps
 * below 1 when decimal precision is off. It also wires each radio button to fade the custom field
 * in or out, and on OK it checks custom text with the inner InputValidator before saving. The
 * shared decimalFormat is configured before any value is shown, and it formats both the loaded
 * custom step and the summary refreshed after saving.
 */
package com.jalmevan.sound.frequency.rs.dialogViews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalmevan.sound.frequency.rs.R;
import com.jalmevan.sound.frequency.rs.utils.DecimalDigitsInputFilter;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.text.DecimalFormat;

public class FrequencyStepDialog extends DialogFragment {
    
    RadioButton step01;
    RadioButton step02;
    RadioButton step05;
    RadioButton step1;
    RadioButton step10;
    RadioButton step100;
    RadioButton stepCustom;

    Button buttonOK;
    Button buttonCANCEL;

    EditText editTextCustom;
    
    TextView txt_summary;
    /**
     * Shared by the load path and the OK handler so both show the step with the same fraction
     * digits and grouping settings.
     */
    DecimalFormat decimalFormat = new DecimalFormat();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The parent is null because the view is handed to the builder, which places it inside the
        // dialog.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_frequency_step, null);
        builder.setView(view);

        // # GET COMPONENTS
        step01 = view.findViewById(R.id.radioButton_step_01);
        step02 = view.findViewById(R.id.radioButton_step_02);
        step05 = view.findViewById(R.id.radioButton_step_05);
        step1 = view.findViewById(R.id.radioButton_step_1);
        step10 = view.findViewById(R.id.radioButton_step_10);
        step100 = view.findViewById(R.id.radioButton_step_100);
        stepCustom = view.findViewById(R.id.radioButton_step_custom);
        buttonOK = view.findViewById(R.id.dialog_step_btn_ok);
        buttonCANCEL = view.findViewById(R.id.dialog_step_btn_cancel);

        editTextCustom = view.findViewById(R.id.dialog_step_et_custom);
        // Limits what can be typed into the custom field; the range is still checked by
        // InputValidator when OK is pressed.
        editTextCustom.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5,2)});

        // Looked up in the host activity's layout, not in the inflated dialog view; it is the text
        // that shows the saved step after OK.
        txt_summary = getActivity().findViewById(R.id.setting_set_step_summary);

        // # VISIBILITY
        decimalFormat.setMaximumFractionDigits(2);
        // With grouping off, large steps print without separators, e.g. 1500 prints as "1500" and
        // not as "1,500".
        decimalFormat.setGroupingUsed(false);

        // With precision off, the three steps below 1 are hidden, the custom field takes whole
        // numbers only, and formatting drops fractions, e.g. a stored 12.75 shows as "13".
        if(!StoredPrefManager.isDecimalPrecision(getActivity())){
            // decimal precision is off
            step01.setVisibility(View.GONE);
            step02.setVisibility(View.GONE);
            step05.setVisibility(View.GONE);

            editTextCustom.setInputType(InputType.TYPE_CLASS_NUMBER);
            decimalFormat.setMaximumFractionDigits(0);
        }

        // # LOAD VALUE
        float step = StoredPrefManager.getPrefStep(getActivity());
        // The stored float is compared with a small tolerance instead of ==, so a stored 0.1f
        // still matches the 0.1 option; a value matching none of the six presets selects the
        // custom option.
        if (Math.abs(step-0.1f) < 0.00001) {
            // step = 0.1f
            step01.setChecked(true);
        } else if (Math.abs(step-0.2f) < 0.00001) {
            // step = 0.2f
            step02.setChecked(true);
        } else if (Math.abs(step-0.5f) < 0.00001) {
            // step = 0.5f
            step05.setChecked(true);
        } else if (Math.abs(step-1) < 0.00001) {
            // step = 1
            step1.setChecked(true);
        } else if (Math.abs(step-10) < 0.00001) {
            // step = 10
            step10.setChecked(true);
        } else if (Math.abs(step-100) < 0.00001) {
            // step = 100
            step100.setChecked(true);
        }else {
            // step is custom
            stepCustom.setChecked(true);
            // Only a step that matched no preset is put into the field, formatted the same way the
            // summary is.
            editTextCustom.setText(decimalFormat.format(StoredPrefManager.getPrefStep(getActivity())));
            editTextCustom.setVisibility(View.VISIBLE);
        }

        // Moves the cursor after any loaded text so typing appends to it; with an empty field the
        // cursor sits at 0.
        editTextCustom.setSelection(editTextCustom.getText().length());

        // # SHOW/HIDE EDITTEXT FOR CUSTOM STEP
        final Animation transFadeIn = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        // Both animations are built once, last 200 ms each, and are shared by all the radio
        // listeners below.
        transFadeIn.setDuration(200);

        final Animation transFadeOut = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
        transFadeOut.setDuration(200);

        // The field fades in only when it is exactly INVISIBLE; if it is already visible, clicking
        // again replays nothing.
        stepCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextCustom.getVisibility() == View.INVISIBLE){
                    editTextCustom.startAnimation(transFadeIn);
                    editTextCustom.setVisibility(View.VISIBLE);
                }
            }
        });

        // This and each preset listener below fade the custom field out only while it is VISIBLE,
        // so clicking between presets does not replay the animation.
        step01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextCustom.getVisibility() == View.VISIBLE){
                    editTextCustom.startAnimation(transFadeOut);
                    editTextCustom.setVisibility(View.INVISIBLE);
                }
            }
        });

        step02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextCustom.getVisibility() == View.VISIBLE){
                    editTextCustom.startAnimation(transFadeOut);
                    editTextCustom.setVisibility(View.INVISIBLE);
                }
            }
        });

        step05.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextCustom.getVisibility() == View.VISIBLE){
                    editTextCustom.startAnimation(transFadeOut);
                    editTextCustom.setVisibility(View.INVISIBLE);
                }
            }
        });

        step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextCustom.getVisibility() == View.VISIBLE){
                    editTextCustom.startAnimation(transFadeOut);
                    editTextCustom.setVisibility(View.INVISIBLE);
                }
            }
        });

        step10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextCustom.getVisibility() == View.VISIBLE){
                    editTextCustom.startAnimation(transFadeOut);
                    editTextCustom.setVisibility(View.INVISIBLE);
                }
            }
        });

        step100.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editTextCustom.getVisibility() == View.VISIBLE){
                    editTextCustom.startAnimation(transFadeOut);
                    editTextCustom.setVisibility(View.INVISIBLE);
                }
            }
        });

        // # CLICK LISTENERS FOR OK AND CANCEL BUTTONS
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Buttons are checked in order and the first checked one is saved; if none is
                // checked, nothing is saved but the summary is still refreshed and the dialog
                // closes.
                if(step01.isChecked()){
                    // set step to StoredPrefManager
                    StoredPrefManager.setPrefStep(getActivity(), 0.1f);

                } else if(step02.isChecked()){
                    // set step to StoredPrefManager
                    StoredPrefManager.setPrefStep(getActivity(), 0.2f);

                } else if(step05.isChecked()){
                    // set step to StoredPrefManager
                    StoredPrefManager.setPrefStep(getActivity(), 0.5f);

                }else if(step1.isChecked()){
                    // set step to StoredPrefManager
                    StoredPrefManager.setPrefStep(getActivity(), 1);

                }else if(step10.isChecked()){
                    // set step to StoredPrefManager
                    StoredPrefManager.setPrefStep(getActivity(), 10);

                }else if(step100.isChecked()){
                    // set step to StoredPrefManager
                    StoredPrefManager.setPrefStep(getActivity(), 100);

                }else if(stepCustom.isChecked()){
                    // Commas and a trailing point are handled by InputValidator, so the raw text
                    // is passed as typed.
                    String inp = editTextCustom.getText().toString();

                    // Check for error in input
                    InputValidator inputValidator = new InputValidator().validateInput(inp);
                    // An invalid value shows its message on the field and returns early, leaving
                    // the dialog open with nothing saved; a valid one is saved from
                    // formattedString.
                    if(!inputValidator.isValid){
                        editTextCustom.setError(inputValidator.errorMessage);
                        return;
                    }

                    // set step to StoredPrefManager
                    StoredPrefManager.setPrefStep(getActivity(), Float.parseFloat(inputValidator.formattedString));
                }

                // The step is read back from StoredPrefManager rather than from the chosen button,
                // so the summary shows what was stored, in the format set above.
                txt_summary.setText(decimalFormat.format(StoredPrefManager.getPrefStep(getActivity())));
                // Closing happens only after saving and refreshing the summary, so the next
                // opening loads the new value.
                getDialog().cancel();

            }
        });

        buttonCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().cancel();
            }
        });

        // All listeners are attached before the dialog is created, so every button works from
        // first display.
        return builder.create();
    }

    // ################################################ INPUT VALIDATOR #################################################################

    /**
     * Validate input value from Edittext
     * Constructor without params
     */
    private class InputValidator{

        /**
         * A new instance is made on each OK click, so these fields never carry results from an
         * earlier attempt.
         */
        boolean isValid;
        String errorMessage;
        /**
         * Stays empty unless validation passes; read it only when isValid is true.
         */
        String formattedString = "";

        /**
         * Validate user input, see each comment line
         * @param input that user is typing in EditText
         * @return InputValidator class
         */
        public InputValidator validateInput(String input){

            // Checked first, before any replacing or parsing of the text.
            if(input.isEmpty()){
                // FIELD EMPTY
                isValid = false;
                errorMessage = "Field is empty.";
                return this;
            }

            // Replace "," with "."
            input = input.replace(",", ".");

            // A leading point such as ".5" is rejected rather than read as 0.5.
            if(input.startsWith(".")){
                // Invalid input
                isValid = false;
                errorMessage = "Invalid input.";
                return this;
            }

            // A trailing point is dropped, e.g. "12." becomes "12", which is then parsed and
            // stored.
            if(input.endsWith(".")){
                // remove last point
                input = input.substring(0, input.length()-1);
            }

            float customStep = Float.parseFloat(input);
            // Zero and negative values are rejected, so a saved custom step is always above 0.
            if(customStep <= 0){
                // 0 or less than 0 value
                isValid = false;
                errorMessage = "Value must be greater than 0.";
                return this;
            }
            // The accepted range runs up to and including 22000, e.g. 22000 passes and 22000.01
            // fails.
            if(customStep > 22000){
                // larger than 22000 value
                isValid = false;
                errorMessage = "Value must be less than 22000";
                return this;
            }

            isValid = true;
            errorMessage = "";
            // The cleaned text, with a point as separator and no trailing point, is what the OK
            // handler parses and saves.
            formattedString = input;
            return this;
        }

    }

}
