package com.jalmevan.sound.frequency.rs.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Accepts or rejects an edit by matching the text that the field would hold after it.
 */
public class DecimalDigitsInputFilter implements InputFilter {

    Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforePoint,int digitsAfterPoint) {
        // (5,2) allows at most 5 digits, then '.' or ',' and 2 digits. The pattern also accepts an
        // empty field or a lone separator.
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforePoint + "}+(((?:\\.|,)[0-9]{0," + digitsAfterPoint + "})?)||((?:\\.|,))?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        Matcher matcher = mPattern.matcher(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));

        // Returning "" drops the typed input; returning null keeps it unchanged.
        if (!matcher.matches()) {
            return "";
        }
        return null;
    }
}
