package com.jalmevan.sound.frequency.rs.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts or rejects an edit by matching the text already in the field, not the incoming
 * characters.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero,int digitsAfterZero) {
        // Each count is reduced by one, so (5,2) allows at most 4 digits, then '.' or ',' and 1
        // digit. The pattern also accepts an empty field or a lone separator.
        mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+(((?:\\.|,)[0-9]{0," + (digitsAfterZero - 1) + "})?)||((?:\\.|,))?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Matcher matcher = mPattern.matcher(dest);

        // Returning "" drops the typed input; returning null keeps it unchanged.
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
