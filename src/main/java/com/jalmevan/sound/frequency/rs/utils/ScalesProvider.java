/*
 * Converts between slider positions and frequencies on a linear or logarithmic scale chosen in
 * preferences, using static min and max bounds shared by every instance.
 */
package com.jalmevan.sound.frequency.rs.utils;

import android.content.Context;

public class ScalesProvider {

    private Context context;

    private static double min = 1;
    private static double max = 22000;

    public ScalesProvider(Context context) {
        this.context = context;
    }

    // Maps a slider position onto a frequency using the scale chosen in preferences
    public float getFrequencyFromProgress(float progress) {

        String scale = StoredPrefManager.getPrefScale(context);

        float result = progress;

        if (scale.equals("LINEAR")) {
            result = progress;
        } else if (scale.equals("LOGARITHMIC")) {
            // With min 1 and max 22000, progress 11000 gives 22000^0.5, about 148.3, and progress
            // 22000 gives 22000.
            result = (float) Math.exp(progress / max * (Math.log(max) - Math.log(min)) + Math.log(min));
        }

        return result;
    }

    public float getProgressFromFrequency(float frequency) {

        String scale = StoredPrefManager.getPrefScale(context);

        float result = frequency;

        if (scale.equals("LINEAR")) {
            result = frequency;
        } else if (scale.equals("LOGARITHMIC")) {
            // Inverse of the log mapping: 148.3 gives about 11000, and a frequency of 0 gives
            // negative infinity.
            result = (float) ((Math.log(frequency) - Math.log(min)) / (Math.log(max) - Math.log(min)) * max);
        }

        return result;
    }

    public int getLog(int value) {

        double maxValue = 800;
        // Maps onto 0 to 800 from lower bound min: value 800 gives 800, value 28 gives 399.
        return (int) Math.ceil(((Math.log(value) - Math.log(min)) / (Math.log(maxValue) - Math.log(min))) * maxValue);
    }

    public static double getMin() {
        return min;
    }

    public static void setMin(double min) {
        ScalesProvider.min = min;
    }

    public static double getMax() {
        return max;
    }

    public static void setMax(double max) {
        ScalesProvider.max = max;
    }
}
