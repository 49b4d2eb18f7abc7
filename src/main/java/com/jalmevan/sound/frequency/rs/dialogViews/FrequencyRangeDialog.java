/*
 * Dialog for editing the stored low and high frequency limits. onCreateDialog fills both fields
 * from StoredPrefManager, formatted with zero or two fraction digits depending on the
 * decimal-precision preference. OK runs InputValidator on each field against the other. When both
 * pass, it saves the range, sets the last played frequency to the midpoint, rewrites the summary
 * text in the hosting activity and closes. Reset only refills the fields with 1 and 22000, and
 * nothing is saved until OK; Cancel closes without saving.
 */
package com.jalmevan.sound.frequency.rs.dialogViews;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jalmevan.sound.frequency.rs.R;
import com.jalmevan.sound.frequency.rs.utils.DecimalDigitsInputFilter;
import com.jalmevan.sound.frequency.rs.utils.StoredPrefManager;

import java.text.DecimalFormat;

public class FrequencyRangeDialog extends DialogFragment {
    // decimalFormat
    DecimalFormat decimalFormat = new DecimalFormat();

    // button and textview, edittext components
    EditText editTextFrom;
    EditText editTextTo;
    Button buttonOK;
    Button buttonCANCEL;
    Button buttonRESET;
    TextView txt_summary;



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.dialog_frequency_range, null);
        builder.setView(view); // Inflate and set the layout for the dialog

        // components
        editTextFrom = view.findViewById(R.id.dialog_range_et_from);
        editTextTo = view.findViewById(R.id.dialog_range_et_to);
        buttonOK = view.findViewById(R.id.dialog_range_btn_ok);
        buttonCANCEL = view.findViewById(R.id.dialog_range_btn_cancel);
        buttonRESET = view.findViewById(R.id.dialog_range_btn_reset);
        // Looked up in the hosting activity rather than the dialog layout, so that activity's
        // layout must contain this view.
        txt_summary=getActivity().findViewById(R.id.setting_set_range_summary);

        // decimal_input_filter
        editTextFrom.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        editTextTo.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(5, 2) });
        // Without grouping, 22000 is shown as "22000"; a grouped "22,000" would become 22.000
        // after the validator swaps commas for periods and would be read as 22.
        decimalFormat.setGroupingUsed(false);

        // Two fraction digits and a decimal keyboard when precision is on; otherwise values are
        // rounded to whole numbers, e.g. 440.75 shows as "441".
        if (StoredPrefManager.isDecimalPrecision(getActivity())) { // decimal-precision
            decimalFormat.setMaximumFractionDigits(2);
            editTextFrom.setText(decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeFrom(getActivity())));
            editTextTo.setText(decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeTo(getActivity())));
            editTextFrom.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editTextTo.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else { // decimal-precision is disabled
            decimalFormat.setMaximumFractionDigits(0);
            editTextFrom.setText(decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeFrom(getActivity())));
            editTextTo.setText(decimalFormat.format(StoredPrefManager.getPrefFrequencyRangeTo(getActivity())));
        }

        //put cursor at end (not at start)
        editTextFrom.setSelection(editTextFrom.getText().length());
        editTextTo.setSelection(editTextTo.getText().length());

        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both validators always run, so errors on both fields can be shown at once;
                // action 1 checks From against To, action 2 checks To against From.
                InputValidator fromInputValidator = new InputValidator().validateInput(editTextFrom.getText().toString(),
                        editTextTo.getText().toString(), 1);
                InputValidator toInputValidator = new InputValidator().validateInput(editTextTo.getText().toString(),
                        editTextFrom.getText().toString(), 2);
                if (fromInputValidator.isValid && toInputValidator.isValid) {
                    // Parses the comma-normalised text, so "440,5" is stored as 440.5.
                    float _fromFrequency = Float.parseFloat(fromInputValidator.formattedString);
                    float _toFrequency = Float.parseFloat(toInputValidator.formattedString);
                    StoredPrefManager.setPrefFrequencyRangeFrom(getContext(), _fromFrequency);
                    StoredPrefManager.setPrefFrequencyRangeTo(getContext(), _toFrequency);
                    // The midpoint becomes the last played frequency, e.g. 100 and 1000 give 550.
                    StoredPrefManager.setLastPlayedFrequency(getContext(), (_fromFrequency + _toFrequency) / 2);

                    // Formatted with the same fraction digits as the fields, e.g. "100 - 1000 Hz".
                    String from=decimalFormat.format(_fromFrequency);
                    String to=decimalFormat.format(_toFrequency);
                    txt_summary.setText(from+ " - " +to+ " Hz");
                    getDialog().cancel();
                } else {
                    // Show the validation errors on the invalid fields
                    if (!fromInputValidator.isValid) {
                        editTextFrom.setError(fromInputValidator.errorMessage);
                    }
                    if (!toInputValidator.isValid) {
                        editTextTo.setError(toInputValidator.errorMessage);
                    }
                }
            }
        });

        buttonCANCEL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        });

        buttonRESET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes only the text; the defaults take effect only if OK then passes
                // validation.
                editTextFrom.setText(String.valueOf(1));
                editTextTo.setText(String.valueOf(22000));
            }
        });

        return builder.create();
    }

    /**
     * validateInput fills the fields and returns this, so a validator can be created and checked
     * in one expression; formattedString is set only on success.
     */
    private class InputValidator {
        boolean isValid;
        String errorMessage;
        String formattedString;

        public InputValidator validateInput(String currentInput, String otherInput, int action) {
            try {
                // Check if the editText is empty
                if (currentInput.isEmpty()) {
                    this.isValid = false;
                    this.errorMessage = "Field is empty.";
                    return this;
                }

                // Replace any commas in the input strings with periods
                currentInput = currentInput.replace(",", ".");
                otherInput = otherInput.replace(",", ".");

                // Check if the input starts or ends with a period
                if (currentInput.startsWith(".")) {
                    this.isValid = false;
                    this.errorMessage = "Invalid input.";
                    return this;
                }
                if (currentInput.endsWith(".")) {
                    this.isValid = false;
                    this.errorMessage = "Invalid input.";
                    return this;
                }

                // Parse the current input
                float currentValue = Float.parseFloat(currentInput);

                // Check if the value is in the valid range
                if (currentValue < 1) {
                    this.isValid = false;
                    this.errorMessage = "Value must be greater than 1.";
                    return this;
                }
                if (currentValue > 22000) {
                    this.isValid = false;
                    this.errorMessage = "Value must be less than 22000";
                    return this;
                }

                // Check the relationship between fields based on the action
                if (action == 1 && !otherInput.isEmpty() && !otherInput.startsWith(".") &&
                        !otherInput.endsWith(".") && currentValue > Float.parseFloat(otherInput)) {
                    this.isValid = false;
                    this.errorMessage = "'From' value must be less than 'To' value.";
                    return this;
                }
                // To fails only when it is below From; because of >=, From = To = 440 is accepted.
                if (action == 2 && !otherInput.isEmpty() && !otherInput.startsWith(".") &&
                        !otherInput.endsWith(".") && !(currentValue >= Float.parseFloat(otherInput))) {
                    this.isValid = false;
                    this.errorMessage = "'To' value must be greater than 'From' value.";
                    return this;
                }

                // If all checks pass, the input is valid
                this.isValid = true;
                this.errorMessage = "";
                // Holds the normalised text, with commas already replaced by periods.
                this.formattedString = currentInput;
                return this;

            } catch (NumberFormatException e) {
                throw new RuntimeException(e);
            }
        }

    }
}
